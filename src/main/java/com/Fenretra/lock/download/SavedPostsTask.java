/*
 * Posts form parameters, and on status "1" first marks every id in postIdToBeDelete through
 * dbHelper.updateDeletePost, then builds a model for each postData entry with toPost. Each entry's
 * createdOn is written to the "MyPref" preferences under "createdOn", so the last entry's value is
 * the one kept. handleSavedPosts runs on the UI thread. A null or empty list shows a connection
 * error when the context is an ActivityTutorial. Otherwise the download manager starts with the
 * last post's server time. NewPostsTask reuses toPost.
 */
package com.Fenretra.lock.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.Fenretra.lock.ActivityTutorial;
import com.Fenretra.lock.SerializableNameValuePair;
import com.Fenretra.lock.db.DatabaseHelper;
import com.Fenretra.lock.db.SavedUrlModel;
import com.Fenretra.lock.db.UserData;
import com.Fenretra.lock.utils.DebugLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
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

public class SavedPostsTask extends AsyncTask<String, Void, List<SavedUrlModel>> {

	private String serverUrl;
	/**
	 * Each parsed id is appended after a comma. For example, ids 5 and 9 turn this into "0,5,9".
	 */
	String postIds = "0";
	private ArrayList<SerializableNameValuePair> formParams;
	private DatabaseHelper dbHelper;

	public static ArrayList<String> pendingUrls = new ArrayList<String>();

	@Override
	protected List<SavedUrlModel> doInBackground(String... params) {

		return fetchSavedPosts(params);
	}

	@Override
	protected void onPostExecute(List<SavedUrlModel> posts) {
		handleSavedPosts(posts);
	}

	private Context context;

	public SavedPostsTask(Context context, String serverUrl,
			ArrayList<SerializableNameValuePair> formParams) {
		this.serverUrl = serverUrl;
		this.formParams = formParams;
		this.context = context;
	}

	/**
	 * Returns null unless a reply with status "1" is parsed to the end; it returns an empty list
	 * only when that reply's postData is empty. The database helper is created here on the
	 * background thread rather than in the constructor.
	 */
	protected List<SavedUrlModel> fetchSavedPosts(String... params) {
		List<SavedUrlModel> savedUrls = null;
		String response = null;
		dbHelper = new DatabaseHelper(context);
		try {
			HttpParams httpParameters = new BasicHttpParams();
			ConnManagerParams.setTimeout(httpParameters, 10000);
			HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
			HttpConnectionParams.setSoTimeout(httpParameters, 15000);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);

			HttpPost post = new HttpPost(serverUrl);
			post.setEntity(new UrlEncodedFormEntity(formParams));

			new DebugLogger().log("request data save category   " + formParams);

			UserData userData = dbHelper.getUserData();

			// only whether a session exists is logged, not its value
			new DebugLogger().log("Session data of user  "
					+ (userData.getSession() != null ? "present" : "missing"));

			HttpResponse httpResponse = httpClient.execute(post);
			HttpEntity entity = httpResponse.getEntity();
			if (entity != null) {

				response = EntityUtils.toString(entity);

				new DebugLogger().log("response save category   " + response);
				String returnStatus;
				JSONObject jsonResponse = new JSONObject(response);
				returnStatus = jsonResponse.getString("status");
				if (returnStatus.equals("1")) {
					JSONArray postIdArray = jsonResponse
							.getJSONArray("postIdToBeDelete");
					JSONArray postDataArray = jsonResponse
							.getJSONArray("postData");

					// Deletions run before any postData entry is parsed. If a later entry fails,
					// these updates stay applied even though the method returns null.
					for (int index = 0; index < postIdArray.length(); index++) {
						String postId = postIdArray.getString(index);

						dbHelper.updateDeletePost(postId);
					}

					savedUrls = new ArrayList<SavedUrlModel>();

					for (int index = 0; index < postDataArray.length(); index++) {
						JSONObject jsonPost = postDataArray
								.getJSONObject(index);
						String createdOn = jsonPost.getString("createdOn");

						String id = jsonPost.getString("postId");
						postIds = postIds + "," + id;

						savedUrls.add(toPost(jsonResponse, jsonPost));

						// commit writes synchronously, once per post. After three posts, the
						// stored value is the third post's createdOn.
						SharedPreferences sp = context
								.getApplicationContext()
								.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
						SharedPreferences.Editor edit = sp.edit();
						edit.putString("createdOn", createdOn);
						edit.commit();
					}
				}
				else
				{
					new DebugLogger().log("List from server====" + returnStatus);
				}

			}

		} catch (Exception e) {
			Log.e("Exeception ", "" + e);
			new DebugLogger().log("exception in saving intrest "
					+ e.getLocalizedMessage());
		}

		new DebugLogger().log("List from server====" + savedUrls);
		return savedUrls;
	}

	/**
	 * One post of a reply's postData, unread (1). Long.valueOf throws on a non-numeric postId,
	 * which aborts the whole list.
	 */
	public static SavedUrlModel toPost(JSONObject jsonResponse, JSONObject jsonPost) throws JSONException {
		// The top-level serverUrl of the reply is joined to the post's postURL with no separator
		// added. For example, "s/" plus "p/x.jpg" gives "s/p/x.jpg", and the local path then
		// becomes "x.jpg".
		String imageUrl = jsonResponse.getString("serverUrl") + jsonPost.getString("postURL");

		SavedUrlModel saveUrl = new SavedUrlModel();
		saveUrl.setPostId(Long.valueOf(jsonPost
				.getString("postId")));
		saveUrl.setReadUrl(jsonPost.getString("URL"));
		// Time is the device clock at parse time. The server's createdOn is kept separately as the
		// server time.
		saveUrl.setTime(new Date().getTime());
		saveUrl.setReadstatus((byte) 1);
		saveUrl.setImageUrl(imageUrl);
		saveUrl.setServerTime(jsonPost.getString("createdOn"));
		saveUrl.setCategoryIDs(jsonPost.getString("categoryIds"));
		saveUrl.setFilesize(jsonPost.getInt("filesize"));
		// Local file name is the part after the last slash of the image URL.
		saveUrl.setLocalPath(imageUrl
				.substring(imageUrl.lastIndexOf("/") + 1));
		return saveUrl;
	}

	/**
	 * The null and empty branches do the same thing: both show the error only for an
	 * ActivityTutorial context and do nothing for any other context.
	 */
	protected void handleSavedPosts(List<SavedUrlModel> urls) {

		super.onPostExecute(urls);
		
		new DebugLogger().log("result data in saving category "+urls);

		if (urls == null) {
			if(context instanceof ActivityTutorial)
			{
				((ActivityTutorial) context).showConnectionError();
			}
		} else if (urls != null && urls.size() == 0) {
			if(context instanceof ActivityTutorial)
			{
				((ActivityTutorial) context).showConnectionError();
			}
		} else if (urls.size() > 0) {
			SetupDownloadManager downloadManager = SetupDownloadManager
					.getInstance();

			// Here the server time is the third argument, "" is the fourth and the mode is 0.
			// NewPostsTask passes the same values in the other order, with mode 3.
			downloadManager.startDownload(urls, context,
					urls.get(urls.size() - 1).getServerTime(), "", 0);
		}

	}
}
