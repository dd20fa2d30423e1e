/*
 * Shows class names as checkable items and keeps the checked names in selectedList, reporting that
 * list to the ClassSelectionListener after every change. Selection is held by name, so filterList
 * can swap in a shorter list and rebind without losing checks. At most nine names can be checked
 * at once.
 */
package com.rallelin.youhuu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.catalog.ClassItem;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.interfaces.ClassSelectionListener;

import java.util.ArrayList;
import java.util.List;

public class TagsAdapter2 extends RecyclerView.Adapter<TagsAdapter2.TagViewHolder> {

    List<ClassItem> tagsList;
    Context context;
    /**
     * Holds the checked names. The listener receives this same list object, not a copy.
     */
    ArrayList<String> selectedList = new ArrayList<>();
    ClassSelectionListener selectionListener;

    class TagViewHolder extends RecyclerView.ViewHolder{
        CheckedTextView mCheckedTextView;

        TagViewHolder(View view){
            super(view);
            mCheckedTextView = view.findViewById(R.id.checked_text_view);
            // Text is 3% of screen width in pixels, which is 38.4 px at 1280 px.
            mCheckedTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 3.0/100));
        }

    }

    public TagsAdapter2(List<ClassItem> tagsList, Context context,ClassSelectionListener selectionListener) {
        this.tagsList = tagsList;
        this.context = context;
        this.selectionListener = selectionListener;
    }

    public void filterList(ArrayList<ClassItem> tagsList) {
        this.tagsList = tagsList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        holder.mCheckedTextView.setText(tagsList.get(position).getName());

        // Check state is set on every bind because holders are reused across positions.
        if(!selectedList.contains(tagsList.get(position).getName())){
            holder.mCheckedTextView.setChecked(false);
        }else{
            holder.mCheckedTextView.setChecked(true);
        }

        holder.mCheckedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nine names checked, tapping an unchecked item only shows the uncheck_onebox
                // toast, but a checked item can still be cleared: tapping one of the nine leaves
                // eight.
                if(selectedList.size()>=9 && !selectedList.contains(tagsList.get(position).getName())){
                    Toast.makeText(context, context.getString(R.string.uncheck_onebox), Toast.LENGTH_SHORT).show();
                }else {
                    if (!selectedList.contains(tagsList.get(position).getName())) {
                        holder.mCheckedTextView.setChecked(true);
                        selectedList.add(tagsList.get(position).getName());
                    } else {
                        selectedList.remove(tagsList.get(position).getName());
                        holder.mCheckedTextView.setChecked(false);
                    }

                    // Called only when the selection actually changed, never after the toast.
                    selectionListener.getSelectedList(selectedList);

                }
            }
        });

    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkbox_layout, parent, false);
        return new TagViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return tagsList.size();
    }
}
