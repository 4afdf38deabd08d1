package com.Fenretra.lock;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hides the progress bar once a page finishes loading.
 */
class BrowserWebViewClient extends WebViewClient{
	final BrowserCustom browser;
	BrowserWebViewClient(BrowserCustom pBrowser){
		browser = pBrowser;
	}
	@Override
	 public void onPageFinished(WebView view, String url) {
		browser.progressBar.setVisibility(View.GONE);
	 
    }
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    // route every link through the Google Web Light proxy
	    view.loadUrl("https://googleweblight.com/?lite_url=" + Uri.encode(url));
	    // The proxied URL is loaded here, so the WebView must not load the original as well.
	    return true;
	}
}
