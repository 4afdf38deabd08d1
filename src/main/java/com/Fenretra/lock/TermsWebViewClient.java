package com.Fenretra.lock;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads each link of the terms page in the same WebView, so no external browser takes over.
 */
class TermsWebViewClient extends WebViewClient {
	final TermsClickListener termsListener;

	TermsWebViewClient(TermsClickListener t) {
		this.termsListener = t;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Only the String overload is overridden; the request-based overload keeps the
		// WebViewClient default.
		view.loadUrl(url);
		return false;
	}
}
