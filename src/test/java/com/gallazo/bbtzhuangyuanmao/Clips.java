/*
 * Gives Robolectric's media player real clip lengths: install registers a provider that turns each
 * raw-resource URI into a duration read from that clip's WAV header, and records the clip's
 * resource name in opened.
 */
package com.gallazo.bbtzhuangyuanmao;

import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Android's media framework as far as the app's sound clips need it: a raw clip plays as long as
 * its WAV header says (other sources one second), and the raw clips opened are listed by name.
 */
public final class Clips {
    /**
     * Resource entry names in the order clips were opened; repeats are kept.
     */
    public static final List<String> opened = new ArrayList<>();

    private Clips() {
    }

    public static void install() {
        // Emptied first, so each test's list holds only its own clips.
        opened.clear();
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                String uri = ReflectionHelpers.getField(source, "dataSource");
                String prefix = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/";
                if (uri == null || !uri.startsWith(prefix)) {
                    return new ShadowMediaPlayer.MediaInfo(1000, 0);
                }
                // The text after the prefix must be a numeric resource id, or parseInt throws.
                int id = Integer.parseInt(uri.substring(prefix.length()));
                Resources res = RuntimeEnvironment.getApplication().getResources();
                opened.add(res.getResourceEntryName(id));
                try (DataInputStream in = new DataInputStream(res.openRawResource(id))) {
                    byte[] header = new byte[44];
                    in.readFully(header);
                    // Data size over byte rate, e.g. 88200 / 44100 gives 2000 ms; a header under
                    // 44 bytes or a zero rate ends in IllegalStateException.
                    return new ShadowMediaPlayer.MediaInfo((int) (1000L * le32(header, 40) / le32(header, 28)), 0);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    /**
     * Unsigned little-endian; masking with 0xffL stops negative bytes from sign-extending.
     */
    private static long le32(byte[] b, int at) {
        return (b[at] & 0xffL) | (b[at + 1] & 0xffL) << 8 | (b[at + 2] & 0xffL) << 16 | (b[at + 3] & 0xffL) << 24;
    }
}
