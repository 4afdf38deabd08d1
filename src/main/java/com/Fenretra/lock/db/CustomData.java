/*
 * Holds one ORMLite row of app-wide settings: a last-sync time string, a read URL, an alarm time,
 * and the pattern, checked and on-call flags. DatabaseHelper treats the table as a single row,
 * reading and updating only the first row a query returns, so these fields are normally read and
 * written through that helper rather than directly.
 */
package com.Fenretra.lock.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class CustomData {
    /**
     * Generated by ORMLite on insert; DatabaseHelper never looks rows up by it and only ever takes
     * the first row returned.
     */
    @DatabaseField(generatedId = true)
    int _id;
    @DatabaseField
    private String lasttime;
    @DatabaseField
    private String readURl;
    @DatabaseField
    private long alarmTime;
    @DatabaseField
    private boolean isPattern;
    @DatabaseField
    private boolean isChecked;
    /**
     * DatabaseHelper.onUpgrade adds this column with an ALTER TABLE, so databases that were first
     * created without it get it that way rather than through onCreate.
     */
    @DatabaseField
    private boolean onCall;

    /**
     * @return the isPattern
     */
    public boolean isPattern() {
        return isPattern;
    }

    /**
     * @param isPattern the isPattern to set
     */
    public void setPattern(boolean isPattern) {
        this.isPattern = isPattern;
    }

    /**
     * @return the isChecked
     */
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * @param isChecked the isChecked to set
     */
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * @return the onCall
     */
    public boolean isOnCall() {
        return onCall;
    }

    /**
     * @param onCall the onCall to set
     */
    public void setOncall(boolean onCall) {
        this.onCall = onCall;
    }

    public String getLasttime() {
        return lasttime;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }

    public String getReadURl() {
        return readURl;
    }

    public void setReadURl(String readURl) {
        this.readURl = readURl;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }


}
