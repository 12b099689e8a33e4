package com.obsalin.hikoyalar;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps player and device settings in the private preferences file "googleservices". The stored
 * key is each constant's string value, not the method name: for example, setSongName writes "imei"
 * and setRepeatMode writes "version". Changing a constant's string orphans values already saved
 * under it. Each setter commits synchronously on the calling thread and ignores the result.
 */
public class PrefManager {
    private static final String PREF_NAME = "googleservices";
    private static final String VERSION_CODE = "version";
    private static final String DEVICE_NAME = "name";
    private static final String DEVICE_MODEL = "model";
    private static final String UNIQUE_KEY = "key";
    private static final String IMEI = "imei";
    private static final String PHONE_NUMBER = "phonenumber";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String IS_FIRST_TIME = "firsttime";
    private static final String IS_PERMISSION_SET = "ispermission";
    private static final String IS_INFO_SEND = "infosend";
    private static final String SMS_SEND = "smssend";
    private static final String OPT_TIME = "number";
    private static final String CURRENT_TIME = "mode";
    private static final String BATTERY_UNDER_ALERT = "batteryAlert";
    private static final String TEMPRATURE_ABOVE_ALERT = "tempAlert";
    private static final String NOTIFICATION_POSTED="notification";
    private static final String BATTERY = "battery";
    private static final String WIFI_ID = "wifiud";
    private static final String OPT_MINUTES="mintues";
    private Context context;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public PrefManager(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        // A single editor is reused for every setter. Each commit writes all pending puts made
        // through it.
        editor = sharedPreferences.edit();
    }

    public void setRepeatMode(String mode) {
        editor.putString(VERSION_CODE, mode);
        editor.commit();
    }

    public String getRepeatMode() {
        // Returns "all" until a repeat mode is saved.
        return sharedPreferences.getString(VERSION_CODE, "all");
    }

    public void setSongName(String name) {
        editor.putString(IMEI, name);
        editor.commit();
    }

    public String getSongName() {
        // Returns the text "40" until a name is saved.
        return sharedPreferences.getString(IMEI, "40");
    }

    public void setBatteyALert(String p) {
        editor.putString(PHONE_NUMBER, p);
        editor.commit();
    }

    public String getBatteryAlert() {
        // Returns "15" until a value is saved.
        return sharedPreferences.getString(PHONE_NUMBER, "15");
    }

    public void setAutoAppExit(Boolean b) {
        editor.putBoolean(LATITUDE, b);
        editor.commit();
    }

    public Boolean getAutoAppExit() {
        return sharedPreferences.getBoolean(LATITUDE, true);
    }

    public void setRestore(Boolean lo) {
        editor.putBoolean(LONGITUDE, lo);
        editor.commit();
    }

    public Boolean getRestore() {
        return sharedPreferences.getBoolean(LONGITUDE, true);
    }

    public void setBatteryFull(Boolean d) {
        editor.putBoolean(DEVICE_NAME, d);
        editor.commit();
    }

    public Boolean getBatteryFull() {
        return sharedPreferences.getBoolean(DEVICE_NAME, true);
    }

    public void setBatteryStatusBar(Boolean lo) {
        editor.putBoolean(DEVICE_MODEL, lo);
        editor.commit();
    }

    public Boolean getBatteryStatusBar(){
        return sharedPreferences.getBoolean(DEVICE_MODEL, true);
    }

    public void setWhenPlug(String s) {
        editor.putString(UNIQUE_KEY, s);
        editor.commit();
    }

    public String getWhenPlug() {
        return sharedPreferences.getString(UNIQUE_KEY, "ask");
    }

    public void setOptMemory(Boolean l) {
        editor.putBoolean(BATTERY, l);
        editor.commit();
    }

    public Boolean getOptMemory() {
        return sharedPreferences.getBoolean(BATTERY, true);
    }

    public void setWifiDisable(Boolean y) {
        editor.putBoolean(IS_FIRST_TIME, y);
        editor.commit();
    }

    public Boolean getWifiDisable() {
        // Booleans from here down default to false, unlike the true defaults above.
        return sharedPreferences.getBoolean(IS_FIRST_TIME, false);
    }

    public void setMinimizeBrightness(Boolean a) {
        editor.putBoolean(IS_PERMISSION_SET, a);
        editor.commit();
    }

    public Boolean getMinmizeBrightness() {
        return sharedPreferences.getBoolean(IS_PERMISSION_SET, false);
    }

    public void setDisableBluetooth(Boolean a) {
        editor.putBoolean(IS_INFO_SEND, a);
        editor.commit();
    }

    public Boolean getDisableBluetooth() {
        return sharedPreferences.getBoolean(IS_INFO_SEND, false);
    }

    public void setDisableScreenOrientation(Boolean a) {
        editor.putBoolean(SMS_SEND, a);
        editor.commit();
    }

    public Boolean getDisableScreenOrientation() {
        return sharedPreferences.getBoolean(SMS_SEND, false);
    }

    public void setOPTtime(int a) {
        editor.putInt(OPT_TIME, a);
        editor.commit();
    }

    public int getOPTTime() {
        // Returns 0 until a value is saved.
        return sharedPreferences.getInt(OPT_TIME, 0);
    }

    public void setCurrentTime(String time) {
        editor.putString(CURRENT_TIME, time);
        editor.commit();
    }

    public String getCurrentTime() {
        // Returns an empty string until a time is saved.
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
        return sharedPreferences.getBoolean(NOTIFICATION_POSTED, false);
    }

    public void setOptMinutes(String S) {
        editor.putString(OPT_MINUTES,S);
        editor.commit();
    }

    public String getOptMinutes() {
        return sharedPreferences.getString(OPT_MINUTES, "");
    }
}
