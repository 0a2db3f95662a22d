package com.z2.star.Utility;

import android.content.Context;
import android.util.Log;

import com.z2.star.ConstantUtil.Constant;

public class Utility {

    public static void Logger(String tag, String message) {
        Log.d(tag, message);
    }

    public static String getStringFromRes(Context context, int id) {
        return context.getString(id);
    }

    /**
     * i is a wallpaper's index within its page: with lockedInterval 4, wallpapers 3, 7, 11, ... are
     * locked.
     */
    public static boolean isLocked(int i) {
        return (i + 1) % Constant.Credentials.lockedInterval == 0;
    }
}
