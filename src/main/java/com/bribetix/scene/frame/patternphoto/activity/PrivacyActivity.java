/*
 * Shows the privacy page in a WebView when AdUtils reports a network. Otherwise it hides the
 * spinner and the web view and shows the network-error text instead. The toolbar home item closes
 * the screen.
 */
package com.bribetix.scene.frame.patternphoto.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bribetix.scene.frame.patternphoto.ads.AdUtils;
import com.bribetix.scene.frame.slide.R;

public class PrivacyActivity extends BaseActivity {
    WebView webView;
    TextView networkErrorView;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_activity);

        webView = (WebView) findViewById(R.id.webview);
        networkErrorView = (TextView) findViewById(R.id.network_error_view);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading);

        if (AdUtils.isNetworkAvailable(this)) {
            // The online branch sets PrivacyWebViewClient and turns on JavaScript; the offline
            // branch sets neither, and there the WebView stays hidden.
            webView.loadUrl("http://feedback.app.example/diylocker_privacy");
            webView.setWebViewClient(new PrivacyWebViewClient(PrivacyActivity.this));
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
        } else {
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home finishes the activity, and the item is still passed on to the superclass.
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
