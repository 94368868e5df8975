package com.gallazo.bbtzhuangyuanmao.bean;

import java.io.Serializable;

/**
 * One alarm ring tone. Also the "clockSound" of an AlarmInfoBean, which travels in an Intent, so
 * it is Serializable.
 */
public class AlarmRingsBean implements Serializable {

    private int soundId;
    private String soundName;
    private String soundUrl;

    public int getSoundId() {
        return soundId;
    }

    public void setSoundId(int soundId) {
        this.soundId = soundId;
    }

    public String getSoundName() {
        return soundName;
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }

    public String getSoundUrl() {
        return soundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        this.soundUrl = soundUrl;
    }
}
