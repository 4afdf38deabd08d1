/*
 * Stores session records in a local SQLite database through ORMLite, in a UserSessionData table
 * and a start-time table. setSessionStartTime keeps the start-time table to one row by updating
 * the first row when one exists. Each public method first calls a private lazy getter that creates
 * and caches the ORMLite RuntimeExceptionDao for its table, so the DAO field is non-null before
 * any query runs. The start time is read and written as a plain string. Session data is added one
 * row at a time, read back as a full list and deleted all at once.
 */
package com.Fenretra.lock.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.Fenretra.lock.utils.SessionDebugLogger;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

public class UserSessionDbHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "fenretra_user_session.db";
	private static final int DATABASE_VERSION = 1;
	private RuntimeExceptionDao<UserSessionData, Integer> userSessionDataRuntimeExceptionDao = null;
	private RuntimeExceptionDao<UserSessionStartTime, Integer> userSessionStartTimeDao = null;

	public UserSessionDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Runs when the database file is first created and builds both tables. It rethrows the checked
	 * SQLException as an unchecked one because this override cannot declare it.
	 */
	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase,
			ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, UserSessionData.class);
			TableUtils.createTable(connectionSource, UserSessionStartTime.class);
		} catch (java.sql.SQLException sqlException) {
			throw new RuntimeException(sqlException);
		}
	}

	// update exisiting session start time or saving new session start time
	public void setSessionStartTime(String sessionStartTime) {
		getUserSessionStartTimeDataDao();
		QueryBuilder<UserSessionStartTime, Integer> queryBuilder = userSessionStartTimeDao
				.queryBuilder();
		try {
			// If any row exists, only the first one returned is overwritten and updated; otherwise
			// a new row is created, so repeated calls do not add rows.
			List<UserSessionStartTime> queryStartTimeList = queryBuilder.query();
			if (queryStartTimeList != null && queryStartTimeList.size() > 0) {
				UserSessionStartTime userSessionStartTime = queryStartTimeList.get(0);
				userSessionStartTime.setSessionStartTime(sessionStartTime);
				userSessionStartTimeDao.update(userSessionStartTime);
				Log.e("db updating", sessionStartTime + "");
			}
			else {
				UserSessionStartTime userSessionStartTime = new UserSessionStartTime();
				userSessionStartTime.setSessionStartTime(sessionStartTime);
				userSessionStartTimeDao.create(userSessionStartTime);
			}

		} catch (SQLException e) {
			new SessionDebugLogger().log("saving start time exception>>>"
					+ e.getLocalizedMessage());
			e.printStackTrace();

		}
	}

	// get user session start time
	public String getSessionStartTime() {
		getUserSessionStartTimeDataDao();
		QueryBuilder<UserSessionStartTime, Integer> queryBuilderStartTime = userSessionStartTimeDao
				.queryBuilder();
		String sessionStartTime = "";
		try {
			// queryForFirst returns null on an empty table, so the getter call throws. The catch
			// below turns that, and any other failure, into an empty string.
			UserSessionStartTime userSessionStartTime = queryBuilderStartTime
					.queryForFirst();
			sessionStartTime = userSessionStartTime.getSessionStartTime();
			
		} catch (Exception e) {
			new SessionDebugLogger().log("get session start time exception >>>>>"
					+ e.getLocalizedMessage());
			sessionStartTime = "";
		}
		return sessionStartTime;
	}

	// saving user session data
	public void saveUserSessionData(UserSessionData userSessionData) {
		new SessionDebugLogger().log("saving user session data");
		getUserSessionDataDao();
		try {
			// The catch takes Exception because the RuntimeExceptionDao reports database errors as
			// unchecked exceptions. A failed insert is only logged, and the caller gets no signal.
			userSessionDataRuntimeExceptionDao.create(userSessionData);
		} catch (Exception e) {
			e.printStackTrace();
			new SessionDebugLogger().log("saving session exception>>>>>"
					+ e.getLocalizedMessage());
		}
	}

	// get all session data
	public List<UserSessionData> getUserSessionData() {
		getUserSessionDataDao();
		// There is no catch here, so a database error reaches the caller as a RuntimeException
		// from the wrapping DAO.
		return userSessionDataRuntimeExceptionDao.queryForAll();

	}

	// delete all session data
	public void deleteUserSessionData() {
		getUserSessionDataDao();
		try {
			// Loads every row and deletes that list, so rowsDeleted counts the rows that were
			// stored; for example, 5 saved records log 5.
			int rowsDeleted = userSessionDataRuntimeExceptionDao
					.delete(userSessionDataRuntimeExceptionDao.queryForAll());
			new SessionDebugLogger().log("deleted row session data====" + rowsDeleted);
		} catch (Exception e) {
			new SessionDebugLogger().log("deleting session data exception>>>>>"
					+ e.getLocalizedMessage());
			e.printStackTrace();
		}
	}

	// on upgrading db
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase,
			ConnectionSource connectionSource, int oldVer, int newVer) {

	}

	
	// getting session data dao
	private void getUserSessionDataDao() {
		// Created on first use and reused afterward. Every public method that touches the session
		// data table calls this first.
		if (userSessionDataRuntimeExceptionDao == null) {
			userSessionDataRuntimeExceptionDao = getRuntimeExceptionDao(UserSessionData.class);
		}
	}

	// getting session start time data dao
	private void getUserSessionStartTimeDataDao() {
		if (userSessionStartTimeDao == null) {
			userSessionStartTimeDao = getRuntimeExceptionDao(UserSessionStartTime.class);
		}
	}

	// closing db
	@Override
	public void close() {
		super.close();
	}
}
