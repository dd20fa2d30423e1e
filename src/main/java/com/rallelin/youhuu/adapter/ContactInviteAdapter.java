/*
 * Lists phone contacts in a RecyclerView, each with an invite button that opens a WhatsApp chat to
 * that contact, pre-filled with a referral message. The tap is then recorded with CleverTapTracker
 * and Firebase Analytics. Two lists are kept: cont holds every contact and subcategoryFiltered
 * holds the ones shown. Both start as the same list, and the name filter replaces only the shown
 * list. The context must be a FriendsActivity, because the click handler casts it for tracking.
 */
package com.rallelin.youhuu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.pojo.inviteAndReferral.ContactInfo;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.ParentSection.FriendsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactInviteAdapter extends RecyclerView.Adapter<com.rallelin.youhuu.adapter.ContactInviteAdapter.ContactViewHolder> implements Filterable {
    /**
     * cont is the source every filter pass reads; subcategoryFiltered is what binding and the item
     * count use.
     */
    public List<ContactInfo> cont,subcategoryFiltered;
    private LayoutInflater layoutInflater;
    Context context;
    PreferenceStore preferencesStorage;
    String message;

    /**
     * One intent is shared by all invite buttons, and each click overwrites its data before
     * starting it.
     */
    Intent intent = new Intent(Intent.ACTION_VIEW);
    private FirebaseAnalytics mFirebaseAnalytics;

    public ContactInviteAdapter(LayoutInflater mLayoutInflater, List<ContactInfo> cont, Context homeActivity) {
        this.layoutInflater = mLayoutInflater;
        this.cont = cont;
        this.subcategoryFiltered = cont;
        this.context = homeActivity;
        preferencesStorage = new PreferenceStore(context);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position makes every row its own view type, so together with
     * setIsRecyclable(false) a row is never reused for another position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, final @SuppressLint("RecyclerView") int position) {
        holder.title.setText(subcategoryFiltered.get(position).getName());
        try {
            // An empty or null name makes this throw; the error is logged and the initial keeps
            // whatever text it had.
            holder.initialname.setText(subcategoryFiltered.get(position).getName().substring(0, 1));
        } catch (Exception e) {
            Log.e("AS",e.getMessage());
        }
        holder.phone.setText(subcategoryFiltered.get(position).getPhone());
        holder.invite_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The "add_name" preference picks the wording: "your child" in any letter case
                    // gives a generic sentence, and any other value is named in it. Both versions
                    // end with the stored invitation URL.
                    if(preferencesStorage.getStringData("add_name").equalsIgnoreCase("your child")){
                      message = "Really happy to see my child learn English super quickly everyday! Do you also want to try this? :" + preferencesStorage.getStringData(AppConstants.INVITATIONURL);

                    }
                    else {
                        message = "Really happy to see " + preferencesStorage.getStringData("add_name") + " learn English super quickly everyday! Do you also want to try this? :" + preferencesStorage.getStringData(AppConstants.INVITATIONURL);
                    }
                    // The message is URL-encoded so spaces and punctuation survive as the text
                    // parameter. If building or starting the intent throws, the exception is
                    // printed and the click is still tracked below.
                    intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + subcategoryFiltered.get(position).getPhone() + "&text=" + Uri.encode(message)));
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Track the invite click.
                HashMap<String, Object> parms = new HashMap<String, Object>();
                parms.put("Button", "Invite");
                // This cast sits outside the try, so a host other than FriendsActivity throws
                // here.
                CleverTapTracker.CleverTapEventTrack("Friends Screen", parms, (FriendsActivity) context);

                Bundle bundle = new Bundle();
                bundle.putString("Button", "Invite");
                mFirebaseAnalytics.logEvent("Friends_Screen", bundle);
            }
        });
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.contactlist_row, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null shown list counts as zero rows.
        return subcategoryFiltered != null ? subcategoryFiltered.size() : 0;
    }


    class ContactViewHolder extends RecyclerView.ViewHolder {
        public TextView title, phone, initialname;
        public Button invite_button;
        public ConstraintLayout contact_select_layout;

        public ContactViewHolder(View convertView) {
            super(convertView);
            setIsRecyclable(false);
            title = (TextView) convertView.findViewById(R.id.name);
            phone = (TextView) convertView.findViewById(R.id.no);
            initialname = (TextView) convertView.findViewById(R.id.initialname);
            invite_button = (Button) convertView.findViewById(R.id.invite_button);
            contact_select_layout = (ConstraintLayout) convertView.findViewById(R.id.contact_select_layout);
        }
    }

    @Override
    public Filter getFilter() {
        return filteredList;
    }

    private Filter filteredList = new Filter() {
        @SuppressLint("DefaultLocale")
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            List<ContactInfo> filtered;
            // An empty or null query restores the full list; the cast requires cont to be an
            // ArrayList.
            if (charSequence == null || charSequence.length() == 0) {
                filtered = (ArrayList<ContactInfo>) cont;
            } else {
                List<ContactInfo> filteredCountryList = new ArrayList<>();
                // Query and name are both lowercased with all whitespace removed before a
                // substring test, so "Jo hn" becomes "john" and matches "John Doe" as "johndoe".
                String filterPattern = charSequence.toString().toLowerCase().trim().replaceAll("\\s", "");
                for (ContactInfo country : cont) {
                    // Contacts with no name never match a non-empty query.
                    if ((country.getName()!=null) && (country.getName().toLowerCase().trim().replaceAll("\\s", "").contains(filterPattern))){
                        // Skips a contact equal, by ContactInfo's equals, to one already
                        // collected.
                        if (!filteredCountryList.contains(country)) {
                            filteredCountryList.add(country);
                        }
                    }

                }
                filtered = filteredCountryList;
            }
            FilterResults results = new FilterResults();
            results.values = filtered;
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults results) {
            // Runs on the main thread after performFiltering; only the shown list is swapped, so
            // cont stays whole for the next query.
            subcategoryFiltered = (ArrayList<ContactInfo>) results.values;
            notifyDataSetChanged();
        }
    };



}
