/*
 * Shows the settings screen: the user's email, the app version, lock-screen and vibration
 * checkboxes, terms, a password option and feedback. Each control gets its own listener object,
 * which calls back into this fragment, for example to send the lock status to the server or to
 * open the feedback dialog. The lock checkbox starts from a database flag, and the vibration
 * checkbox is synced from preferences on every resume.
 */
package com.Fenretra.lock.fragments;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Fenretra.lock.FenretraApplication;
import com.Fenretra.lock.R;
import com.Fenretra.lock.SerializableNameValuePair;
import com.Fenretra.lock.ShowFeedBackDialog;
import com.Fenretra.lock.messaging.MessageBus;
import com.Fenretra.lock.messaging.MessageCallback;
import com.Fenretra.lock.messaging.MessagePayload;
import com.Fenretra.lock.dataccess.AppPreferences;
import com.Fenretra.lock.dataccess.AppUtils;
import com.Fenretra.lock.db.DatabaseHelper;
import com.Fenretra.lock.download.PostRequestTask;

import java.util.ArrayList;
import java.util.List;

public class SettingFragment extends Fragment implements View.OnClickListener,MessageCallback 
{
	TextView emailText;
	private View feedbackView;
	Context context;
	CheckBox lockCheckBox,vibrationCheckBox;
	AppPreferences session;
	private LinearLayout termsLayout;
	/**
	 * Starts as "" and is replaced in onCreateView by the email stored in preferences.
	 */
	private String email="";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View v= inflater.inflate(R.layout.fragment_settings, container,false);
		
		
		context = v.getContext();

		getActivity().getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.bg)));
		session = new AppPreferences(getActivity());
		LinearLayout lock = (LinearLayout) v.findViewById(R.id.llturnoff);
		feedbackView = v.findViewById(R.id.llGiveFeedBack);
		vibrationCheckBox = (CheckBox) v.findViewById(R.id.chkbxVibration);
		email=session.getEmailId().toString();
		Log.i("email id", ""+email);
		termsLayout=(LinearLayout)v.findViewById(R.id.llTerms);
		termsLayout.setOnClickListener(new TermsClickListener(this));
		lock.setOnClickListener(new SetPasswordClickListener(this));
		feedbackView.setOnClickListener(new SettingActionListener(this));
		emailText = (TextView) v.findViewById(R.id.tvSettingEmailEnter);
		emailText.setOnClickListener(this);
		lockCheckBox = (CheckBox) v.findViewById(R.id.chkbxLockSreen);
		// The lock checkbox state comes from the database, not from preferences.
		lockCheckBox.setChecked(new DatabaseHelper(FenretraApplication.getInstance()).isChecked());
		lockCheckBox.setOnClickListener(new LockServiceToggleListener(this));
		vibrationCheckBox.setOnClickListener(new VibrationToggleListener(this));
		PackageInfo pInfo = null;
		// If the package lookup fails, the version label keeps its layout text.
		try {
			pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			String version = pInfo.versionName;
			((TextView)v.findViewById(R.id.tvVersion)).setText("Version :- "+version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		emailText.setText(email);
		return v;
	}

	/**
	 * Posts option "lockUnlock" with the caller's status and the stored device id, session token
	 * and user id to the "users" endpoint.
	 */
	protected void sendLockStatus(int status) 
	{
		List<SerializableNameValuePair> params=new ArrayList<>();
		params.add(new SerializableNameValuePair("option","lockUnlock"));
		params.add(new SerializableNameValuePair("deviceId", session.getDeviceId()));
		params.add(new SerializableNameValuePair("sessionToken", session.getSessionToken()));
		params.add(new SerializableNameValuePair("userId", session.getUserId()));
		params.add(new SerializableNameValuePair("status", status+""));
		new PostRequestTask(getActivity().getApplicationContext(),AppUtils.baseUrl+"users", params).execute();
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		
		// The root view must be focusable and hold focus for SettingBackKeyListener to receive key
		// events.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new SettingBackKeyListener(this));
		
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		// Writes the stored vibration value back unchanged while setting the checkbox, so the
		// screen matches preferences after each resume.
		if(session.getCheckedVibration())
		{
			vibrationCheckBox.setChecked(true);
			session.setCheckedVibration(true);
		}else
		{
			vibrationCheckBox.setChecked(false);
			session.setCheckedVibration(false);
		}
	}
	
	protected void showFeedbackDialog() 
	{
		ShowFeedBackDialog feedBackDialog=new ShowFeedBackDialog();
		feedBackDialog.setFeedbackListener(new SettingCallbackHelper(this));
		feedBackDialog.show(getChildFragmentManager(), feedBackDialog.getClass().getSimpleName());
	}
	
	/**
	 * Of the views set up in onCreateView, only emailText uses this fragment as its click
	 * listener.
	 */
	@Override
	public void onClick(View v) 
	{
		if(v.getId()==R.id.llturnoff)
		{
			Toast.makeText(context, "working", Toast.LENGTH_LONG).show() ;
		}if(v.getId()==R.id.llGiveFeedBack)
		{
		}
	}
	
	@Override
	public boolean onMessage(MessagePayload messagePayload) {
		// Re-registers this fragment as the bus callback and always reports the message as
		// handled.
		MessageBus.getInstance().setCallback(this);
		return true;
	}
	

}
