package com.ralvazo.makandeal.view.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class TermsWebViewClient extends WebViewClient {
    final TermNConditionsPage page;

    TermsWebViewClient(TermNConditionsPage termencondition) {
        super();
        page = termencondition;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String s) {
        return false;
    }
}
