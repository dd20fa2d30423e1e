/*
 * Lists every phone number in the device contacts, with a search box that narrows the list by
 * name. onCreate sets the layout and calls init, which binds the views, hooks the search box to
 * the adapter's filter, and either loads the contacts at once or asks for READ_CONTACTS.
 * onRequestPermissionsResult loads the contacts once the permission is granted, or shows the empty
 * label. showContacts is the only place the adapter is built, so typing has no effect until it has
 * run.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.adapter.ContactInviteAdapter;
import com.rallelin.youhuu.modal.pojo.inviteAndReferral.ContactInfo;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.ContextWrapperHelper;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;
import com.rallelin.youhuu.view.activity.UserOnBoarding.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the phone's contacts, each with a WhatsApp invite button (ContactInviteAdapter), and
 * filters them by the typed name. Opened from the parent corner, the live-class parent gate
 * ("from" livescreen) and push notifications ("from" PushNotification or PushNotification1).
 */
public class FriendsActivity extends BaseMarketingActivity implements View.OnClickListener {

    /**
     * Lets onRequestPermissionsResult tell this request's reply apart from any other.
     */
    private static final int CONTACTS_PERMISSION_CODE = 11;

    private ImageView back_button;
    private TextView screenheader, nocontacts;
    private EditText search_contact;
    private RecyclerView contact_recycler;
    private ContactInviteAdapter contactInviteAdapter;
    private FirebaseAnalytics mFirebaseAnalytics;

    private void init() {
        back_button = findViewById(R.id.back_button);
        screenheader = findViewById(R.id.screenheader);
        nocontacts = findViewById(R.id.nocontacts);
        search_contact = findViewById(R.id.search_contact);
        contact_recycler = findViewById(R.id.contact_recycler);
        contact_recycler.setLayoutManager(new LinearLayoutManager(this));

        // The header's text size is 3.7% of the screen width in pixels. For example, a width of
        // 1080 gives 39.96 px.
        screenheader.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppConstants.SCREEN_WIDTH * 3.7 / 100));
        back_button.setOnClickListener(this);

        // Each typed change filters the list by name; the adapter ignores case and spaces.
        search_contact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Before the contacts load, the adapter is null and typing is ignored; text typed
                // then is not applied when showContacts later builds the adapter.
                if (contactInviteAdapter != null) {
                    contactInviteAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // With the permission already held, the contacts load right here in onCreate; otherwise
        // the reply arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            showContacts();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, CONTACTS_PERMISSION_CODE);
        }
    }

    /**
     * Reads every phone number with its contact's name, sorted by name. The list is an ArrayList,
     * as the adapter's filter expects.
     */
    private void showContacts() {
        ArrayList<ContactInfo> contacts = new ArrayList<>();
        // The two projected columns are read by position: index 0 is the name and index 1 the
        // number. A contact with several numbers appears once for each number.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ContactInfo contact = new ContactInfo();
                contact.setName(cursor.getString(0));
                contact.setPhone(cursor.getString(1));
                contacts.add(contact);
            }
            cursor.close();
        }
        contactInviteAdapter = new ContactInviteAdapter(getLayoutInflater(), contacts, this);
        contact_recycler.setAdapter(contactInviteAdapter);
        // The empty label shows when the query returned no rows or returned a null cursor.
        nocontacts.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CONTACTS_PERMISSION_CODE) {
            // An empty result array, which is what an interrupted request returns, is treated like
            // a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showContacts();
            } else {
                nocontacts.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), R.string.contacts_permission, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                SoundPlayer.stopMusic();
                SoundPlayer.playMusic(FriendsActivity.this, AppConstants.CANCEL_BUTTON);
                // Opened from a push notification, back leads to LoginActivity instead of the
                // screen below.
                String from = getIntent().getStringExtra("from");
                // startsWith matches both push values, "PushNotification" and "PushNotification1".
                if (from != null && from.startsWith("PushNotification")) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                }
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // init runs after setContentView because it looks up views in that layout.
        init();

        HashMap<String, Object> friends = new HashMap<>();
        friends.put(AppConstants.CLEVERTAP_SCREEN_NAME, "Friends Screen");
        friends.put("Category", "Parent Section");
        CleverTapTracker.CleverTapEventTrack("Friends Screen", friends, this);

        Bundle bundle = new Bundle();
        bundle.putString("Location", "Parent Corner");
        mFirebaseAnalytics.logEvent("Friends_Screen", bundle);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)));
    }
}
