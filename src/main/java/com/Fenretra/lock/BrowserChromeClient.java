/*
 * Mirrors the WebView's page-load progress, from 0 to 100, into the progress bar of the
 * BrowserCustom it was built with.
 */
package com.Fenretra.lock;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BrowserChromeClient extends WebChromeClient{
	final BrowserCustom browser;
	
	BrowserChromeClient(BrowserCustom pBrowser){
		browser = pBrowser;
	}
	@Override
	public void onProgressChanged(WebView view, int progress)
	 {
	  browser.progressBar.setProgress(progress);
	  super.onProgressChanged(view, progress);
	 }
}
