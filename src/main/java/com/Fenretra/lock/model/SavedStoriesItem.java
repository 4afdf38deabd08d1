/*
 * ORMLite maps this Serializable bean to a table, one row per pinned story. The annotated fields
 * are the columns, and the getters and setters only move values in and out.
 */
package com.Fenretra.lock.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One pinned story. DatabaseHelper looks pins up by postId and orders them by pinnedTime, which
 * is text in the AlarmUtils.formatTime form.
 */
@DatabaseTable
public class SavedStoriesItem implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The database assigns this key on insert. It has no accessor, so it stays 0 on a new object
	 * until ORMLite fills it in.
	 */
	@DatabaseField(generatedId = true)
	int id;
	@DatabaseField
	private long postId;
	@DatabaseField
	private String pinnedTime;
	@DatabaseField
	private String favouriteImageUrl;
	@DatabaseField
	private String localPath;
	@DatabaseField
	private String readUrl;

	public SavedStoriesItem() {
		// needed by ormlite
	}

	public long getPostId() {
		return postId;
	}

	public void setPostId(long postId) {
		this.postId = postId;
	}

	public String getPinnedTime() {
		return pinnedTime;
	}

	public void setPinnedTime(String pinnedTime) {
		this.pinnedTime = pinnedTime;
	}

	public String getFavouriteImageUrl() {
		return favouriteImageUrl;
	}

	public void setFavouriteImageUrl(String favouriteImageUrl) {
		this.favouriteImageUrl = favouriteImageUrl;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getReadUrl() {
		return readUrl;
	}

	public void setReadUrl(String readUrl) {
		this.readUrl = readUrl;
	}
}
