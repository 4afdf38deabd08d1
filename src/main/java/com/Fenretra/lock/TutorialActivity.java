/*
 * Shows a two-step tutorial overlay. The first tap on the go button swaps in the arrow overlay,
 * the pin hint text and a "Got it" label, and the second tap finishes the activity. On destruction
 * it sends a local "hideActionBar" broadcast, so a receiver registered in the same process can
 * react.
 */
package com.Fenretra.lock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class TutorialActivity extends Activity implements OnClickListener{
	private ImageView overlayImage;
	private TextView infoText;
	private Button goButton;
	/**
	 * Tracks which step is showing; it stays false until the first tap on the go button.
	 */
	private boolean hintShown = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Typeface specialFont  = Typeface.createFromAsset(getAssets(), "fonts/roboto.regular.ttf");
		setContentView(R.layout.tutorial);
		
		overlayImage = (ImageView) findViewById(R.id.iv_tutorial);
		infoText = (TextView) findViewById(R.id.tv_info);
		goButton = (Button) findViewById(R.id.btn_go);
		goButton.setOnClickListener(this);
		goButton.setTypeface(specialFont);
		infoText.setTypeface(specialFont);
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_go){
			if(!hintShown){
				overlayImage.setAlpha(1f);
				overlayImage.setBackgroundResource(R.drawable.rsz_tutorial_overlay_arrow2);
				infoText.setText(R.string.pin_sory);
				goButton.setText("Got it");
				hintShown= true;
			}else{
				finish();
			}
			
		}
	}
	@Override
	protected void onDestroy() {
		Intent intent = new Intent("hideActionBar");
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
		super.onDestroy();
	}
}
