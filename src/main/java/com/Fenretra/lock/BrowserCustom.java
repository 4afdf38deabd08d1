/*
 * Shows the story at AppUtils.readStoryUrl inside a WebView wrapped by a lite-page URL, with the
 * window flagged to appear over the lock screen. onCreate sets up the WebView and then calls
 * loadPage. loadPage loads the page only when Wi-Fi or mobile data is enabled, and otherwise shows
 * a toast. The share button sends the image at AppUtils.localpath together with a link built from
 * AppUtils.postId. onStop pauses the WebView and onRestart resumes it.
 */
package com.Fenretra.lock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.Fenretra.lock.dataccess.AppUtils;
import com.Fenretra.lock.db.DatabaseHelper;

/**
 * Shows the selected story in a web view and lets the user share it.
 * */

@SuppressWarnings("deprecation")
public class BrowserCustom extends Activity implements OnClickListener
{
	private ImageView shareButton;
	private WebView webView;
	ProgressBar progressBar;
	/**
	 * onCreate overwrites this value before any load, so the initial value is never loaded.
	 */
	private String currentUrl = "www.google.com";

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow()						// Show above the lock screen.
			.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.browser_custom_new);
		// The story URL goes in encoded as the lite_url query parameter, as links followed in it do.
		currentUrl = "https://googleweblight.com/?lite_url=" + Uri.encode(AppUtils.readStoryUrl);
		shareButton = (ImageView) findViewById(R.id.iv_share);
		Log.e("main url", "" + currentUrl);
		progressBar = (ProgressBar) findViewById(R.id.pb_web);	
		findViewById(R.id.iv_share).setOnClickListener(this);
		progressBar.setVisibility(View.VISIBLE);	
		webView = (WebView) findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
        settings.setPluginState(WebSettings.PluginState.OFF);
		settings.setJavaScriptEnabled(true);
		settings.setSupportMultipleWindows(false);
        settings.setUseWideViewPort(false); 
        webView.setBackgroundColor(Color.WHITE);
        // A cached copy is used even when it is stale, so a page seen before can reload without
        // the network.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);	    
		loadPage();	
	}
	public void loadPage()
	{
		// The chrome client is attached on every call, but the WebViewClient is attached only on
		// the path that starts a load.
		webView.setWebChromeClient(new BrowserChromeClient(this));
		if (AppUtils.isWIFIEnable(BrowserCustom.this) || (AppUtils.isMobileDataEnable(BrowserCustom.this)))
		{
			progressBar.setVisibility(View.VISIBLE);			
			webView.loadUrl(currentUrl);
			Log.i("url_read", currentUrl);
			// The background colour is white after setup and switches to this tint only once a
			// load has started.
			webView.setBackgroundColor(Color.parseColor("#E7EBDC"));
			webView.setWebViewClient(new BrowserWebViewClient(this));
		}
		else
		{
			Toast.makeText(this, "No internet available!!", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_share:

			new DatabaseHelper(getApplicationContext()).setPattern(false);
			Intent intent = new Intent(Intent.ACTION_SEND);
			Uri imageURI = Uri.parse("file://" + AppUtils.localpath);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_SUBJECT, "FenreTra");
			intent.putExtra(Intent.EXTRA_TEXT, 
							"\nhttp://admin.stories.example/sharestory/?id=" 
							+ AppUtils.postId 
							+ "\n --Found via Fenretra");
			intent.putExtra(Intent.EXTRA_STREAM, imageURI);
			startActivity(Intent.createChooser(intent, "Share using"));
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		Log.e("on stop", "on stop");
		// Pausing here is paired with the resume in onRestart; the first start needs no resume
		// because the view has not been paused yet.
		webView.onPause();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		Log.e("onRestart", "onRestart");
		webView.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// shareButton is assigned in onCreate, so the check matters only if the activity is
		// destroyed before that assignment.
		if(shareButton!=null)
			shareButton.setImageDrawable(null);
		Log.e("onDestroy", "onDestroy"+currentUrl);
	}
}
