/*
 * Lets the user pick content categories during lock-screen setup and sends the chosen ids to the
 * server. onCreateView wires a plain and an active TextView for each of twelve categories and
 * fills the shared AppUtils.alCategory from saved preferences or a default set. It then shows
 * exactly one view of each pair, and when the "start" argument is 1 it joins the ids and calls
 * submitCategories at once. Requests share the requestParams list, and replies are handled in
 * onMessage, which is registered as the MessageBus callback. A progress dialog and a 30 second
 * timeout task run while a request is pending; they are cleared on FAIL, in cancelPending and when
 * the view is destroyed.
 */
package com.Fenretra.lock.fragments;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Fenretra.lock.FenretraApplication;
import com.Fenretra.lock.R;
import com.Fenretra.lock.SerializableNameValuePair;
import com.Fenretra.lock.messaging.MessageBus;
import com.Fenretra.lock.messaging.MessageCallback;
import com.Fenretra.lock.messaging.MessagePayload;
import com.Fenretra.lock.dataccess.AppPreferences;
import com.Fenretra.lock.dataccess.AppUtils;
import com.Fenretra.lock.db.DatabaseHelper;
import com.Fenretra.lock.db.UserData;
import com.Fenretra.lock.download.SavedPostsTask;
import com.Fenretra.lock.download.ServerPostTask;
import com.Fenretra.lock.utils.AlarmUtils;
import com.Fenretra.lock.utils.DeviceInfo;

import java.util.ArrayList;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class MyInterestFragment extends Fragment implements MessageCallback {

	/**
	 * Each category has two views: the plain one is shown when the category is not chosen, and the
	 * active one when it is. onCreateView makes exactly one of each pair visible, based on
	 * AppUtils.alCategory.
	 */
	TextView newsView;
	TextView newsActiveView;
	TextView techView;
	TextView techActiveView;
	TextView businessView;
	TextView businessActiveView;
	TextView artView;
	TextView artActiveView;
	TextView foodView;
	TextView foodActiveView;
	TextView sportsView;
	TextView sportsActiveView;
	TextView travelView;
	TextView travelActiveView;
	TextView tvView;
	TextView tvActiveView;
	TextView healthView;
	TextView healthActiveView;
	TextView musicView;
	TextView musicActiveView;
	TextView celebsView;
	TextView celebsActiveView;
	TextView styleView;
	TextView styleActiveView;

	/**
	 * Shared by signUp, submitCategories and onMessage. signUp and the status-1 branch of
	 * onMessage clear it before filling it, while submitCategories adds to whatever it already
	 * holds.
	 */
	private ArrayList<SerializableNameValuePair> requestParams;

	private ImageView logoView;
	private TextView textView;

	private Button saveButton;

	ProgressDialog progressDialog;


	/**
	 * Created in onCreateView. It supplies the device id and the saved category set, and onMessage
	 * reads the isLeaveSetup flag from it.
	 */
	AppPreferences sessionPrefs;

	/**
	 * Created in onCreateView on the main thread. It is used only to post and remove timeoutTask
	 * and to clear pending posts.
	 */
	Handler handler;

	/**
	 * Comma-separated category ids sent as categoryId, for example "1,2,3,9"; onCreateView fills
	 * it only when the start argument is 1.
	 */
	StringBuilder categoryIds;

	DatabaseHelper dbHelper;

	AlertDialog alertDialog;

	private String deviceId = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_myinterest, container,
				false);


		sessionPrefs = new AppPreferences(getActivity());
		// The device id is read once here and reused in both the signup and the category requests.
		deviceId = sessionPrefs.getDeviceId();

		requestParams = new ArrayList<SerializableNameValuePair>();
		handler = new Handler();
		dbHelper = new DatabaseHelper(getActivity());
		progressDialog = new ProgressDialog(getActivity());
		categoryIds = new StringBuilder();

		logoView = (ImageView) view.findViewById(R.id.ivLogo);
		textView = (TextView) view.findViewById(R.id.tvText);

		logoView.setVisibility(View.GONE);
		textView.setVisibility(View.GONE);

		saveButton = (Button) view.findViewById(R.id.btnMyInterestSave);

		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener(new InterestBackKeyListener(this));

		saveButton.setOnClickListener(new SaveClickListener(this));

		newsView = (TextView) view.findViewById(R.id.news);
		newsView.setOnClickListener(new NewsClickListener(this));

		newsActiveView = (TextView) view.findViewById(R.id.news_active);
		newsActiveView.setOnClickListener(new NewsActiveClickListener(this));

		techView = (TextView) view.findViewById(R.id.tech);
		techView.setOnClickListener(new TechClickListener(this));

		techActiveView = (TextView) view.findViewById(R.id.tech_active);
		techActiveView.setOnClickListener(new TechActiveClickListener(this));

		businessView = (TextView) view.findViewById(R.id.business);
		businessView.setOnClickListener(new BusinessClickListener(this));

		businessActiveView = (TextView) view.findViewById(R.id.business_active);
		businessActiveView
				.setOnClickListener(new InterestBusinessDeselectListener(this));

		artView = (TextView) view.findViewById(R.id.art);
		artView.setOnClickListener(new ArtCategoryListener(this));

		artActiveView = (TextView) view.findViewById(R.id.art_active);
		artActiveView.setOnClickListener(new ArtActiveCategoryListener(this));

		foodView = (TextView) view.findViewById(R.id.food);
		foodView.setOnClickListener(new FoodCategoryListener(this));

		foodActiveView = (TextView) view.findViewById(R.id.food_active);
		foodActiveView.setOnClickListener(new FoodActiveCategoryListener(this));

		sportsView = (TextView) view.findViewById(R.id.sports);
		sportsView.setOnClickListener(new SportsCategoryListener(this));

		sportsActiveView = (TextView) view.findViewById(R.id.sports_active);
		sportsActiveView
				.setOnClickListener(new SportsActiveCategoryListener(this));

		travelView = (TextView) view.findViewById(R.id.travel);
		travelView.setOnClickListener(new TravelCategoryListener(this));

		travelActiveView = (TextView) view.findViewById(R.id.travel_active);
		travelActiveView
				.setOnClickListener(new TravelActiveCategoryListener(this));

		healthView = (TextView) view.findViewById(R.id.health);
		healthView.setOnClickListener(new HealthCategoryListener(this));

		healthActiveView = (TextView) view.findViewById(R.id.health_active);
		healthActiveView
				.setOnClickListener(new HealthActiveCategoryListener(this));

		musicView = (TextView) view.findViewById(R.id.music);
		musicView.setOnClickListener(new MusicClickListener(this));

		musicActiveView = (TextView) view.findViewById(R.id.music_active);
		musicActiveView.setOnClickListener(new MusicActiveClickListener(this));

		tvView = (TextView) view.findViewById(R.id.tv);
		tvView.setOnClickListener(new TvClickListener(this));

		tvActiveView = (TextView) view.findViewById(R.id.tv_active);
		tvActiveView.setOnClickListener(new TvActiveClickListener(this));

		styleView = (TextView) view.findViewById(R.id.style);
		styleView.setOnClickListener(new StyleClickListener(this));

		styleActiveView = (TextView) view.findViewById(R.id.style_active);
		styleActiveView.setOnClickListener(new StyleActiveClickListener(this));

		celebsView = (TextView) view.findViewById(R.id.celebs);
		celebsView.setOnClickListener(new CelebsClickListener(this));

		celebsActiveView = (TextView) view.findViewById(R.id.celebs_active);
		celebsActiveView.setOnClickListener(new CelebsActiveClickListener(this));

		// code to set the high light of the selected categories
		AppUtils.alCategory.clear();

		// alCategory is static and outlives this view, so it was cleared just above and is
		// refilled here. When no categories are saved, it gets the default ids 1, 2, 3 and 9,
		// which highlight news, tech, business and music below.
		Set<String> savedCategory = sessionPrefs.getSavedCategory();
		if (savedCategory != null && !savedCategory.isEmpty()) {
			AppUtils.alCategory.addAll(savedCategory);
		} else {
			AppUtils.alCategory.add("1");
			AppUtils.alCategory.add("2");
			AppUtils.alCategory.add("3");
			AppUtils.alCategory.add("9");
			sessionPrefs.saveCategory(null);
		}

		// Ids map to views in the checks below as 1 news, 2 tech, 3 business, 4 art, 5 food, 6
		// sports, 7 travel, 8 health, 9 music, 10 tv, 11 style and 12 celebs, compared as strings.
		if (AppUtils.alCategory.contains("1")) {
			newsActiveView.setVisibility(View.VISIBLE);
			newsView.setVisibility(View.GONE);
		} else {
			newsActiveView.setVisibility(View.GONE);
			newsView.setVisibility(View.VISIBLE);
		}

		if (AppUtils.alCategory.contains("2")) {
			techActiveView.setVisibility(View.VISIBLE);
			techView.setVisibility(View.GONE);
		} else {
			techActiveView.setVisibility(View.GONE);
			techView.setVisibility(View.VISIBLE);
		}

		if (AppUtils.alCategory.contains("3")) {
			businessActiveView.setVisibility(View.VISIBLE);
			businessView.setVisibility(View.GONE);
		} else {
			businessActiveView.setVisibility(View.GONE);
			businessView.setVisibility(View.VISIBLE);
		}

		if (AppUtils.alCategory.contains("4")) {
			artActiveView.setVisibility(View.VISIBLE);
			artView.setVisibility(View.GONE);
		} else {
			artActiveView.setVisibility(View.GONE);
			artView.setVisibility(View.VISIBLE);
		}

		if (AppUtils.alCategory.contains("5")) {
			foodActiveView.setVisibility(View.VISIBLE);
			foodView.setVisibility(View.GONE);
		} else {
			foodActiveView.setVisibility(View.GONE);
			foodView.setVisibility(View.VISIBLE);
		}

		if (AppUtils.alCategory.contains("6")) {
			sportsActiveView.setVisibility(View.VISIBLE);
			sportsView.setVisibility(View.GONE);
		} else {
			sportsActiveView.setVisibility(View.GONE);
			sportsView.setVisibility(View.VISIBLE);
		}

		if (AppUtils.alCategory.contains("7")) {
			travelActiveView.setVisibility(View.VISIBLE);
			travelView.setVisibility(View.GONE);
		} else {
			travelActiveView.setVisibility(View.GONE);
			travelView.setVisibility(View.VISIBLE);
		}

		if (AppUtils.alCategory.contains("8")) {
			healthActiveView.setVisibility(View.VISIBLE);
			healthView.setVisibility(View.GONE);
		} else {
			healthActiveView.setVisibility(View.GONE);
			healthView.setVisibility(View.VISIBLE);
		}

		if (AppUtils.alCategory.contains("9")) {
			musicActiveView.setVisibility(View.VISIBLE);
			musicView.setVisibility(View.GONE);
		} else {
			musicActiveView.setVisibility(View.GONE);
			musicView.setVisibility(View.VISIBLE);
		}

		if (AppUtils.alCategory.contains("10")) {
			tvActiveView.setVisibility(View.VISIBLE);
			tvView.setVisibility(View.GONE);
		} else {
			tvActiveView.setVisibility(View.GONE);
			tvView.setVisibility(View.VISIBLE);
		}

		if (AppUtils.alCategory.contains("11")) {
			styleActiveView.setVisibility(View.VISIBLE);
			styleView.setVisibility(View.GONE);
		} else {
			styleActiveView.setVisibility(View.GONE);
			styleView.setVisibility(View.VISIBLE);
		}

		if (AppUtils.alCategory.contains("12")) {
			celebsActiveView.setVisibility(View.VISIBLE);
			celebsView.setVisibility(View.GONE);
		} else {
			celebsActiveView.setVisibility(View.GONE);
			celebsView.setVisibility(View.VISIBLE);
		}

		// getArguments() must be non-null here, so this fragment needs an argument bundle. A
		// missing "start" key reads as 0 and skips the immediate submit.
		int reopen = getArguments().getInt("start");

		if (reopen == 1) {
			// Joins the ids with commas and drops the trailing one; for example, ids 1, 2, 3 and 9
			// give "1,2,3,9," and then "1,2,3,9". alCategory always holds either the non-empty
			// saved set or the four defaults, so deleteCharAt never gets -1.
			for (final String item : AppUtils.alCategory)
				categoryIds.append(item).append(",");
			categoryIds.deleteCharAt(categoryIds.length() - 1);

			submitCategories();
		}

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers this fragment as the MessageBus callback on every resume, so payloads the bus
		// hands to its callback reach onMessage while this fragment is in front.
		MessageBus.getInstance().setCallback(this);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Takes focus again once the activity exists, so the key listener set in onCreateView
		// keeps getting key events, which go only to the focused view.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
	}

	/**
	 * Returns the first account of type com.google whose name matches the platform email pattern,
	 * or an empty string when none matches.
	 */
	private String getAccountEmail() {
		String emailId = "";
		Pattern emailPattern = android.util.Patterns.EMAIL_ADDRESS;
		Account[] accounts = AccountManager.get(getActivity())
				.getAccountsByType("com.google");
		for (Account account : accounts) {
			if (account != null && emailPattern.matcher(account.name).matches()) {
				emailId = account.name;
				break;
			}
		}
		return emailId;
	}

	final void signUp(String data, int status) {
		// Starts from an empty list, so nothing from an earlier request goes out with the signup.
		requestParams.clear();
		String versionName = "";
		// If the version lookup fails, the error is ignored and appversion is sent as an empty
		// string.
		try {
			PackageInfo packageInfo = getActivity().getPackageManager()
					.getPackageInfo(getActivity().getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (Exception e) {
		}

		requestParams.add(new SerializableNameValuePair("deviceType", "2"));
		requestParams.add(new SerializableNameValuePair("deviceId", deviceId));
		requestParams.add(new SerializableNameValuePair("userName", ""));
		requestParams.add(new SerializableNameValuePair("deviceToken",
				DeviceInfo.registrationId));
		requestParams.add(new SerializableNameValuePair("firstName", ""));
		requestParams.add(new SerializableNameValuePair("lastName", ""));
		requestParams.add(new SerializableNameValuePair("email",
				getAccountEmail()));
		requestParams
				.add(new SerializableNameValuePair("appversion", versionName));
		requestParams.add(new SerializableNameValuePair("device_make",
				android.os.Build.MANUFACTURER));
		requestParams.add(new SerializableNameValuePair("device_model",
				android.os.Build.MODEL));
		requestParams.add(new SerializableNameValuePair("OSVersion",
				android.os.Build.VERSION.RELEASE));
		requestParams.add(new SerializableNameValuePair("signupFrom", "1"));
		// Posts to baseUrl plus "signup". The SUCESS and FAIL codes passed here are the values
		// onMessage compares payload.getWhat() against.
		new ServerPostTask(AppUtils.SUCESS,
				AppUtils.FAIL, AppUtils.baseUrl + "signup", requestParams).execute();

	}

	/**
	 * Selecting and deselecting make the same call with only the id, so whatever tells them apart
	 * is decided inside AppUtils.setCategory.
	 */
	public void selectCategory(String category, int id) {
		AppUtils.setCategory(id);
	}

	public void deselectCategory(String category, int id) {
		AppUtils.setCategory(id);
	}

	/**
	 * Created once per fragment instance. submitCategories posts it 30 seconds ahead, and every
	 * cleanup path removes this same instance.
	 */
	Runnable timeoutTask = new SlowConnectionDialogTask(this);

	public void submitCategories() {
		Log.e("processRestarted", "processRestarted" + categoryIds.toString());
		// Shows a non-cancelable progress dialog and arms the 30000 ms timeout before the request
		// goes out, so a reply that never arrives still ends in timeoutTask.
		progressDialog.setMessage("Setting up your lock screen...");
		progressDialog.show();
		progressDialog.setCancelable(false);
		handler.postDelayed(timeoutTask, 30000);
		// This local AppPreferences is separate from the field of the same name and supplies the
		// session token and user id.
		AppPreferences sessionPrefs = new AppPreferences(getActivity());

		requestParams.add(new SerializableNameValuePair("option",
				"saveNewUserCategory"));
		requestParams.add(new SerializableNameValuePair("deviceId", deviceId));
		requestParams.add(new SerializableNameValuePair("sessionToken",
				sessionPrefs.getSessionToken()));
		requestParams.add(new SerializableNameValuePair("devicetype", "2"));
		requestParams.add(new SerializableNameValuePair("userId", sessionPrefs
				.getUserId()));
		requestParams.add(new SerializableNameValuePair("pageNumber", "0"));
		requestParams.add(new SerializableNameValuePair("categoryId",
				categoryIds.toString()));
		requestParams.add(new SerializableNameValuePair("postIds", "0"));

		ConnectivityManager connManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active. In that case the network
		// type parameter is left out rather than sent empty.
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		if (networkInfo != null)
			requestParams.add(new SerializableNameValuePair("newtworkType",
					networkInfo.getTypeName()));

		// Sent to baseUrl plus "category" through SavedPostsTask, which receives the activity
		// along with the parameters.
		new SavedPostsTask(getActivity(),
				AppUtils.baseUrl + "category", requestParams).execute();
	}

	@Override
	public boolean onMessage(MessagePayload payload) {
		// Returns true only for FAIL payloads. A SUCESS payload is processed but still ends with
		// false, and any other code is ignored.
		if (payload.getWhat() == AppUtils.SUCESS) {
			String data = (String) payload.getData();

			try {
				// The reply must be a JSON object with string fields status and message. getString
				// throws if either key is missing, which sends control to the catch below.
				JSONObject responseJSON = new JSONObject(data);

				String responseStatus = responseJSON.getString("status");
				String statusMsg = responseJSON.getString("message");

				// With status "1", the reply must also carry email, userId and sessionToken. These
				// are stored in preferences and the local database, and then the category request
				// is rebuilt with them and sent. Any other status changes nothing here.
				if (responseStatus.equals("1")) {
					String email = responseJSON.getString("email");
					String userId = responseJSON.getString("userId");
					String sessionToken = responseJSON
							.getString("sessionToken");

					AppPreferences preferences = new AppPreferences(
							getActivity());
					preferences.userDetails(email, userId, sessionToken);

					UserData userData = new UserData();
					userData.setSession(sessionToken);
					userData.setUserId(userId);
					new DatabaseHelper(getActivity()).saveUserData(userData);
					// Cleared before rebuilding, so the resent request holds only the fresh token,
					// user id and the same categoryIds.
					requestParams.clear();
					requestParams.add(new SerializableNameValuePair("option",
							"saveNewUserCategory"));
					requestParams.add(new SerializableNameValuePair("deviceId",
							deviceId));
					requestParams.add(new SerializableNameValuePair(
							"sessionToken", sessionToken));
					requestParams.add(new SerializableNameValuePair(
							"devicetype", "2"));
					requestParams.add(new SerializableNameValuePair("userId",
							userId));
					requestParams.add(new SerializableNameValuePair(
							"pageNumber", "0"));
					requestParams.add(new SerializableNameValuePair(
							"categoryId", categoryIds.toString()));
					requestParams.add(new SerializableNameValuePair("postIds",
							"0"));

					ConnectivityManager connManager = (ConnectivityManager) getActivity()
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo networkInfo = connManager
							.getActiveNetworkInfo();
					if (networkInfo != null)
						requestParams
								.add(new SerializableNameValuePair(
										"newtworkType", networkInfo
												.getTypeName()));

					new SavedPostsTask(
							getActivity(), AppUtils.baseUrl + "category",
							requestParams).execute();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Bad or partial JSON dismisses the dialog so the screen is not stuck behind it, and
				// drops its timeout.
				progressDialog.dismiss();
				handler.removeCallbacks(timeoutTask);
			}
		} else if (payload.getWhat() == AppUtils.FAIL) {
			// The toast uses the application instance instead of getActivity(), so it does not
			// depend on this fragment still being attached. The retry notification is shown only
			// when sessionPrefs.isLeaveSetup() returns true.
			if (FenretraApplication.getInstance() != null) {
				Toast.makeText(
						FenretraApplication.getInstance(),
						"Connection time out,please try again later",
						Toast.LENGTH_SHORT).show();
				if (sessionPrefs.isLeaveSetup())
					AlarmUtils.showNotification("Connection time out,tap to retry", FenretraApplication.getInstance());
			}
			if (progressDialog != null)
				progressDialog.dismiss();
			if (handler != null && timeoutTask != null) {
				handler.removeCallbacks(timeoutTask);
				// removeCallbacksAndMessages(null) clears every pending post on this handler, not
				// only timeoutTask.
				handler.removeCallbacksAndMessages(null);
			}
			if (alertDialog != null && alertDialog.isShowing())
				alertDialog.dismiss();
			return true;
		}
		return false;
	}

	@Override
	public void onDestroyView() {
		// Removes the pending timeout so it cannot run after this view is gone, then clears
		// anything else queued on the handler.
		handler.removeCallbacks(timeoutTask);
		handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Does the same cleanup as the FAIL branch, without the toast or notification: it dismisses
	 * the progress dialog, drops the timeout and pending posts, and closes alertDialog if it is
	 * showing. Each step checks for null, so it can run before onCreateView has created these
	 * objects.
	 */
	public void cancelPending() {
		if (progressDialog != null)
			progressDialog.dismiss();
		if (handler != null && timeoutTask != null) {
			handler.removeCallbacks(timeoutTask);
			handler.removeCallbacksAndMessages(null);
		}
		if (alertDialog != null && alertDialog.isShowing())
			alertDialog.dismiss();
	}
}
