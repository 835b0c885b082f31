// Stand-in for the WAV audio recorder library (package h.d.a as the app names it): records from
// android.media.AudioRecord on a background thread into a 16-bit PCM mono WAV file at getFilePath().
// Builder: setAudioSource, setChannelConfig, setAudioFormat (16 bit or float), setInterval (callback ms).
// start() starts a new recording (over the last one), stop() stops it and completes the file, release().
package h.d.a;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioRecorder {
    /** start/stop; onVolume(dB) and onRecordTime(ms) every interval; onError(message). All on the main thread. */
    public interface RecordListener {
        void start();

        void stop();

        void onVolume(int volume);

        void onError(String error);

        void onRecordTime(int recordedMs);
    }

    public static class Builder {
        private final Context context;
        private int source = 1, channel = AudioFormat.CHANNEL_IN_MONO, encoding = AudioFormat.ENCODING_PCM_16BIT, interval = 1000;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAudioSource(int audioSource) {
            source = audioSource;
            return this;
        }

        public Builder setChannelConfig(int channelConfig) {
            channel = channelConfig;
            return this;
        }

        public Builder setAudioFormat(int audioEncoding) {
            encoding = audioEncoding;
            return this;
        }

        public Builder setInterval(int intervalMs) {
            interval = intervalMs;
            return this;
        }

        public AudioRecorder build() {
            return new AudioRecorder(this);
        }
    }

    private static final int RATE = 16000;
    private final Builder config;
    private final File file;
    private final Handler main = new Handler(Looper.getMainLooper());
    private RecordListener listener;
    private volatile boolean recording;
    private Thread thread;

    private AudioRecorder(Builder config) {
        this.config = config;
        File dir = config.context.getExternalCacheDir() != null ? config.context.getExternalCacheDir() : config.context.getCacheDir();
        file = new File(dir, "record_" + System.currentTimeMillis() + ".wav");
    }

    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    public String getFilePath() {
        return file.getPath();
    }

    public synchronized void start() {
        stop();
        AudioRecord record;
        try {
            int size = Math.max(AudioRecord.getMinBufferSize(RATE, config.channel, config.encoding), RATE / 5);
            record = new AudioRecord(config.source, RATE, config.channel, config.encoding, size * 4);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) throw new IllegalStateException("AudioRecord not initialized");
            record.startRecording();
        } catch (RuntimeException e) {
            post(l -> l.onError(String.valueOf(e.getMessage())));
            return;
        }
        recording = true;
        thread = new Thread(() -> record(record), "AudioRecorder");
        thread.start();
        post(RecordListener::start);
    }

    public synchronized void stop() {
        if (thread == null) return;
        recording = false;
        try {
            thread.join();
        } catch (InterruptedException ignored) {
        }
        thread = null;
        post(RecordListener::stop);
    }

    public void release() {
        stop();
        listener = null;
    }

    private void record(AudioRecord record) {
        boolean isFloat = config.encoding == AudioFormat.ENCODING_PCM_FLOAT;
        float[] floats = new float[RATE / 10];
        short[] shorts = new short[RATE / 10];
        ByteBuffer bytes = ByteBuffer.allocate(shorts.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        long start = System.nanoTime(), lastTick = 0, samples = 0;
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(0);
            out.write(new byte[44]);
            while (recording) {
                int n = isFloat ? record.read(floats, 0, floats.length, AudioRecord.READ_BLOCKING) : record.read(shorts, 0, shorts.length);
                if (n < 0) throw new IllegalStateException("AudioRecord read error " + n);
                bytes.clear();
                double sum = 0;
                for (int i = 0; i < n; i++) {
                    short s = isFloat ? (short) (Math.max(-1f, Math.min(1f, floats[i])) * 32767) : shorts[i];
                    bytes.putShort(s);
                    sum += (double) s * s;
                }
                out.write(bytes.array(), 0, n * 2);
                samples += n;
                long ms = samples * 1000 / RATE, elapsed = (System.nanoTime() - start) / 1_000_000;
                // A real AudioRecord read blocks until data is there; keep pace with the clock when it does not.
                if (ms > elapsed) Thread.sleep(ms - elapsed);
                if (ms - lastTick >= config.interval) {
                    lastTick = ms;
                    int db = n == 0 ? 0 : (int) (10 * Math.log10(Math.max(1, sum / n)));
                    post(l -> {
                        l.onVolume(db);
                        l.onRecordTime((int) ms);
                    });
                }
            }
            writeHeader(out, samples * 2);
        } catch (Exception e) {
            recording = false;
            post(l -> l.onError(String.valueOf(e.getMessage())));
        } finally {
            record.stop();
            record.release();
        }
    }

    private static void writeHeader(RandomAccessFile out, long dataSize) throws java.io.IOException {
        ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        h.put("RIFF".getBytes()).putInt((int) (36 + dataSize)).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(RATE)
                .putInt(RATE * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt((int) dataSize);
        out.seek(0);
        out.write(h.array());
    }

    private void post(java.util.function.Consumer<RecordListener> event) {
        main.post(() -> {
            if (listener != null) event.accept(listener);
        });
    }
}
