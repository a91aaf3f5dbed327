// Stand-in for the Getui SDK's Logger: writes to the Android log.
package com.igexin.base.kernel.log;

import android.util.Log;

public class Logger {
    public static void log(String message) {
        Log.d("Getui", message);
    }
}
