/*
 * Shows word tags whose selection lives in the global AppConstants.CHILD_WORD_LIST rather than in
 * the adapter. Binding highlights a tag when the list holds its word, and a tap adds or removes
 * the word and updates the highlight. Any other screen that reads or edits that list sees and
 * affects the same selection.
 */
package com.rallelin.youhuu.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class ChildTagAdapter extends RecyclerView.Adapter<ChildTagAdapter.ChildTagViewHolder> {
    List<String> category_detail = new ArrayList<>();
    Context context;

    public ChildTagAdapter(List<String> categoryListData, Context context)
    {
        category_detail=categoryListData;
        this.context=context;

    }

    public class ChildTagViewHolder extends RecyclerView.ViewHolder
    {
        TextView tag_name;
        PercentRelativeLayout tag_layout;
        PercentRelativeLayout.LayoutParams layoutParams;
        public ChildTagViewHolder(View view)
        {
            super(view);
            tag_name=(TextView)view.findViewById(R.id.tag_name);
            tag_layout=(PercentRelativeLayout)view.findViewById(R.id.tag_layout);
            // The text is 2.5% of the screen width in pixels, for example 48 px on a 1920 px wide
            // screen.
            tag_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(AppConstants.SCREEN_WIDTH*2.5/100));

        }
    }

    @Override
    public void onBindViewHolder(final ChildTagViewHolder holder, final int position) {
        holder.tag_name.setText(category_detail.get(position));
        // Reading the shared list on each bind makes recycled rows show the current selection, not
        // the state of their previous word.
        if(AppConstants.CHILD_WORD_LIST.contains(category_detail.get(position))){
            holder.tag_name.setBackground(context.getResources().getDrawable(R.drawable.link_button_style));
        }
        else {
            holder.tag_name.setBackground(null);
        }

        holder.tag_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Membership in the global list decides the toggle. A tap toggles the highlight;
                // binding sets it from the list.
                if(AppConstants.CHILD_WORD_LIST.contains(category_detail.get(position))){
                    // remove drops one matching entry. A tap only adds a word that is absent, so
                    // taps do not create duplicates.
                    AppConstants.CHILD_WORD_LIST.remove(category_detail.get(position));
                    holder.tag_name.setBackground(null);
                }
                else {
                    AppConstants.CHILD_WORD_LIST.add(category_detail.get(position));
                    holder.tag_name.setBackground(context.getResources().getDrawable(R.drawable.link_button_style));

                }

            }
        });


    }



    @Override
    public ChildTagViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemlayout= LayoutInflater.from(parent.getContext()).inflate(R.layout.child_tag_recycler_view, parent, false);
        return new ChildTagViewHolder(itemlayout);
    }



    @Override
    public int getItemCount() {
        return category_detail.size();
    }
}
