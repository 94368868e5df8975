/* Stand-in for the unserved SinVoice library (com.libra.sinvoice): only the members this app calls. */
package com.libra.sinvoice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays a token sequence as tones, TOKEN_MS per token, reporting start, the tokens and the end
 * to the listener on the main thread. Devices listening are those registered with
 * {@link #addSimulatedDevice}; each hears the whole sequence when a play ends. Tokens are the
 * values 0..255 (any byte).
 */
public class SinVoicePlayer {

    /** A device in earshot of the phone. */
    public interface SimulatedDevice {
        void onTokensHeard(int[] tokens);
    }

    public interface Listener {
        void onSinVoicePlayStart();

        void onSinToken(int[] tokens);

        void onSinVoicePlayEnd();
    }

    private static final int TOKEN_MS = 100;
    private static final int MAX_ENCODER_INDEX = 255;
    private static final List<SimulatedDevice> sDevices = new CopyOnWriteArrayList<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Listener mListener;

    public static void addSimulatedDevice(SimulatedDevice device) {
        sDevices.add(device);
    }

    public static void removeSimulatedDevice(SimulatedDevice device) {
        sDevices.remove(device);
    }

    public void init(Context context) {
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public int getMaxEncoderIndex() {
        return MAX_ENCODER_INDEX;
    }

    /**
     * Plays the first len tokens; with repeat the sequence plays again repeatIntervalMs after each
     * end until stop().
     */
    public void play(int[] tokens, int len, final boolean repeat, final int repeatIntervalMs) {
        stop();
        final int[] sequence = Arrays.copyOf(tokens, Math.min(len, tokens.length));
        playOnce(sequence, repeat, repeatIntervalMs);
    }

    private void playOnce(final int[] sequence, final boolean repeat, final int repeatIntervalMs) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onSinVoicePlayStart();
                    mListener.onSinToken(sequence.clone());
                }
            }
        });
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (SimulatedDevice device : sDevices) {
                    device.onTokensHeard(sequence.clone());
                }
                if (mListener != null) {
                    mListener.onSinVoicePlayEnd();
                }
                if (repeat) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playOnce(sequence, true, repeatIntervalMs);
                        }
                    }, repeatIntervalMs);
                }
            }
        }, (long) sequence.length * TOKEN_MS);
    }

    /** Stops playing at once; no end is reported for a play cut short. */
    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void uninit() {
        stop();
        mListener = null;
    }
}
