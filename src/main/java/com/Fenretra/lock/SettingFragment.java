/*
 * Settings screen built on the framework Fragment. When the view is created it may open
 * ActivitySettingAnim2, depending on a stored preference. It then reads the device id and e-mail
 * from UserSession and gives each row and checkbox its own listener class that holds this
 * fragment. On every resume, the lock-screen checkbox follows a stored flag in DatabaseHelper,
 * which also starts or stops LockScreenService, and the vibration checkbox follows UserSession.
 */
package com.Fenretra.lock;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Fenretra.lock.response.ApiResponse;
import com.Fenretra.lock.response.ResponseBus;
import com.Fenretra.lock.response.ResponseCallback;
import com.Fenretra.lock.dataccess.UserSession;
import com.Fenretra.lock.db.DatabaseHelper;

public class SettingFragment extends Fragment implements View.OnClickListener, ResponseCallback
{
    /**
     * Taken from the root view in onCreateView and used later for the toast and for the
     * DatabaseHelper in onResume.
     */
    Context context;
    CheckBox lockCheckBox;
    CheckBox vibrationCheckBox;
    TextView emailView;
    private LinearLayout termsLayout;
    private LinearLayout privacyLayout;
    private View feedbackView;

    UserSession session;
    private String emailId = "";
    private String deviceId = "";
    

    /**
     * The dialog is shown with its class's simple name as the fragment tag, and ShowDialogCallback
     * gets this fragment so the dialog's result can reach it.
     */
    protected void showDialog()
    {
        SettingDialog settingDialog = new SettingDialog();
        settingDialog.setCallback(new ShowDialogCallback(SettingFragment.this));
        settingDialog.show(getFragmentManager(), settingDialog.getClass().getSimpleName());
    }

    /**
     * Each response that reaches this method registers the fragment on ResponseBus, and it always
     * returns true.
     */
    @Override
    public boolean onResponse(ApiResponse response)
    {

        ResponseBus.getInstance().register(this);
        return true;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        // The key listener is set after super.onActivityCreated, once getView() returns the
        // inflated root, and the focus calls let that view receive keys.
        this.getView().setOnKeyListener(new SettingKeyListener(SettingFragment.this));
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.llturnoff)
        {
            Toast.makeText(context, "working", Toast.LENGTH_LONG).show();
        }

        switch (v.getId())
        {
            case R.id.tvSettingEmailEnter:

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        context = rootView.getContext();
        // Reads key "Anim2" from the private "ANIM" preferences. The default is "2",
        // so with nothing stored ActivitySettingAnim2 opens every time this view is created.
        SharedPreferences mPrefs = getActivity().getSharedPreferences("ANIM", Context.MODE_PRIVATE);
        String animPrefValue = mPrefs.getString("Anim2", "2");

        // When the stored value is not "2", no activity is started and the settings view simply
        // appears.
        if (animPrefValue.equalsIgnoreCase("2"))
        {
            startActivity(new Intent(getActivity(), ActivitySettingAnim2.class));
        }
        session = new UserSession(this.getActivity());
        LinearLayout turnOffLayout = (LinearLayout) rootView.findViewById(R.id.llturnoff);
        feedbackView = rootView.findViewById(R.id.llGiveFeedBack);
        vibrationCheckBox = (CheckBox) rootView.findViewById(R.id.chkbxVibration);
        deviceId = session.getDeviceId();
        // The stored e-mail is shown in emailView at the end of onCreateView.
        emailId = session.getEmailId().toString();
        Log.i("email id", "" + emailId);
        termsLayout = (LinearLayout) rootView.findViewById(R.id.llTerms);
        termsLayout.setOnClickListener(new TermsClickListener(SettingFragment.this));
        privacyLayout = (LinearLayout) rootView.findViewById(R.id.llPrivacy);
        privacyLayout.setOnClickListener(new PrivacyClickListener(SettingFragment.this));
        turnOffLayout.setOnClickListener(new TurnOffClickListener(SettingFragment.this));
        feedbackView.setOnClickListener(new FeedbackClickListener(SettingFragment.this));
        emailView = (TextView) rootView.findViewById(R.id.tvSettingEmailEnter);
        emailView.setOnClickListener(this);
        lockCheckBox = (CheckBox) rootView.findViewById(R.id.chkbxLockSreen);
        // These are click listeners, not change listeners, so the setChecked calls in onResume do
        // not fire them.
        lockCheckBox.setOnClickListener(new LockCheckChangeListener(SettingFragment.this));
        vibrationCheckBox.setOnClickListener(new VibrationCheckChangeListener(SettingFragment.this));
        emailView.setText(emailId);
        return rootView;
    }
    
    /**
     * Syncs the checkboxes with stored state each time the fragment resumes, so changes made
     * elsewhere appear here.
     */
    @Override
    public void onResume() {
    super.onResume();
    DatabaseHelper helper = new DatabaseHelper(context);
    
    // The stored flag decides both the checkbox and the service: true starts LockScreenService,
    // false stops it, and setChecked writes the same value back.
    if(helper.isChecked()){
    	lockCheckBox.setChecked(true);
    	helper.setChecked(true);
    	getActivity().startService(new Intent(getActivity(),LockScreenService.class));
    } else {
    	lockCheckBox.setChecked(false);
    	helper.setChecked(false);
    	getActivity().stopService(new Intent(getActivity(),LockScreenService.class));
    }
    
    // The vibration checkbox follows the value stored in UserSession, and that value is saved back
    // unchanged.
    if(session.getCheckedVibration()){
    	vibrationCheckBox.setChecked(true);
    	session.setCheckedVibration(true);
    }else {
    	vibrationCheckBox.setChecked(false);
    	session.setCheckedVibration(false);
    }
    }

}
