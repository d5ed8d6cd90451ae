/*
 * Builds log tags as gg_ plus the class's simple name, e.g. gg_GcmHelper, and writes debug-level
 * messages.
 */
package com.brilalor.gameguide.utils;

import android.util.Log;

public class LogUtil {

    private static final String LOG_PREFIX = "gg_";

    public static String makeLogTag(Class<?> cls) {
        return LOG_PREFIX + cls.getSimpleName();
    }

    public static void LOGD(String tag, String message) {
        Log.d(tag, message);
    }
}
