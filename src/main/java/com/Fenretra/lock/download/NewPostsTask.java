/*
 * Sends a form-encoded POST in the background, parses the JSON reply and keeps only the posts that
 * are not already in the local database, then hands them to the download manager. doInBackground
 * delegates to fetchNewPosts, and its list (or null after any exception) reaches handleNewPosts on
 * the UI thread through onPostExecute. Each post is built by SavedPostsTask.toPost and then given
 * read status 3. The download starts with the last post's server time as the fourth argument and
 * mode 3.
 */
package com.Fenretra.lock.download;

import android.content.Context;
import android.os.AsyncTask;

import com.Fenretra.lock.SerializableNameValuePair;
import com.Fenretra.lock.dataccess.AppPreferences;
import com.Fenretra.lock.db.DatabaseHelper;
import com.Fenretra.lock.db.SavedUrlModel;

import java.util.ArrayList;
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
import org.json.JSONObject;

public class NewPostsTask extends AsyncTask<String, Void, List<SavedUrlModel>> {
	private DatabaseHelper dbHelper;
	private ArrayList<SerializableNameValuePair> formParams;
	private String url;

	@Override
	protected List<SavedUrlModel> doInBackground(String... params) {

		return fetchNewPosts(params);
	}

	@Override
	protected void onPostExecute(List<SavedUrlModel> posts) {
		handleNewPosts(posts);
	}

	private Context context;

	public NewPostsTask(Context context, String url,
			ArrayList<SerializableNameValuePair> formParams) {
		this.url = url;
		dbHelper = new DatabaseHelper(context);
		this.formParams = formParams;
		this.context = context;
	}

	/**
	 * Returns an empty list when the reply has no entity or its status is not "1". Returns null on
	 * any exception: network failure, timeout, bad JSON or a missing field. Timeouts allow 10 s to
	 * obtain a pooled connection, 15 s to connect and 15 s between reads.
	 */
	protected List<SavedUrlModel> fetchNewPosts(String... params) {
		List<SavedUrlModel> savedUrls = new ArrayList<SavedUrlModel>();

		String response = null;
		new AppPreferences(context);
		String downloadId = "";

		try {
			HttpParams httpParameters = new BasicHttpParams();

			ConnManagerParams.setTimeout(httpParameters, 10000);

			HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
			HttpConnectionParams.setSoTimeout(httpParameters, 15000);

			HttpClient httpClient = new DefaultHttpClient(httpParameters);

			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(formParams));

			HttpResponse httpResponse = httpClient.execute(post);

			HttpEntity entity = httpResponse.getEntity();
			if (entity != null) {
				String returnStatus;
				response = EntityUtils.toString(entity);
				JSONObject jsonResponse = new JSONObject(response);
				returnStatus = jsonResponse.getString("status");
				if (returnStatus.equals("1")) {

					JSONArray postDataArray = jsonResponse.getJSONArray("postData");

					// The stored posts are read once, before the loop. The contains check below
					// uses SavedUrlModel's equals, so what counts as already saved depends on that
					// method.
					List<SavedUrlModel> saved = dbHelper.getAllPost();

					for (int index = 0; index < postDataArray.length(); index++) {
						// toPost throws on a missing field or a non-numeric postId. That exception
						// reaches the catch, which drops the whole list, including posts already
						// gathered.
						SavedUrlModel saveUrl = SavedPostsTask.toPost(jsonResponse, postDataArray.getJSONObject(index));
						saveUrl.setReadstatus((byte) 3);

						if (!saved.contains(saveUrl)) {
							downloadId += saveUrl.getPostId() + " ";
							saveUrl.setReadstatus((byte) 3);
							savedUrls.add(saveUrl);
						}

					}
				}

			}

		} catch (Exception e) {
			savedUrls = null;
		}

		return savedUrls;

	}

	/**
	 * A null or empty list does nothing, so failures and "nothing new" end the same way.
	 */
	protected void handleNewPosts(List<SavedUrlModel> urls) {
		super.onPostExecute(urls);

		if (urls != null && urls.size() > 0) {
			SetupDownloadManager downloadManager = SetupDownloadManager.getInstance();

			// The application context is passed rather than the task's own context. The server
			// time comes from the last element, so the order of postData decides it: for posts A,
			// B, C it is C's createdOn.
			downloadManager.startDownload(urls, context.getApplicationContext(), "", urls.get(urls.size() - 1).getServerTime(), 3);
		}
	}

}
