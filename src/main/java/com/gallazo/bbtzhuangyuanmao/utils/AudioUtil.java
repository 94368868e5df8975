/*
 * Records 16 kHz mono 16-bit microphone audio into a raw PCM file and later wraps it as a WAV
 * file. Calls go startRecord, recordData, stopRecord, then convertWaveFile. recordData does
 * nothing unless startRecord succeeded, and stopRecord clears the flag the writer thread loops on,
 * waits for it and releases the AudioRecord. The singleton shares one recorder, one writer thread
 * and one raw file, so each recording overwrites the last.
 */
package com.gallazo.bbtzhuangyuanmao.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录音工具类 (WAV). startRecord opens the microphone, recordData copies raw PCM into a temporary
 * file on a background thread, stopRecord ends both, and convertWaveFile turns the last
 * recording into <external storage>/YJ263/<name>.
 */
public class AudioUtil {
    /**
     * These values appear twice, as AudioFormat constants for AudioRecord and as plain numbers for
     * the WAV header, and the two sets must change together.
     */
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    private static final int CHANNELS = 1;
    private static final int BITS_PER_SAMPLE = 16;

    private static AudioUtil mInstance;

    private AudioRecord recorder;
    private int bufferSize;
    /**
     * Volatile because stopRecord writes it on the caller's thread while the writer thread's loop
     * reads it.
     */
    private volatile boolean isRecording = false;
    private Thread recordThread;

    private final File voiceDir;
    private final File rawFile;

    private AudioUtil() {
        // The directory is not created here; writeRawData creates it before the first write.
        voiceDir = new File(Environment.getExternalStorageDirectory() + "/YJ263/");
        rawFile = new File(voiceDir, "record.raw");
    }

    /**
     * Synchronized so two threads cannot each create an instance.
     */
    public static synchronized AudioUtil getInstance() {
        if (mInstance == null) {
            mInstance = new AudioUtil();
        }
        return mInstance;
    }

    /**
     * 开始录音. Does nothing while a recording is already running.
     */
    public void startRecord() {
        if (isRecording) {
            return;
        }
        bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);
        // getMinBufferSize returns a negative error code for an unsupported format or a failed
        // query.
        if (bufferSize <= 0) {
            // The fallback is 16000 * 2 / 10 = 3200 bytes, a tenth of a second of 16-bit mono
            // audio.
            bufferSize = SAMPLE_RATE * 2 / 10;
        }
        try {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL_CONFIG,
                    AUDIO_FORMAT, bufferSize);
            recorder.startRecording();
            isRecording = true;
        } catch (RuntimeException e) {
            ELog.e("AudioUtil startRecord failed: " + e);
            releaseRecorder();
        }
    }

    /**
     * 写入录音数据: copies the microphone into the temporary PCM file until stopRecord.
     */
    public void recordData() {
        // recordThread is cleared only by stopRecord, so repeated calls while recording never
        // start a second writer.
        if (!isRecording || recordThread != null) {
            return;
        }
        // Kept in a local so the thread never reads the field, which releaseRecorder sets to null.
        final AudioRecord record = recorder;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                writeRawData(record);
            }
        }, "AudioUtil-record");
        recordThread.start();
    }

    private void writeRawData(AudioRecord record) {
        byte[] buffer = new byte[bufferSize];
        FileOutputStream fos = null;
        try {
            if (!voiceDir.exists()) {
                voiceDir.mkdirs();
            }
            // Opening the stream truncates the file, replacing the previous recording.
            fos = new FileOutputStream(rawFile);
            long start = System.currentTimeMillis();
            long written = 0;
            while (isRecording) {
                // A source that never blocks (no real microphone) must not run ahead of the clock:
                // at most one buffer more than the elapsed time is kept.
                long due = (System.currentTimeMillis() - start) * SAMPLE_RATE * 2 / 1000;
                // Example: 500 ms after start, due is 500 * 16000 * 2 / 1000 = 16000 bytes; with a
                // 3200-byte buffer, reading pauses in 10 ms steps while written exceeds 19200.
                if (written - due > bufferSize) {
                    Thread.sleep(10);
                    continue;
                }
                // A read of 0 just loops again; a negative error code ends the recording loop.
                int read = record.read(buffer, 0, bufferSize);
                if (read > 0) {
                    fos.write(buffer, 0, read);
                    written += read;
                } else if (read < 0) {
                    break;
                }
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching InterruptedException cleared.
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            ELog.e("AudioUtil write failed: " + e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 停止录音. Waits for the writer thread so the PCM file is complete; safe to call repeatedly.
     */
    public void stopRecord() {
        // Cleared first so the writer loop exits at its next check.
        isRecording = false;
        if (recordThread != null) {
            try {
                // Waits at most one second for the writer to finish and close the PCM file.
                recordThread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            recordThread = null;
        }
        // Released after the join, so a writer that finished in time is no longer reading from the
        // recorder.
        releaseRecorder();
    }

    private void releaseRecorder() {
        if (recorder != null) {
            try {
                // stop() is called only while recording; a recorder whose startRecording failed is
                // just released.
                if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    recorder.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
    }

    /**
     * 转换为wav文件: writes the last recording, with a WAV header, to YJ263/<fileName>.
     */
    public void convertWaveFile(String fileName) {
        if (!rawFile.exists()) {
            ELog.w("AudioUtil no recording to convert");
            return;
        }
        File wavFile = new File(voiceDir, fileName);
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(rawFile);
            out = new FileOutputStream(wavFile);
            // The raw length is read before copying and becomes the data size in the header.
            long audioLen = rawFile.length();
            out.write(wavHeader(audioLen));
            byte[] data = new byte[4096];
            int len;
            while ((len = in.read(data)) != -1) {
                out.write(data, 0, len);
            }
        } catch (IOException e) {
            ELog.e("AudioUtil convert failed: " + e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 44-byte RIFF/WAVE header for 16 kHz, mono, 16-bit PCM of the given length.
     */
    private byte[] wavHeader(long audioLen) {
        // The RIFF size counts everything after its first 8 bytes, i.e. the 36 remaining header
        // bytes plus data; one second of audio, 32000 bytes, gives 32036.
        long totalLen = audioLen + 36;
        // 16000 * 1 * 16 / 8 = 32000 bytes per second.
        long byteRate = (long) SAMPLE_RATE * CHANNELS * BITS_PER_SAMPLE / 8;
        byte[] header = new byte[44];
        header[0] = 'R';
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        putInt(header, 4, totalLen);
        header[8] = 'W';
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        header[12] = 'f';
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        putInt(header, 16, 16);          // fmt chunk size
        header[20] = 1;                  // PCM
        // The two-byte fields at 20, 22, 32 and 34 set only their low byte; the high byte stays 0
        // from the newly allocated array.
        header[22] = (byte) CHANNELS;
        putInt(header, 24, SAMPLE_RATE);
        putInt(header, 28, byteRate);
        header[32] = (byte) (CHANNELS * BITS_PER_SAMPLE / 8); // block align
        header[34] = (byte) BITS_PER_SAMPLE;
        header[36] = 'd';
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        putInt(header, 40, audioLen);
        return header;
    }

    /**
     * Little-endian, low byte first; only the low 32 bits of value are written.
     */
    private static void putInt(byte[] b, int offset, long value) {
        b[offset] = (byte) (value & 0xff);
        b[offset + 1] = (byte) ((value >> 8) & 0xff);
        b[offset + 2] = (byte) ((value >> 16) & 0xff);
        b[offset + 3] = (byte) ((value >> 24) & 0xff);
    }
}
