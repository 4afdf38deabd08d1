/*
 * Process-wide singleton that downloads favourite images for a list of saved stories and then
 * refreshes the pinned stories screen. startDownload sets the fragment, helpers, list and slot
 * limit, fills states with 1 per story and starts a StoryRetryLoopThread. That thread reuses a
 * local path already saved for a post, or else starts a StoryDownloadThread. Each download marks
 * its entry 0 when saved, 1 to try again or 4 to give up. When nothing is left to schedule,
 * onBatchFinished posts a StoryFragmentRefresher on the UI thread.
 */
package com.Fenretra.lock.download;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.Fenretra.lock.storage.ImageFileCache;
import com.Fenretra.lock.db.DatabaseHelper;
import com.Fenretra.lock.fragments.PinnedStoriesFragment;
import com.Fenretra.lock.model.SavedStoriesItem;
import com.Fenretra.lock.utils.DebugLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StoryDownloadManager {

	private static StoryDownloadManager instance;

	DatabaseHelper databaseHelper;
	private ImageFileCache fileHelper;
	private Context context;
	List<SavedStoriesItem> stories;
	// Shared by the scheduler and the download threads; a change that reads and then writes holds
	// its lock.
	List<Integer> states = Collections.synchronizedList(new ArrayList<Integer>());
	Fragment fragment;

	/**
	 * Counts running downloads plus one. The scheduler defers new work while this exceeds
	 * maxDownloads and raises it after each start.
	 */
	volatile int activeDownloads = 1;
	int maxDownloads = 10;

	private StoryDownloadManager() {

	}

	public synchronized static StoryDownloadManager getInstance() {
		if (instance == null) {
			instance = new StoryDownloadManager();
		}
		return instance;
	}

	public void startDownload(List<SavedStoriesItem> posts, Fragment fragment) {

		this.context = fragment.getActivity();
		this.fragment = fragment;
		this.fileHelper = new ImageFileCache(this.context);
		this.databaseHelper = new DatabaseHelper(this.context);
		this.stories = posts;
		// The limit is set before the loop starts. 4 stories give maxDownloads 4, so with the
		// counter at 1 up to 4 downloads run at once, while 30 stories cap at 10. An empty list
		// starts no loop, so onBatchFinished is never called.
		activeDownloads = 1;
		maxDownloads = 10;
		if (this.stories.size() < maxDownloads) {
			this.maxDownloads = posts.size();
		}

		if (this.stories.size() > 0) {
			markRunning();
			resetStates();
		}

	}

	/**
	 * Does nothing; a story batch keeps no running flag.
	 */
	protected void markRunning() {
	}

	/**
	 * Called from the scheduler thread when no entry is 1, 2 or 3, or after that thread throws. If
	 * the fragment has left its activity, getActivity() is null and the resulting exception is
	 * logged instead of refreshing.
	 */
	protected void onBatchFinished() {
		Log.e("context", context + "");
		try {

			if (fragment instanceof PinnedStoriesFragment) {
				fragment.getActivity().runOnUiThread(new StoryFragmentRefresher(
						this));
			}

		} catch (Exception e) {
			Log.e("Exception in on post execute", "" + e.getMessage());
			new DebugLogger().log("Exception in on post execute" + " ======="
					+ e.getMessage());
		}
	}

	private void resetStates() {

		states.clear();
		for (int i = 0; i < this.stories.size(); i++) {
			states.add(1);
		}
		startRetryLoop();

	}

	private void startRetryLoop() {
		new StoryRetryLoopThread(this).start();
	}

	void startDownloadThread(int position, boolean force) {
		new StoryDownloadThread(this, position, force).start();
	}

	/**
	 * Runs on a download thread. Completion requires the computed percent to reach exactly 100
	 * against the reported content length, or, with no length reported, the end of the stream.
	 */
	final void downloadFile(int position, boolean force) {
		try {
			URL url = new URL(stories.get(position).getFavouriteImageUrl());

			URLConnection ucon = url.openConnection();

			ucon.connect();
			// This is the server's Content-Length, or -1 when the server sends none.
			int actualLengthOfFile = ucon.getContentLength();
			new DebugLogger().log("File path:=  "+ stories.get(position).getFavouriteImageUrl());

			InputStream is = new BufferedInputStream(url.openStream());
			// A length of 0 writes nothing and fails the entry (4); length -1 (unknown) gives
			// negative percents, so the whole stream counts.
			if (actualLengthOfFile != 0) {
				File toSavePath = fileHelper.fileFor(stories.get(position)
						.getLocalPath());
				if (toSavePath.exists()) {
					toSavePath.delete();
				}
				OutputStream output = new FileOutputStream(toSavePath);

				byte data[] = new byte[1024];
				int total = 0;
				int count;
				int progress = 0;

				while ((count = is.read(data)) != -1) {
					total += count;

					output.write(data, 0, count);

					// Integer percent of the server length: 3000 of 3000 bytes gives 100, but 2999
					// gives 99 and fails the check below.
					progress = total * 100 / actualLengthOfFile;

					reportProgress(position, progress + "");

				}
				if (progress == 100 || actualLengthOfFile == -1) {
					stories.get(position).setLocalPath(
							toSavePath.getAbsolutePath());
					databaseHelper.saveSingleStoriesData(stories.get(position));

					output.flush();

					output.close();

					states.set(position, 0);
					is.close();
					new DebugLogger().log("downloading for " + position
							+ " Completed");
				} else {
					// An incomplete stream returns the entry to 1, so the scheduler starts it
					// again.
					states.set(position, 1);
				}
			} else {
				states.set(position, 4);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Only an entry the scheduler marked 3 fails to 4; any other state is left unchanged.
			if (states.size() > position && states.get(position) == 3) {
				states.set(position, 4);
			}
			new DebugLogger().log("Connection Break in download");
			File toSavePath = new File(stories.get(position).getLocalPath());
			if (toSavePath.exists()) {
				toSavePath.delete();
			}
		}

		// Frees one slot, whatever the outcome, and releases one deferred entry back to pending;
		// the scheduler compares this counter against maxDownloads.
		synchronized (states) {
			activeDownloads--;
			int deferredIndex = states.indexOf(2);
			if (deferredIndex != -1) {
				states.set(deferredIndex, 1);
			}
		}

	}

	private void reportProgress(int position, String progress) {
		Log.e("position>>>" + position, progress + "%");
		new DebugLogger().log("Download for position " + position + " "
				+ progress + "%");
	}

}
