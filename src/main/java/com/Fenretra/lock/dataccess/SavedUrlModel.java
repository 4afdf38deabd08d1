package com.Fenretra.lock.dataccess;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The post row as it was before the key column was renamed from _id to id. It maps the same
 * table as db.SavedUrlModel, and DatabaseHelper reads old rows through it while migrating.
 */
@DatabaseTable
public class SavedUrlModel {

	/**
	 * The key keeps its old name _id, so rows written before the rename still map.
	 */
	@DatabaseField(generatedId = true)
	int _id;
	/**
	 * postId is unique, so storing the same post twice fails in the database whatever _id it would
	 * get.
	 */
	@DatabaseField(unique = true)
	private long postId;
	@DatabaseField
	private String ImageUrl;
	@DatabaseField
	private String readUrl;
	@DatabaseField
	private byte readstatus;
	@DatabaseField
	private long time;
	@DatabaseField
	private String categoryIDs;
	@DatabaseField
	private int filesize;
	@DatabaseField
	private boolean deleted;
	@DatabaseField
	private String localPath;
	@DatabaseField
	private String serverTime;

	public SavedUrlModel() {
		// needed by ormlite
	}

	public long getPostId() {
		return postId;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public String getReadUrl() {
		return readUrl;
	}

	public byte getReadstatus() {
		return readstatus;
	}

	public String getCategoryIDs() {
		return categoryIDs;
	}

	public int getFilesize() {
		return filesize;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public String getLocalPath() {
		return localPath;
	}

	public String getServerTime() {
		return serverTime;
	}
}
