package com.Fenretra.lock.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The signed-up user: one row at most, saved after signup. Its presence means the user is logged
 * in.
 */
@DatabaseTable
public class UserData {

	@DatabaseField(generatedId = true)
	int id;
	@DatabaseField
	private String session;
	@DatabaseField
	private String userId;

	public UserData() {
		// needed by ormlite
	}

	public String getSession() {
		return session;
	}

	/**
	 * Setters change only this object; the row changes when it is saved again.
	 */
	public void setSession(String session) {
		this.session = session;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * The same holds for userId: nothing is stored until the row is saved.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
