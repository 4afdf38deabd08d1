/*
 * Performs the same form-encoded POST on a plain Thread instead of an AsyncTask. The outcome shows
 * up only in log output: nothing is returned and no message is sent. Callers must use start() to
 * run it off their own thread; calling run() directly blocks the caller for up to the 15 s
 * timeouts.
 */
package com.Fenretra.lock.download;

import android.util.Log;

import com.Fenretra.lock.SerializableNameValuePair;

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

public class ServerPostThread extends Thread
{

	ArrayList<SerializableNameValuePair> formParams;
	String url;
	byte successCode,failCode;

	public ServerPostThread(byte successCode,byte failCode,String url, ArrayList<SerializableNameValuePair> formParams)
	{
		this.url = url;
		this.failCode=failCode;
		this.successCode=successCode;
		this.formParams = formParams;
	}

	@Override
	public void run()
	{
		Log.i("HIT URL", url);
		// Every exception is logged as a connection timeout, whatever its actual cause, including
		// encoding or protocol errors.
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
				// EntityUtils.toString reads the whole body. "Success" is logged whenever a body
				// is present, whatever the HTTP status.
				Log.i("GET RESPONSE", EntityUtils.toString(entity));
				Log.i("Removed Story ","Success");
			}
		}
		catch (Exception e)
		{
			Log.i("Exception: ", "Connection time out!!");
		}
	}
}
