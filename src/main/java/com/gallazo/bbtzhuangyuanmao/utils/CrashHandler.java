package com.gallazo.bbtzhuangyuanmao.utils;

import android.content.Context;
import android.os.Build;

import com.gallazo.bbtzhuangyuanmao.zj.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃日志. Writes each uncaught exception to crash/crash-<time>.log in the app folder, then hands
 * it to the handler that was installed before, which ends the process as usual.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        // A second init must not install this handler as its own default.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashInfo(thread, ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Thread thread, Throwable ex) {
        try {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
            printWriter.println("time=" + time);
            printWriter.println("package=" + (mContext != null ? mContext.getPackageName() : ""));
            printWriter.println("model=" + Build.MODEL + " sdk=" + Build.VERSION.SDK_INT);
            printWriter.println("thread=" + thread.getName());
            ex.printStackTrace(printWriter);
            printWriter.close();
            ELog.e("CrashHandler", writer.toString());

            File dir = new File(FileUtil.getAppDir(), "crash");
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            File file = new File(dir, "crash-" + System.currentTimeMillis() + ".log");
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(writer.toString().getBytes("UTF-8"));
            fos.close();
        } catch (Exception e) {
            // The crash is still passed on even if the log cannot be written.
            e.printStackTrace();
        }
    }
}
