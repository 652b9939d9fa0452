/*
 * Holds the settings for one recording (context, file tag, sequence number, raw output file) and
 * turns raw 16-bit mono PCM into a WAV file. startRecording hands capture to the RecorderManager
 * on a new single-thread executor. convertToWav later writes a 44-byte RIFF header followed by the
 * raw bytes, using the little-endian writer helpers. SaveRecordingTask reads context, fileTag,
 * sequence and outputFile from here to name and fill the saved file.
 */
package app.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.widget.Toast;

import app.recorder.RecorderManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.Executors;

public class WavRecorder {

    /**
     * This is a static holder field, so every WavRecorder uses the same RecorderManager object.
     */
    public final RecorderManager recorderManager = RecorderManager.Holder.INSTANCE;

    public FileOutputStream outputStream;
    public final Context context;
    public final String fileTag;
    public File outputFile;
    public final int sequence;

    public WavRecorder(Context context, String fileTag, int sequence) {
        this.context = context;
        this.fileTag = fileTag;
        this.sequence = sequence;
    }

    /**
     * Writes the header from the raw file's length, then rereads the raw file and appends its
     * bytes unchanged. The labelled block funnels each failure into one cleanup path that closes
     * the output stream. An empty raw file gives a 44-byte file with a data size of 0 and a RIFF
     * size of 36.
     */
    public final void convertToWav(File rawFile, File wavFile) {
        try {
            int rawDataLength = (int) rawFile.length();
            byte[] rawData = new byte[rawDataLength];
            DataInputStream input = new DataInputStream(new FileInputStream(rawFile));
            Throwable failure;
            DataOutputStream output;
            convert:
            {
                int fileLength;
                byte[] fullWaveName;
                byte[] buffer;
                FileInputStream in;
                try {
                    input.read(rawData);
                    input.close();
                    output = new DataOutputStream(new FileOutputStream(wavFile));
                    try {
                        // The RIFF size counts everything after its own 8 bytes: 44 header bytes
                        // minus 8, plus the data. One second of audio (88,200 bytes) gives 88,236.
                        int outFileSize = rawDataLength + 44 - 8;

                        writeFourCC(output, "RIFF");
                        writeIntLE(output, outFileSize);
                        writeFourCC(output, "WAVE");
                        writeFourCC(output, "fmt ");
                        writeIntLE(output, 16); // Subchunk1Size for PCM
                        writeShortLE(output, (short) 1); // AudioFormat PCM
                        // Channel count 1, mono.
                        writeShortLE(output, (short) 1);
                        writeIntLE(output, 44100);
                        // Byte rate is the sample rate times 2 bytes per mono 16-bit frame, which
                        // is 88,200.
                        writeIntLE(output, 44100 * 2);
                        // Block align: 2 bytes per frame.
                        writeShortLE(output, (short) 2);
                        writeShortLE(output, (short) 16); // BitsPerSample
                        writeFourCC(output, "data");
                        writeIntLE(output, rawDataLength);

                        short[] shorts = new short[rawDataLength / 2];
                        ByteBuffer.wrap(rawData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shorts);

                        ByteBuffer bytes = ByteBuffer.allocate(shorts.length * 2);
                        for (short s : shorts) {
                            bytes.putShort(s);
                        }
                        fileLength = (int) rawFile.length();
                        fullWaveName = new byte[fileLength];
                        buffer = new byte[fileLength];
                        in = new FileInputStream(rawFile);
                    } catch (Throwable error) {
                        failure = error;
                        break convert;
                    }
                } catch (Throwable error) {
                    // The failure came before the output stream existed, so only the input is
                    // closed, and any close error is kept as suppressed.
                    try {
                        input.close();
                    } catch (Throwable ex) {
                        error.addSuppressed(ex);
                    }
                    throw error;
                }
                try {
                    // A single read may return fewer bytes than asked, so the loop below fetches
                    // the rest.
                    int len = in.read(fullWaveName, 0, fileLength);
                    if (len < fileLength) {
                        int now;
                        // Each pass reads into the scratch buffer and copies it to the first
                        // unfilled offset, fileLength - remainingLength. For a 1,000-byte file
                        // whose first read returns 600, the next copy lands at 600 with up to 400
                        // bytes.
                        for (int remainingLength = fileLength - len; remainingLength > 0; remainingLength -= now) {
                            now = in.read(buffer, 0, remainingLength);
                            System.arraycopy(buffer, 0, fullWaveName, fileLength - remainingLength, now);
                        }
                    }
                    in.close();
                } catch (Throwable error) {
                    try {
                        in.close();
                    } catch (Throwable ex) {
                        error.addSuppressed(ex);
                    }
                    failure = error;
                    break convert;
                }
                try {
                    output.write(fullWaveName);
                    output.close();
                    // This return is the only success exit. Every break above carries its error in
                    // failure to the cleanup below.
                    return;
                } catch (Throwable error) {
                    failure = error;
                }
            }
            // Closes the output after any failure, attaching a close error as suppressed so the
            // first error is the one thrown.
            try {
                output.close();
            } catch (Throwable ex) {
                failure.addSuppressed(ex);
            }
            throw failure;
        } catch (Throwable undeclared) {
            // Checked exceptions leave unwrapped through sneakyThrow, even though the method
            // declares none.
            throw sneakyThrow(undeclared);
        }
    }

    public final void startRecording() {
        RecorderManager manager = recorderManager;
        RecorderManager.RecordingCallback callback = new RecorderManager.RecordingCallback() {
            @Override
            public void onRecordFailed() {
                try {
                    Toast.makeText(context, "Record fail", Toast.LENGTH_SHORT).show();
                } catch (RuntimeException e) {
                }
            }
        };
        synchronized (manager) {
            synchronized (manager) {
                // Any running capture is stopped before the executor field is replaced with a new
                // one.
                manager.stopRecording();
                manager.executor = Executors.newSingleThreadExecutor();
                // RecordTask is submitted only if this call flips isRecording from false to true.
                if (manager.isRecording.compareAndSet(false, true)) {
                    manager.executor.execute(manager.new RecordTask(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 2048, callback));
                }
            }
        }
    }

    /**
     * write(int) keeps only the low 8 bits, so the shifts emit the bytes least significant first.
     * For example 88,200 (0x00015888) becomes 0x88, 0x58, 0x01, 0x00.
     */
    public final void writeIntLE(DataOutputStream output, int value) throws IOException {
        output.write(value);
        output.write(value >> 8);
        output.write(value >> 16);
        output.write(value >> 24);
    }

    /**
     * The short widens to int, but only the low bytes are written, so 16 becomes 0x10, 0x00.
     */
    public final void writeShortLE(DataOutputStream output, short value) throws IOException {
        output.write(value);
        output.write(value >> 8);
    }

    /**
     * Writes the low byte of each char, so an ASCII tag takes one byte per character. "fmt " needs
     * its trailing space to fill four bytes.
     */
    public final void writeFourCC(DataOutputStream output, String value) throws IOException {
        for (int i = 0; i < value.length(); i++) {
            output.write(value.charAt(i));
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and never checked, so the original throwable propagates as is.
        // The RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
