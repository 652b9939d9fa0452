/*
 * Turns a finished raw recording into a saved WAV file, run off the calling thread as a Runnable.
 * It makes sure the recording directory exists, names the file as tag_sequence_millis.wav (for
 * example call_3_<millis>.wav), converts the recorder's raw output into it and then deletes the
 * raw file.
 */
package app.audio;

import common.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

public final class SaveRecordingTask implements Runnable {
    public final WavRecorder recorder;

    public SaveRecordingTask(WavRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void run() {
        WavRecorder wavRecorder = recorder;
        Objects.requireNonNull(wavRecorder);

        File record = new File(AppUtils.getRecordingDir(wavRecorder.context));
        if (!record.exists()) {
            record.mkdirs();
        }

        File savedFileName = new File(record, wavRecorder.fileTag + "_" + wavRecorder.sequence + "_" + System.currentTimeMillis() + ".wav");
        try {
            savedFileName.createNewFile();
            // convertToWav rethrows IOException without declaring it, and the catch below still
            // matches it at runtime, so a failed conversion skips the delete and keeps the raw
            // file.
            wavRecorder.convertToWav(wavRecorder.outputFile, savedFileName);
            wavRecorder.outputFile.delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
