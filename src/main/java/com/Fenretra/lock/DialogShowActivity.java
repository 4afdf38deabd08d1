/*
 * Shows one of a fixed set of messages, chosen by a case-insensitive match on the "Message" extra.
 * Any other value leaves the layout's own text in place. A Timer runs FinishActivityTask three
 * seconds after creation and repeats until onDestroy cancels it.
 */
package com.Fenretra.lock;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Timer;

public class DialogShowActivity extends Activity
{

	TextView messageView;
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialoglayout);
		String message = getIntent().getStringExtra("Message");
		messageView = (TextView) findViewById(R.id.txtMessage);
		if (message.equalsIgnoreCase("Long"))
			messageView.setText("No internet connection found. Please try this once you are connected to internet.");
		else if (message.equalsIgnoreCase("Short"))
			messageView.setText("Please complete tutorial.");
		else if (message.equalsIgnoreCase("Wait"))
			messageView.setText("Wait for a moment untill LockScreen is preparing.");
		else if (message.equalsIgnoreCase("PinLarge"))
			messageView.setText("The story is pinned on the FenreTra wall, find it inside your app to read it later.");
		else if (message.equalsIgnoreCase("PinSmal"))
			messageView.setText("This story is already pinned on your FenreTra wall");
		else if (message.equalsIgnoreCase("Intrest"))
			messageView.setText("You need to have an active internet connection to save your interests");
		timer = new Timer();
		// First run after 3 seconds, then every 50 seconds, until onDestroy cancels the timer.
		timer.scheduleAtFixedRate(new FinishActivityTask(this), 3000, 50000);

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancelling stops the repeating task so that it no longer runs against this destroyed
		// activity.
		timer.cancel();
	}
}
