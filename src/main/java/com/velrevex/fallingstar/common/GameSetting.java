/*
 * Reads and writes named int and boolean settings in the SharedPreferences file GameSetting, which
 * is reached through FruitFall's static activity. None of these calls work before that activity's
 * onCreate has run. Each put commits synchronously, so the value is already on disk when the call
 * returns.
 */
package com.velrevex.fallingstar.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrevex.fallingstar.FruitFall;

/**
 * Saved settings, in the app's SharedPreferences.
 */
public class GameSetting {
    /** Game overs between two interstitial ads. */
    public static final int REPEAT_LEVEL_COUNT = 3;

    private static SharedPreferences prefs() {
        return FruitFall.getMainActivity().getSharedPreferences("GameSetting", Context.MODE_PRIVATE);
    }

    /** The key under which map index is recorded as bought. */
    public static String BUY_MAP(int index) {
        // For example, index 2 gives the key buy_map2.
        return "buy_map" + index;
    }

    public static int getIntValue(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static boolean getBooleanValue(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putValue(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    public static void putValue(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }
}
