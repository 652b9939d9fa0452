/*
 * Recording runs on the executor: a RecordTask opens an AudioRecord on the microphone, loops while
 * the shared flag is true, and appends each buffer to the call's WavRecorder stream. The flag must
 * already be true when a task starts, or its loop exits at once. stopRecording clears the flag and
 * shuts the executor down, and the task clears the flag itself in finally whenever it ends. Setup
 * and read failures are reported through RecordingCallback.
 */
package app.recorder;

import android.media.AudioRecord;
import android.media.MediaRecorder;

import app.audio.WavRecorder;
import c.a.a.a.sound.CallManager;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One recorder for the whole app. A RecordTask reads the microphone while isRecording is set and
 * writes the raw PCM into the stream of CallManager.recorder.
 */
public class RecorderManager {
    /**
     * Written by stopRecording and by each task's finally, and read by the task's loop on the
     * executor thread.
     */
    public final AtomicBoolean isRecording = new AtomicBoolean(false);
    /**
     * shutdown lets a running task finish its current pass; it does not interrupt it.
     */
    public ExecutorService executor;

    /**
     * INSTANCE is created when Holder is first loaded, and the JVM makes that class initialization
     * thread-safe.
     */
    public static final class Holder {
        public static final RecorderManager INSTANCE = new RecorderManager();
    }

    public interface RecordingCallback {
        void onRecordFailed();
    }

    /**
     * The loop sees the cleared flag only after its current read returns, so the last buffer may
     * still be written.
     */
    public synchronized void stopRecording() {
        isRecording.set(false);
        if (executor != null) {
            executor.shutdown();
        }
    }

    public class RecordTask implements Runnable {
        public final int sampleRate;
        public final int channelConfig;
        public final int audioFormat;
        public final int bufferSize;
        public final RecordingCallback callback;

        public RecordTask(int sampleRate, int channelConfig, int audioFormat, int bufferSize, RecordingCallback callback) {
            this.sampleRate = sampleRate;
            this.channelConfig = channelConfig;
            this.audioFormat = audioFormat;
            this.bufferSize = bufferSize;
            this.callback = callback;
        }

        @Override
        public void run() {
            AudioRecord audioRecord = null;
            try {
                int minSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
                // The native buffer is never below the platform minimum; with a minimum of 3840
                // and a request of 2048 it gets 3840, while reads still use bufferSize.
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, Math.max(minSize, bufferSize));
                // The constructor can return an uninitialized record instead of throwing, so the
                // state is checked; the return still goes through finally.
                if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                    callback.onRecordFailed();
                    return;
                }
                audioRecord.startRecording();
                byte[] buffer = new byte[bufferSize];
                while (isRecording.get()) {
                    int read = audioRecord.read(buffer, 0, bufferSize);
                    // Negative values are error codes; a read of zero writes nothing and loops
                    // again.
                    if (read < 0) {
                        callback.onRecordFailed();
                        return;
                    }
                    // The stream is closed and dropped when the call ends, which ends this loop.
                    WavRecorder recorder = CallManager.recorder;
                    // Ends quietly without the callback.
                    if (recorder == null || recorder.outputStream == null) {
                        return;
                    }
                    recorder.outputStream.write(buffer, 0, read);
                }
            } catch (IOException e) {
                // A failed write is only logged; the callback is not called.
                e.printStackTrace();
            } catch (RuntimeException e) {
                // Covers runtime errors such as the IllegalStateException that startRecording can
                // throw.
                callback.onRecordFailed();
            } finally {
                if (audioRecord != null) {
                    // stop is called only while recording; release then frees the native resources
                    // in every case.
                    if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        audioRecord.stop();
                    }
                    audioRecord.release();
                }
                // Cleared so a task that failed or ended early does not leave the manager marked
                // as recording.
                isRecording.set(false);
            }
        }
    }
}
