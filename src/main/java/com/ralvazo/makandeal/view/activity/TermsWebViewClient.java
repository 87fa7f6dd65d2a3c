/*
 * Keeps the terms page's links inside its own WebView.
 */
package com.ralvazo.makandeal.view.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class TermsWebViewClient extends WebViewClient {
    final TermNConditionsPage page;

    TermsWebViewClient(TermNConditionsPage termsPage) {
        super();
        page = termsPage;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        // Returning false lets the WebView load the link itself rather than hand it to another
        // app.
        return false;
    }
}
