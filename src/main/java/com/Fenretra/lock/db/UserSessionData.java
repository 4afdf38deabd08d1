package com.Fenretra.lock.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One lock-screen session waiting for upload: its start and stop times and the ids of the posts
 * seen, comma-separated in the order they were shown.
 */
@DatabaseTable
public class UserSessionData {

	@DatabaseField(generatedId = true)
	int id;
	/**
	 * Times are kept as strings; their format is whatever the writer chose and is not checked
	 * here.
	 */
	@DatabaseField
	private String startTime;
	@DatabaseField
	private String stopTime;
	/**
	 * Empty until a post is seen, never null, so callers can append to it.
	 */
	@DatabaseField
	private String seenPostId = "";

	public UserSessionData() {
		// needed by ormlite
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getStopTime() {
		return stopTime;
	}

	public void setStopTime(String stopTime) {
		this.stopTime = stopTime;
	}

	public String getSeenPostId() {
		return seenPostId;
	}

	/**
	 * Callers keep the comma-separated form, e.g. "5,9,12"; nothing here splits or checks it.
	 */
	public void setSeenPostId(String seenPostId) {
		this.seenPostId = seenPostId;
	}
}
