/*
 * Process-wide singleton that downloads post images for setup and paging requests, tagging each
 * batch with a type and a label. startDownload either makes a batch current or queues it. A
 * RetryLoopThread then claims entries of downloadStates and starts a DownloadThread for each, and
 * each download records its result and frees a slot. onBatchFinished acts on the head batch's
 * type, notifies ActivityTutorial through posted Runnables for setup batches, and loads the next
 * queued batch. syncTimes, batchLabels and batchTypes hold one entry per batch, with the head
 * describing the batch in progress.
 */
package com.Fenretra.lock.download;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.Fenretra.lock.ActivityTutorial;
import com.Fenretra.lock.PostUpdateReceiver;
import com.Fenretra.lock.storage.ImageFileCache;
import com.Fenretra.lock.db.DatabaseHelper;
import com.Fenretra.lock.db.SavedUrlModel;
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

public class SetupDownloadManager {

	private static SetupDownloadManager instance;

	DatabaseHelper databaseHelper;
	private ImageFileCache fileHelper;
	/**
	 * Holds the context from the latest startDownload call, even one that only queued a batch;
	 * onBatchFinished and both notifiers use it.
	 */
	Context context;

	/**
	 * Holds one state per position in posts: no, waiting, waiting1, retry, retry1 or yes, set by
	 * RetryLoopThread and downloadFile.
	 */
	List<String> downloadStates = Collections.synchronizedList(new ArrayList<String>());
	int attempts;
	private boolean running;
	private List<SavedUrlModel> posts;
	private List<List<SavedUrlModel>> pendingBatches;
	private List<String> syncTimes;
	private List<String> batchLabels;
	/**
	 * Type per batch. A type of 2 records the sync time when the batch completes, 1 logs an
	 * incomplete paging batch, 3 does nothing, and any other value is handled as setup.
	 */
	private List<Integer> batchTypes;

	private SetupDownloadManager() {

	}

	public synchronized static SetupDownloadManager getInstance() {
		if (instance == null) {
			instance = new SetupDownloadManager();
		}
		return instance;
	}

	/**
	 * While a batch runs, a new batch is queued with its time, label and type. Otherwise every
	 * queue is recreated and this batch becomes current; an empty batch starts no loop.
	 */
	public synchronized void startDownload(List<SavedUrlModel> posts, Context context,
			String syncTime, String batchMessage, int sequenceType) {
		Log.e("processRestarted", "Download started for " + posts.size());
		new DebugLogger().log("Download started for " + posts.size());
		this.context = context;
		// A type 0 request preempts the running batch. Every entry is marked yes and its image URL
		// blanked, so the old loop sees the batch as done, and running is cleared so this request
		// starts fresh and drops the queue.
		if (sequenceType == 0 && running) {
			running = false;
			if (downloadStates != null) {
				for (int i = 0; i < downloadStates.size(); i++) {
					downloadStates.set(i, "yes");
					this.posts.get(i).setImageUrl("");
				}
			}
		}
		if (running) {
			this.pendingBatches.add(posts);
			this.syncTimes.add(syncTime);
			this.batchLabels.add(batchMessage);
			this.batchTypes.add(sequenceType);
		} else {
			this.syncTimes = new ArrayList<String>();
			this.batchLabels = new ArrayList<String>();
			this.batchTypes = new ArrayList<Integer>();
			this.syncTimes.add(syncTime);
			this.batchLabels.add(batchMessage);
			this.batchTypes.add(sequenceType);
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
			// maxDownloads. So 5 posts allow 5 downloads at once, and 20 or more posts allow 20.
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
	 * Runs on the loop thread once no entry is no, waiting or retry. A batch counts as complete
	 * only if every entry is yes, so 18 of 20 saved counts as a break.
	 */
	protected synchronized void onBatchFinished() {
		running = false;
		Log.e("context", context + "");
		try {
			if (this.batchTypes.get(0) == 2) {
				if (Collections.frequency(downloadStates, "yes") != posts.size()) {
					new DebugLogger().log("No Sync");
				} else {
					new DebugLogger().log("Last time updated" + this.syncTimes);
					if (!this.syncTimes.get(0).equals(""))
						databaseHelper.setLastSynctime(this.syncTimes.get(0));
				}
			} else if (this.batchTypes.get(0) == 1) {
				if (Collections.frequency(downloadStates, "yes") != posts.size()) {
					new DebugLogger().log("Connection Break in paging"
							+ this.batchLabels.get(0));
				}
			} else if (this.batchTypes.get(0) == 3) {
				// nothing to report for this batch type
			} else {
				if (Collections.frequency(downloadStates, "yes") != posts.size()) {
					new DebugLogger().log("Connection Break in setup"
							+ this.batchLabels);
					if (this.context instanceof ActivityTutorial)
						((ActivityTutorial) this.context)
								.runOnUiThread(new ConnectionBreakNotifier(this));
				} else {
					if (!syncTimes.get(0).equals(""))
						databaseHelper.setLastSynctime(this.syncTimes.get(0));

					// On setup success, the current time is stored as the alarm time and
					// PostUpdateReceiver is scheduled for now, so it fires at once.
					// FLAG_CANCEL_CURRENT replaces any pending intent under the same request code.
					long time = System.currentTimeMillis();
					databaseHelper.setAlarmTime(time);
					Log.e("Setup Done", "Next Sync : " + time);
					new DebugLogger().log("Setup Done" + "Next Sync : " + time);
					Intent intent = new Intent(context, PostUpdateReceiver.class);
					AlarmManager alarmManager = (AlarmManager) context
							.getSystemService(Context.ALARM_SERVICE);

					PendingIntent alarmIntent = PendingIntent.getBroadcast(
							context, 3635636, intent,
							PendingIntent.FLAG_CANCEL_CURRENT);
					alarmManager
							.set(AlarmManager.RTC_WAKEUP, time, alarmIntent);
					Log.e("processRestarted", "Sync schedule for " + time
							+ "  Registered");
					Log.e("context in download files", context + "");
					new DebugLogger().log("context in download files " + context);
					new DebugLogger().log("Sync schedule for " + time
							+ "  Registered");
					if (this.context instanceof ActivityTutorial)
						((ActivityTutorial) this.context)
								.runOnUiThread(new SetupDoneNotifier(this));
				}
			}
			this.batchTypes.remove(0);
			this.syncTimes.remove(0);
			this.batchLabels.remove(0);
			if (this.pendingBatches != null && this.pendingBatches.size() > 0) {
				// Reuses the list object from the first startDownload of this run; its contents
				// are replaced by the next batch.
				this.posts.clear();
				this.posts.addAll(this.pendingBatches.get(0));
				this.pendingBatches.remove(0);

				activeDownloads = 1;
				maxDownloads = 20;

				if (this.posts.size() < 20) {
					this.maxDownloads = posts.size();
				}
				resetStates(true);
			}
		} catch (Exception e) {
			Log.e("Exception in on post execute", "" + e.getMessage());
			new DebugLogger().log("Exception in on post execute" + " ======="
					+ e.getMessage());
		}
	}

	/**
	 * Rebuilds one no per post and starts a loop thread, so posts must already be set. With
	 * forceRetry false it does nothing.
	 */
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
		new RetryLoopThread(this).start();
	}

	/**
	 * Counts running downloads plus one. The loop raises it after each start, and each download
	 * lowers it when it finishes.
	 */
	volatile int activeDownloads = 1;
	int maxDownloads = 20;

	void startDownloadThread(int position, boolean force) {
		new DownloadThread(this, position, force).start();
	}

	/**
	 * Runs on a download thread. Success needs the bytes read to fall less than 1024 short of the
	 * stored filesize, or to exceed it. A filesize of 5000 accepts 4200 bytes (gap 800), while
	 * 3000 bytes (gap 2000) become retry. The server's content length is only logged.
	 */
	final void downloadFile(int position, boolean force) {
		try {
			URL url = new URL(posts.get(position).getImageUrl());

			URLConnection ucon = url.openConnection();

			ucon.connect();
			int lengthOfFile = posts.get(position).getFilesize();
			int actualLengthOfFile = ucon.getContentLength();
			Log.e("File path:", "=" + posts.get(position).getImageUrl());

			new DebugLogger().log("File path:=  "+ posts.get(position).getImageUrl());
			Log.e("File length:", "=" + lengthOfFile);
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

				// Integer percent of the stored filesize, so 512 of 2048 bytes gives 25. A stored
				// filesize of 0 makes this division throw, and the catch then sets retry or
				// retry1.
				String progress = total * 100 / lengthOfFile + "";

				reportProgress(position, progress);

			}
			if (lengthOfFile - total < 1024) {
				new DebugLogger().log(posts.get(position).getPostId() + "Saving file "
						+ lengthOfFile + "  " + total + "  "
						+ actualLengthOfFile);
				posts.get(position).setLocalPath(toSavePath.getAbsolutePath());
				databaseHelper.savePost(posts.get(position));

				output.flush();

				output.close();

				downloadStates.set(position, "yes");

				is.close();
				Log.e("" + posts.get(position).getImageUrl(), "download complete");
				new DebugLogger().log("downloading for " + position + " Completed");
			} else {
				downloadStates.set(position, "retry");
			}

		} catch (Exception e) {
			e.printStackTrace();
			// An exception on a retry attempt (waiting1) ends as retry1, which the loop never
			// claims again; on a first attempt it becomes retry.
			if (downloadStates.size() > position
					&& downloadStates.get(position).equals("waiting1")) {
				downloadStates.set(position, "retry1");
			} else {
				downloadStates.set(position, "retry");
			}
			new DebugLogger().log("Connection Break in download");
			File toSavePath = new File(posts.get(position).getLocalPath());
			if (toSavePath.exists()) {
				toSavePath.delete();
			}
		}

		// Synchronized, since the retry loop thread also changes this counter.
		synchronized (this) {
			activeDownloads--;
		}
	}

	private void reportProgress(int position, String progress) {
		Log.e("position " + position, progress + "%");
		new DebugLogger().log("Download for position " + position + " "
				+ progress + "%");
	}

}
