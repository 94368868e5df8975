package com.gallazo.bbtzhuangyuanmao;

import com.gallazo.bbtzhuangyuanmao.zj.FileUtil;

import standin.StandIns;

/**
 * Robolectric gives every test a fresh storage folder, so the app's own setting (bbt.test) is
 * written just before the application is created; then the real MainApplication runs.
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        StandIns.writeConfig(FileUtil.getAppDir());
        super.onCreate();
    }
}
