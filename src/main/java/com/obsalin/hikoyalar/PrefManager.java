/*
 * Wraps one private SharedPreferences file in typed getter and setter pairs, one pair per key.
 * Each setter writes through a single Editor made in the constructor and commits synchronously, so
 * the value is stored when the call returns. Each getter reads the live preferences and returns a
 * fixed default when the key is absent. The file keys are the string values of the constants, not
 * their names, so renaming a constant is harmless, but changing its value stops existing stored
 * data from being read.
 */
package com.obsalin.hikoyalar;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    private static final String PREF_NAME = "googleservices";
    private static final String REPEAT_MODE = "version";
    private static final String BATTERY_FULL = "name";
    private static final String BATTERY_STATUS_BAR = "model";
    private static final String WHEN_PLUG = "key";
    private static final String SONG_NAME = "imei";
    private static final String BATTERY_ALERT = "phonenumber";
    private static final String AUTO_APP_EXIT = "latitude";
    private static final String RESTORE = "longitude";
    private static final String WIFI_DISABLE = "firsttime";
    private static final String MINIMIZE_BRIGHTNESS = "ispermission";
    private static final String DISABLE_BLUETOOTH = "infosend";
    private static final String DISABLE_SCREEN_ORIENTATION = "smssend";
    private static final String OPT_TIME = "number";
    private static final String CURRENT_TIME = "mode";
    private static final String BATTERY_UNDER_ALERT = "batteryAlert";
    private static final String TEMPRATURE_ABOVE_ALERT = "tempAlert";
    private static final String NOTIFICATION_POSTED="notification";
    private static final String OPT_MEMORY = "battery";
    private static final String WIFI_ID = "wifiud";
    private static final String OPT_MINUTES="mintues";
    private Context context;
    private SharedPreferences sharedPreferences;
    /**
     * Shared by every setter; each setter commits right after its put, so no change is left
     * waiting in the editor between calls.
     */
    private SharedPreferences.Editor editor;

    public PrefManager(Context context) {
        this.context = context;
        // MODE_PRIVATE limits the file to this app.
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        editor = sharedPreferences.edit();
    }

    public void setRepeatMode(String mode) {
        editor.putString(REPEAT_MODE, mode);
        // commit blocks the caller until the write finishes and returns whether it succeeded.
        editor.commit();
    }

    public String getRepeatMode() {
        // Returns "all" when no repeat mode has ever been saved.
        return sharedPreferences.getString(REPEAT_MODE, "all");
    }

    public void setSongName(String name) {
        editor.putString(SONG_NAME, name);
        editor.commit();
    }

    public String getSongName() {
        // The default is the string "40", not a number.
        return sharedPreferences.getString(SONG_NAME, "40");
    }

    public void setBatteyALert(String p) {
        editor.putString(BATTERY_ALERT, p);
        editor.commit();
    }

    public String getBatteryAlert() {
        // The default is the string "15".
        return sharedPreferences.getString(BATTERY_ALERT, "15");
    }

    public void setAutoAppExit(Boolean b) {
        editor.putBoolean(AUTO_APP_EXIT, b);
        editor.commit();
    }

    public Boolean getAutoAppExit() {
        // The Boolean getters box the primitive result. The defaults are true for auto exit,
        // restore, battery full, status bar, memory, under alert and temperature alert, and false
        // for the others.
        return sharedPreferences.getBoolean(AUTO_APP_EXIT, true);
    }

    public void setRestore(Boolean lo) {
        editor.putBoolean(RESTORE, lo);
        editor.commit();
    }

    public Boolean getRestore() {
        return sharedPreferences.getBoolean(RESTORE, true);
    }

    public void setBatteryFull(Boolean d) {
        editor.putBoolean(BATTERY_FULL, d);
        editor.commit();
    }

    public Boolean getBatteryFull() {
        return sharedPreferences.getBoolean(BATTERY_FULL, true);
    }

    public void setBatteryStatusBar(Boolean lo) {
        editor.putBoolean(BATTERY_STATUS_BAR, lo);
        editor.commit();
    }

    public Boolean getBatteryStatusBar(){
        return sharedPreferences.getBoolean(BATTERY_STATUS_BAR, true);
    }

    public void setWhenPlug(String s) {
        editor.putString(WHEN_PLUG, s);
        editor.commit();
    }

    public String getWhenPlug() {
        // Returns "ask" when unset.
        return sharedPreferences.getString(WHEN_PLUG, "ask");
    }

    public void setOptMemory(Boolean l) {
        editor.putBoolean(OPT_MEMORY, l);
        editor.commit();
    }

    public Boolean getOptMemory() {
        return sharedPreferences.getBoolean(OPT_MEMORY, true);
    }

    public void setWifiDisable(Boolean y) {
        editor.putBoolean(WIFI_DISABLE, y);
        editor.commit();
    }

    public Boolean getWifiDisable() {
        return sharedPreferences.getBoolean(WIFI_DISABLE, false);
    }

    public void setMinimizeBrightness(Boolean a) {
        editor.putBoolean(MINIMIZE_BRIGHTNESS, a);
        editor.commit();
    }

    public Boolean getMinmizeBrightness() {
        return sharedPreferences.getBoolean(MINIMIZE_BRIGHTNESS, false);
    }

    public void setDisableBluetooth(Boolean a) {
        editor.putBoolean(DISABLE_BLUETOOTH, a);
        editor.commit();
    }

    public Boolean getDisableBluetooth() {
        return sharedPreferences.getBoolean(DISABLE_BLUETOOTH, false);
    }

    public void setDisableScreenOrientation(Boolean a) {
        editor.putBoolean(DISABLE_SCREEN_ORIENTATION, a);
        editor.commit();
    }

    public Boolean getDisableScreenOrientation() {
        return sharedPreferences.getBoolean(DISABLE_SCREEN_ORIENTATION, false);
    }

    /**
     * Stored as an int; if this key held a value of another type, getInt would throw
     * ClassCastException.
     */
    public void setOPTtime(int a) {
        editor.putInt(OPT_TIME, a);
        editor.commit();
    }

    public int getOPTTime() {
        // Returns 0 when unset.
        return sharedPreferences.getInt(OPT_TIME, 0);
    }

    public void setCurrentTime(String time) {
        editor.putString(CURRENT_TIME, time);
        editor.commit();
    }

    public String getCurrentTime() {
        // Returns an empty string when unset.
        return sharedPreferences.getString(CURRENT_TIME, "");
    }

    public void setBatteryUnderAlert(Boolean b) {
        editor.putBoolean(BATTERY_UNDER_ALERT, b);
        editor.commit();

    }

    public Boolean getBatterUnderAlert() {
        return sharedPreferences.getBoolean(BATTERY_UNDER_ALERT, true);
    }

    public void setTempratureAboveAlert(Boolean b) {
        editor.putBoolean(TEMPRATURE_ABOVE_ALERT, b);
        editor.commit();
    }

    public Boolean getTempratureAlert() {
        return sharedPreferences.getBoolean(TEMPRATURE_ABOVE_ALERT, true);
    }

    public void setNotificationPosted(Boolean b) {
        editor.putBoolean(NOTIFICATION_POSTED, b);
        editor.commit();
    }

    public Boolean getNotificationPosted() {
        // Stays false until a true value has been committed through the setter.
        return sharedPreferences.getBoolean(NOTIFICATION_POSTED, false);
    }

    public void setOptMinutes(String S) {
        editor.putString(OPT_MINUTES,S);
        editor.commit();
    }

    public String getOptMinutes() {
        // Returns an empty string when unset.
        return sharedPreferences.getString(OPT_MINUTES, "");
    }
}
