/*
 * Maps a format and bitrate to a quality level (flac gives 0; otherwise the 256, 128 and 64 kbps
 * thresholds give 1, 2 and 3, and anything lower gives 4) and to that index of a string resource
 * array, which load must fill before any label lookup.
 */
package com.gallazo.bbtzhuangyuanmao.device;

import android.content.Context;

import com.gallazo.bbtzhuangyuanmao.R;

public class MusicResoures{
    private static String[] MusicQuality = null;
    public static void load(Context context){
        MusicQuality = context.getResources().getStringArray(R.array.music_quality);
    }

    public static String getQualityString(String format, int bitrate) {
        return MusicQuality[getQualityLevel(format,bitrate)];
    }

    public static int getQualityLevel(String format, int bitrate) {
        if ("flac".equals(format))
            return 0;
        if (bitrate >= 256)
            return 1;
        if (bitrate >= 128)
            return 2;
        if (bitrate >= 64)
            return 3;
        return 4;
    }
}
