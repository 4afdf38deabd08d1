/*
 * Opens a dialog with no title bar whose WebView shows the terms page bundled in the app's assets.
 * Links on the page stay inside that WebView through TermsWebViewClient, and the dialog's exit
 * button closes it.
 */
package com.Fenretra.lock;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

/**
 * Shows the bundled terms page in a dialog.
 */
class TermsClickListener implements View.OnClickListener {
	final SettingFragment fragment;

	TermsClickListener(SettingFragment f) {
		this.fragment = f;
	}

	@SuppressLint({"SetJavaScriptEnabled"})
	public void onClick(View v) {
		Dialog dialog = new Dialog(fragment.context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.terms_to_use);
		WebView webView = (WebView) dialog.findViewById(R.id.webvTerms);
		// JavaScript is turned on before loadUrl, so the page's scripts already run on the first
		// load.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("file:///android_asset/termsofcondition.htm");
		webView.setWebViewClient(new TermsWebViewClient(this));
		dialog.show();
		dialog.findViewById(R.id.btnExit).setOnClickListener(new DismissDialogListener(this, dialog));
	}
}
