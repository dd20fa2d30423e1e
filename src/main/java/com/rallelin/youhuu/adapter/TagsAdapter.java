/*
 * Shows tags as a list of checkable rows and keeps the set of checked tags in selectedList. Every
 * change, from a single tap, selectAll or unselectAll, passes that same list object to the
 * ClassSelectionListener. Rows are checked or cleared on bind by testing whether their tag string
 * is in the list.
 */
package com.rallelin.youhuu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.interfaces.ClassSelectionListener;

import java.util.ArrayList;

public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.TagViewHolder> {
    ArrayList<String> tagsList;
    Context context;
    /**
     * Tags are matched by string equality, so two rows with the same text share one checked state.
     */
    ArrayList<String> selectedList = new ArrayList<>();
    ClassSelectionListener selectionListener;

    public TagsAdapter(ArrayList<String> tagsList, Context context, ClassSelectionListener selectionListener) {
        this.tagsList = tagsList;
        this.context = context;
        this.selectionListener = selectionListener;
    }

    /**
     * Copies every tag, duplicates included, then reports the list and redraws all rows so their
     * checks match.
     */
    public void selectAll() {
        selectedList.clear();
        selectedList.addAll(tagsList);
        // The listener gets the adapter's own list rather than a copy, so it reflects any later
        // change.
        selectionListener.getSelectedList(selectedList);
        notifyDataSetChanged();

    }

    /**
     * Empties the selection, reports the empty list and redraws all rows unchecked.
     */
    public void unselectAll() {
        selectedList.clear();
        selectionListener.getSelectedList(selectedList);
        notifyDataSetChanged();
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.checkbox_layout, parent, false);
        TagsAdapter.TagViewHolder viewHolder = new TagsAdapter.TagViewHolder(rootView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final TagViewHolder holder, final int position) {
        holder.mCheckedTextView.setText(tagsList.get(position));
        // The checked state is set on every bind because recycled rows would otherwise keep
        // another tag's state.
        if (!selectedList.contains(tagsList.get(position))) {
            holder.mCheckedTextView.setChecked(false);
        } else {
            holder.mCheckedTextView.setChecked(true);
        }
        holder.mCheckedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.getAdapterPosition();
                // The tap toggles the tag at the position captured when the row was bound,
                // checking it and adding it, or removing it and unchecking it.
                if (!selectedList.contains(tagsList.get(position))) {
                    holder.mCheckedTextView.setChecked(true);
                    selectedList.add(tagsList.get(position));
                    selectionListener.getSelectedList(selectedList);
                } else {
                    // remove drops only the first matching string, so a duplicated tag can still
                    // be in the list afterwards.
                    selectedList.remove(tagsList.get(position));
                    holder.mCheckedTextView.setChecked(false);
                    selectionListener.getSelectedList(selectedList);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tagsList.size();
    }

    class TagViewHolder extends RecyclerView.ViewHolder {
        CheckedTextView mCheckedTextView;

        TagViewHolder(View view) {
            super(view);
            mCheckedTextView = view.findViewById(R.id.checked_text_view);
        }
    }
}
