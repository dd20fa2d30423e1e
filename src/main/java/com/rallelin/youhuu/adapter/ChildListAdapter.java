/*
 * Shows each child profile in a RecyclerView card with the child's name, a language line and an
 * age-group line, and lets the parent edit or delete the profile. The list is replaced through
 * setData and shortened through removeData. Edit opens ChildCustomizationActivity for the chosen
 * child. Delete first shows a confirmation dialog, and only after OK does it pass the child's id
 * and position to ChildDeletePresenter. The Context given to the constructor is cast to Activity
 * for the dialog, the presenter and the display metrics, so it must be an Activity.
 */
package com.rallelin.youhuu.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.presenter.ChildDeletePresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.ParentSection.ChildCustomizationActivity;
import app.childprofile.ChildItem;
import app.childprofile.ChildListResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChildListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty, so getItemCount is zero until setData runs; each bound position indexes
     * straight into this list.
     */
    private List<ChildItem> childrenList= new ArrayList<>();
    private PreferenceStore  preferencesStorage;
    private Context context;
    private ChildDeletePresenter  deleteChildPresenter;
    /**
     * Holds only the most recently created dialog, so the click and key listeners dismiss that
     * one.
     */
    Dialog confirm_dialog;

    public ChildListAdapter(Context context) {
        this.context = context;
        preferencesStorage = new PreferenceStore(context);
        deleteChildPresenter=new ChildDeletePresenter();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_list_recycler_item, parent, false);
        return new ChildViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ChildViewHolder  childViewHolder= (ChildViewHolder) holder;
        childViewHolder.child_name.setText(childrenList.get(position).getName());
        // The language line is cleared when no language preference exists.
        if(childrenList.get(position).getLang_pref()!=null)
        {
            // The sentence follows the stored "app_lang" value: Hindi uses one form for every
            // child, while Marathi and the default English pick a pronoun from gender. Gender "1"
            // and a missing gender both give the first form, and any other value gives the second.
            if(preferencesStorage.getStringData("app_lang").equalsIgnoreCase("Hindi"))
            {
                childViewHolder.child_lang.setText("वह "+ childrenList.get(position).getLang_pref()+" भाषा में सीख रहे हैं।");
            }
            else  if(preferencesStorage.getStringData("app_lang").equalsIgnoreCase("Marathi"))
            {
                if(childrenList.get(position).getGender()!=null)
                {
                    if (childrenList.get(position).getGender().equals("1"))
                       childViewHolder.child_lang.setText("तो "+ childrenList.get(position).getLang_pref()+" भाषेत शिकत आहे");
                    else
                        childViewHolder.child_lang.setText("ती "+ childrenList.get(position).getLang_pref()+" भाषेत शिकत आहे");

                }
                else
                {
                    childViewHolder.child_lang.setText("तो "+ childrenList.get(position).getLang_pref()+" भाषेत शिकत आहे");
                }
            }

            else {
                if(childrenList.get(position).getGender()!=null)
                {
                    if (childrenList.get(position).getGender().equals("1"))
                        childViewHolder.child_lang.setText("He is learning in " + childrenList.get(position).getLang_pref() + " language");
                    else
                        childViewHolder.child_lang.setText("She is learning in " + childrenList.get(position).getLang_pref() + " language");

                }
                else
                {
                    childViewHolder.child_lang.setText("He is learning in " + childrenList.get(position).getLang_pref() + " language");
                }
            }
        }
        else
        {
            childViewHolder.child_lang.setText("");
        }

        // The display age group is used when present, otherwise the raw age group. Underscores
        // become spaces and the group string is appended, so "3_5" is shown as "3 5" followed by
        // that string. If replace throws, the value is appended unchanged.
        if(childrenList.get(position).getDisplay_age_group()!=null)
        {
            try {
                childViewHolder.child_age.setText(childrenList.get(position).getDisplay_age_group().replace("_"," ")+(context.getString(R.string.group)) );
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
                childViewHolder.child_age.setText(childrenList.get(position).getDisplay_age_group()+(context.getString(R.string.group)) );

            }

        }
        else
        {
            try {
                childViewHolder.child_age.setText(childrenList.get(position).getAge_group().replace("_"," ")+(context.getString(R.string.group)) );
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
                childViewHolder.child_age.setText(childrenList.get(position).getAge_group()+(context.getString(R.string.group)) );

            }

        }


        childViewHolder.edit_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playMusic(context, AppConstants.SELECT_BUTTON);
                // The position goes in as a String, and "from" tells the target screen that this
                // is an edit of an existing child.
                context.startActivity(new Intent(context,ChildCustomizationActivity.class).putExtra("Child",(Serializable) childrenList.get(position)).putExtra("position",""+position)
                            .putExtra("from","editChild"));

            }
        });

        childViewHolder.delete_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playMusic(context, AppConstants.SELECT_BUTTON);
                showConfirmation_dialog(childrenList.get(position).getName(),childrenList.get(position).getId(),position);
            }
        });

        // The last remaining child cannot be deleted
        if(childrenList.size()<2)
        {
            childViewHolder.delete_child.setVisibility(View.GONE);
        }
        else
            childViewHolder.delete_child.setVisibility(View.VISIBLE);


    }



    /**
     * The whole list is rebound, not only the removed row, so every row gets a fresh position in
     * its click listeners and the delete button is hidden once a single child remains.
     */
    public void  removeData(int position)
    {
        childrenList.remove(position);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return childrenList.size();
    }

    /**
     * The array is copied into a new ArrayList so that removeData can remove from it, which the
     * fixed-size list from Arrays.asList would not allow. No notify call is made here, so the
     * caller must refresh the adapter.
     */
    public void setData(ChildListResponse data) {
        childrenList = new ArrayList<>(Arrays.asList(data.getChildren()));

    }

    private class ChildViewHolder extends RecyclerView.ViewHolder {
        private ImageView edit_child,delete_child,profile_pic;
        private TextView child_name,child_age,child_lang;
        private CardView layout;

        public ChildViewHolder(View itemView) {
            super(itemView);

            edit_child=itemView.findViewById(R.id.child_edit);
            delete_child=itemView.findViewById(R.id.child_delete);
            child_name=itemView.findViewById(R.id.child_name);
            child_age=itemView.findViewById(R.id.child_age);
            child_lang=itemView.findViewById(R.id.child_lang);
            layout =itemView.findViewById(R.id.main_container);
            // Text sizes are in pixels, scaled to the cached screen width. With a width of 1080
            // the name gets (1080*3)/100 = 32 px under integer division, and the age and language
            // lines get 1080*2.3/100 = 24.84 px.
            child_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,(AppConstants.SCREEN_WIDTH*3)/100);
            child_age.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) ((AppConstants.SCREEN_WIDTH*2.3)/100));
            child_lang.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) ((AppConstants.SCREEN_WIDTH*2.3)/100));


            // Refresh the cached screen width from the current display
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
             // This runs after the sizes above are set, so it only changes the sizes of holders
             // created later.
             AppConstants.SCREEN_WIDTH = metrics.widthPixels;

        }
    }



    public void  showConfirmation_dialog(String name,String child_id,int child_pos)
    {
        confirm_dialog = new Dialog(context);
        // The dialog reuses a layout that supplies message_text, dialog_ok_bv and
        // dialog_cancel_bv. The cancel button is made visible explicitly so that both choices are
        // shown.
        confirm_dialog.setContentView(R.layout.level_completion_certificate_layout);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        confirm_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView message = (TextView) confirm_dialog.findViewById(R.id.message_text);
        Button dialogOkBtn = (Button) confirm_dialog.findViewById(R.id.dialog_ok_bv);
        Button dialogCancelBtn = (Button) confirm_dialog.findViewById(R.id.dialog_cancel_bv);

        dialogOkBtn.setText(R.string.okay);
        dialogCancelBtn.setVisibility(View.VISIBLE);

        if (preferencesStorage.getStringData("app_lang").equalsIgnoreCase("Hindi")) {
            message.setText("क्या आपको यकीन है? यह " + name + "के रिकॉर्ड को स्थायी रूप से हटा देगा! आप इसे वापस नहीं ला पाएंगे।");
        } else {
            message.setText("Are you sure? This will remove "+name+"'s records permanently! You won't be able to retrieve it back.");

        }

        dialogOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm_dialog.dismiss();
                // The dialog is dismissed before the presenter is called, and the presenter
                // receives both the server id and the adapter position of the child.
                deleteChildPresenter.callPresenter((Activity)context,child_id,child_pos);
            }
        });

        dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm_dialog.dismiss();
            }
        });



        // Back dismisses the dialog. Because true is returned for every key, all key events are
        // consumed while the dialog has focus.
        confirm_dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (confirm_dialog.isShowing()) {
                        confirm_dialog.dismiss();
                    }

                }
                return true;
            }
        });
        // Showing a dialog over a finishing activity can fail, so in that case it is skipped.
        if(!((Activity)context).isFinishing()) {
            confirm_dialog.show();
        }
    }
}
