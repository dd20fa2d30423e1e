/*
 * Displays the activity_ebook layout and adds no behaviour beyond what BaseMarketingActivity
 * supplies.
 */
package com.rallelin.youhuu.view.activity.Unused;

import android.os.Bundle;

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;

public class EbookActivity extends BaseMarketingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebook);
    }
}
