package com.gallazo.bbtzhuangyuanmao.bean;

import java.io.Serializable;

/**
 * One alarm of the device. time is "HH:mm"; repeat lists the days as "1,2,...,7" with 1 = Sunday.
 * soundId is the ring chosen when editing; clockSound is the ring the server reports. The bean is
 * passed to the edit screen as a Serializable extra and sent back whole as JSON.
 */
public class AlarmInfoBean implements Serializable {

    private int clockId;
    private boolean enable;
    private String time;
    private String repeat;
    private String songname;
    private int soundId;
    private AlarmRingsBean clockSound;

    public AlarmInfoBean() {
    }

    public int getClockId() {
        return clockId;
    }

    public void setClockId(int clockId) {
        this.clockId = clockId;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public String getSongname() {
        return songname;
    }

    public void setSongname(String songname) {
        this.songname = songname;
    }

    public int getSoundId() {
        return soundId;
    }

    public void setSoundId(int soundId) {
        this.soundId = soundId;
    }

    public AlarmRingsBean getClockSound() {
        return clockSound;
    }

    public void setClockSound(AlarmRingsBean clockSound) {
        this.clockSound = clockSound;
    }
}
