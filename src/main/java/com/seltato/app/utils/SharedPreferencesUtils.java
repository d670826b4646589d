/*
 * Stores small app settings in three private preference files: one for user data (a launch count
 * and the username), one for a push flag, and one for the chosen city's id and name. Every
 * accessor reopens its file by name through getSharedPreferences, so callers need only a Context
 * and the class keeps no state of its own. Setters write with commit, which stores the value
 * before returning, so a read right after sees it. Getters return a fixed default when a key was
 * never written.
 */
package com.seltato.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    /**
     * USER_INFO, PUSH_ON_OR_OF and CITY name preference files; the other constants are keys inside
     * those files, so PUSH_STYTLE lives in the PUSH_ON_OR_OF file, not in USER_INFO.
     */
    public static final String USER_INFO = "user_info";
    public static final String COUNT = "count";
    public static final String BYTES = "bytes";
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String APP_COUNT = "app_count";
    public static final String PUSH_STYTLE="push_stytle";
    public static final String PUSH_ON_OR_OF="push_on_or_of";
    public static final String CITY="city";
    public static final String CITY_ID="city_id";
    public static final String CITY_NAME="city_name";
    /**
     * 获取SharedPreferences
     */
    public static SharedPreferences getSharedPreferences(Context context, String sharedName) {
        // MODE_PRIVATE keeps the file readable only by this app, and the same name always opens
        // the same file, so methods that pass the same name share data.
        return context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
    }

    public static void setUseAppCount(Context context, int count) {
        SharedPreferences sp = getSharedPreferences(context, USER_INFO);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(COUNT, count);
        // commit writes to disk synchronously and blocks the calling thread until it finishes.
        editor.commit();
    }

    public static int getUseAppCount(Context context) {
        SharedPreferences sp = getSharedPreferences(context, USER_INFO);
        // Returns 0 until setUseAppCount has been called once.
        return sp.getInt(COUNT, 0);
    }

    public static void setUserInfo(Context context, String username, String password) {
        SharedPreferences sp = getSharedPreferences(context, USER_INFO);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(USERNAME, username);
        editor.remove(PASSWORD); // the password is not kept on the device
        editor.commit();
    }

    public static String getUsername(Context context) {
        SharedPreferences sp = getSharedPreferences(context, USER_INFO);
        // Returns an empty string, never null, when no username has been saved.
        return sp.getString(USERNAME, "");
    }

    public static void setPwd(Context context, String newPassword) {
        SharedPreferences sp = getSharedPreferences(context, USER_INFO);
        SharedPreferences.Editor editor = sp.edit();

        editor.remove(PASSWORD); // the password is not kept on the device
        editor.commit();
    }

    public static String getPwd(Context context) {
        SharedPreferences sp = getSharedPreferences(context, USER_INFO);
        return sp.getString(PASSWORD, "");
    }
    public static void clearUser(Context context) {
        SharedPreferences sp = getSharedPreferences(context, USER_INFO);
        SharedPreferences.Editor editor = sp.edit();
        // clear empties the whole USER_INFO file, so the launch count is lost along with the
        // username; the push and city files are left untouched.
        editor.clear();
        editor.commit();
    }
    public static boolean getPushStytle(Context context) {
        SharedPreferences sp = getSharedPreferences(context, PUSH_ON_OR_OF);
        // Defaults to true, so push counts as on until setPushStytle(false) is called.
        return sp.getBoolean(PUSH_STYTLE, true);
    }

    public static void setPushStytle(Context context,boolean pushStytle) {
        SharedPreferences sp = getSharedPreferences(context, PUSH_ON_OR_OF);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(PUSH_STYTLE, pushStytle);
        editor.commit();
    }

    public static void saveCityId(Context context, int cityId) {
        SharedPreferences sp = getSharedPreferences(context, CITY);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(CITY_ID, cityId);
        editor.commit();
    }
    public static void saveCityName(Context context, String cityName) {
        SharedPreferences sp = getSharedPreferences(context, CITY);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(CITY_NAME, cityName);
        editor.commit();
    }
    public static int getCityId(Context context) {
        SharedPreferences sp = getSharedPreferences(context, CITY);
        // Id and name are saved by separate commits, so they match only if the caller saves both;
        // the id is 0 when none was saved.
        return sp.getInt(CITY_ID, 0);
    }
    public static String getCityName(Context context) {
        SharedPreferences sp = getSharedPreferences(context, CITY);
        // The name has its own fixed default, so it is never empty even when getCityId still
        // returns 0.
        return sp.getString(CITY_NAME, "广州");
    }
}
