package com.Fenretra.lock.tasks;

import android.content.Context;

import com.Fenretra.lock.download.SavedPostsTask;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * The older screens' name for SavedPostsTask.
 */
public class CategoryTask extends SavedPostsTask {

	/**
	 * The caller fills formParams with ApiParam pairs only, so the list is passed on as it is.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public CategoryTask(Context context, String serverUrl, ArrayList<NameValuePair> formParams) {
		// The raw cast lets the list through as SavedPostsTask's type; its elements are not
		// checked here.
		super(context, serverUrl, (ArrayList) formParams);
	}
}
