/*
 * Mutable bean of six String fields, each with a plain getter and setter. Setters keep the given
 * reference as is, with no parsing or checks. A field never set reads back as null, and any count
 * must be parsed by whoever reads it.
 */
package com.Fenretra.lock.model;

/**
 * A post's counters as AppPreferences stores them, all as text.
 */
public class SavedPost {
	private String like;
	private String postId;
	private String read;
	private String readCount;
	private String share;
	private String postURL;

	public String getLike() {
		return like;
	}

	public void setLike(String like) {
		this.like = like;
	}

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getRead() {
		return read;
	}

	public void setRead(String read) {
		this.read = read;
	}

	public String getReadCount() {
		return readCount;
	}

	public void setReadCount(String readCount) {
		this.readCount = readCount;
	}

	public String getShare() {
		return share;
	}

	public void setShare(String share) {
		this.share = share;
	}

	public String getPostURL() {
		return postURL;
	}

	public void setPostURL(String postURL) {
		this.postURL = postURL;
	}
}
