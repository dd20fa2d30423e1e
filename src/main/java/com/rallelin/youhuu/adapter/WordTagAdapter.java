/*
 * Binds a list of strings, one per row, inflating the tags layout and setting each row's text view
 * to the string at that position. The list is held by reference, so changes to it appear only
 * after the owner notifies the adapter. There is no click handling; rows are display only.
 */
package com.rallelin.youhuu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallelin.youhuu.R;

import java.util.List;

public class WordTagAdapter extends RecyclerView.Adapter<WordTagAdapter.WordViewHolder> {
    List<String> wordslist;
    Context context;

    public WordTagAdapter(List<String> wordslist, Context context) {

        this.wordslist = wordslist;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(WordViewHolder holder, final int position) {
        holder.textView.setText(wordslist.get(position));
    }

    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tags_layout, parent, false);
        return new WordViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return wordslist.size();
    }

    public class WordViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public WordViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.text);
        }
    }

}
