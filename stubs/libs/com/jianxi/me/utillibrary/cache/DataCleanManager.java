/* Stand-in for the app's in-house utility library (com.jianxi.me.utillibrary): only the members this app calls. */
package com.jianxi.me.utillibrary.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Cleans the app's databases and caches and reports the cache size.
 */
public class DataCleanManager {

    /** The last context given, so that cleanAppBases() knows whose cache to clean. */
    private static Context sAppContext;

    /** 清除本应用所有数据库(/data/data/包名/databases) */
    public static void cleanDatabases(Context context) {
        remember(context);
        File dir = context.getDatabasePath("x").getParentFile();
        deleteChildren(dir);
    }

    /** 清除本应用内部缓存(/data/data/包名/cache) */
    public static void cleanAppBases() {
        if (sAppContext != null) {
            deleteChildren(sAppContext.getCacheDir());
        }
    }

    /** 清除外部缓存(/mnt/sdcard/android/data/包名/cache) */
    public static void cleanExternalCache(Context context) {
        remember(context);
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteChildren(context.getExternalCacheDir());
        }
    }

    /** 内部缓存与外部缓存的总大小，已格式化，如 "0.0MB"、"1.2MB" */
    public static String getDateSize(Context context) {
        remember(context);
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    private static void remember(Context context) {
        if (context != null) {
            sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteChildren(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteChildren(child);
            child.delete();
        }
    }

    /** In MB with one decimal (an empty cache is "0.0MB", which MineFragment checks for); GB from 1024 MB. */
    private static String getFormatSize(double size) {
        double mb = size / 1024 / 1024;
        if (mb < 1024) {
            return oneDecimal(mb) + "MB";
        }
        return oneDecimal(mb / 1024) + "GB";
    }

    private static String oneDecimal(double value) {
        return new BigDecimal(value).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }
}
