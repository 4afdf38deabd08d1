/*
 * Lets the user toggle twelve content categories and sends the chosen ids to the server.
 * onCreateView builds all shared state (request list, handler, progress dialog, id builder) and
 * shows each category as one of two TextViews, chosen from the static AppConstants.alCategory.
 * When the "start" argument is 1, onCreateView joins the ids and calls saveCategories at once.
 * registerDevice posts a signup whose successful reply, in onResponse, stores the user and then
 * posts the same category request. A 30-second timeoutRunnable, FAIL replies and
 * cancelPendingRequests share the job of closing the progress and timeout dialogs and clearing the
 * handler. The methods that send requests need onCreateView to have run first.
 */
package com.Fenretra.lock;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Fenretra.lock.response.ApiResponse;
import com.Fenretra.lock.response.ResponseBus;
import com.Fenretra.lock.response.ResponseCallback;
import com.Fenretra.lock.tasks.CategoryTask;
import com.Fenretra.lock.tasks.SignupTask;
import com.Fenretra.lock.dataccess.AppConstants;
import com.Fenretra.lock.dataccess.UserSession;
import com.Fenretra.lock.db.DatabaseHelper;
import com.Fenretra.lock.db.UserData;
import com.Fenretra.lock.utils.AlarmUtils;
import com.Fenretra.lock.utils.DeviceInfo;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Interest picker that sends selected category ids to the server and registers for responses on
 * ResponseBus from each resume until it is destroyed.
 */
public class MyInterestFragment extends Fragment implements ResponseCallback
{

    /**
     * Both views are found and hidden in onCreateView; nothing else here reads them.
     */
    private ImageView logoView;
    private TextView textView;
    private Button saveButton;

    /**
     * Comma-separated category ids, such as "1,2,3,4", filled only in onCreateView and sent as
     * "categoryId" by saveCategories and by the success path of onResponse.
     */
    StringBuilder categoryIds;

    /**
     * Created in onCreateView; onResponse builds its own DatabaseHelper rather than using this
     * one.
     */
    DatabaseHelper databaseHelper;

    /**
     * Shown by saveCategories and closed by timeoutRunnable, a FAIL reply, a parse error in
     * onResponse, or cancelPendingRequests.
     */
    ProgressDialog progressDialog;
    /**
     * Created in onCreateView on the thread that builds the view, so timeoutRunnable runs there
     * too and can touch dialogs.
     */
    Handler handler;
    /**
     * Holds the timeout alert so that a FAIL reply or cancelPendingRequests can dismiss it if it
     * is still showing.
     */
    AlertDialog alertDialog;
    /**
     * Filled in onCreateView; the FAIL branch of onResponse reads isLeaveSetup from it.
     */
    UserSession session;
    /**
     * Stays "" until onCreateView reads it from UserSession, so requests built earlier would carry
     * an empty id.
     */
    private String deviceId = "";

    /**
     * Shared, reused request list: registerDevice, onResponse and saveCategories clear it before
     * refilling.
     */
    private ArrayList<NameValuePair> requestParams;
    /**
     * Gives the name of the first Google account that is a full e-mail address, or "" when
     * getAccount finds none, so the signup "email" value is never null.
     */
    private String getAccountEmail()
    {
        AccountManager accountManager = AccountManager.get(getActivity());
        Account account = getAccount(accountManager);

        if (account == null)
        {
            return "";
        }
        else
        {
            return account.name;
        }
    }
    /**
     * Every category has an inactive and an active TextView; onCreateView makes exactly one of
     * each pair visible, depending on whether alCategory holds that category's id.
     */
    TextView newsTab, newsActiveTab, techTab, techActiveTab, businessTab, businessActiveTab;
    TextView artTab, artActiveTab, foodTab, foodActiveTab, sportsTab, sportsActiveTab;
    TextView travelTab, travelActiveTab, tvTab, tvActiveTab,healthTab,healthActiveTab;
    TextView musicTab,musicActiveTab,celebsTab,celebsActiveTab,styleTab,styleActiveTab;

    // First Google account whose name is an e-mail address, or null
    private Account getAccount(AccountManager accountManager)
    {
        // An empty array skips the loop and the method returns null, which getAccountEmail turns
        // into "".
        Account[] accounts = accountManager.getAccountsByType("com.google");
        for (Account account : accounts)
        {
            if (account != null && EMAIL_ADDRESS_PATTERN.matcher(account.name).matches())
            {
                return account;
            }
        }
        return null;
    }

    /**
     * The framework's precompiled e-mail pattern; matches() needs the whole account name to fit
     * it, not just part of it.
     */
    private static final Pattern EMAIL_ADDRESS_PATTERN = Patterns.EMAIL_ADDRESS;
    /**
     * Builds the signup parameters and starts a SignupTask with the SUCESS and FAIL codes that
     * onResponse compares getStatus against. The e-mail sent always comes from getAccountEmail.
     */
    final void registerDevice(String email, int sessionId)
    {
        String emailID = getAccountEmail();
        requestParams.clear();

        String versionName = "";
        // If the package lookup throws, versionName stays "" and the signup still goes out with an
        // empty "appversion".
        try
        {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(),
                0);
            versionName = pInfo.versionName;
        }
        catch (Exception e)
        {
        }

        requestParams.add(new ApiParam("deviceType", "2"));
        requestParams.add(new ApiParam("deviceId", deviceId));
        requestParams.add(new ApiParam("userName", ""));
        // Reads the static registration id as it stands at call time; it is sent as whatever
        // DeviceInfo holds then.
        requestParams.add(new ApiParam("deviceToken", DeviceInfo.registrationId));
        requestParams.add(new ApiParam("firstName", ""));
        requestParams.add(new ApiParam("lastName", ""));
        requestParams.add(new ApiParam("email", emailID));
        requestParams.add(new ApiParam("appversion", versionName));
        // The make, model and OS release come from android.os.Build, so they describe the running
        // device.
        requestParams.add(new ApiParam("device_make", Build.MANUFACTURER));
        requestParams.add(new ApiParam("device_model", Build.MODEL));
        requestParams.add(new ApiParam("OSVersion", Build.VERSION.RELEASE));
        requestParams.add(new ApiParam("signupFrom", "1"));
        new SignupTask(AppConstants.SUCESS, AppConstants.FAIL, AppConstants.baseUrl + "signup",
            requestParams).execute();
    }
    /**
     * Shows a non-cancelable progress dialog, arms the timeout, and sends the joined categoryIds
     * with the token and user id read back through UserSession. The request shape matches the one
     * onResponse sends after signup.
     */
    public void saveCategories()
    {
        Log.e("processRestarted", "processRestarted");
        progressDialog.setMessage("Setting up your lock screen...");
        progressDialog.show();
        // With cancelable set to false the back key cannot close the dialog; only the timeout, a
        // failure, a parse error or cancelPendingRequests dismiss it.
        progressDialog.setCancelable(false);
        // 30 * 1000 = 30000 ms: unless a FAIL reply, cancelPendingRequests or onDestroyView
        // removes it first, timeoutRunnable shows the alert 30 seconds from now.
        handler.postDelayed(timeoutRunnable, 30 * 1000);
        UserSession userSession = new UserSession(this.getActivity());
        // The list is cleared first, so values left from an earlier request are not sent again.
        requestParams.clear();
        requestParams.add(new ApiParam("option", "saveNewUserCategory"));
        requestParams.add(new ApiParam("deviceId", deviceId));
        requestParams.add(new ApiParam("sessionToken", userSession.getSessionToken()));
        requestParams.add(new ApiParam("devicetype", "2"));
        requestParams.add(new ApiParam("userId", userSession.getUserId()));
        requestParams.add(new ApiParam("pageNumber", "0"));
        // For example, the default ids give "1,2,3,4".
        requestParams.add(new ApiParam("categoryId", categoryIds.toString()));
        requestParams.add(new ApiParam("postIds", "0"));
        
        ConnectivityManager connManager = (ConnectivityManager) this.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active; the "newtworkType" entry is then
        // left out and the request is still sent.
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if(networkInfo!=null){
        	requestParams.add(new ApiParam("newtworkType", networkInfo.getTypeName()));
        }
       
        // CategoryTask is given the activity, the "category" endpoint and the shared list as it is
        // filled here.
        new CategoryTask(this.getActivity(), AppConstants.baseUrl + "category", requestParams).execute();
    }

    /**
     * Runs on handler 30 seconds after saveCategories unless removed first. It replaces the
     * progress dialog with a cancelable alert and keeps that alert in alertDialog so later cleanup
     * can close it.
     */
    Runnable timeoutRunnable = new Runnable()
    {

        @Override
        public void run()
        {
            progressDialog.dismiss();
            // getActivity() is read when the runnable fires; onDestroyView drops pending runs so
            // this does not fire after the view is gone.
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
            alertBuilder.setMessage("Connection time out!!Please try again later");
            alertBuilder.setCancelable(true);
            alertBuilder.setNeutralButton("Ok", new DialogInterface.OnClickListener()
            {

                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            alertDialog = alertBuilder.show();
        }
    };
    /**
     * applyCategory and applyCategoryChange both pass only categoryId to AppConstants.setCategory;
     * categoryKey does not affect the result.
     */
    public void applyCategory(String categoryKey, int categoryId)
    {
        AppConstants.setCategory(categoryId);
    }
    /**
     * Handles replies from the bus. On SUCESS the body is read as JSON, and a "status" of "1"
     * stores the returned user and then posts the categories with the new token. On FAIL it tells
     * the user and cleans up dialogs and the handler. It returns true only for FAIL; SUCESS and
     * any other status return false.
     */
    @Override
    public boolean onResponse(ApiResponse response)
    {
        if (response.getStatus() == AppConstants.SUCESS)
        {
            // The cast assumes the body of a SUCESS reply is a String; any other type throws
            // ClassCastException, which is outside this try block.
            String responseBody = (String) response.getBody();
            try
            {
                // Non-JSON text or a missing "status", "message", "email", "userId" or
                // "sessionToken" key throws JSONException; the catch then closes the progress
                // dialog.
                JSONObject jsonObject = new JSONObject(responseBody);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");

                // Any status other than "1" does nothing here, so the progress dialog and any
                // pending timeout are left as they are.
                if (status.equals("1"))
                {
                    String emailId = jsonObject.getString("email");
                    String userId = jsonObject.getString("userId");
                    String sessionToken = jsonObject.getString("sessionToken");
                    // A new UserSession is made here; the fragment's own session field is not used
                    // in this branch.
                    UserSession session = new UserSession(getActivity());
                    session.userDetails(emailId, userId, sessionToken);

                    // The token and user id are also stored as a UserData row through
                    // DatabaseHelper, alongside the UserSession copy.
                    UserData data = new UserData();
                    data.setSession(sessionToken);
                    data.setUserId(userId);
                    new DatabaseHelper(getActivity()).saveUserData(data);
                    // Uses the userId and sessionToken straight from the reply rather than from
                    // UserSession; otherwise these are the same parameters saveCategories sends.
                    requestParams.clear();
                    requestParams.add(new ApiParam("option", "saveNewUserCategory"));
                    requestParams.add(new ApiParam("deviceId", deviceId));
                    requestParams.add(new ApiParam("sessionToken", sessionToken));
                    requestParams.add(new ApiParam("devicetype", "2"));
                    requestParams.add(new ApiParam("userId", userId));
                    requestParams.add(new ApiParam("pageNumber", "0"));
                    requestParams.add(new ApiParam("categoryId", categoryIds.toString()));
                    requestParams.add(new ApiParam("postIds", "0"));
                    
                    ConnectivityManager connManager = (ConnectivityManager) this.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
                    if(networkInfo!=null){
                    	requestParams.add(new ApiParam("newtworkType", networkInfo.getTypeName()));
                    }
                   
                    new CategoryTask(this.getActivity(), AppConstants.baseUrl + "category", requestParams).execute();

                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                progressDialog.dismiss();
            }
        }
        else if (response.getStatus() == AppConstants.FAIL)
        {

            // getInstance can be null, so the toast and the optional retry notification are shown
            // only when the application object exists.
            if (FenretraApplication.getInstance() != null)
            {
            	Toast.makeText(FenretraApplication.getInstance(), "Connection time out,please try again later", Toast.LENGTH_SHORT).show();
                // When isLeaveSetup is true, a notification is posted as well as the toast, so a
                // retry prompt stays after the toast fades.
                if (session.isLeaveSetup())
                {
                     AlarmUtils.showNotification("Connection time out,tap to retry", FenretraApplication.getInstance());
                }
            }
            if (progressDialog != null)
            {
                progressDialog.dismiss();
            }
            // removeCallbacks drops the pending timeout, and removeCallbacksAndMessages(null) then
            // clears everything else queued on this handler.
            if ((handler != null) && (timeoutRunnable != null))
            {
                handler.removeCallbacks(timeoutRunnable);
                handler.removeCallbacksAndMessages(null);
            }
            if ((alertDialog != null) && (alertDialog.isShowing()))
            {
                alertDialog.dismiss();
            }
            return true;
        }
        // Statuses other than SUCESS and FAIL fall through to here and are not handled.
        return false;
    }

    /**
     * Does the same cleanup as a FAIL reply but without the toast or notification. Each step is
     * null-checked, so it is harmless even before onCreateView.
     */
    public void cancelPendingRequests()
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
        if ((handler != null) && (timeoutRunnable != null))
        {
            handler.removeCallbacks(timeoutRunnable);
            handler.removeCallbacksAndMessages(null);
        }
        if ((alertDialog != null) && (alertDialog.isShowing()))
        {
            alertDialog.dismiss();
        }
    }
    
    public void applyCategoryChange(String categoryKey, int categoryId)
    {
        AppConstants.setCategory(categoryId);
    }

    /**
     * Focusing the root view lets the ViewKeyListener set in onCreateView receive key events.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
    }
    /**
     * First creates the session, request list, handler, dialog and id builder, because the save
     * path at the end and the request methods need them. It then wires the views, loads
     * alCategory, sets each pair's visibility, and auto-saves when "start" is 1.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_myinterest, container, false);
        session = new UserSession(getActivity());
        deviceId = session.getDeviceId();
        // The shared request list is made here, so registerDevice and saveCategories must not run
        // before this.
        requestParams = new ArrayList<NameValuePair>();
        handler = new Handler();
        databaseHelper = new DatabaseHelper(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        categoryIds = new StringBuilder();
       logoView = (ImageView) rootView.findViewById(R.id.ivLogo);
        textView = (TextView) rootView.findViewById(R.id.tvText);
        logoView.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
        saveButton = (Button) rootView.findViewById(R.id.btnMyInterestSave);
       

        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();

        // The key listener gets this fragment, so it can call back into it, for example
        // cancelPendingRequests.
        rootView.setOnKeyListener(new ViewKeyListener(MyInterestFragment.this));

        // Each listener class gets the fragment itself, so the tap handlers work on this
        // fragment's fields and methods.
        saveButton.setOnClickListener(new SaveButtonClickListener(MyInterestFragment.this));
        
        newsTab = (TextView) rootView.findViewById(R.id.news);
        newsTab.setOnClickListener(new NewsTabClickListener(MyInterestFragment.this));
        
        newsActiveTab = (TextView) rootView.findViewById(R.id.news_active);
        newsActiveTab.setOnClickListener(new NewsActiveTabClickListener(MyInterestFragment.this));
        
        techTab = (TextView) rootView.findViewById(R.id.tech);
        techTab.setOnClickListener(new TechTabClickListener(MyInterestFragment.this));
        
        techActiveTab = (TextView) rootView.findViewById(R.id.tech_active);
        techActiveTab.setOnClickListener(new TechActiveTabClickListener(MyInterestFragment.this));
        
        businessTab = (TextView) rootView.findViewById(R.id.business);
        businessTab.setOnClickListener(new BusinessTabClickListener(MyInterestFragment.this));
        
        businessActiveTab = (TextView) rootView.findViewById(R.id.business_active);
        businessActiveTab.setOnClickListener(new BusinessActiveTabClickListener(MyInterestFragment.this));
        
        artTab = (TextView) rootView.findViewById(R.id.art);
        artTab.setOnClickListener(new ArtTabClickListener(MyInterestFragment.this));
        
        artActiveTab = (TextView) rootView.findViewById(R.id.art_active);
        artActiveTab.setOnClickListener(new ArtActiveTabClickListener(MyInterestFragment.this));
                
        foodTab = (TextView) rootView.findViewById(R.id.food);
        foodTab.setOnClickListener(new FoodTabClickListener(MyInterestFragment.this));
        
        foodActiveTab = (TextView) rootView.findViewById(R.id.food_active);
        foodActiveTab.setOnClickListener(new FoodActiveTabClickListener(MyInterestFragment.this));
                
        sportsTab = (TextView) rootView.findViewById(R.id.sports);
        sportsTab.setOnClickListener(new SportsTabClickListener(MyInterestFragment.this));
        
        sportsActiveTab = (TextView) rootView.findViewById(R.id.sports_active);
        sportsActiveTab.setOnClickListener(new SportsActiveTabClickListener(MyInterestFragment.this));
                
        travelTab = (TextView) rootView.findViewById(R.id.travel);
        travelTab.setOnClickListener(new TravelTabClickListener(MyInterestFragment.this));
        
        travelActiveTab = (TextView) rootView.findViewById(R.id.travel_active);
        travelActiveTab.setOnClickListener(new TravelActiveTabClickListener(MyInterestFragment.this));
                
        healthTab = (TextView) rootView.findViewById(R.id.health);
        healthTab.setOnClickListener(new HealthTabClickListener(MyInterestFragment.this));
        
        healthActiveTab = (TextView) rootView.findViewById(R.id.health_active);
        healthActiveTab.setOnClickListener(new HealthActiveTabClickListener(MyInterestFragment.this));
                
        musicTab = (TextView) rootView.findViewById(R.id.music);
        musicTab.setOnClickListener(new MusicTabClickListener(MyInterestFragment.this));
        
        musicActiveTab = (TextView) rootView.findViewById(R.id.music_active);
        musicActiveTab.setOnClickListener(new MusicActiveTabClickListener(MyInterestFragment.this));
                
        tvTab = (TextView) rootView.findViewById(R.id.tv);
        tvTab.setOnClickListener(new TvTabClickListener(MyInterestFragment.this));
        
        tvActiveTab = (TextView) rootView.findViewById(R.id.tv_active);
        tvActiveTab.setOnClickListener(new TvActiveTabClickListener(MyInterestFragment.this));
        
        styleTab = (TextView) rootView.findViewById(R.id.style);
        styleTab.setOnClickListener(new StyleTabClickListener(MyInterestFragment.this));
        
        styleActiveTab = (TextView) rootView.findViewById(R.id.style_active);
        styleActiveTab.setOnClickListener(new StyleActiveTabClickListener(MyInterestFragment.this));
        
        celebsTab = (TextView) rootView.findViewById(R.id.celebs);
        celebsTab.setOnClickListener(new CelebsTabClickListener(MyInterestFragment.this));
        
        celebsActiveTab = (TextView) rootView.findViewById(R.id.celebs_active);
        celebsActiveTab.setOnClickListener(new CelebsActiveTabClickListener(MyInterestFragment.this));
        
        // alCategory is a static list shared through AppConstants; clearing it first keeps ids
        // from an earlier view out of this one.
        AppConstants.alCategory.clear();
        
        if(session.getSavedCategory()!=null)
        	AppConstants.alCategory.addAll(session.getSavedCategory());
        
        // With nothing saved, ids "1" to "4" become the defaults, so the first four categories
        // start active.
        if(session.getSavedCategory()==null){
        	AppConstants.alCategory.add("1");
        	AppConstants.alCategory.add("2");
        	AppConstants.alCategory.add("3");
        	AppConstants.alCategory.add("4");
        	session.saveCategory(null);
        }
        
        // Ids "1" to "12" map in order to news, tech, business, art, food, sports, travel, health,
        // music, tv, style and celebs. Each pair shows the active view when alCategory has the id
        // and the plain view otherwise.
        if(AppConstants.alCategory.contains("1")){
        	newsActiveTab.setVisibility(View.VISIBLE);
        	newsTab.setVisibility(View.GONE);
        } else {
        	newsActiveTab.setVisibility(View.GONE);
        	newsTab.setVisibility(View.VISIBLE);
        }
        
        if(AppConstants.alCategory.contains("2")){
        	techActiveTab.setVisibility(View.VISIBLE);
        	techTab.setVisibility(View.GONE);
        } else {
        	techActiveTab.setVisibility(View.GONE);
        	techTab.setVisibility(View.VISIBLE);
        }
        
        if(AppConstants.alCategory.contains("3")){
        	businessActiveTab.setVisibility(View.VISIBLE);
        	businessTab.setVisibility(View.GONE);
        } else {
        	businessActiveTab.setVisibility(View.GONE);
        	businessTab.setVisibility(View.VISIBLE);
        }
        
        if(AppConstants.alCategory.contains("4")){
        	artActiveTab.setVisibility(View.VISIBLE);
        	artTab.setVisibility(View.GONE);
        } else {
        	artActiveTab.setVisibility(View.GONE);
        	artTab.setVisibility(View.VISIBLE);
        }
        
        if(AppConstants.alCategory.contains("5")){
        	foodActiveTab.setVisibility(View.VISIBLE);
        	foodTab.setVisibility(View.GONE);
        } else {
        	foodActiveTab.setVisibility(View.GONE);
        	foodTab.setVisibility(View.VISIBLE);
        }
        
        if(AppConstants.alCategory.contains("6")){
        	sportsActiveTab.setVisibility(View.VISIBLE);
        	sportsTab.setVisibility(View.GONE);
        } else {
        	sportsActiveTab.setVisibility(View.GONE);
        	sportsTab.setVisibility(View.VISIBLE);
        }
      
        if(AppConstants.alCategory.contains("7")){
        	travelActiveTab.setVisibility(View.VISIBLE);
        	travelTab.setVisibility(View.GONE);
        } else {
        	travelActiveTab.setVisibility(View.GONE);
        	travelTab.setVisibility(View.VISIBLE);
        }
        
        if(AppConstants.alCategory.contains("8")){
        	healthActiveTab.setVisibility(View.VISIBLE);
        	healthTab.setVisibility(View.GONE);
        } else {
        	healthActiveTab.setVisibility(View.GONE);
        	healthTab.setVisibility(View.VISIBLE);
        }
        
        if(AppConstants.alCategory.contains("9")){
        	musicActiveTab.setVisibility(View.VISIBLE);
        	musicTab.setVisibility(View.GONE);
        } else {
        	musicActiveTab.setVisibility(View.GONE);
        	musicTab.setVisibility(View.VISIBLE);
        }
       
        if(AppConstants.alCategory.contains("10")){
        	tvActiveTab.setVisibility(View.VISIBLE);
        	tvTab.setVisibility(View.GONE);
        } else {
        	tvActiveTab.setVisibility(View.GONE);
        	tvTab.setVisibility(View.VISIBLE);
        }
        
        if(AppConstants.alCategory.contains("11")){
        	styleActiveTab.setVisibility(View.VISIBLE);
        	styleTab.setVisibility(View.GONE);
        } else {
        	styleActiveTab.setVisibility(View.GONE);
        	styleTab.setVisibility(View.VISIBLE);
        }
 		
        if(AppConstants.alCategory.contains("12")){
        	celebsActiveTab.setVisibility(View.VISIBLE);
        	celebsTab.setVisibility(View.GONE);
        } else {
        	celebsActiveTab.setVisibility(View.GONE);
        	celebsTab.setVisibility(View.VISIBLE);
        }
        
        // Bundle.getInt gives 0 for a missing key, so only an explicit "start" of 1 triggers the
        // auto-save; getArguments() must itself be non-null.
        if(getArguments().getInt("start")==1){
        	// Each id is followed by a comma: the ids 1, 2, 3 and 4 build "1,2,3,4,".
        	for(String id : AppConstants.alCategory){
        		categoryIds.append(id).append(",");
        	}
        	
        	// Removing the last character drops the trailing comma, so "1,2,3,4," becomes
        	// "1,2,3,4". This needs alCategory to hold at least one id.
        	categoryIds.deleteCharAt(categoryIds.length()-1);
        	saveCategories();
        }
        return rootView;
    }

     /**
      * Removes this fragment from ResponseBus, the matching step to the registration made in each
      * onResume.
      */
     @Override
     public void onDestroy() {
     super.onDestroy();
     ResponseBus.getInstance().unregister(this);
     }

     /**
      * Dropping the timeout here stops its alert from appearing after the view is torn down.
      */
     @Override
     public void onDestroyView() {
     handler.removeCallbacks(timeoutRunnable);
     handler.removeCallbacksAndMessages(null);
     super.onDestroyView();
     }
     
     @Override
     public void onResume() {
     super.onResume();
     // Registers again on every resume; onDestroy gives the slot up.
     ResponseBus.getInstance().register(this);
     }
}
