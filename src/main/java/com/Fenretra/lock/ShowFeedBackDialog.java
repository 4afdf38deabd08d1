/*
 * A support-library dialog fragment that inflates its own layout and serves as the click listener
 * for both of its buttons. The text field is looked up once, when the view is built, and is read
 * only when Send is tapped.
 */
package com.Fenretra.lock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * Feedback dialog. Send hands the typed text to the platform's send chooser and closes the
 * dialog; Cancel only closes it.
 */
public class ShowFeedBackDialog extends DialogFragment implements View.OnClickListener
{
	private ActivityCallback feedbackListener;
	private EditText feedbackText;

	public void setFeedbackListener(ActivityCallback listener)
	{
		feedbackListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout carries its own heading.
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.dialog_feedback, container, false);
		// Kept in a field so that onClick can read the typed text after onCreateView has returned.
		feedbackText = (EditText) v.findViewById(R.id.et_feedback);
		v.findViewById(R.id.btn_send).setOnClickListener(this);
		v.findViewById(R.id.btn_cancel).setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v)
	{
		// Cancel, or any other view routed here, skips the intent and goes straight to dismiss.
		if (v.getId() == R.id.btn_send)
		{
			// The chooser lets the user pick which app sends the text; the subject line is always
			// the same.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "FenreTra feedback");
			intent.putExtra(Intent.EXTRA_TEXT, feedbackText.getText().toString());
			startActivity(Intent.createChooser(intent, "Send feedback"));
		}
		// Runs after the chooser starts when Send is tapped, and on its own when Cancel is tapped.
		dismiss();
	}
}
