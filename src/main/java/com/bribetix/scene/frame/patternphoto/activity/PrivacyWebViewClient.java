package com.bribetix.scene.frame.patternphoto.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hides the progress bar when the privacy page has loaded; a failed load shows the network error
 * text instead of the page.
 */
class PrivacyWebViewClient extends WebViewClient {

    final PrivacyActivity activity;

    PrivacyWebViewClient(PrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.progressBar.setVisibility(View.GONE);
        activity.webView.setVisibility(View.GONE);
        activity.networkErrorView.setVisibility(View.VISIBLE);
    }
}
