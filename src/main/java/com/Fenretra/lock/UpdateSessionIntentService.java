/*
 * Uploads recorded user sessions and reschedules itself through alarms. With a connection, it
 * builds a JSON array of the stored sessions that have seen post ids and posts it along with the
 * device id, session token and user id. On a status of 1 it deletes the stored sessions, resets
 * the retry counter and sets the regular alarm. Without a connection, or when the post fails, it
 * sets an alarm ten minutes out and counts the retry in preferences. Once the count reaches 3 it
 * sets the regular alarm instead.
 */
package com.Fenretra.lock;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.Fenretra.lock.dataccess.AppPreferences;
import com.Fenretra.lock.dataccess.AppUtils;
import com.Fenretra.lock.db.UserSessionData;
import com.Fenretra.lock.db.UserSessionDbHelper;
import com.Fenretra.lock.utils.AlarmUtils;
import com.Fenretra.lock.utils.DebugLogger;
import com.Fenretra.lock.utils.SessionDebugLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateSessionIntentService extends IntentService{

	public UpdateSessionIntentService (String name) {
		super(name);
	}
	/**
	 * Android creates services through a public no-argument constructor; the name given here
	 * labels the worker thread.
	 */
	public UpdateSessionIntentService () {
		super("UpdateSessionIntentService");
	}

	/**
	 * Runs on the IntentService worker thread, so the blocking HTTP call in postSessionData is
	 * allowed here.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		AppPreferences appPreferences =new AppPreferences(getApplicationContext());
		if(AppUtils.checkInternetConnection(getApplicationContext()))
		{
			//SEND DATA TO SERVER
			new DebugLogger().log("Updating session data on server");
			Log.e("in on receive", "Updating session data on server");
			UserSessionDbHelper userSessionDbHelper=new UserSessionDbHelper(getApplicationContext());
			List<UserSessionData> userSessionDatalist=userSessionDbHelper.getUserSessionData();
			
			try {
				JSONArray parentJsonArray = new JSONArray();
				for(int i=0;i<userSessionDatalist.size();i++){
					
					UserSessionData sessionData = userSessionDatalist.get(i);
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("start_time", sessionData.getStartTime());
					jsonObject.put("stop_time", sessionData.getStopTime());
					jsonObject.put("seen_post_ids", sessionData.getSeenPostId());
					// Sessions whose seen post ids are an empty string are left out; for example,
					// of three sessions with one empty, two are sent. An empty array is still
					// posted.
					if(!sessionData.getSeenPostId().equalsIgnoreCase("")){
						parentJsonArray.put(jsonObject);
					}
					
				}
				
				new SessionDebugLogger().log("On Handle Intent complete data set=="+parentJsonArray.toString());
				new SessionDebugLogger().log("count of session data==="+parentJsonArray.length());
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// The fields are sent URL-encoded, and session_data carries the JSON array as
				// text.
				nameValuePairs.add(new SerializableNameValuePair("option", "usersession"));
				nameValuePairs.add(new SerializableNameValuePair("deviceId", appPreferences.getDeviceId()));
				nameValuePairs.add(new SerializableNameValuePair("sessionToken", appPreferences.getSessionToken()));
				nameValuePairs.add(new SerializableNameValuePair("userId", appPreferences.getUserId()));
				nameValuePairs.add(new SerializableNameValuePair("session_data", parentJsonArray.toString()));
				postSessionData(getApplicationContext(), nameValuePairs);
			} catch (JSONException e) {
				new SessionDebugLogger().log("On Handle Intent exception occured=="+e.getLocalizedMessage());
				e.printStackTrace();
			}
			
		}
		else {
			
			// After three retries it stops retrying and falls back to the regular alarm.
			if(appPreferences.getUserSessionIteration()==3){
			//	CALCULATE NEXT ALARM
				AlarmUtils.setAlarm(getApplicationContext(), AlarmUtils.getAlarmTime());
				// This branch leaves the counter at 3; in this class, only a status of 1 resets it
				// to 0, so each later failure goes straight to the regular alarm.
				new SessionDebugLogger().log("new alarm time =="+AlarmUtils.getAlarmTime());
			}
			else
			{
				// The counter is incremented before the alarm is set, so from 0 it becomes 1 on
				// the first of three retries.
				Calendar calendar = Calendar.getInstance();
				new DebugLogger().log("Internet error----retry count"+(appPreferences.getUserSessionIteration()+1));
				appPreferences.setUserSessionIteration(appPreferences.getUserSessionIteration()+1);
				// The lenient Calendar rolls the minute over: at 14:55:42, minute 65 normalizes to
				// 15:05, then seconds are zeroed while milliseconds are kept.
				calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE)+10);
				calendar.set(Calendar.SECOND, 0);
				AlarmUtils.setAlarm(getApplicationContext(), calendar.getTimeInMillis());
				new SessionDebugLogger().log("new alarm time with iteration=="+calendar.getTimeInMillis()+" & "+appPreferences.getUserSessionIteration());
			}
		
	}
		

}
	/**
	 * Posts to AppUtils.baseUrl + "users" and reads the JSON status. A status other than "1" and
	 * any exception both lead to scheduleRetry. A null entity ends the call with no alarm set and
	 * the counter unchanged.
	 */
	protected void postSessionData(final Context context,final List<NameValuePair> nameValuePairs) {
		
		AppPreferences appPreferences =new AppPreferences(context);
		try{
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is
			// established.
			int timeoutConnection = 15000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT) in milliseconds which
			// is the timeout for waiting for data.
			int timeoutSocket = 15000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			// Caps at 10 s the wait for a connection from the client's connection manager,
			// separate from the two 15 s limits above.
			ConnManagerParams.setTimeout(httpParameters, 10000);
			HttpClient client = new DefaultHttpClient(httpParameters);
			HttpPost httppost = new HttpPost(AppUtils.baseUrl+"users");
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = client.execute(httppost);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				String responseString = EntityUtils.toString(entity);
				Log.e("respose update screen", ""+responseString);
				new SessionDebugLogger().log("session data response intent service>>>"+responseString);
				JSONObject jsonResponse = new JSONObject(responseString);
				// getString throws JSONException when status is missing, and the catch below
				// treats that as a failed post.
				String status = jsonResponse.getString("status");

				if (status.equals("1")) {
					UserSessionDbHelper userSessionDbHelper =new UserSessionDbHelper(context);
					// Deletion happens only after the server confirms status 1, so a failed post
					// leaves the sessions stored for the next attempt.
					userSessionDbHelper.deleteUserSessionData();
					// A success ends the run of failures, so the next failure has its three retries.
					appPreferences.setUserSessionIteration(0);
					AlarmUtils.setAlarm(context, AlarmUtils.getAlarmTime());
					
					new SessionDebugLogger().log("new alarm time with iteration=="+AlarmUtils.getAlarmTime());
				} else {
					scheduleRetry(context, appPreferences);
				}
			}
		}
		catch (Exception e) {
			new SessionDebugLogger().log("Exception occured in updating session data(OnHandleIntent)=="+e.getLocalizedMessage());
			e.printStackTrace();
			scheduleRetry(context, appPreferences);
		}
	}

	/**
	 * A retry alarm 10 minutes out; after three retries the regular alarm takes over.
	 */
	private void scheduleRetry(Context context, AppPreferences appPreferences) {
		// Counts of 0, 1 and 2 each increment and set a retry ten minutes out; a count of 3 sets
		// the regular alarm without changing the counter.
		if(appPreferences.getUserSessionIteration()==3){
			//CALCULATE NEXT ALARM
			AlarmUtils.setAlarm(context, AlarmUtils.getAlarmTime());
		}
		else
		{
			Calendar calendar = Calendar.getInstance();
			appPreferences.setUserSessionIteration(appPreferences.getUserSessionIteration()+1);
			calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE)+10);
			calendar.set(Calendar.SECOND, 0);
			AlarmUtils.setAlarm(context, calendar.getTimeInMillis());
		}
	}

}
