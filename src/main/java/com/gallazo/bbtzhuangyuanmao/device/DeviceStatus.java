/*
 * Holds device status values that start at -1, empty or false, and totaltime and lyircs at 0,
 * until a setter runs. The nine-argument setter writes source through lyircs, and the
 * three-argument one writes volume, shuffle and playmode. Because playmode is written by both, it
 * holds whichever ran last. toString lists every field.
 */
package com.gallazo.bbtzhuangyuanmao.device;

/**
 * 设备的扩展状态：音源、播放模式、播放状态、音量等，由 FplayDevice 转发设置
 */
public class DeviceStatus {
    int source = -1;//音源
    String voice = "";
    boolean mute = false;//是否静音
    int playmode = -1;//播放模式
    int status = -1;//设备状态
    String playinfo = "";//当前播放信息
    int playingstatus = -1;//播放状态
    int totaltime = 0;//总时长
    int lyircs = 0;//歌词
    int volume = -1;//音量
    int shuffle = -1;//随机播放

    /**
     * The boolean argument named vol is stored in mute. Volume and shuffle keep their previous
     * values.
     */
    public void setFDevicesStatus(int source, String voice, boolean vol, int playmode, int status, String playinfo, int playingstatus, int totaltime, int lyircs) {
        this.source = source;
        this.voice = voice;
        this.mute = vol;
        this.playmode = playmode;
        this.status = status;
        this.playinfo = playinfo;
        this.playingstatus = playingstatus;
        this.totaltime = totaltime;
        this.lyircs = lyircs;
    }

    /**
     * Only volume, shuffle and play mode change; the other fields keep their last values.
     */
    public void setFDevicesStatus(int vol, int shuffle, int mode) {
        this.volume = vol;
        this.shuffle = shuffle;
        this.playmode = mode;
    }

    @Override
    public String toString() {
        return "DeviceStatus [source=" + source + ", voice=" + voice + ", mute=" + mute
                + ", playmode=" + playmode + ", status=" + status + ", playinfo=" + playinfo
                + ", playingstatus=" + playingstatus + ", totaltime=" + totaltime
                + ", lyircs=" + lyircs + ", volume=" + volume + ", shuffle=" + shuffle + "]";
    }
}
