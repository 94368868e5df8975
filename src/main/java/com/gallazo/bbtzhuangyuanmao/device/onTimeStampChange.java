/*
 * Callback interface with a single method that takes no arguments and returns nothing.
 */
package com.gallazo.bbtzhuangyuanmao.device;

public interface onTimeStampChange {
    public void onStampChange();
}
