package com.gallazo.bbtzhuangyuanmao.zj;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's folder on external storage. It holds the config files MainApplication reads
 * (bbt.release, bbt.test, ...) and a per-user folder for cached GET replies.
 */
public class FileUtil {
    private static final String APP_DIR_NAME = "babateng";

    /**
     * The folder is not created here; callers mkdirs it when needed.
     */
    public static File getAppDir() {
        return new File(Environment.getExternalStorageDirectory(), APP_DIR_NAME);
    }

    /**
     * Writes content as UTF-8, replacing whatever the file held. Failures are only logged.
     */
    public static void writeFileData(String path, String content) {
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(path);
            fout.write(content.getBytes("UTF-8"));
            fout.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
