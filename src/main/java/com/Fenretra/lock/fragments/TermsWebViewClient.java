/*
 * TermsClickListener sets this on the terms dialog's WebView, so each URL the page navigates to is
 * loaded back into that same view.
 */
package com.Fenretra.lock.fragments;

import android.webkit.WebView;
import android.webkit.WebViewClient;

// Loads links within the WebView
class TermsWebViewClient extends WebViewClient {
    final TermsClickListener termsListener;

    TermsWebViewClient(TermsClickListener t) {
        this.termsListener = t;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return false;
    }
}
