/* Stand-in for Vitamio's logger: it hands on to android.util.Log. */
package io.vov.vitamio.utils;

public class Log {

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
