/*
 * Downloads an APK over HTTP on a background thread while a horizontal progress dialog shows the
 * percentage, then opens the downloaded file in the system installer. start() builds and shows the
 * dialog, which Android requires on the UI thread. download() posts each progress change and the
 * final result back through a main-looper handler. The cancelled flag, set only by the dialog's
 * cancel listener, stops the read loop and suppresses both installing and the failure toast. A
 * failed or cancelled download deletes its partial file.
 */
package com.gallazo.bbtzhuangyuanmao.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.gallazo.bbtzhuangyuanmao.BuildConfig;
import com.gallazo.bbtzhuangyuanmao.zj.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载并安装新版本: downloads the APK into the app folder with a progress dialog, then opens the
 * system installer. A forced upgrade cannot be cancelled; otherwise cancelling stops the download.
 */
public class BaseDownLoadApk {
    private final Activity activity;
    private final String apkUrl;
    private final String version;
    private final boolean force;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ProgressDialog progressDialog;
    /**
     * Volatile because the cancel listener writes it on the UI thread and the download thread
     * reads it.
     */
    private volatile boolean cancelled = false;

    public BaseDownLoadApk(Activity activity, String apkUrl, String version, boolean force) {
        this.activity = activity;
        this.apkUrl = apkUrl;
        this.version = version;
        this.force = force;
    }

    public void start() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载新版本");
        progressDialog.setMax(100);
        // A forced upgrade disables back-key cancelling; touches outside the dialog never cancel
        // in either case.
        progressDialog.setCancelable(!force);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelled = true;
            }
        });
        progressDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "BaseDownLoadApk").start();
    }

    private void download() {
        File dir = FileUtil.getAppDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name depends only on version, so downloading the same version again overwrites the
        // earlier file.
        final File apkFile = new File(dir, "bbt_" + version + ".apk");
        HttpURLConnection conn = null;
        InputStream in = null;
        FileOutputStream out = null;
        boolean ok = false;
        try {
            conn = (HttpURLConnection) new URL(apkUrl).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Any status other than 200 takes the same IOException path as a network failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // getContentLength returns -1 when the size is unknown; then no progress is posted and
            // the dialog stays at 0.
            final long total = conn.getContentLength();
            in = conn.getInputStream();
            out = new FileOutputStream(apkFile);
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int len;
            // cancelled is checked before each read, so a cancel takes effect once the current
            // read returns.
            while (!cancelled && (len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                if (total > 0) {
                    // Example: 1,500,000 of 6,000,000 bytes gives 25; posting only on change caps
                    // the updates at 101.
                    final int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.setProgress(percent);
                            }
                        });
                    }
                }
            }
            // A loop left because of cancelling leaves ok false, so the file is deleted and not
            // installed.
            ok = !cancelled;
        } catch (IOException e) {
            ELog.e("BaseDownLoadApk download failed: " + e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (!ok) {
            apkFile.delete();
        }
        final boolean success = ok;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The dialog may already be gone after a cancel, so dismiss is skipped then.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (success) {
                    install(apkFile);
                } else if (!cancelled) {
                    Utils.showToast(activity, "下载失败，请稍后重试");
                }
            }
        });
    }

    private void install(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, BuildConfig.FILEPROVIDER, apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}
