/*
 * ORMLite row for one post: its postId, image and read URLs, readstatus, time, category string,
 * file size, local file path, soft-delete flag and server time. DatabaseHelper filters on
 * readstatus, time and deleted, looks rows up by postId, and sorts on serverTime. It implements
 * Serializable, so whole instances can be serialized.
 */
package com.Fenretra.lock.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class SavedUrlModel implements Serializable {

    private static final long serialVersionUID = 1L;
    // id field is required
    @DatabaseField(generatedId = true)
    int id;
    /**
     * Unique, so inserting a second row with the same postId fails; DatabaseHelper's lookups by
     * postId can match at most one row.
     */
    @DatabaseField(unique = true)
    private long postId;
    @DatabaseField
    private String ImageUrl;
    @DatabaseField
    private String readUrl;
    /**
     * DatabaseHelper's queries select the values 1, 2 and 3 as separate lists, and setRead writes
     * 2.
     */
    @DatabaseField
    private byte readstatus;
    /**
     * Compared against the cutoff in the unread, read and new queries. Only a setter exists, and
     * alterColumnNameUnderscoreIdToId does not copy this field.
     */
    @DatabaseField
    private long time;
    @DatabaseField
    private String categoryIDs;
    @DatabaseField
    private int filesize;
    /**
     * Soft-delete flag set by updateDeletePost. Rows with this flag set stay in the table until
     * removeAllDeletedPost removes them.
     */
    @DatabaseField
    private boolean deleted;
    @DatabaseField
    private String localPath;
    /**
     * Stored as text, so getAllPost orders rows on it by string comparison.
     */
    @DatabaseField
    private String serverTime;

    public SavedUrlModel() {
        // needed by ormlite
    }

    public String getCategoryIDs() {
        return categoryIDs;
    }

    public void setCategoryIDs(String categoryIDs) {
        this.categoryIDs = categoryIDs;
    }

    public long getPostId() {
        return postId;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getReadUrl() {
        return readUrl;
    }

    public void setReadUrl(String readUrl) {
        this.readUrl = readUrl;
    }

    public byte getReadstatus() {
        return readstatus;
    }

    public void setReadstatus(byte read) {
        this.readstatus = read;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public int getFilesize() {
        return filesize;
    }

    public void setFilesize(int filesize) {
        this.filesize = filesize;
    }

    /**
     * Equality uses postId only, matching the unique column, so two instances with the same postId
     * compare equal whatever their other fields hold.
     */
    @Override
    public boolean equals(Object o) {

        return o instanceof SavedUrlModel && postId == ((SavedUrlModel) o).getPostId();
    }


    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }
}
