/*
 * Opens a full-screen WebView on an address built from the "url_link" and "domain" intent extras.
 * For one domain it also appends the stored child id. A custom WebViewClient catches links with
 * the app's own scheme, hands them to the system and closes the screen; other links stay in the
 * WebView. The cross button closes the screen and reopens LoginActivity when the "from" extra
 * marks a notification launch. onCreate creates the preference store before init because init
 * reads it.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.UserOnBoarding.LoginActivity;
import com.rallelin.youhuu.view.activity.BaseMarketingActivity;

public class WebviewActivity extends BaseMarketingActivity implements View.OnClickListener
{

    WebView myWebView;
    /**
     * The extras below overwrite these only when present, so the domain checks never meet null.
     */
    String url_id = "";
    String domain = "";
    String finalURL = "";
    ImageView cross;
    private PreferenceStore preferencesStorage;

    /**
     * Reads childid from preferencesStorage, so onCreate must assign the store before calling
     * this.
     */
    private void init()
    {
        cross = findViewById(R.id.cross);
        cross.setOnClickListener(this);
        myWebView = findViewById(R.id.webview);
        // JavaScript and DOM storage are enabled for the loaded pages; overview mode with a wide
        // viewport scales the page to fit the screen width.
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setLoadWithOverviewMode(true);
        myWebView.getSettings().setUseWideViewPort(true);
        myWebView.getSettings().setDomStorageEnabled(true);
        myWebView.setWebViewClient(new WebViewClient()  {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
            {
                // App deep links are handed to the system and close this screen; other URLs load normally.
                String url = request.getUrl().toString();
                if (url.startsWith("ockypocky://app"))
                {
                    try
                    {
                        // Any failure to start a handler is swallowed; the screen finishes either
                        // way and the WebView does not load the link.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }catch(Exception e){}
                    finish();
                    return true;
                }
                Log.e("asd","67");
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        // Each extra is read only when the intent and the value both exist; otherwise the ""
        // default stays.
        if (getIntent() != null && getIntent().getStringExtra("url_link") != null)
        {
            url_id = getIntent().getStringExtra("url_link");
        }
        if (getIntent() != null && getIntent().getStringExtra("domain") != null)
        {
            domain = getIntent().getStringExtra("domain");
        }
        // The domain picks the address form: "interacty" wraps url_id in that service's iframe
        // path, "ockypocky" builds a path from url_id with the stored childid and src=android as
        // query parameters, and any other value loads url_id unchanged.
        if (domain.equalsIgnoreCase("interacty"))
        {
            finalURL = "https://p.interacty.me/" + url_id + "/iframe.html";
        }
        else if (domain.equalsIgnoreCase("ockypocky"))
        {
            finalURL = "https://learnbuddy.example/" + url_id + "/?child_id=" + preferencesStorage.getStringData("childid") + "&src=android";
        }
        else
        {
            finalURL = url_id;
        }
        myWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        myWebView.loadUrl(finalURL);


    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.cross:
                {
                    // When opened from a notification, go back into the app instead of just closing.
                    String from = getIntent().getStringExtra("from");
                    if (from != null && (from.equalsIgnoreCase("PushNotification") || from.equalsIgnoreCase("notification")))
                    {
                        // Started before finish, so the app still has a screen to show after a
                        // notification-launched page closes.
                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    }
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Created before init because init reads childid from it when building the address.
        preferencesStorage = new PreferenceStore(WebviewActivity.this);
        init();


    }
}
