package com.Fenretra.lock.tasks;

import com.Fenretra.lock.download.ServerPostTask;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * The older screens' name for ServerPostTask; the reply reaches ResponseBus through MessageBus.
 */
public class SignupTask extends ServerPostTask {

	/**
	 * The caller fills formParams with ApiParam pairs only, so the list is passed on as it is.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public SignupTask(byte successCode, byte failCode, String url, ArrayList<NameValuePair> formParams) {
		// The raw cast passes the NameValuePair list on as ServerPostTask's list type; no element
		// is checked here.
		super(successCode, failCode, url, (ArrayList) formParams);
	}
}
