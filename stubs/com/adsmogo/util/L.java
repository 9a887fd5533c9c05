// Stand-in for the ad SDK's log switch: d and e write to android.util.Log while a flag is on.
package com.adsmogo.util;

import android.util.Log;

public class L {

    public static boolean debug;
    public static boolean debug_Develop;

    public static void d(String tag, String msg) {
        if (debug || debug_Develop) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (debug || debug_Develop) {
            Log.e(tag, msg);
        }
    }
}
