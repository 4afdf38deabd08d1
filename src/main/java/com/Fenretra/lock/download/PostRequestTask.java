/*
 * Sends a form-encoded POST in the background and never reads the reply body. The result is ""
 * once execute returns and "Server Error" when any exception is thrown. deliverResult adds nothing
 * beyond the superclass call, so the string has no effect unless another class acts on it.
 */
package com.Fenretra.lock.download;

import android.content.Context;
import android.os.AsyncTask;

import com.Fenretra.lock.SerializableNameValuePair;
import com.Fenretra.lock.dataccess.AppPreferences;

import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class PostRequestTask extends AsyncTask<String, Void, String>
{

	private List<SerializableNameValuePair> formParams;
	private String url;
	private Context context;

	@Override
	protected String doInBackground(String... params)
	{

		return sendRequest(params);
	}

	@Override
	protected void onPostExecute(String response)
	{
		deliverResult(response);
	}

	public PostRequestTask(Context context, String url, List<SerializableNameValuePair> formParams)
	{
		this.url = url;
		this.formParams = formParams;
		this.context = context;
	}

	/**
	 * Uses the same timeouts as the other tasks: 10 s for a pooled connection, 15 s to connect and
	 * 15 s for socket reads.
	 */
	protected String sendRequest(String... params)
	{
		String response = "";
		new AppPreferences(context);
		try
		{
			HttpParams httpParameters = new BasicHttpParams();

			ConnManagerParams.setTimeout(httpParameters, 10000);

			HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
			HttpConnectionParams.setSoTimeout(httpParameters, 15000);

			HttpClient httpClient = new DefaultHttpClient(httpParameters);

			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(formParams));

			// The status code is not examined, so an HTTP error reply still yields "".
			httpClient.execute(post);

		}
		catch (Exception e)
		{
			response = "Server Error";
		}
		return response;
	}

	protected void deliverResult(String result)
	{
		super.onPostExecute(result);

	}

}
