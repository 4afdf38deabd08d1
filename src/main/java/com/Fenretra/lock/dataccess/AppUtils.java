package com.Fenretra.lock.dataccess;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.Toast;

import com.Fenretra.lock.SerializableNameValuePair;
import com.Fenretra.lock.download.NewPostsTask;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * App-wide values and helpers: the server root, the bus codes, the chosen categories, the post
 * currently shown on the lock screen, and network checks.
 */
public class AppUtils {
	/** Bus codes handed to ServerPostTask and ServerPostThread for a reply and for no reply. */
	public static final byte SUCESS = 1;
	public static final byte FAIL = 2;
	/** Bus codes for the user's categories reply. */
	public static final byte GetUser_Category_Success_MyInt = 3;
	public static final byte GetUser_Category_Fail_MyInt = 4;

	/** Server root; every endpoint name is appended to it, so it ends with "/". */
	public static String baseUrl = "http://localhost:8080/";

	/** The post currently shown on the lock screen. */
	public static long postId;
	public static String readStoryUrl;
	public static String localpath;
	public static String imageUrl;

	/** Ids of the chosen categories, in the order they were chosen. */
	public static Set<String> alCategory = new LinkedHashSet<String>();

	/**
	 * Adds the category id when it is not chosen yet, and removes it when it is.
	 */
	public static void setCategory(int id) {
		// Ids are kept as strings, so 12 becomes "12" and matches the listeners' contains checks.
		String category = String.valueOf(id);
		// Two calls with one id restore the set; an id removed and added again moves to the end of
		// the order.
		if (alCategory.contains(category)) {
			alCategory.remove(category);
		} else {
			alCategory.add(category);
		}
	}

	/**
	 * The device id stored at splash time, or ANDROID_ID when none is stored yet.
	 */
	public static String getDeviceId(Context context) {
		String deviceId = new AppPreferences(context).getDeviceId();
		// When nothing is stored, ANDROID_ID is returned but not saved, so each call reads it
		// again.
		if (deviceId.equals("")) {
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return deviceId;
	}

	/**
	 * Reports whether Wi-Fi is connected, not merely switched on.
	 */
	public static boolean isWIFIEnable(Context context) {
		return isConnected(context, ConnectivityManager.TYPE_WIFI);
	}

	public static boolean isMobileDataEnable(Context context) {
		return isConnected(context, ConnectivityManager.TYPE_MOBILE);
	}

	/**
	 * True only if this network type exists on the device and is connected, whether or not it is
	 * the active one.
	 */
	private static boolean isConnected(Context context, int type) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getNetworkInfo(type);
		return info != null && info.isConnected();
	}

	/**
	 * True when there is an active network and it is connected.
	 */
	public static boolean checkInternetConnection(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, hence the null
		// check.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void showToast(Context context, String message) {
		// Toast needs a thread with a Looper, normally the main thread.
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Asks the server for one post (a push) and hands it to NewPostsTask, which stores it as a
	 * push post and downloads its image.
	 */
	public static void hitPostApi(Context context, String deviceId, String option, String sessionToken,
			String userId, String postId) {
		ArrayList<SerializableNameValuePair> pairs = new ArrayList<SerializableNameValuePair>();
		// deviceType is fixed at "2" for every caller; the other pairs are passed through as
		// given.
		pairs.add(new SerializableNameValuePair("deviceType", "2"));
		pairs.add(new SerializableNameValuePair("deviceId", deviceId));
		pairs.add(new SerializableNameValuePair("option", option));
		pairs.add(new SerializableNameValuePair("sessionToken", sessionToken));
		pairs.add(new SerializableNameValuePair("userId", userId));
		pairs.add(new SerializableNameValuePair("postId", postId));
		new NewPostsTask(context, baseUrl + "posts", pairs).execute();
	}
}
