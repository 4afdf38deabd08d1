/*
 * Process-wide singleton that downloads post images for a sync and then schedules the next sync.
 * startDownload either queues a batch behind the running one, or resets the shared state and
 * starts a PostRetryLoopThread. That thread claims entries of downloadStates and hands each one to
 * a PostDownloadThread, which runs downloadFile, records the outcome and frees its slot. When
 * nothing is left to start, onBatchFinished sets an alarm for PostUpdateReceiver, marks deleted
 * posts and loads the next queued batch. syncTimes and pendingDeleteIds hold one entry per batch,
 * and their head belongs to the batch in progress.
 */
package com.Fenretra.lock.download;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.Fenretra.lock.PostUpdateReceiver;
import com.Fenretra.lock.storage.ImageFileCache;
import com.Fenretra.lock.db.DatabaseHelper;
import com.Fenretra.lock.db.SavedUrlModel;
import com.Fenretra.lock.utils.AlarmUtils;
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

public class PostDownloadManager {

	private static PostDownloadManager instance;

	private DatabaseHelper databaseHelper;
	private ImageFileCache fileHelper;
	private Context context;

	/**
	 * Holds one state per position in posts: no (pending), waiting or waiting1 (claimed on a first
	 * or later attempt), retry or retry1 (failed on a first or later attempt), and yes (saved).
	 * The loop thread and the download threads all write it.
	 */
	List<String> downloadStates = Collections.synchronizedList(new ArrayList<String>());
	int attempts;
	private boolean running;
	private List<SavedUrlModel> posts;
	private List<List<SavedUrlModel>> pendingBatches;
	private List<String> syncTimes;
	/**
	 * Holds the comma-separated post ids for each batch, in the same order as syncTimes; they are
	 * marked deleted only once that batch saves fully.
	 */
	private List<String> pendingDeleteIds;

	private PostDownloadManager() {

	}

	public synchronized static PostDownloadManager getInstance() {
		if (instance == null) {
			instance = new PostDownloadManager();
		}
		return instance;
	}

	/**
	 * While a batch runs, this call only queues the new batch with its time and ids. Otherwise it
	 * recreates every shared list, dropping anything left over, and the batch becomes current. An
	 * empty batch leaves running false and starts no loop.
	 */
	public synchronized void startDownload(List<SavedUrlModel> posts, Context context,
			String syncTime,  String deleteIds) {

		new DebugLogger().log("Download started for " + posts.size() + " "
				+ running);
		this.context = context;


		if (running) {
			this.pendingBatches.add(posts);
			this.syncTimes.add(syncTime);
			this.pendingDeleteIds.add(deleteIds);
		} else {
			this.syncTimes = new ArrayList<String>();
			this.pendingDeleteIds = new ArrayList<String>();
			this.syncTimes.add(syncTime);
			this.pendingDeleteIds.add(deleteIds);
			this.fileHelper = new ImageFileCache(context);
			this.pendingBatches = new ArrayList<List<SavedUrlModel>>();
			this.databaseHelper = new DatabaseHelper(context);
			this.attempts = 0;
			this.posts = posts;
			if (this.posts.size() > 0) {
				markRunning();
				resetStates(true);
			}
			// The counter starts at 1 and the loop claims entries while it is at most
			// maxDownloads. So 7 posts give maxDownloads 7 and up to 7 downloads at once, while 50
			// posts cap at 20.
			activeDownloads = 1;
			maxDownloads = 20;
			if (this.posts.size() < 20) {
				this.maxDownloads = posts.size();
			}
		}
	}

	protected void markRunning() {
		this.running = true;
	}

	/**
	 * Runs on the retry loop thread. A partial batch reschedules the sync 10 minutes later
	 * (SYNC_RETRY_INTERVAL) and drops any queued batches' processing, since running is cleared
	 * without starting them.
	 */
	protected synchronized void onBatchFinished() {

		try {
			if (Collections.frequency(downloadStates, "yes") != posts.size()) {
				new DebugLogger().log("Download Failed");
				long time = System.currentTimeMillis() + AlarmUtils.SYNC_RETRY_INTERVAL;
				databaseHelper.setAlarmTime(time);
				new DebugLogger().log("Sync Failed" + "Next Sync : " + time);
				Intent intent = new Intent(context, PostUpdateReceiver.class);
				AlarmManager alarmManager = (AlarmManager) context
						.getSystemService(Context.ALARM_SERVICE);

				// The request code and intent are the same as in the success branch and in
				// SetupDownloadManager, so each new alarm supersedes the earlier one for
				// PostUpdateReceiver.
				PendingIntent alarmIntent = PendingIntent.getBroadcast(context,
						3635636, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.set(AlarmManager.RTC_WAKEUP, time, alarmIntent);
				this.running = false;
			} else {
				new DebugLogger().log("Last time updated"
						+ this.syncTimes);
				if (!this.syncTimes.get(0).equals(""))
					databaseHelper.setLastSynctime(this.syncTimes.get(0));

				if (context != null) {
					long time = AlarmUtils.nextAlarmTime(false, 0);
					databaseHelper.setAlarmTime(time);
					// An empty ids string still splits into one empty id, which is passed to
					// updateDeletePost.
					String[] ids = this.pendingDeleteIds.get(0).split(",");
					for (int i = 0; i < ids.length; i++) {
						databaseHelper.updateDeletePost(ids[i]);
					}
					new DebugLogger()
							.log("Sync Done" + "Next Sync : " + time);

					Intent intent = new Intent(context,
							PostUpdateReceiver.class);
					AlarmManager alarmManager = (AlarmManager) context
							.getSystemService(Context.ALARM_SERVICE);

					PendingIntent alarmIntent = PendingIntent.getBroadcast(
							context, 3635636, intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					alarmManager
							.set(AlarmManager.RTC_WAKEUP, time, alarmIntent);

				}

				this.syncTimes.remove(0);
				this.pendingDeleteIds.remove(0);

				if (this.pendingBatches != null
						&& this.pendingBatches.size() > 0) {
					// Reuses the list object first passed to startDownload, so that caller's list
					// now holds the next batch.
					this.posts.clear();
					this.posts.addAll(this.pendingBatches.get(0));
					this.pendingBatches.remove(0);

					activeDownloads = 1;
					maxDownloads = 20;

					if (this.posts.size() < 20) {
						this.maxDownloads = posts.size();
					}

					resetStates(true);
				} else {
					this.running = false; // all done!
				}
			}
		} catch (Exception e) {

		}

	}

	private void resetStates(boolean forceRetry) {
		if (forceRetry) {
			downloadStates.clear();
			for (int i = 0; i < posts.size(); i++) {

				downloadStates.add("no");
			}
			startRetryLoop();
		}
	}

	private void startRetryLoop() {
		new PostRetryLoopThread(this).start();
	}

	/**
	 * Counts running downloads plus one. The loop thread raises it after each start, and each
	 * download thread lowers it when it ends.
	 */
	volatile int activeDownloads = 1;
	int maxDownloads = 20;

	final void startDownloadThread(int position, boolean force) {
		new PostDownloadThread(this, position, force).start();
	}

	/**
	 * Runs on a download thread. Success needs the bytes read to fall less than 1024 short of the
	 * post's stored filesize, or to exceed it. With a filesize of 5000, 4200 bytes pass (gap 800)
	 * but 3000 bytes do not (gap 2000). A short read becomes retry, or retry1 if this was already
	 * a retry attempt.
	 */
	final void downloadFile(int position, boolean force) {
		try {
			URL url = new URL(posts.get(position).getImageUrl());

			// ucon only connects; the bytes come from a second stream opened by url.openStream().
			URLConnection ucon = url.openConnection();

			ucon.connect();
			int lengthOfFile = posts.get(position).getFilesize();
			InputStream is = new BufferedInputStream(url.openStream());
			File toSavePath = fileHelper.fileFor(posts.get(position)
					.getLocalPath());
			if (toSavePath.exists()) {
				toSavePath.delete();
			}
			OutputStream output = new FileOutputStream(toSavePath);

			byte data[] = new byte[1024];
			int total = 0;
			int count;

			while ((count = is.read(data)) != -1) {
				total += count;

				output.write(data, 0, count);
			}
			if (lengthOfFile - total < 1024) {
				posts.get(position).setLocalPath(toSavePath.getAbsolutePath());
				databaseHelper.savePost(posts.get(position));

				output.flush();

				output.close();

				downloadStates.set(position, "yes");

				is.close();
			} else {
				if (downloadStates.get(position).equals("waiting1")) {
					downloadStates.set(position, "retry1");
				} else {
					downloadStates.set(position, "retry");
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			// An exception on a retry attempt (waiting1) ends as retry1, which the loop never
			// claims again; on a first attempt it becomes retry.
			if (downloadStates.size() > position
					&& downloadStates.get(position).equals("waiting1")) {
				new DebugLogger().log("Connection Break in download retry1");
				downloadStates.set(position, "retry1");
			} else {
				new DebugLogger().log("Connection Break in download retry");
				downloadStates.set(position, "retry");
			}
			File toSavePath = new File(posts.get(position).getLocalPath());
			if (toSavePath.exists()) {
				toSavePath.delete();
			}
		}

		// Frees one download slot whatever the outcome; the retry loop thread also changes it.
		synchronized (this) {
			activeDownloads--;
		}

	}

}
