/*
 * Stores the app's posts, a single settings row, a single user row and saved stories in one SQLite
 * database through ORMLite. Each public method first calls a private get…Dao method that fetches
 * and caches the DAO for its table, then runs a query, update or delete on that DAO. Posts are
 * soft-deleted by setting their deleted flag and purged later by removeAllDeletedPost. That purge
 * and the stories cache trim share the local files on disk: each deletes a file only after
 * checking that the other table no longer refers to that postId.
 */
package com.Fenretra.lock.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.Fenretra.lock.dataccess.AppPreferences;
import com.Fenretra.lock.model.SavedStoriesItem;
import com.Fenretra.lock.utils.DebugLogger;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * ORMLite helper for the fenretra.db file. It owns lazily created DAOs for each table and hides
 * SQLExceptions by logging them, so callers get null, false or an empty result instead of an
 * exception.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    // name of the database file
    private static final String DATABASE_NAME = "fenretra.db";
    // any time you make changes to your database objects, you may have to
    // increase the database version
    private static final int DATABASE_VERSION = 6;
    /**
     * Cached DAO for the current post model; getSavedURLDao sets it lazily and close resets it to
     * null.
     */
    private RuntimeExceptionDao<SavedUrlModel, Integer> savedURLRuntimeExceptionDao = null;
    /**
     * DAO for the dataccess package's SavedUrlModel class, used only by isColumnNameWithUnderscore
     * and alterColumnNameUnderscoreIdToId.
     */
    private RuntimeExceptionDao<com.Fenretra.lock.dataccess.SavedUrlModel, Integer> savedoldRuntimeExceptionDao = null;

    private RuntimeExceptionDao<CustomData, Integer> customDataRuntimeExceptionDao = null;
    private RuntimeExceptionDao<UserData, Integer> userDataRuntimeExceptionDao = null;
    private RuntimeExceptionDao<SavedStoriesItem, Integer> saveStoriesRuntimeExceptionDao = null;

    /**
     * Kept so deletesavedStoriesCacheIfMoreThen20 can build an AppPreferences.
     */
    private Context context;

    /**
     * Passes null as the cursor factory; the platform compares DATABASE_VERSION with the stored
     * version to choose between onCreate and onUpgrade when the database is opened.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * This is called when something or another creates a new database for this
     * helper.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Unlike the rest of the class, a failure here is rethrown unchecked, so a table creation
        // error reaches whoever opened the database instead of being logged and ignored.
        try {
            TableUtils.createTable(connectionSource, SavedUrlModel.class);
            TableUtils.createTable(connectionSource, CustomData.class);
            TableUtils.createTable(connectionSource, UserData.class);
            TableUtils.createTable(connectionSource, SavedStoriesItem.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }


    }

    /**
     * Each insert has its own try, so one failing post, for example a postId already stored (that
     * column is unique), is skipped and the remaining posts are still inserted.
     */
    public void saveAllPost(List<SavedUrlModel> allPost) {
        getSavedURLDao();

        for (SavedUrlModel p : allPost) {

            try {
                savedURLRuntimeExceptionDao.create(p);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inserts one post; a duplicate postId fails the unique constraint and is logged rather than
     * thrown.
     */
    public void savePost(SavedUrlModel savedUrlModel) {
        getSavedURLDao();

        try {
            savedURLRuntimeExceptionDao.create(savedUrlModel);
            Log.e("saving bean", true + "" + savedUrlModel.getPostId());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Db Exception", "" + e.getMessage());
        }
    }

    /**
     * Loads every row and deletes that list; the second queryForAll only reads the table again for
     * the debug log. Local files of the posts are not removed.
     */
    public void deleteAllPost() {
        getSavedURLDao();

        savedURLRuntimeExceptionDao.delete(savedURLRuntimeExceptionDao.queryForAll());
        new DebugLogger().log("in delete all post" + savedURLRuntimeExceptionDao.queryForAll());

    }

    /**
     * Returns non-deleted posts with readstatus 1 whose time is strictly before the cutoff, or
     * null if the query throws. With cutoff 1000, a post at time 999 is returned here, while one
     * at time 1000 is returned by getAllNewPost instead.
     */
    public List<SavedUrlModel> getAllUnreadPost(long time) {
        getSavedURLDao();

        QueryBuilder<SavedUrlModel, Integer> queryBuilder = savedURLRuntimeExceptionDao.queryBuilder();
        List<SavedUrlModel> savedUrlModels = null;
        try {
            // add some stuff to the query builder
            queryBuilder.where().lt("time", time).and().eq("readstatus", 1).and().eq("deleted", false);

            savedUrlModels = queryBuilder.query();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return savedUrlModels;

    }

    /**
     * Same filter as getAllUnreadPost but for readstatus 2, the value setRead writes. A post
     * marked read therefore moves from that list to this one while its time is still before the
     * cutoff.
     */
    public List<SavedUrlModel> getAllReadPost(long time) {
        getSavedURLDao();

        QueryBuilder<SavedUrlModel, Integer> queryBuilder = savedURLRuntimeExceptionDao.queryBuilder();
        List<SavedUrlModel> savedUrlModels = null;
        try {
            // add some stuff to the query builder
            queryBuilder.where().lt("time", time).and().eq("readstatus", 2).and().eq("deleted", false);

            savedUrlModels = queryBuilder.query();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return savedUrlModels;

    }

    /**
     * Takes the other side of the time cutoff: posts at or after it, not deleted, with any
     * readstatus except 3. Posts with status 3 are left to getAllPushPost.
     */
    public List<SavedUrlModel> getAllNewPost(long time) {
        getSavedURLDao();
        QueryBuilder<SavedUrlModel, Integer> queryBuilder = savedURLRuntimeExceptionDao.queryBuilder();
        List<SavedUrlModel> savedUrlModels = null;
        try {
            // add some stuff to the query builder
            queryBuilder.where().ge("time", time).and().ne("readstatus", 3).and().eq("deleted", false);

            savedUrlModels = queryBuilder.query();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return savedUrlModels;

    }

    /**
     * Ignores time entirely and returns every non-deleted post with readstatus 3, or null on
     * error.
     */
    public List<SavedUrlModel> getAllPushPost(long time) {
        getSavedURLDao();

        QueryBuilder<SavedUrlModel, Integer> queryBuilder = savedURLRuntimeExceptionDao.queryBuilder();
        List<SavedUrlModel> savedUrlModels = null;
        try {
            // add some stuff to the query builder
            queryBuilder.where().eq("readstatus", 3).and().eq("deleted", false);

            savedUrlModels = queryBuilder.query();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return savedUrlModels;

    }

    /**
     * Returns every row, soft-deleted ones included, sorted descending by serverTime. serverTime
     * is a String column, so the order is text order, not numeric order.
     */
    public List<SavedUrlModel> getAllPost() {
        getSavedURLDao();

        QueryBuilder<SavedUrlModel, Integer> queryBuilder = savedURLRuntimeExceptionDao.queryBuilder();
        List<SavedUrlModel> savedUrlModels = null;
        try {
            // add some stuff to the query builder
            queryBuilder.orderBy("serverTime", false);
            savedUrlModels = queryBuilder.query();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return savedUrlModels;

    }

    /**
     * Finds the row by postId and writes readstatus 2; an unknown postId changes nothing. postId
     * is unique, so at most one row can match.
     */
    public void setRead(long postId) {
        getSavedURLDao();

        QueryBuilder<SavedUrlModel, Integer> queryBuilder = savedURLRuntimeExceptionDao.queryBuilder();
        List<SavedUrlModel> savedUrlModels = null;
        try {
            // add some stuff to the query builder
            queryBuilder.where().eq("postId", postId);
            savedUrlModels = queryBuilder.query();
            if (savedUrlModels != null && savedUrlModels.size() > 0) {
                savedUrlModels.get(0).setReadstatus((byte) 2);
                savedURLRuntimeExceptionDao.update(savedUrlModels.get(0));

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the row with this postId, or null when none matches or the query fails. Soft-deleted
     * posts are still returned here.
     */
    public SavedUrlModel getPostById(String postId) {
        getSavedURLDao();

        QueryBuilder<SavedUrlModel, Integer> queryBuilder = savedURLRuntimeExceptionDao.queryBuilder();
        List<SavedUrlModel> savedUrlModels = null;
        try {
            // add some stuff to the query builder
            queryBuilder.where().eq("postId", postId);
            savedUrlModels = queryBuilder.query();
            if (savedUrlModels != null && savedUrlModels.size() > 0) {
                return savedUrlModels.get(0);

            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * True only when a row with this postId exists and is not soft-deleted. The stories cache trim
     * uses this to decide whether a story's local file is still needed.
     */
    public boolean isValidPost(long id) {
        boolean valid = false;
        getSavedURLDao();

        QueryBuilder<SavedUrlModel, Integer> queryBuilder = savedURLRuntimeExceptionDao.queryBuilder();
        List<SavedUrlModel> savedUrlModels = null;
        try {
            // add some stuff to the query builder
            queryBuilder.where().eq("postId", id).and().eq("deleted", false);
            savedUrlModels = queryBuilder.query();
            if (savedUrlModels != null && savedUrlModels.size() > 0) {
                valid = true;

            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return valid;

    }

    /**
     * Soft delete: sets the deleted flag on the matching row so the unread, read, new and push
     * queries skip it. The row and its file stay until removeAllDeletedPost runs.
     */
    public void updateDeletePost(String id) {
        Log.e("in update post mark delete", "" + id);
        getSavedURLDao();

        QueryBuilder<SavedUrlModel, Integer> queryBuilder = savedURLRuntimeExceptionDao.queryBuilder();
        List<SavedUrlModel> savedUrlModels = null;
        try {
            // add some stuff to the query builder
            queryBuilder.where().eq("postId", id);
            savedUrlModels = queryBuilder.query();
            if (savedUrlModels != null && savedUrlModels.size() > 0) {
                savedUrlModels.get(0).setDeleted(true);
                savedURLRuntimeExceptionDao.update(savedUrlModels.get(0));

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the row outright without touching its local file; removeAllDeletedPost handles the
     * file before calling this.
     */
    public void deletePost(long id) {
        getSavedURLDao();
        // DeleteBuilder allows you also just to delete single items.
        DeleteBuilder<SavedUrlModel, Integer> deleteDataOfTable = savedURLRuntimeExceptionDao.deleteBuilder();
        try {
            deleteDataOfTable.where().eq("postId", "" + id);
            deleteDataOfTable.delete();
            new DebugLogger().log("deletePost by id");
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes rows whose categoryIDs string equals the given id written as text; rows with any
     * other categoryIDs value are kept.
     */
    public void deletePostByCategory(int categoryid) {
        getSavedURLDao();
        // DeleteBuilder allows you also just to delete single items.
        DeleteBuilder<SavedUrlModel, Integer> deleteDataOfTable = savedURLRuntimeExceptionDao.deleteBuilder();
        try {
            deleteDataOfTable.where().eq("categoryIDs", "" + categoryid);
            deleteDataOfTable.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Purges the posts soft-deleted by updateDeletePost, handling the file first and then the row
     * through deletePost. The story DAO is fetched up front because hasSavedStory runs inside the
     * loop. The loop walks a list that was fully loaded before any delete, so removing rows while
     * iterating does not disturb it.
     */
    public void removeAllDeletedPost() {
        getSavedURLDao();
        getSaveStoriesDao();
        QueryBuilder<SavedUrlModel, Integer> queryBuilder = savedURLRuntimeExceptionDao.queryBuilder();
        List<SavedUrlModel> savedUrlModels = null;
        try {

            savedUrlModels = queryBuilder.where().eq("deleted", true).query();
            new DebugLogger().log("deleting posts " + savedUrlModels);

            for (SavedUrlModel c : savedUrlModels) {
                // keep the local file if the post is still referenced by a saved story
                if (!hasSavedStory(c.getPostId())) {
                    // localPath must be non-null at this point, since the File constructor does
                    // not accept null and only SQLException is caught below.
                    File file = new File(c.getLocalPath());
                    if (file.exists()) {
                        file.delete();
                    }
                }
                deletePost(c.getPostId());

            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts a settings row. The setters below only update an existing first row, so this has to
     * run once before they have any effect. Calling it again adds another row, while every reader
     * and setter works only on the first row returned.
     */
    public void saveCustomData(CustomData customData) {
        getCustomDataDao();
        try {
            customDataRuntimeExceptionDao.create(customData);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the CustomData table. Afterwards the getters fall back to their defaults and the
     * setters do nothing until saveCustomData runs again.
     */
    public void deleteAll() {
        getCustomDataDao();
        DeleteBuilder<CustomData, Integer> deleteDataOfTable = customDataRuntimeExceptionDao.deleteBuilder();
        try {

            deleteDataOfTable.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * This is the pattern every CustomData setter follows: load all rows, change the first one,
     * and update it. With an empty table, nothing is written and no error is reported.
     */
    public void setLastSynctime(String lasttime) {
        getCustomDataDao();

        QueryBuilder<CustomData, Integer> queryBuilder = customDataRuntimeExceptionDao.queryBuilder();
        List<CustomData> customDatas = null;
        try {
            // add some stuff to the query builder
            customDatas = queryBuilder.query();
            if (customDatas != null && customDatas.size() > 0) {
                CustomData t = customDatas.get(0);
                t.setLasttime(lasttime);
                customDataRuntimeExceptionDao.update(t);

            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same single-row update as setLastSynctime, applied to the alarm time.
     */
    public void setAlarmTime(long time) {
        getCustomDataDao();

        QueryBuilder<CustomData, Integer> queryBuilder = customDataRuntimeExceptionDao.queryBuilder();
        List<CustomData> customDatas = null;
        try {
            // add some stuff to the query builder
            customDatas = queryBuilder.query();
            if (customDatas != null && customDatas.size() > 0) {
                CustomData t = customDatas.get(0);
                t.setAlarmTime(time);
                customDataRuntimeExceptionDao.update(t);

            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same single-row update, for the pattern flag read back by isPattern.
     */
    public void setPattern(boolean val) {
        getCustomDataDao();

        QueryBuilder<CustomData, Integer> queryBuilder = customDataRuntimeExceptionDao.queryBuilder();
        List<CustomData> customDatas = null;
        try {
            // add some stuff to the query builder
            customDatas = queryBuilder.query();
            if (customDatas != null && customDatas.size() > 0) {
                CustomData t = customDatas.get(0);
                t.setPattern(val);
                customDataRuntimeExceptionDao.update(t);

            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same single-row update, for the read URL returned by getReadURL.
     */
    public void setReadURL(String url) {
        getCustomDataDao();
        QueryBuilder<CustomData, Integer> queryBuilder = customDataRuntimeExceptionDao.queryBuilder();
        List<CustomData> customDatas = null;
        try {
            // add some stuff to the query builder
            customDatas = queryBuilder.query();
            if (customDatas != null && customDatas.size() > 0) {
                CustomData t = customDatas.get(0);
                t.setReadURl(url);
                customDataRuntimeExceptionDao.update(t);

            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first settings row or null. An empty table makes get(0) throw, and the empty
     * catch turns that into null.
     */
    public CustomData getCustomData() {
        getCustomDataDao();
        CustomData customData = null;
        try {
            customData = customDataRuntimeExceptionDao.queryBuilder().query().get(0);
        } catch (Exception e) {

        }
        return customData;

    }

    /**
     * A missing row gives a null CustomData and a NullPointerException on the next line. That
     * exception is caught, so the result stays false.
     */
    public boolean isPattern() {
        boolean val = false;
        try {
            CustomData customData = getCustomData();
            val = customData.isPattern();

        } catch (Exception e) {

        }
        return val;

    }

    /**
     * Defaults to false in the same way as isPattern when no settings row exists.
     */
    public boolean isChecked() {
        boolean val = false;
        try {
            CustomData customData = getCustomData();
            val = customData.isChecked();

        } catch (Exception e) {

        }
        return val;

    }

    public boolean isOnCall() {
        boolean val = false;
        try {
            CustomData customData = getCustomData();
            val = customData.isOnCall();

        } catch (Exception e) {

        }
        return val;

    }

    /**
     * Returns an empty string when no row exists, but null when a row exists whose lasttime was
     * never set, so callers must handle both cases.
     */
    public String getLasttime() {
        String val = "";
        try {
            CustomData customData = getCustomData();
            val = customData.getLasttime();

        } catch (Exception e) {

        }
        return val;

    }

    /**
     * Same defaults as getLasttime: an empty string when there is no row, and the stored value,
     * possibly null, otherwise.
     */
    public String getReadURL() {
        String val = "";
        try {
            CustomData customData = getCustomData();
            val = customData.getReadURl();

        } catch (Exception e) {

        }
        return val;

    }

    /**
     * With no settings row, this falls back to System.currentTimeMillis(), so a caller gets the
     * current time rather than zero.
     */
    public long getAlarmTime() {
        long val;
        try {
            CustomData customData = getCustomData();
            val = customData.getAlarmTime();
        } catch (Exception e) {
            val = System.currentTimeMillis();

        }
        return val;

    }

    /**
     * Same single-row update, for the checked flag read by isChecked.
     */
    public void setChecked(boolean val) {
        getCustomDataDao();

        QueryBuilder<CustomData, Integer> queryBuilder = customDataRuntimeExceptionDao.queryBuilder();
        List<CustomData> customDatas = null;
        try {
            // add some stuff to the query builder
            customDatas = queryBuilder.query();
            if (customDatas != null && customDatas.size() > 0) {
                CustomData t = customDatas.get(0);
                t.setChecked(val);
                customDataRuntimeExceptionDao.update(t);

            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same single-row update, for the on-call flag; it relies on the onCall column that onUpgrade
     * adds.
     */
    public void setOnCall(boolean val) {
        getCustomDataDao();

        QueryBuilder<CustomData, Integer> queryBuilder = customDataRuntimeExceptionDao.queryBuilder();
        List<CustomData> customDatas = null;
        try {
            // add some stuff to the query builder
            customDatas = queryBuilder.query();
            if (customDatas != null && customDatas.size() > 0) {
                CustomData t = customDatas.get(0);
                t.setOncall(val);
                customDataRuntimeExceptionDao.update(t);

            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // save user data

    public void saveUserData(UserData userData) {
        // Deletes every existing row before inserting, so the table holds one user at most. If the
        // insert then fails, the table is left empty.
        getUserDataDao();
        try {
            userDataRuntimeExceptionDao.delete(userDataRuntimeExceptionDao.queryForAll());
            userDataRuntimeExceptionDao.create(userData);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first row or null; the IndexOutOfBoundsException from an empty table is
     * swallowed.
     */
    public UserData getUserData() {
        UserData userData = null;
        try {
            getUserDataDao();
            userData = userDataRuntimeExceptionDao.queryForAll().get(0);
        } catch (Exception e) {

        }
        return userData;

    }

    //storing stories

    public void saveSingleStoriesData(SavedStoriesItem storiesItem) {
        // Inserts when no story has this postId yet; otherwise it calls update. ORMLite matches an
        // update by the item's id field, not by postId, so the passed item must carry the stored
        // row's id for the update to reach that row.
        getSaveStoriesDao();
        QueryBuilder<SavedStoriesItem, Integer> queryBuilder = saveStoriesRuntimeExceptionDao.queryBuilder();

        try {
            if (queryBuilder.where().eq("postId", "" + storiesItem.getPostId()).queryForFirst() == null) {
                saveStoriesRuntimeExceptionDao.create(storiesItem);
            } else {

                saveStoriesRuntimeExceptionDao.update(storiesItem);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain inserts with a single try around the whole loop: the first failing item stops the
     * rest, unlike saveAllPost, which skips only the failing item. Existing postIds are not
     * checked here, unlike saveSingleStoriesData.
     */
    public void saveStoriesListData(List<SavedStoriesItem> list) {
        getSaveStoriesDao();
        try {

            for (SavedStoriesItem item : list) {

                saveStoriesRuntimeExceptionDao.create(item);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whether any saved story has this postId.
     */
    public boolean hasSavedStory(long postId) {
        // Any query failure counts as false, which lets removeAllDeletedPost go on to delete the
        // file.
        getSaveStoriesDao();
        QueryBuilder<SavedStoriesItem, Integer> queryBuilder = saveStoriesRuntimeExceptionDao.queryBuilder();
        try {
            SavedStoriesItem savedStoriesItem = queryBuilder.where().eq("postId", "" + postId).queryForFirst();

            if (savedStoriesItem != null) {
                Log.e("item post id", "" + postId);
                return true;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;


    }

    /**
     * Sorted by pinnedTime, newest first. On error it returns an empty list rather than null,
     * unlike the post queries.
     */
    public List<SavedStoriesItem> getSavedStories() {
        getSaveStoriesDao();
        QueryBuilder<SavedStoriesItem, Integer> queryBuilder = saveStoriesRuntimeExceptionDao.queryBuilder();
        List<SavedStoriesItem> savedStoriesItems = null;

        try {
            queryBuilder.orderBy("pinnedTime", false);
            savedStoriesItems = queryBuilder.query();
            if (savedStoriesItems != null) {
                return savedStoriesItems;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();


    }

    /**
     * Removes all story rows but leaves their local files on disk.
     */
    public void deletesavedStoriesData() {
        getSaveStoriesDao();

        try {
            saveStoriesRuntimeExceptionDao.delete(saveStoriesRuntimeExceptionDao.queryForAll());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the 20 stories with the highest pinnedTime and deletes the rest. With 25 stories,
     * indices 20 to 24 of the descending list are removed, five rows in all. A removed story's
     * file is deleted only if no non-deleted post has the same postId. Any exception stops the
     * loop partway through.
     */
    public void deletesavedStoriesCacheIfMoreThen20() {
        getSaveStoriesDao();
        QueryBuilder<SavedStoriesItem, Integer> queryBuilder = saveStoriesRuntimeExceptionDao.queryBuilder();

        try {
            queryBuilder.orderBy("pinnedTime", false);
            List<SavedStoriesItem> storiesItemList = queryBuilder.query();
            if (storiesItemList != null && storiesItemList.size() > 20) {
                // The all-pinned-fetched flag is cleared only when trimming actually happens, and
                // before any row is removed.
                new AppPreferences(context).setAllPinnedFetched(false);
                for (int i = 20; i < storiesItemList.size(); i++) {
                    SavedStoriesItem item = storiesItemList.get(i);
                    Log.e("pin id", item.getPinnedTime() + "");
                    saveStoriesRuntimeExceptionDao.delete(item);
                    if (!isValidPost(item.getPostId())) {
                        File file = new File(item.getLocalPath());
                        if (file.exists()) {
                            file.delete();
                        }
                    }


                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every story row with this postId and leaves the local file in place.
     */
    public void deletesaveStoriesByPostId(long postId) {
        getSaveStoriesDao();
        // DeleteBuilder allows you also just to delete single items.
        DeleteBuilder<SavedStoriesItem, Integer> deleteDataOfTable = saveStoriesRuntimeExceptionDao.deleteBuilder();
        try {
            deleteDataOfTable.where().eq("postId", "" + postId);
            deleteDataOfTable.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * This is called when your application is upgraded and it has a higher
     * version number.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database,
                          ConnectionSource connectionSource, int oldVersion,
                          int newVersion) {
        // Runs the same two steps whatever oldVersion and newVersion are. executeRaw runs on the
        // shared connection, so the post DAO can alter the CustomData table. Both steps share one
        // try, so if the ALTER throws, the SavedStoriesItem table is not created here.
        try {


            new DebugLogger().log("in on upgrade called");
            getSavedURLDao();
            savedURLRuntimeExceptionDao.executeRaw("ALTER TABLE `CustomData` ADD COLUMN 'onCall' boolean");


            TableUtils.createTable(connectionSource, SavedStoriesItem.class);


        } catch (Exception e) {
            e.printStackTrace();


            new DebugLogger().log(e.getLocalizedMessage());
        }
    }


    /**
     * Lazy fetch-and-cache. Every method that uses savedURLRuntimeExceptionDao calls this first,
     * because the field starts as null and close resets it.
     */
    private void getSavedURLDao() {
        if (savedURLRuntimeExceptionDao == null) {

            savedURLRuntimeExceptionDao = getRuntimeExceptionDao(SavedUrlModel.class);
        }

    }

    private void getSavedURLOLDDao() {
        if (savedoldRuntimeExceptionDao == null) {

            savedoldRuntimeExceptionDao = getRuntimeExceptionDao(com.Fenretra.lock.dataccess.SavedUrlModel.class);
        }

    }

    private void getCustomDataDao() {
        if (customDataRuntimeExceptionDao == null) {
            customDataRuntimeExceptionDao = getRuntimeExceptionDao(CustomData.class);
        }
    }

    private void getUserDataDao() {
        if (userDataRuntimeExceptionDao == null) {
            userDataRuntimeExceptionDao = getRuntimeExceptionDao(UserData.class);
        }
    }

    private void getSaveStoriesDao() {
        if (saveStoriesRuntimeExceptionDao == null) {
            saveStoriesRuntimeExceptionDao = getRuntimeExceptionDao(SavedStoriesItem.class);
        }
    }

    /**
     * Close the database connections and clear the cached saved URL DAO.
     */
    @Override
    public void close() {
        // After this, the next getSavedURLDao call fetches the DAO again; the other cached DAO
        // fields keep their references.
        super.close();
        savedURLRuntimeExceptionDao = null;

    }

    /**
     * Builds a query but never runs it. The result is true unless getting the old DAO or selecting
     * the _id column throws, in which case it is false.
     */
    public boolean isColumnNameWithUnderscore() {
        boolean val = true;
        try {
            getSavedURLOLDDao();
            QueryBuilder<com.Fenretra.lock.dataccess.SavedUrlModel, Integer> queryBuilder = savedoldRuntimeExceptionDao.queryBuilder();

            queryBuilder.selectColumns("_id");


        } catch (Exception e) {
            val = false;
        }
        return val;
    }

    /**
     * Rebuilds the post table for the current model. It reads every row through the old model,
     * drops the table, recreates it from the current SavedUrlModel and re-inserts each row field
     * by field. Reading before the drop is what preserves the data; ids are not copied, so the
     * re-inserted rows get newly generated ids.
     */
    public void alterColumnNameUnderscoreIdToId() {

        Log.e("table column alteration", "ok");
        getSavedURLDao();
        getSavedURLOLDDao();

        try {
            List<com.Fenretra.lock.dataccess.SavedUrlModel> list = savedoldRuntimeExceptionDao.queryForAll();
            savedURLRuntimeExceptionDao.executeRaw("DROP TABLE `SavedUrlModel`");
            try {
                TableUtils.createTable(connectionSource, SavedUrlModel.class);
                for (com.Fenretra.lock.dataccess.SavedUrlModel p : list) {
                    SavedUrlModel savedUrlModel = new SavedUrlModel();
                    savedUrlModel.setPostId(p.getPostId());
                    savedUrlModel.setImageUrl(p.getImageUrl());
                    savedUrlModel.setReadUrl(p.getReadUrl());
                    savedUrlModel.setLocalPath(p.getLocalPath());
                    savedUrlModel.setReadstatus(p.getReadstatus());
                    savedUrlModel.setServerTime(p.getServerTime());
                    savedUrlModel.setCategoryIDs(p.getCategoryIDs());
                    savedUrlModel.setFilesize(p.getFilesize());
                    savedUrlModel.setDeleted(p.isDeleted());
                    // Each insert has its own try, so one bad row, such as a repeated postId
                    // hitting the unique constraint, does not stop the rest of the copy.
                    try {
                        savedURLRuntimeExceptionDao.create(savedUrlModel);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}
