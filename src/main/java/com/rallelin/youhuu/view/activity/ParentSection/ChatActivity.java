/*
 * Shows a chat widget page in a full-screen WebView with JavaScript, DOM storage and third-party
 * cookies enabled, plus a back button that closes the screen. Requests whose URL contains
 * "website-widget" are fetched again through OkHttp with the query removed. Their JSON body is
 * parsed as ProfileResponse to keep its uuid in the UUID field and is then handed to the WebView
 * as the response. Other navigations load in the same WebView, except links starting with the send
 * scheme checked in shouldOverrideUrlLoading, which go out as an ACTION_VIEW intent. onCreate
 * calls initViews before logging the view to CleverTap and Firebase.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.pojo.misc.ProfileResponse;
import com.rallelin.youhuu.util.CleverTapTracker;
import com.rallelin.youhuu.util.PreferenceStore;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ChatActivity extends AppCompatActivity implements View.OnClickListener {

    WebView myWebView;
    String finalURL = "";
    ImageView back_button;
    String UUID = "";
    private PreferenceStore preferencesStorage;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Settings and cookies are applied before loadUrl; the plain WebViewClient set first is
     * replaced by the intercepting client set further down.
     */
    private void initViews() {
        myWebView = findViewById(R.id.webview);
        back_button = findViewById(R.id.back_button);
        back_button.setOnClickListener(this);
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setGeolocationEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        myWebView.setWebViewClient(new WebViewClient());

        // Remote page inspection is enabled only when the app's FLAG_DEBUGGABLE bit is set.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies are a per-WebView setting, so the global setAcceptCookie above does
        // not cover them.
        cookieManager.setAcceptThirdPartyCookies(myWebView,true);


        finalURL= "https://chatbot.example/BOT_ID/WIDGET_ID";

        myWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        myWebView.loadUrl(finalURL);
        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                // Returning true marks each console message as handled, so none reach the default
                // logging.
                return true;
            }

        });
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String loc = request.getUrl().toString();
                    if(loc.contains("website-widget")) {
                        try {
                            Uri uri = Uri.parse(loc);
                            Uri.Builder builder = uri.buildUpon();
                            // Removes the whole query, so a request to .../website-widget?a=1&b=2
                            // is fetched as .../website-widget.
                            builder.clearQuery();
                            loc = builder.build().toString();
                            // create a request builder and set its headers from the WebResourceRequest
                            Request.Builder okRequestBuilder = new Request.Builder()
                                    .url(loc);
                            for (Map.Entry<String, String> header : request.getRequestHeaders().entrySet()) {
                                okRequestBuilder.addHeader(header.getKey(), header.getValue());
                            }

                            // make an HTTP request with OkHttp to get the underlying data
                            Response okResponse = FirebasePerfOkHttpClient.execute(new OkHttpClient().newCall(okRequestBuilder.build()));
                            // read the body once so it can be parsed here and still be handed to the WebView
                            byte[] body = okResponse.body().bytes();
                            InputStream inputStream = new ByteArrayInputStream(body);

                            JsonElement jsonElement = JsonParser.parseReader(new InputStreamReader(inputStream));
                            // A network error, a body that isn't JSON, or a response without data
                            // or uuid throws and lands in the catch, and the request then falls
                            // through to super, which lets the WebView load it itself.
                            ProfileResponse profileResponse = new Gson().fromJson(jsonElement,ProfileResponse.class);
                            Log.e("asd", "shouldInterceptRequest: "+jsonElement);
                            Log.e("asd UUID", profileResponse.getData().getUuid());
                            UUID = profileResponse.getData().getUuid();

                            // The WebView gets the same bytes with the upstream status code but
                            // always labelled as UTF-8 JSON; an empty reason phrase is replaced
                            // with "OK" because WebResourceResponse rejects an empty one.
                            WebResourceResponse response = new WebResourceResponse(
                                    "application/json; charset=utf-8",
                                    "utf-8",
                                    okResponse.code(),
                                    okResponse.message().isEmpty() ? "OK" : okResponse.message(),
                                    toHeaderMap(okResponse.headers()),
                                    new ByteArrayInputStream(body));
                            return response;
                        } catch (Exception e) {
                            Log.e("asd", "shouldInterceptRequest: "+e.getMessage() );
                        }
                    }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                final Uri uri = request.getUrl();
                // Matching links go to any installed handler app; with none, the error is only
                // logged, and true is returned in both cases so the WebView never tries to load
                // the link.
                if(uri.toString().startsWith("whatsapp://send")) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        view.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.e("asd", "shouldOverrideUrlLoading: "+e.getMessage());
                    }
                    return true;
                }
                view.loadUrl(uri.toString());
                return false;
            }
        });
    }
    /**
     * Flattens OkHttp headers into the one-value-per-name map that WebResourceResponse takes; for
     * a name sent twice, headers.get returns only the last value, so the earlier one is dropped.
     */
    private static Map<String, String> toHeaderMap(Headers headers) {
        Map<String, String> map = new HashMap<>();
        for (String name : headers.names()) {
            map.put(name, headers.get(name));
        }
        return map;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        preferencesStorage = new PreferenceStore(getApplicationContext());
        initViews();
        HashMap<String,Object> map = new HashMap<>();
        map.put("Action","Viewed");
        CleverTapTracker.CleverTapEventTrack("Chat Screen",map,ChatActivity.this);

        Bundle bundle = new Bundle();
        bundle.putString("Action", "Viewed");
        mFirebaseAnalytics.logEvent("Chat_Screen", bundle);
    }
}
