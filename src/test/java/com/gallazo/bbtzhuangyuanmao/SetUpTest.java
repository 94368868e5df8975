package com.gallazo.bbtzhuangyuanmao;

import org.junit.After;

import standin.SetupDevice;

/** A test that sets up a device: the app it launched and the simulated device are closed after each test. */
public abstract class SetUpTest {
    protected Launcher launcher;
    protected SetupDevice box;

    @After
    public void tearDown() throws Exception {
        if (launcher != null) {
            launcher.closeAll();
        }
        if (box != null) {
            box.close();
        }
    }
}
