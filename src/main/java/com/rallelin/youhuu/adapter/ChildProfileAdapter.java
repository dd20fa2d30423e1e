/*
 * Shows the saved child profiles as rows with name, gender, age group and photo, and opens
 * EditChildProfileActivity from each row's edit icon. setData replaces the adapter's own copy of
 * the list and triggers a rebind. onBindViewHolder then reads each profile by position and loads
 * the photo file named from the child id.
 */
package com.rallelin.youhuu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.ChildProfile;
import com.rallelin.youhuu.view.activity.Unused.EditChildProfileActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChildProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ChildProfile> childrenList = new ArrayList<>();
    private Context context;

    public ChildProfileAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_list_recycler_view_layout, parent, false);

        return new ChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((ChildViewHolder) holder).child_name.setText(childrenList.get(position).getName());
        // Only the exact string "1" means a boy, and every other value shows "Girl". A null gender
        // throws here.
        if (childrenList.get(position).getGender().equals("1")) {
            ((ChildViewHolder) holder).child_gender.setText("Boy");
            // The photo path is the external cache directory plus "/profile", the child id and
            // ".jpg", for example "/profile7.jpg" for id 7. MemoryPolicy.NO_CACHE skips Picasso's
            // memory cache, so a photo file replaced on disk is read fresh. If the file is missing
            // or fails to load, the error image is the avatar for the gender.
            Picasso.get().load(new File(context.getExternalCacheDir() + "/profile" + childrenList.get(position).getChild_id() + ".jpg")).placeholder(R.drawable.progress_image).memoryPolicy(MemoryPolicy.NO_CACHE).error(R.drawable.boy_avatar).into(((ChildViewHolder) holder).profile_pic);
        } else {
            ((ChildViewHolder) holder).child_gender.setText("Girl");
            Picasso.get().load(new File(context.getExternalCacheDir() + "/profile" + childrenList.get(position).getChild_id() + ".jpg")).placeholder(R.drawable.progress_image).memoryPolicy(MemoryPolicy.NO_CACHE).error(R.drawable.girl_avatar).into(((ChildViewHolder) holder).profile_pic);
        }
        ((ChildViewHolder) holder).child_age.setText(childrenList.get(position).getAge_group());
        ((ChildViewHolder) holder).edit_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is sent as a String built by concatenation, so position 2 arrives
                // as "2". The profile object itself travels as a Serializable extra.
                context.startActivity(new Intent(context, EditChildProfileActivity.class).putExtra("Child", (Serializable) childrenList.get(position)).putExtra("position", position + ""));
            }
        });
    }

    public void setData(List<ChildProfile> list) {
        // The copy means later changes to the caller's list show only after another setData call.
        this.childrenList = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return childrenList.size();
    }

    private class ChildViewHolder extends RecyclerView.ViewHolder {
        private PercentRelativeLayout layout;
        private TextView child_name, child_gender, child_age;
        private ImageView profile_pic, edit_icon;

        public ChildViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            child_name = itemView.findViewById(R.id.child_name);
            child_gender = itemView.findViewById(R.id.child_gender);
            child_age = itemView.findViewById(R.id.child_age);
            profile_pic = itemView.findViewById(R.id.profile_pic);
            edit_icon = itemView.findViewById(R.id.edit_icon);
        }
    }
}
