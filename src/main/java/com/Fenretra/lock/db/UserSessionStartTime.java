package com.Fenretra.lock.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Table with no name given, so OrmLite names it after the class.
 */
@DatabaseTable
public class UserSessionStartTime {

	/**
	 * Filled in by the database on create; a fresh instance has 0 until it is saved.
	 */
	@DatabaseField(generatedId = true)
	int _id;
	@DatabaseField
	private String sessionStartTime;

	public String getSessionStartTime() {
		return sessionStartTime;
	}

	public void setSessionStartTime(String sessionStartTime) {
		this.sessionStartTime = sessionStartTime;
	}
}
