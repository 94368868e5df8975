/* Stand-in for the unserved Vitamio library (io.vov.vitamio): only the members this app calls. */
package io.vov.vitamio.utils;

public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
