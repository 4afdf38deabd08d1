/*
 * Posts form parameters in the background and reports the outcome through the MessageBus
 * singleton. A null result sends failCode with no payload, and any other result sends successCode
 * with the raw response body. Because the caller supplies both codes in the constructor, the same
 * class can serve different requests that listeners tell apart by code.
 */
package com.Fenretra.lock.download;

import android.os.AsyncTask;
import android.util.Log;

import com.Fenretra.lock.SerializableNameValuePair;
import com.Fenretra.lock.messaging.MessageBus;

import java.util.ArrayList;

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

public class ServerPostTask extends AsyncTask<String, Void, String>
{

	ArrayList<SerializableNameValuePair> formParams;
	String url;
	byte failCode, successCode;

	@Override
	protected String doInBackground(String... params)
	{
		return postRequest(params);

	}

	@Override
	protected void onPostExecute(String result)
	{
		deliverResult(result);
	}

	public ServerPostTask(byte successCode, byte failCode, String url, ArrayList<SerializableNameValuePair> formParams)
	{
		this.url = url;
		this.failCode = failCode;
		this.successCode = successCode;
		this.formParams = formParams;
	}

	/**
	 * Returns the body as a string or null. Null comes from any exception or a reply with no
	 * entity. A body with any HTTP status is returned unchanged, so an error page still counts as
	 * success.
	 */
	protected String postRequest(String... params)
	{
		String response = null;
		try
		{
			HttpParams httpParameters = new BasicHttpParams();

			ConnManagerParams.setTimeout(httpParameters, 10000);

			HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
			HttpConnectionParams.setSoTimeout(httpParameters, 15000);

			HttpClient httpClient = new DefaultHttpClient(httpParameters);

			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(formParams));
			Log.i("REQUEST", "" + formParams);
			HttpResponse httpResponse = httpClient.execute(post);
			HttpEntity entity = httpResponse.getEntity();
			if (entity != null)
			{
				response = EntityUtils.toString(entity);
				Log.e("GET_RESPONSE", response);
			}

		}
		catch (Exception e)
		{
			Log.e("Exeception ", "Connection Time Out");
		}
		return response;
	}

	protected void deliverResult(String result)
	{
		super.onPostExecute(result);

		// Runs on the UI thread after postRequest, so MessageBus receives exactly one message per
		// task.
		if (result == null)
		{
			MessageBus.getInstance().send(failCode);
		}
		else
		{
			MessageBus.getInstance().sendWithPayload(successCode, result);
		}
	}

}
