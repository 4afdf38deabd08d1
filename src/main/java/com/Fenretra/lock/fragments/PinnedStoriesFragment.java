/*
 * Shows pinned stories in a ViewPager, taken from the local database or fetched from the server in
 * pages of 10; in lockscreen mode it instead pages through every stored post. onCreateView picks
 * the mode from the "lockscreen" argument and fills savedStories, which storiesAdapter reads
 * directly, so the list is changed in place and then notifyDataSetChanged is called. onResume
 * registers the fragment as the MessageBus callback, and onMessage handles the server replies,
 * using the signingUp flag to tell a sign-up reply from a favorites reply. A rejected favorites
 * request starts a sign-up, whose success saves the new credentials and retries the fetch.
 * refreshSavedStories reloads the list from the database and moves pageNumber on.
 */
package com.Fenretra.lock.fragments;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Fenretra.lock.MainActivity;
import com.Fenretra.lock.R;
import com.Fenretra.lock.SerializableNameValuePair;
import com.Fenretra.lock.adapters.FeedPagerAdapter;
import com.Fenretra.lock.adapters.SavedStoriesPagerAdapter;
import com.Fenretra.lock.adapters.ZoomPageTransformer;
import com.Fenretra.lock.messaging.MessageBus;
import com.Fenretra.lock.messaging.MessageCallback;
import com.Fenretra.lock.messaging.MessagePayload;
import com.Fenretra.lock.dataccess.AppPreferences;
import com.Fenretra.lock.dataccess.AppUtils;
import com.Fenretra.lock.db.DatabaseHelper;
import com.Fenretra.lock.db.SavedUrlModel;
import com.Fenretra.lock.db.UserData;
import com.Fenretra.lock.download.ServerPostTask;
import com.Fenretra.lock.download.StoryDownloadManager;
import com.Fenretra.lock.model.SavedStoriesItem;
import com.Fenretra.lock.utils.DeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PinnedStoriesFragment extends Fragment implements MessageCallback
{
	/**
	 * Set in onCreateView to the hosting activity, which is used for preferences, the database and
	 * connectivity checks.
	 */
	private Context context;
	/**
	 * Request parameters are reused; loadFavorites and signUp clear this list before each request.
	 */
	private ArrayList<SerializableNameValuePair> requestParams;
	AppPreferences session;
	private ProgressBar progressBar;
	/**
	 * Built over the savedStories list itself, so any change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	private SavedStoriesPagerAdapter storiesAdapter;
	List<SavedStoriesItem> savedStories;
	/**
	 * True only while a sign-up request is outstanding, so onMessage parses the next successful
	 * reply as a sign-up response.
	 */
	private boolean signingUp;
	boolean isLockscreen;
	/**
	 * Zero-based page of 10 stories sent with the next favorites request; -1 marks that the server
	 * returned nothing more.
	 */
	int pageNumber=0;
	private RelativeLayout rootLayout;
	private ViewPager viewPager;
	/**
	 * Index of the shown post in lockscreen mode, set from the last seen post id in
	 * showLockscreenStories.
	 */
	int currentPosition;
	private FeedPagerAdapter lockAdapter;
	ArrayList<SavedUrlModel> savedUrls;
	private LinearLayout buttonLayout;
	TextView pinButton;
	private TextView emptyText;
	DatabaseHelper db;
	/**
	 * True from the moment a favorites request is sent until its reply has been parsed.
	 */
	boolean isLoading;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// The order below matters: the adapter and pager are set up before the mode is chosen, so
		// both branches can fill savedStories and refresh the same adapter.
		View v= inflater.inflate(R.layout.fragment_pinned_stories, container, false);
		
	    context=getActivity();
	    signingUp = false;
		session = new AppPreferences(context);
		progressBar = (ProgressBar)v.findViewById(R.id.progress_bar);
		pinButton=(TextView) v.findViewById(R.id.iv_pin);
		savedStories=new ArrayList<SavedStoriesItem>();
		rootLayout=(RelativeLayout)v.findViewById(R.id.rl_parent);
		buttonLayout=(LinearLayout) v.findViewById(R.id.ll_btn);
		rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
		db=new DatabaseHelper(context);
		savedUrls=new ArrayList<SavedUrlModel>();
		viewPager=(ViewPager)v.findViewById(R.id.vp_saved_story);
		emptyText=(TextView) v.findViewById(R.id.tv_no_data);
		getActivity().getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.bg)));
		requestParams = new ArrayList<SerializableNameValuePair>();
		storiesAdapter=new SavedStoriesPagerAdapter(getChildFragmentManager(),savedStories);
		viewPager.setAdapter(storiesAdapter);
		// Read before the mode switch; only the pinned branch uses it.
		final List<SavedStoriesItem> items=db.getSavedStories();
		Log.e("items size", ""+items.size());
		// getArguments() must carry the "lockscreen" flag; without arguments this line throws.
		isLockscreen=getArguments().getBoolean("lockscreen");
		
		if(isLockscreen){
			progressBar.setVisibility(View.GONE);
			showLockscreenStories();
		}else{
			
			pinButton.setSelected(true);
			pinButton.setText("Pinned");
			// A non-empty local copy is shown without a network call.
			if(items!=null&&items.size()>0){
				// Pages of 10 stories are already stored locally
				pageNumber=items.size()/10;
				savedStories.addAll(items);
				getActivity().getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
				progressBar.setVisibility(View.GONE);
				rootLayout.setBackgroundColor(getResources().getColor(R.color.black));
			}else{
				((MainActivity) getActivity()).updateActionBar(false);
				// With nothing stored, the server is asked only if it has not already reported
				// that every pinned story was fetched; otherwise the empty-page background is
				// shown.
				if(!session.isAllPinnedFetched()){
					 loadFavorites();
				}else{
					rootLayout.setBackgroundResource(R.drawable.empty_pin_page2);
					progressBar.setVisibility(View.GONE);
				}
			}
			
			// The read, share and pin buttons are shown only when there is a story to act on.
			if(savedStories.size()>0){
				buttonLayout.setVisibility(View.VISIBLE);
			}else{
				
				buttonLayout.setVisibility(View.GONE);
			}
		}
		
		storiesAdapter.notifyDataSetChanged();
		viewPager.setPageTransformer(true, new ZoomPageTransformer(R.id.iv_images));
		viewPager.setOnPageChangeListener(new PinnedPageChangeListener(this));
		pinButton.setOnClickListener(new PinToggleListener(this));
		v.findViewById(R.id.iv_read).setOnClickListener(new ReadStoryClickListener(this));
		v.findViewById(R.id.iv_share).setOnClickListener(new ShareStoryClickListener(this));
		return v;
	}

	 
	@Override
		public void onResume() {
			super.onResume();
			
			// Makes this fragment the bus's callback each time it resumes, so onMessage handles
			// the replies to requests sent from here.
			MessageBus.getInstance().setCallback(this);
		}
	
	@Override
	public boolean onMessage(MessagePayload messagePayload) 
	{
			// Any other code, such as AppUtils.FAIL, ends a pending sign-up and hides the spinner.
			if (messagePayload.getWhat() == AppUtils.SUCESS) 
			{
				String response = (String) messagePayload.getData();
				
					try {
						// The flag is cleared before parsing, so a second reply is read as a
						// favorites response.
						if(signingUp)
						{
							// Response to the sign-up request
							signingUp = false;
							
							JSONObject jsonObject=new JSONObject(response);
							
							// On status "1" the email, user id and session token go to the
							// preferences and to a new database row, then the favorites fetch is
							// retried with them.
							if(jsonObject.getString("status").equals("1"))
							{
								String email=jsonObject.getString("email");
								String userId=jsonObject.getString("userId");
								String sessionToken=jsonObject.getString("sessionToken");
								session.userDetails(email, userId, sessionToken);
								UserData data=new UserData();
								data.setSession(sessionToken);
								data.setUserId(userId);
								
								new DatabaseHelper(getActivity()).saveUserData(data);
								if(!session.isAllPinnedFetched()){
									 loadFavorites();
								}
							}else
							{
								progressBar.setVisibility(View.GONE);
							}
							
						}else
						{
							
									JSONObject jsonObject=new JSONObject(response);
									
									if(jsonObject.getString("status").equals("1"))
									{
										JSONArray jsonArray=jsonObject.getJSONArray("postData");
										List<SavedStoriesItem> items=new ArrayList<SavedStoriesItem>();
										// An empty first page means the user has no pins: the
										// empty background is shown and pageNumber becomes -1, but
										// the all-fetched flag is left unset here.
										if(jsonArray.length()<1&&pageNumber==0)
										{
											if(!isLockscreen){
												
												rootLayout.setBackgroundResource(R.drawable.empty_pin_page2);
												// Guards against the reply arriving after the
												// fragment has detached.
												if(getActivity()!=null){
													getActivity().getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.bg)));
												}
											}
											pageNumber=-1;
										}else if(jsonArray.length()<10||jsonArray.length()==0)
										{
											session.setAllPinnedFetched(true);
										}
										for (int i = 0; i < jsonArray.length(); i++) {
											JSONObject post=jsonArray.getJSONObject(i);
											JSONArray files=post.getJSONArray("files");
											long postId=post.getLong("postId");
											String readUrl=post.getString("URL");
											String pinnedTime="";
											if(post.has("pinnedTime")){
												pinnedTime=post.getString("pinnedTime");
											}
											String imageUrl=null;
											
												// Only the last file's URL is kept. A post with an
												// empty "files" array leaves imageUrl null and gets
												// no local path of its own.
												for (int j = 0; j < files.length(); j++) {
													JSONObject file=files.getJSONObject(j);
													// The image URL is the response-level "serverUrl"
													// followed by the file's relative "url".
													imageUrl=jsonObject.getString("serverUrl")+file.getString("url");
													
												}
												SavedStoriesItem item=new SavedStoriesItem();
												item.setFavouriteImageUrl(imageUrl);
												item.setPostId(postId);
												item.setPinnedTime(pinnedTime);
												// The local path is the part after the last slash,
												// e.g. ".../img/42.jpg" gives "42.jpg".
												item.setLocalPath(imageUrl == null ? "" : imageUrl.substring(imageUrl.lastIndexOf("/") + 1));
												item.setReadUrl(readUrl);
												items.add(item);	
										}
										progressBar.setVisibility(View.GONE);
										isLoading=false;
										// Stories are not added to savedStories here; the parsed
										// items go to StoryDownloadManager with this fragment, and
										// the spinner stays visible while they download.
										if(jsonArray.length()>0){
											progressBar.setVisibility(View.VISIBLE);
											StoryDownloadManager.getInstance().startDownload(items,this);
										}
										else{
										 pageNumber=-1;
										}
										
									}else
									{
										// Request was rejected, sign up again and retry
										progressBar.setVisibility(View.VISIBLE);
										signUp();
									}
						}
						
					} catch (JSONException e) {
						// A malformed reply hides the spinner and shows the "no data" text only
						// when nothing is on screen.
						progressBar.setVisibility(View.GONE);
						if(savedStories.size()>0){
							emptyText.setVisibility(View.GONE);
						}else{
							emptyText.setVisibility(View.VISIBLE);
						}
						e.printStackTrace();
					}
			
			}else
			{
				signingUp = false;
				progressBar.setVisibility(View.GONE);
			}
		// Always returns false, whatever the payload.
		return false;
	}
	
	
	final void loadFavorites()
	{
		// Each call sends the current pageNumber with a limit of 10.
		progressBar.setVisibility(View.VISIBLE);
		requestParams.clear();
		requestParams.add(new SerializableNameValuePair("deviceType", "2"));
		requestParams.add(new SerializableNameValuePair("deviceId",AppUtils.getDeviceId(context)));
		requestParams.add(new SerializableNameValuePair("option", "getUserFavorites"));
		requestParams.add(new SerializableNameValuePair("sessionToken", session.getSessionToken()));
		requestParams.add(new SerializableNameValuePair("limit","10"));
		requestParams.add(new SerializableNameValuePair("userId",session.getUserId()));
		requestParams.add(new SerializableNameValuePair("pageNumber", String.valueOf(pageNumber)));
		Log.e("callSavedStoryWebService", "pageNumber="+pageNumber);
		// The request is sent only when Wi-Fi or mobile data is enabled; otherwise the spinner is
		// hidden and a toast is shown.
		if(AppUtils.isWIFIEnable(context)||AppUtils.isMobileDataEnable(context))
		{
		new ServerPostTask(AppUtils.SUCESS, AppUtils.FAIL, AppUtils.baseUrl+"favorites", requestParams).execute();
			isLoading=true;
		}else
		{
			isLoading=false;
			progressBar.setVisibility(View.GONE);
			if(savedStories.size()>0){
				emptyText.setVisibility(View.GONE);
			}else{
				emptyText.setVisibility(View.VISIBLE);
				getActivity().getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.bg)));
			}
			
			AppUtils.showToast(context, "No internet available!!");
		}
	}
	
	
	
	/**
	 * Sends a sign-up request built from device details and the first Google account email;
	 * onMessage handles the reply because signingUp is set first.
	 */
	private void signUp()
	{
		signingUp = true;
		requestParams.clear();
		String version = "";
		// The version name falls back to "" if the package lookup fails.
		try {
			PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			version = pInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
					requestParams.add(new SerializableNameValuePair("deviceType", "2"));
					requestParams.add(new SerializableNameValuePair("deviceId", session.getDeviceId()));
					requestParams.add(new SerializableNameValuePair("userName", ""));
					requestParams.add(new SerializableNameValuePair("deviceToken", DeviceInfo.registrationId));
					requestParams.add(new SerializableNameValuePair("firstName", ""));
					requestParams.add(new SerializableNameValuePair("lastName", ""));
					requestParams.add(new SerializableNameValuePair("email", getGoogleEmail()));
					requestParams.add(new SerializableNameValuePair("appversion", version));
					requestParams.add(new SerializableNameValuePair("device_make", Build.MANUFACTURER));
					requestParams.add(new SerializableNameValuePair("device_model", Build.MODEL));
					requestParams.add(new SerializableNameValuePair("OSVersion", Build.VERSION.RELEASE));
					requestParams.add(new SerializableNameValuePair("signupFrom", "1"));
					new ServerPostTask(AppUtils.SUCESS, AppUtils.FAIL, AppUtils.baseUrl+"signup", requestParams).execute();
	}
	
	/**
	 * Returns the name of the first "com.google" account that matches the email pattern, or ""
	 * when there is none.
	 */
	private String getGoogleEmail() 
	{
		String possible = "";
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		AccountManager accountManager = AccountManager.get(getActivity());
		Account accounts[] = accountManager.getAccountsByType("com.google");
		for (Account account : accounts) {
			if(account != null)
			{
				if (emailPattern.matcher(account.name).matches())
				{
					possible = account.name;
					break;
				}	
			}
		}
		return possible;
	}
	
	/**
	 * Rebuilds savedStories from the database rather than appending, so the pager shows exactly
	 * what is stored.
	 */
	public void refreshSavedStories(){
		progressBar.setVisibility(View.GONE);
		rootLayout.setBackgroundColor(getResources().getColor(R.color.black));
		Log.e("in notify adapter", "save story");
		savedStories.clear();
		if(db.getSavedStories()!=null){
			savedStories.addAll(db.getSavedStories());
		}
		// Moves to the next page only while the server may still hold more, so the next
		// loadFavorites asks for the following 10.
		if(!session.isAllPinnedFetched()){
		pageNumber++;
		
		}
		storiesAdapter.notifyDataSetChanged();
		getActivity().getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		if(savedStories.size()>0){
			buttonLayout.setVisibility(View.VISIBLE);
		}else{
			
			buttonLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The database row is chosen by currentPosition and the list entry by the pager's current
	 * item.
	 */
	public void deleteCurrentStory(){
		
		if(currentPosition<=savedStories.size()-1){
			db.deletesaveStoriesByPostId(savedStories.get(currentPosition).getPostId());
			savedStories.remove(viewPager.getCurrentItem());
		}
		
		storiesAdapter.notifyDataSetChanged();
		// When the last story is removed, the empty background is shown and the buttons are
		// hidden.
		if(savedStories.size()==0){
			rootLayout.setBackgroundResource(R.drawable.empty_pin_page2);
			((MainActivity) getActivity()).updateActionBar(false);
			getActivity().getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.bg)));
			buttonLayout.setVisibility(View.GONE);
		}else{
			
			buttonLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Lockscreen mode swaps the pager's adapter to a FeedPagerAdapter over every stored post
	 * instead of the pinned list.
	 */
	private void showLockscreenStories(){
		rootLayout.setBackgroundColor(getResources().getColor(R.color.black));
		getActivity().getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		List<SavedUrlModel> urls=db.getAllPost();
		if(urls!=null){
			savedUrls.addAll(urls);
		}
		lockAdapter=new FeedPagerAdapter(getChildFragmentManager(), savedUrls,getActivity());
		viewPager.setAdapter(lockAdapter);
		// Resume at the last seen post if it is still stored
		if(session.getLastSeenPostId()!=0&&db.isValidPost(session.getLastSeenPostId()))
		{
			SavedUrlModel model=new SavedUrlModel();
			model.setPostId(session.getLastSeenPostId());
			// indexOf uses equals, so matching a model that carries only the post id depends on
			// how SavedUrlModel defines equality.
			currentPosition=savedUrls.indexOf(model);
			viewPager.setCurrentItem(currentPosition);
			((MainActivity)getActivity()).updatePageCounter(currentPosition+1, savedUrls.size(),true);
		}else{
			
			((MainActivity)getActivity()).updatePageCounter(1,savedUrls.size(),true);
		}
		
		if(savedUrls.size()>0){
		// The pin button reflects whether the post on screen is also saved as a pinned story.
		boolean isPinned=	new DatabaseHelper(getActivity()).hasSavedStory(savedUrls.get(currentPosition).getPostId());
			pinButton.setSelected(isPinned);
			pinButton.setText(isPinned?"Pinned":"Pin");
		}
	}
	
	public void scrollToFirst(){
		viewPager.setCurrentItem(0);
	}
	
}
