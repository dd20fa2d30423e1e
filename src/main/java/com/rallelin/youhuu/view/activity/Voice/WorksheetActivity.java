/*
 * Shows the worksheet image of one book section. onCreate writes the heading and asks
 * AssignmentDetailPresenter for the worksheet of the book and section given in the extras. The
 * presenter's callback then either loads the returned URL into the image with Picasso or closes
 * the screen with a message. Back plays a sound and closes the screen, and onDestroy dismisses the
 * presenter's dialog.
 */
package com.rallelin.youhuu.view.activity.Voice;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.presenter.AssignmentDetailPresenter;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.ContextWrapperHelper;
import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;

/**
 * Shows the worksheet of a home-school book section. Extras as for the home-school route of
 * ReadAssignmentActivity: subcategory_name (the book) and section_name. AssignmentDetailPresenter
 * answers with the worksheet's URL (assignmentDetailFromServer).
 */
public class WorksheetActivity extends BaseMarketingActivity implements View.OnClickListener {

    private ImageView back_button, worksheet_image;
    private AssignmentDetailPresenter worksheetPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worksheet);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        back_button = findViewById(R.id.back_button);
        worksheet_image = findViewById(R.id.worksheet_image);
        back_button.setOnClickListener(this);
        // The heading is set only when a section name is given; otherwise the layout's own text
        // stays.
        if (getIntent().getStringExtra("section_name") != null) {
            ((TextView) findViewById(R.id.heading)).setText(getIntent().getStringExtra("subcategory_name") + " > " + getIntent().getStringExtra("section_name"));
        }
        worksheetPresenter = new AssignmentDetailPresenter();
        worksheetPresenter.callPresenter(this, getIntent().getStringExtra("subcategory_name"), getIntent().getStringExtra("section_name"));
    }

    /** AssignmentDetailPresenter: the worksheet's URL, "" when the book has none. */
    public void assignmentDetailFromServer(String url) {
        // Both null and an empty URL mean no worksheet: a message is shown and the screen closes.
        if (url == null || url.isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.no_assignment, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // The same drawable stands in while the image loads and when the load fails.
        Picasso.get().load(url).placeholder(R.drawable.progress_image).error(R.drawable.progress_image).into(worksheet_image);
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered, so no other view reaches this handler.
        if (view.getId() == R.id.back_button) {
            SoundPlayer.playMusic(this, AppConstants.BACK_BUTTON);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        worksheetPresenter.dismissDialog();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources resolve through the wrapped, locale-adjusted context.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)));
    }
}
