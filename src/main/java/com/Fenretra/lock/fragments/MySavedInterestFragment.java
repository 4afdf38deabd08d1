/*
 * Shows twelve interest categories, each as a pair of text views: a plain one and an active one,
 * which swap visibility to mark whether the category is chosen. The chosen ids live in the shared
 * list AppUtils.alCategory. onResume refills that list from AppPreferences and uses it to set
 * every pair. While resumed, the fragment is the MessageBus callback, and onMessage turns a server
 * list of category ids into active tabs plus calls to selectCategory. The click listeners are each
 * handed this fragment, and saveCategory posts whatever categoryIds holds to the server through
 * SavedPostsTask.
 */
package com.Fenretra.lock.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Fenretra.lock.R;
import com.Fenretra.lock.SerializableNameValuePair;
import com.Fenretra.lock.dataccess.AppPreferences;
import com.Fenretra.lock.dataccess.AppUtils;
import com.Fenretra.lock.db.DatabaseHelper;
import com.Fenretra.lock.messaging.IMessageHandler;
import com.Fenretra.lock.messaging.MessageBus;
import com.Fenretra.lock.messaging.MessagePayload;
import com.Fenretra.lock.download.SavedPostsTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements IMessageHandler so that, once onResume registers it with MessageBus, it receives the
 * category reply codes handled in onMessage.
 */
public class MySavedInterestFragment extends Fragment implements IMessageHandler {

	/**
	 * Hidden in onCreateView and not shown again in this class.
	 */
	private ImageView logoView;
	private TextView textView;

	Button saveButton;
	/**
	 * Sent as the categoryId request value by saveCategory. Nothing in this class creates it, so
	 * it must be filled before saveCategory runs.
	 */
	StringBuilder categoryIds;

	DatabaseHelper databaseHelper;
	ProgressDialog progressDialog;
	AppPreferences session;
	/**
	 * One list is reused by every saveCategory call.
	 */
	private ArrayList<SerializableNameValuePair> requestParams;
	/**
	 * Read once from AppPreferences in onCreateView and sent with each save request, like userId
	 * below.
	 */
	private String deviceId = "";
	private String userId = "";

	/**
	 * For each category, the plain tab gets a Select listener and the "Active" tab gets a Deselect
	 * listener. After onResume exactly one view of each pair is visible.
	 */
	TextView newsTab, newsActiveTab, techTab, techActiveTab, businessTab,
			businessActiveTab, artTab, artActiveTab, foodTab, foodActiveTab,
			sportsTab, sportsActiveTab, travelTab, travelActiveTab, tvTab,
			tvActiveTab, healthTab, healthActiveTab, musicTab, musicActiveTab,
			celebsTab, celebsActiveTab, styleTab, styleActiveTab;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_myinterest,
				container, false);

		// The preferences object is kept in a field because onResume, onMessage and saveCategory
		// read from it later.
		session = new AppPreferences(getActivity());

		deviceId = session.getDeviceId();
		userId = session.getUserId();

		requestParams = new ArrayList<SerializableNameValuePair>();
		databaseHelper = new DatabaseHelper(getActivity());

		progressDialog = new ProgressDialog(getActivity());

		logoView = (ImageView) rootView.findViewById(R.id.ivLogo);
		textView = (TextView) rootView.findViewById(R.id.tvText);

		logoView.setVisibility(View.GONE);
		textView.setVisibility(View.GONE);

		getActivity().getActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(R.color.bg)));
		// The shared list is emptied before the saved ids are added, so earlier entries do not
		// linger alongside the saved ones.
		AppUtils.alCategory.clear();

		AppUtils.alCategory.addAll(session.getSavedCategory());

		if (session.getSavedCategory() == null) {
			AppUtils.alCategory.add("1");
			AppUtils.alCategory.add("2");
			AppUtils.alCategory.add("3");
			AppUtils.alCategory.add("9");
		}

		saveButton = (Button) rootView.findViewById(R.id.btnMyInterestSave);
		// Focus is requested on the root so it can receive key events; onActivityCreated repeats
		// this before attaching the back-key listener.
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		saveButton.setClickable(true);
		// Each listener gets this fragment so it can call back into saveCategory, selectCategory
		// or deselectCategory and reach the tab fields.
		saveButton.setOnClickListener(new SavedInterestSaveListener(this));

		newsTab = (TextView) rootView.findViewById(R.id.news);
		newsTab.setOnClickListener(new SavedNewsSelectListener(this));
		newsActiveTab = (TextView) rootView.findViewById(R.id.news_active);
		newsActiveTab.setOnClickListener(new SavedNewsDeselectListener(this));

		techTab = (TextView) rootView.findViewById(R.id.tech);
		techTab.setOnClickListener(new SavedTechSelectListener(this));
		techActiveTab = (TextView) rootView.findViewById(R.id.tech_active);
		techActiveTab.setOnClickListener(new SavedTechDeselectListener(this));

		businessTab = (TextView) rootView.findViewById(R.id.business);
		businessTab.setOnClickListener(new SavedBusinessSelectListener(this));
		businessActiveTab = (TextView) rootView
				.findViewById(R.id.business_active);
		businessActiveTab
				.setOnClickListener(new SavedBusinessDeselectListener(this));

		artTab = (TextView) rootView.findViewById(R.id.art);
		artTab.setOnClickListener(new SavedArtSelectListener(this));
		artActiveTab = (TextView) rootView.findViewById(R.id.art_active);
		artActiveTab.setOnClickListener(new SavedArtDeselectListener(this));

		foodTab = (TextView) rootView.findViewById(R.id.food);
		foodTab.setOnClickListener(new SavedFoodSelectListener(this));
		foodActiveTab = (TextView) rootView.findViewById(R.id.food_active);
		foodActiveTab.setOnClickListener(new SavedFoodDeselectListener(this));

		sportsTab = (TextView) rootView.findViewById(R.id.sports);
		sportsTab.setOnClickListener(new SavedSportsSelectListener(this));
		sportsActiveTab = (TextView) rootView.findViewById(R.id.sports_active);
		sportsActiveTab
				.setOnClickListener(new SavedSportsDeselectListener(this));

		travelTab = (TextView) rootView.findViewById(R.id.travel);
		travelTab.setOnClickListener(new SavedTravelSelectListener(this));
		travelActiveTab = (TextView) rootView.findViewById(R.id.travel_active);
		travelActiveTab
				.setOnClickListener(new SavedTravelDeselectListener(this));

		healthTab = (TextView) rootView.findViewById(R.id.health);
		healthTab.setOnClickListener(new SavedHealthSelectListener(this));
		healthActiveTab = (TextView) rootView.findViewById(R.id.health_active);
		healthActiveTab
				.setOnClickListener(new SavedHealthDeselectListener(this));

		musicTab = (TextView) rootView.findViewById(R.id.music);
		musicTab.setOnClickListener(new SavedMusicSelectListener(this));
		musicActiveTab = (TextView) rootView.findViewById(R.id.music_active);
		musicActiveTab.setOnClickListener(new SavedMusicDeselectListener(this));

		tvTab = (TextView) rootView.findViewById(R.id.tv);
		tvTab.setOnClickListener(new SavedTvSelectListener(this));
		tvActiveTab = (TextView) rootView.findViewById(R.id.tv_active);
		tvActiveTab.setOnClickListener(new SavedTvDeselectListener(this));

		styleTab = (TextView) rootView.findViewById(R.id.style);
		styleTab.setOnClickListener(new SavedStyleSelectListener(this));
		styleActiveTab = (TextView) rootView.findViewById(R.id.style_active);
		styleActiveTab.setOnClickListener(new SavedStyleDeselectListener(this));

		celebsTab = (TextView) rootView.findViewById(R.id.celebs);
		celebsTab.setOnClickListener(new SavedCelebsSelectListener(this));
		celebsActiveTab = (TextView) rootView.findViewById(R.id.celebs_active);
		celebsActiveTab
				.setOnClickListener(new SavedCelebsDeselectListener(this));

		// Check for internet connection or not
		if (!AppUtils.isWIFIEnable(getActivity())
				&& !AppUtils.isMobileDataEnable(getActivity()))
			Toast.makeText(getActivity(), "No Internet Connection.",
					Toast.LENGTH_LONG).show();
		// The returned view only holds the wiring; tab visibility is not set until onResume.
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registering here means server replies reach onMessage only while this fragment is the
		// current MessageBus callback.
		MessageBus.getInstance().setCallback(this);

		// Check for internet connection or not
		if (!AppUtils.isWIFIEnable(getActivity())
				&& !AppUtils.isMobileDataEnable(getActivity()))
			Toast.makeText(getActivity(), "No Internet Connection.",
					Toast.LENGTH_LONG).show();
		// Logs the saved list and its size; calling size() relies on getSavedCategory returning a
		// list here.
		Log.e("AL_SHARED_Internal",
				session.getSavedCategory() + "Size="
						+ session.getSavedCategory().size());
		// The list is rebuilt from preferences on every resume, so changes saved elsewhere are
		// reflected when the screen returns.
		AppUtils.alCategory.clear();

		AppUtils.alCategory.addAll(session.getSavedCategory());

		// Ids map to tabs as 1 news, 2 tech, 3 business, 4 art, 5 food, 6 sports, 7 travel, 8
		// health, 9 music, 10 tv, 11 style, 12 celebs, the same mapping onMessage uses. For
		// example, a saved list of [1, 9] leaves news and music active and the other ten plain.
		if (AppUtils.alCategory.contains("1")) {
			newsActiveTab.setVisibility(View.VISIBLE);
			newsTab.setVisibility(View.GONE);
		} else {
			newsActiveTab.setVisibility(View.GONE);
			newsTab.setVisibility(View.VISIBLE);
		}

		if (AppUtils.alCategory.contains("2")) {
			techActiveTab.setVisibility(View.VISIBLE);
			techTab.setVisibility(View.GONE);
		} else {
			techActiveTab.setVisibility(View.GONE);
			techTab.setVisibility(View.VISIBLE);
		}

		if (AppUtils.alCategory.contains("3")) {
			businessActiveTab.setVisibility(View.VISIBLE);
			businessTab.setVisibility(View.GONE);
		} else {
			businessActiveTab.setVisibility(View.GONE);
			businessTab.setVisibility(View.VISIBLE);
		}

		if (AppUtils.alCategory.contains("4")) {
			artActiveTab.setVisibility(View.VISIBLE);
			artTab.setVisibility(View.GONE);
		} else {
			artActiveTab.setVisibility(View.GONE);
			artTab.setVisibility(View.VISIBLE);
		}

		if (AppUtils.alCategory.contains("5")) {
			foodActiveTab.setVisibility(View.VISIBLE);
			foodTab.setVisibility(View.GONE);
		} else {
			foodActiveTab.setVisibility(View.GONE);
			foodTab.setVisibility(View.VISIBLE);
		}

		if (AppUtils.alCategory.contains("6")) {
			sportsActiveTab.setVisibility(View.VISIBLE);
			sportsTab.setVisibility(View.GONE);
		} else {
			sportsActiveTab.setVisibility(View.GONE);
			sportsTab.setVisibility(View.VISIBLE);
		}

		if (AppUtils.alCategory.contains("7")) {
			travelActiveTab.setVisibility(View.VISIBLE);
			travelTab.setVisibility(View.GONE);
		} else {
			travelActiveTab.setVisibility(View.GONE);
			travelTab.setVisibility(View.VISIBLE);
		}

		if (AppUtils.alCategory.contains("8")) {
			healthActiveTab.setVisibility(View.VISIBLE);
			healthTab.setVisibility(View.GONE);
		} else {
			healthActiveTab.setVisibility(View.GONE);
			healthTab.setVisibility(View.VISIBLE);
		}

		if (AppUtils.alCategory.contains("9")) {
			musicActiveTab.setVisibility(View.VISIBLE);
			musicTab.setVisibility(View.GONE);
		} else {
			musicActiveTab.setVisibility(View.GONE);
			musicTab.setVisibility(View.VISIBLE);
		}

		if (AppUtils.alCategory.contains("10")) {
			tvActiveTab.setVisibility(View.VISIBLE);
			tvTab.setVisibility(View.GONE);
		} else {
			tvActiveTab.setVisibility(View.GONE);
			tvTab.setVisibility(View.VISIBLE);
		}

		if (AppUtils.alCategory.contains("11")) {
			styleActiveTab.setVisibility(View.VISIBLE);
			styleTab.setVisibility(View.GONE);
		} else {
			styleActiveTab.setVisibility(View.GONE);
			styleTab.setVisibility(View.VISIBLE);
		}

		if (AppUtils.alCategory.contains("12")) {
			celebsActiveTab.setVisibility(View.VISIBLE);
			celebsTab.setVisibility(View.GONE);
		} else {
			celebsActiveTab.setVisibility(View.GONE);
			celebsTab.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public boolean onMessage(MessagePayload payload) {
		// The data is cast before the what code is checked, so any message carrying a non-String
		// object throws ClassCastException here, whatever its code.
		String response = (String) payload.getData();
		if (payload.getWhat() == AppUtils.GetUser_Category_Success_MyInt) {
			Log.e("GetUser_Category_Success_MyInt", response);
			try {
				JSONObject jObject = new JSONObject(response);
				// Expects a body such as {"categoryData":[{"categoryId":"3"}]}. A parse failure
				// lands in the empty catch, which skips the remaining entries without any message.
				JSONArray jCategoryData = jObject
						.getJSONArray("categoryData");
				for (int i = 0; i < jCategoryData.length(); i++) {
					JSONObject jCategoryDataObj = jCategoryData
							.getJSONObject(i);
					String categoryId = jCategoryDataObj
							.getString("categoryId");

					// Ids outside 1 to 12 match no branch and are skipped. This loop only
					// activates tabs, so ids missing from the reply keep the state onResume gave
					// them.
					if (categoryId.equalsIgnoreCase("1")) {
						newsActiveTab.setVisibility(View.VISIBLE);
						newsTab.setVisibility(View.GONE);
						// Each matched id also goes to selectCategory with its number, e.g. "1"
						// becomes 1.
						selectCategory("1", 1);
					} else if (categoryId.equalsIgnoreCase("2")) {
						techActiveTab.setVisibility(View.VISIBLE);
						techTab.setVisibility(View.GONE);
						selectCategory("2", 2);
					} else if (categoryId.equalsIgnoreCase("3")) {
						businessActiveTab.setVisibility(View.VISIBLE);
						businessTab.setVisibility(View.GONE);
						selectCategory("3", 3);
					} else if (categoryId.equalsIgnoreCase("4")) {
						artActiveTab.setVisibility(View.VISIBLE);
						artTab.setVisibility(View.GONE);
						selectCategory("4", 4);
					} else if (categoryId.equalsIgnoreCase("5")) {
						foodActiveTab.setVisibility(View.VISIBLE);
						foodTab.setVisibility(View.GONE);
						selectCategory("5", 5);
					} else if (categoryId.equalsIgnoreCase("6")) {
						sportsActiveTab.setVisibility(View.VISIBLE);
						sportsTab.setVisibility(View.GONE);
						selectCategory("6", 6);
					} else if (categoryId.equalsIgnoreCase("7")) {
						travelActiveTab.setVisibility(View.VISIBLE);
						travelTab.setVisibility(View.GONE);
						selectCategory("7", 7);
					} else if (categoryId.equalsIgnoreCase("8")) {
						healthActiveTab.setVisibility(View.VISIBLE);
						healthTab.setVisibility(View.GONE);
						selectCategory("8", 8);
					} else if (categoryId.equalsIgnoreCase("9")) {
						musicActiveTab.setVisibility(View.VISIBLE);
						musicTab.setVisibility(View.GONE);
						selectCategory("9", 9);
					} else if (categoryId.equalsIgnoreCase("10")) {
						tvActiveTab.setVisibility(View.VISIBLE);
						tvTab.setVisibility(View.GONE);
						selectCategory("10", 10);
					} else if (categoryId.equalsIgnoreCase("11")) {
						styleActiveTab.setVisibility(View.VISIBLE);
						styleTab.setVisibility(View.GONE);
						selectCategory("11", 11);
					} else if (categoryId.equalsIgnoreCase("12")) {
						celebsActiveTab.setVisibility(View.VISIBLE);
						celebsTab.setVisibility(View.GONE);
						selectCategory("12", 12);
					}
				}
			} catch (Exception e) {
			}

		} else if (payload.getWhat() == AppUtils.GetUser_Category_Fail_MyInt) {
			// A failure reply is only logged; the tabs keep their current state.
			Log.e("GetUser_Category_Fail_MyInt", response);
		}

		// Always returns false, whichever code arrived.
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Back Button
		getView().setFocusableInTouchMode(true);
		// The view must be focusable in touch mode and focused for key events, including Back, to
		// reach the listener set below.
		getView().requestFocus();
		getView().setOnKeyListener(new SavedInterestBackKeyListener(this));

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Builds the form fields for the saveNewUserCategory option and starts SavedPostsTask against
	 * AppUtils.baseUrl + "category". The category sent is whatever categoryIds holds, not the
	 * arguments.
	 */
	final void saveCategory(String name, int categoryId) {

		// Clears the last-page flag in preferences before the request is sent.
		session.setLastPage(false);
		// requestParams is a field, so it is cleared before each call fills it.
		requestParams.clear();
		requestParams.add(new SerializableNameValuePair("option",
				"saveNewUserCategory"));
		requestParams.add(new SerializableNameValuePair("deviceId", deviceId));
		requestParams.add(new SerializableNameValuePair("sessionToken", session
				.getSessionToken()));
		// devicetype, pageNumber and postIds are fixed values here: "2", "0" and "0".
		requestParams.add(new SerializableNameValuePair("devicetype", "2"));
		requestParams.add(new SerializableNameValuePair("userId", userId));
		requestParams.add(new SerializableNameValuePair("pageNumber", "0"));
		requestParams.add(new SerializableNameValuePair("categoryId",
				categoryIds.toString()));
		requestParams.add(new SerializableNameValuePair("postIds", "0"));

		ConnectivityManager connManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active. The network type field,
		// under the key "newtworkType", is then left out and the request is still started.
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			requestParams.add(new SerializableNameValuePair("newtworkType",
					networkInfo.getTypeName()));
		}

		(new SavedPostsTask(getActivity(), AppUtils.baseUrl + "category",
				requestParams)).execute();
	}

	public void selectCategory(String category, int id) {
		// Only the numeric id reaches AppUtils.setCategory.
		AppUtils.setCategory(id);
	}

	public void deselectCategory(String category, int id) {
		// Calls the same AppUtils.setCategory(id) as selectCategory.
		AppUtils.setCategory(id);
	}

}
