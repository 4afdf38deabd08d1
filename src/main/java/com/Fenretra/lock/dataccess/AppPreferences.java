/*
 * Persists the app's account details, lock and setup flags, timestamps, a list of saved posts and
 * a category set in one private SharedPreferences file named by PREFS_READ, mostly through one
 * getter and one setter per value. Each setter takes a fresh editor from the shared preferences
 * object, puts one key or a small group of keys and commits synchronously before it returns.
 * Getters read straight from the preferences with a fixed default, so an unset value reads as an
 * empty string, false or zero, or for a few keys as true or the current time. Saved posts are
 * spread over one key per field and index plus a size key, which savePostData, getSavedPostData
 * and removePostData must all agree on.
 */
package com.Fenretra.lock.dataccess;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.Fenretra.lock.model.SavedPost;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class AppPreferences {
    Context context;
    /**
     * Single handle to the PREFS_READ file; every getter reads from it and every editor is created
     * from it.
     */
    private SharedPreferences sharedPrefrences;
    /**
     * Public file name passed to getSharedPreferences; any code in the app opening this name sees
     * the same keys.
     */
    public static final String PREFS_READ = "PREFS_READ";
    /**
     * Editor shared across calls and reassigned by most setters; clearSharePrefs reuses whatever
     * it holds, and it stays null until some setter runs.
     */
    public Editor editor;
    /**
     * Key names inside the file; renaming one leaves values stored under the old name unread.
     */
    private final String EMAIL_ID = "emailId";
    private final String USERID = "userId";
    private final String OWNERNAME = "ownername";
    private final String SESSION_TOKEN = "sessionToken";
    private final String DEVICE_ID = "deviceId";
    private final String CURRENCY = "currency";
    /**
     * Prefixes for the per-post keys; the list index is appended, so the third post's link is
     * stored under saveUrl2.
     */
    private final String SAVED_POST_LIKE = "saveLike";
    private final String SAVED_POST_READ = "saveRead";
    private final String SAVED_POST_ID = "savePostID";
    private final String SAVED_READ_COUNT = "saveReadCount";
    private final String SAVED_POST_SHARE = "saveShare";
    private final String SAVED_POST_URL = "saveUrl";
    /**
     * Key holding how many posts getSavedPostData reads back.
     */
    private String SIZE_POSTDATA = "sizeList";
    
    public AppPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app; the context is used only here and is not kept.
        sharedPrefrences = context.getSharedPreferences(PREFS_READ, Context.MODE_PRIVATE);
    }
    
    /**
     * Writes email, user id, session token and the Signup marker "Done" in one commit, so
     * getSignup returns "Done" once this has run and until the file is cleared.
     */
    public void userDetails(String emailId, String userId,
            String sessionToken) {
        editor = sharedPrefrences.edit();
        editor.putString(EMAIL_ID,emailId);
        editor.putString(USERID, userId);
        editor.putString(SESSION_TOKEN, sessionToken);
        editor.putString("Signup", "Done");
        editor.commit();
    }
    
    
    public String getSignup() {
        return sharedPrefrences.getString("Signup", "");
    }
    
    public void setLockOpen(boolean mLockOpen) {
        editor = sharedPrefrences.edit();
        editor.putBoolean("setappopen", mLockOpen);
        editor.commit();
    }
    
    public boolean isAppOpen() {
        return sharedPrefrences.getBoolean("setappopen",false);
    }
    
    public boolean getLastState() {
        return sharedPrefrences.getBoolean("laststate",false);
    } 
    
    public void setLastState(boolean isScreenOn){
        editor = sharedPrefrences.edit();
        editor.putBoolean("laststate", isScreenOn);
        editor.commit();
    }
    
    public void setLastAppOpenTime(long currentTime){
        editor = sharedPrefrences.edit();
        editor.putLong("lastappopenlong", currentTime);
        editor.commit();
    }
    
    public long getLastAppOpenTime(){
        // With no stored time the default is the current time, so time elapsed since the last open
        // comes out near zero rather than as time since the epoch.
        return sharedPrefrences.getLong("lastappopenlong", new Date().getTime());
    }
    
    public String getEmailId() {
        return sharedPrefrences.getString(EMAIL_ID, "");
    }
    
    public String getdeviceState() {
        return sharedPrefrences.getString("deviceState", "");
    }
    
    public void setdeviceState(String deviceState) {
        editor = sharedPrefrences.edit();
        editor.putString("deviceState", deviceState);
        editor.commit();
    }
    
    public String getUserId() {
        return sharedPrefrences.getString(USERID, "");
    }
    
    public String getSessionToken() {
        return sharedPrefrences.getString(SESSION_TOKEN, "");
    }
    
    public void deviceId(String deviceId) {
        editor = sharedPrefrences.edit();
        editor.putString(DEVICE_ID, deviceId);
        editor.commit();
        
    }
    
    public String getDeviceId() {
        return sharedPrefrences.getString(DEVICE_ID, "");
    }
    
    public String getOwnerName() {
        return sharedPrefrences.getString(OWNERNAME,"");
    }
    
    public void ownerName(String name) {
        editor = sharedPrefrences.edit();
        editor.putString(OWNERNAME, name);
        editor.commit();
    }
     
    public void currency(String currency) {
        editor = sharedPrefrences.edit(); 
        editor.putString(CURRENCY, currency);
        editor.commit();
    }
     
    public String getCurrency() {
        return sharedPrefrences.getString(CURRENCY, "");
    }
     

    //save post data
    public void savePostData(ArrayList<SavedPost> savePost) {
        editor = sharedPrefrences.edit();
        // The size is written first, so an empty list clears what an earlier call saved.
        editor.putInt(SIZE_POSTDATA, savePost.size());
        editor.commit();
        // A list shorter than the one saved before leaves the higher-index keys stored but unread;
        // saving 3 posts after 5 keeps saveLike3 and saveLike4, which readers skip because the
        // size is now 3.
        for (int i = 0; i < savePost.size(); i++) {
            editor.putString(SAVED_POST_LIKE+i, savePost.get(i).getLike());
            editor.putString(SAVED_POST_ID+i, savePost.get(i).getPostId());                 
            editor.putString(SAVED_POST_READ+i, savePost.get(i).getRead());
            editor.putString(SAVED_READ_COUNT+i, savePost.get(i).getReadCount());
            editor.putString(SAVED_POST_SHARE+i, savePost.get(i).getShare());
            editor.putString(SAVED_POST_URL+i, savePost.get(i).getPostURL());
            // Committing inside the loop writes the file once per post, each write blocking the
            // calling thread.
            editor.commit();
        }
    }
   
    //get post data
    public ArrayList<SavedPost> getSavedPostData() {
        // Rebuilds one SavedPost per index from 0 to the stored size minus one; an index whose
        // keys were removed still yields a post whose fields are all empty strings, since every
        // read defaults to "".
        ArrayList<SavedPost>savedPosts=new ArrayList<SavedPost>();
        // The size is reread on each pass; with no size key the loop runs zero times and an empty
        // list is returned.
        for(int i=0;i<sharedPrefrences.getInt(SIZE_POSTDATA, 0);i++){
            SavedPost savedPost=new SavedPost();
            savedPost.setLike(sharedPrefrences.getString(SAVED_POST_LIKE + i ,""));
            savedPost.setPostId(sharedPrefrences.getString(SAVED_POST_ID + i ,""));
            savedPost.setRead(sharedPrefrences.getString(SAVED_POST_READ + i ,""));
            savedPost.setReadCount(sharedPrefrences.getString(SAVED_READ_COUNT + i ,""));
            savedPost.setShare(sharedPrefrences.getString(SAVED_POST_SHARE + i ,""));
            savedPost.setPostURL(sharedPrefrences.getString(SAVED_POST_URL + i ,""));
            savedPosts.add(savedPost);
        }
       return savedPosts; 
    }
    
   //remove post data
    public void removePostData(ArrayList<String> postIds, String postId) {
        // A local editor, so the shared editor field is left as it was.
        Editor editor = sharedPrefrences.edit();
        // Index i in postIds must match the storage index used by savePostData, since keys are
        // removed by position.
        for(int i=0; i<postIds.size(); i++){
          // Every matching position is cleared, so duplicates of postId are all removed,
          // but the stored size is not lowered.
          if(postIds.get(i).equals(postId)){
               // Removes the six field keys of this index; later posts keep their indexes and are
               // not shifted down.
               editor.remove(SAVED_POST_LIKE+i);
               editor.remove(SAVED_POST_ID+i); 
               editor.remove(SAVED_POST_READ+i);
               editor.remove(SAVED_READ_COUNT+i);
               editor.remove(SAVED_POST_SHARE+i);
               editor.remove(SAVED_POST_URL+i);
               editor.commit(); 
            } 
        }
    }
    
    //save category set
    public void saveCategory(Set<String> saveFilterlist) {
        editor = sharedPrefrences.edit(); 
        // putStringSet replaces whatever was under this key, including an int count stored there
        // by the per-index format, with the given set.
        editor.putStringSet("logFilterListSize" , saveFilterlist);
        editor.commit();
    }
    
    //get category set
    public Set<String> getSavedCategory() {
        // Stays null when nothing is stored under the key, so callers receive null rather than an
        // empty set.
        Set<String> savedFilterList = null;
        try {
           // getStringSet throws ClassCastException when the key holds a value that is not a set,
           // such as an int, which sends control to the conversion below.
           savedFilterList =  sharedPrefrences.getStringSet("logFilterListSize", null);
        } catch (Exception e) {
            // stored as a count of separate int entries: convert them to a string set
            int size =sharedPrefrences.getInt("logFilterListSize", 0);
            Set<String> convertedFilterList = new HashSet<String>();
            for(int i=0;i<size;i++){
                // Each int becomes its decimal string, so a stored 12 is added as "12"; a missing
                // index reads as "0", and equal values collapse into one element.
                convertedFilterList.add(sharedPrefrences.getInt("logFilterList"+i,0)+"");
            }
            
            // Writing the set back replaces the int under the same key, so the next call reads the
            // set without an exception.
            saveCategory(convertedFilterList);
            
            savedFilterList = sharedPrefrences.getStringSet("logFilterListSize", null);
        }
        return savedFilterList;
    }
    
    //remove filter list entries
    public void removeArray(ArrayList<String> filterIds, String filterId) {
        Editor editor1 = sharedPrefrences.edit();
        // Clears only the per-index int keys logFilterList plus i at positions whose id equals
        // filterId; the set under logFilterListSize is not changed.
        for(int i=0; i<filterIds.size(); i++){
          if(filterIds.get(i).equals(filterId)){
               editor1.remove("logFilterList"+i);
               editor1.commit();
            } 
        }
    }

    public void loggedIn(Boolean islogged) {        
        this.editor = sharedPrefrences.edit();
        this.editor.putBoolean("LOGGED_IN", islogged);
        this.editor.commit();
    }
    
    public boolean isLoggedIn() {
        return sharedPrefrences.getBoolean("LOGGED_IN", false);
        
    }  
    
    public void loginFrom(String source) {        
        this.editor = sharedPrefrences.edit();
        this.editor.putString("LOGGED_IN_FROM", source);
        this.editor.commit();
    }
    
    /**
     * Returns the source string stored by loginFrom, not a boolean; empty when never set.
     */
    public String isLoginFrom() {
        return sharedPrefrences.getString("LOGGED_IN_FROM", "");
        
    }
    
    public void setChecked(Boolean isChecked) {
        this.editor = sharedPrefrences.edit();
        this.editor.putBoolean("CHECKED", isChecked);
        this.editor.commit();
    }
    
    public boolean getChecked() {
        return sharedPrefrences.getBoolean("CHECKED", false);
    }
    
    public void setCheckedVibration(Boolean isChecked) {
        this.editor = sharedPrefrences.edit();
        this.editor.putBoolean("VIBRATE", isChecked);
        this.editor.commit();
    }
    
    public boolean getCheckedVibration() {
        // Vibration reads as on until the user stores a value, unlike most flags here, which
        // default to false.
        return sharedPrefrences.getBoolean("VIBRATE", true);
    }
    public void setImageUrl(String url){
        this.editor = sharedPrefrences.edit();
        this.editor.putString("IMAGE_URL", url);
        this.editor.commit();
    }
    public String getImageUrl(){
        return sharedPrefrences.getString("IMAGE_URL", "");
    }
    public void setUserName(String url){
        this.editor = sharedPrefrences.edit();
        this.editor.putString("USER_NAME", url);
        this.editor.commit();
    }
    public String getUserName(){
        return sharedPrefrences.getString("USER_NAME", "");
    }
    public void clearSharePrefs(){
        // Reuses the shared editor when a setter already created one; otherwise makes one so clear
        // has an editor to act on.
        if (this.editor == null) {
            this.editor = sharedPrefrences.edit();
        }
        // Clear followed by commit removes every key in the file, including login state, session
        // token, saved posts and categories.
        this.editor.clear();
        this.editor.commit();
    }
    public void setGPlus(String gPlus){
        this.editor = sharedPrefrences.edit();
        this.editor.putString("GPLUS", gPlus);
        this.editor.commit();
    }
    public String isGPlus(){
        return sharedPrefrences.getString("GPLUS", "");
    }
    public void setAnimSetting(Boolean val) {        
        this.editor = sharedPrefrences.edit();
        this.editor.putBoolean("ANIM_SETTING", val);
        this.editor.commit();
    }
    
    public void clearPref() {
        // Same effect as clearSharePrefs but always with a fresh editor, and it logs at error
        // level once done.
        this.editor = sharedPrefrences.edit();
        this.editor.clear();
        this.editor.commit();
        Log.e("SharedPref", "Clear");
    }
    
    public boolean getAnimSetting() {
        return sharedPrefrences.getBoolean("ANIM_SETTING", false);
    }
    
    public void setAlarmTime(long alarmTime){
        this.editor = sharedPrefrences.edit();
        this.editor.putLong("alarmtime", alarmTime);
        this.editor.commit();
    }
    
    public long getAlarmTime(){
        return sharedPrefrences.getLong("alarmtime",0);
    }
    
    public String getLastSynctime(){
        return sharedPrefrences.getString("lastsynctime", "");
    }
    
    public void setLastSynctime(String lastSynctime){
        // Null or empty values are ignored, so the previously stored sync time stays in place.
        if(lastSynctime!=null && !lastSynctime.equals("")){
            this.editor = sharedPrefrences.edit();
            this.editor.putString("lastsynctime", lastSynctime);
            this.editor.commit();
        }
    }
    
    public boolean isLastPage(){
        return sharedPrefrences.getBoolean("lastpage", false);
    }

    public void setLastPage(boolean isLastPage){
        this.editor = sharedPrefrences.edit();
        this.editor.putBoolean("lastpage", isLastPage);
        this.editor.commit();
    }
    
    public void setLeaveSetup(boolean val){
        this.editor = sharedPrefrences.edit();
        this.editor.putBoolean("leaveSetup", val);
        this.editor.commit();
    }
    
    public boolean isLeaveSetup(){
        return sharedPrefrences.getBoolean("leaveSetup", false);
    }
    
    public void setSetupDone(boolean val){
        this.editor = sharedPrefrences.edit();
        this.editor.putBoolean("setupDone", val);
        this.editor.commit();
    }
    
    public boolean isSetupDone(){
        return sharedPrefrences.getBoolean("setupDone", false);
    }
    
    public boolean isAlarmSet(){
       return sharedPrefrences.getBoolean("isAlarmSet", false);
    }
    
    public void setAlarmSet(boolean alarmSet){
        this.editor = sharedPrefrences.edit();
        this.editor.putBoolean("isAlarmSet", alarmSet);
        this.editor.commit();
    }
    
    public int getUserSessionIteration(){
        return sharedPrefrences.getInt("user_session_iteration", 0);
    }
    
    public void setUserSessionIteration(int iteration){
        this.editor = sharedPrefrences.edit();
        this.editor.putInt("user_session_iteration", iteration);
        this.editor.commit();
    }
    
    public void setAllPinnedFetched(boolean b){
        this.editor = sharedPrefrences.edit();
        this.editor.putBoolean("isAllPinnedFetched", b);
        this.editor.commit();
    }
    public boolean isAllPinnedFetched(){
        return sharedPrefrences.getBoolean("isAllPinnedFetched", false);
    }
    
    public boolean getLastOpenState(){
        // Returns true until setLastOpenState stores a value.
        return sharedPrefrences.getBoolean("lastOpenState",true);
    }
    
    public void setLastOpenState(boolean isOpen){
        this.editor = sharedPrefrences.edit();
        this.editor.putBoolean("lastOpenState", isOpen);
        this.editor.commit();
    }
    
    public long getLastSeenPostId(){
        // Zero when no post id has been stored.
        return sharedPrefrences.getLong("lastSeenPostId", 0);
    }
    
    public void setLastSeenPostId(long id){
        this.editor = sharedPrefrences.edit();
        this.editor.putLong("lastSeenPostId",id);
        this.editor.commit();
    }
    
    public boolean isTutorialShown(){
        return sharedPrefrences.getBoolean("isTutorialShown",false);
    }
    
    public void setTutorialShown(boolean val){
        this.editor = sharedPrefrences.edit();
        this.editor.putBoolean("isTutorialShown",val);
        this.editor.commit();
    }
    
}
