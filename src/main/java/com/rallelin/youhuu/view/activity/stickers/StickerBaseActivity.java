package com.rallelin.youhuu.view.activity.stickers;

import android.content.Context;

import com.rallelin.youhuu.util.LocaleHelper;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;

import com.rallelin.youhuu.util.ContextWrapperHelper;

/**
 * StickerBaseActivity is the base activity for sticker activity
 */
public abstract class StickerBaseActivity extends BaseMarketingActivity {
    /** it sets the context
     *
     * @param newBase the context
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Sticker screens resolve resources through the LocaleHelper context, wrapped by
        // ContextWrapperHelper.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)));
    }

    /** when navigating upwards
     *
     * @return it always return true
     */
    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves exactly like the back button. Returning true reports that the
        // navigation was handled.
        onBackPressed();
        return true;
    }
}
