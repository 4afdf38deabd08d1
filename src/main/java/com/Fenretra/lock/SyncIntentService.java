/*
 * Runs on the IntentService worker thread. It builds a form-encoded POST from stored session,
 * device and sync data, then parses the JSON reply into post models and a list of ids to delete,
 * and passes both on. Any failure, from the network to parsing, is only logged, and the method
 * returns without handing anything on.
 */
package com.Fenretra.lock;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.Fenretra.lock.dataccess.AppPreferences;
import com.Fenretra.lock.dataccess.AppUtils;
import com.Fenretra.lock.db.DatabaseHelper;
import com.Fenretra.lock.db.SavedUrlModel;
import com.Fenretra.lock.download.PostDownloadManager;
import com.Fenretra.lock.download.SavedPostsTask;
import com.Fenretra.lock.utils.DebugLogger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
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
import org.json.JSONObject;

/**
 * Periodic sync, started by AlarmScheduler. It asks the server for the posts of the saved
 * categories that are newer than the last sync, and hands them with the ids to delete to
 * PostDownloadManager, which downloads them, stores the sync time and arms the next sync.
 */
public class SyncIntentService extends IntentService {

	/**
	 * IntentService needs a constructor with no arguments; the name it passes labels the worker
	 * thread.
	 */
	public SyncIntentService() {
		super("SyncIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		// The background extra defaults to 0 when it is absent, and is only logged.
		new DebugLogger().log("Sync started, background=" + intent.getIntExtra("background", 0));
		// Offline there is nothing to do: AlarmScheduler has already armed the next sync.
		if (!AppUtils.checkInternetConnection(context)) {
			return;
		}
		try {
			AppPreferences session = new AppPreferences(context);
			ArrayList<SerializableNameValuePair> formParams = new ArrayList<SerializableNameValuePair>();
			formParams.add(new SerializableNameValuePair("deviceType", "2"));
			formParams.add(new SerializableNameValuePair("deviceId", AppUtils.getDeviceId(context)));
			formParams.add(new SerializableNameValuePair("option", "getNewPosts"));
			formParams.add(new SerializableNameValuePair("sessionToken", session.getSessionToken()));
			formParams.add(new SerializableNameValuePair("userId", session.getUserId()));
			// Saved categories are sent as one comma-separated value; for example, ids 1, 4 and 9
			// become "1,4,9".
			formParams.add(new SerializableNameValuePair("categoryId", TextUtils.join(",", session.getSavedCategory())));
			formParams.add(new SerializableNameValuePair("lastSyncTime", new DatabaseHelper(context).getLasttime()));

			HttpParams httpParameters = new BasicHttpParams();
			// Allows up to 10 s to get a pooled connection, 15 s to connect and 15 s between
			// reads; a timeout throws and ends up in the catch below.
			ConnManagerParams.setTimeout(httpParameters, 10000);
			HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
			HttpConnectionParams.setSoTimeout(httpParameters, 15000);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpPost post = new HttpPost(AppUtils.baseUrl + "posts");
			// The pairs are sent URL-encoded in the request body.
			post.setEntity(new UrlEncodedFormEntity(formParams));
			HttpEntity entity = httpClient.execute(post).getEntity();

			// The whole body is read as one string; a reply that is not JSON throws and is logged.
			JSONObject jsonResponse = new JSONObject(EntityUtils.toString(entity));
			// Any status other than "1" ends the sync without deleting or downloading anything.
			if (!jsonResponse.getString("status").equals("1")) {
				return;
			}

			// Ids are collected as strings and later joined with commas; for example, ["7","12"]
			// becomes "7,12", and an empty array gives an empty string.
			JSONArray postIdArray = jsonResponse.getJSONArray("postIdToBeDelete");
			List<String> deleteIds = new ArrayList<String>();
			for (int i = 0; i < postIdArray.length(); i++) {
				deleteIds.add(postIdArray.getString(i));
			}

			// Parsed as the category reply: new posts are unread (1).
			JSONArray postDataArray = jsonResponse.getJSONArray("postData");
			List<SavedUrlModel> posts = new ArrayList<SavedUrlModel>();
			// Stays empty when postData is empty; otherwise it ends as the server time of the last
			// post in reply order.
			String lastCreatedOn = "";
			for (int i = 0; i < postDataArray.length(); i++) {
				// toPost reads both the whole reply and the single post object.
				SavedUrlModel saveUrl = SavedPostsTask.toPost(jsonResponse, postDataArray.getJSONObject(i));
				posts.add(saveUrl);
				lastCreatedOn = saveUrl.getServerTime();
			}

			// Reached even with no posts and no deletions, in which case both string arguments are
			// empty.
			PostDownloadManager.getInstance().startDownload(posts, context, lastCreatedOn,
					TextUtils.join(",", deleteIds));
		} catch (Exception e) {
			// getLocalizedMessage may return null, which string concatenation logs as "null".
			new DebugLogger().log("Sync failed " + e.getLocalizedMessage());
		}
	}

}
