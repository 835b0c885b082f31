// Stand-in for RxFFmpeg's RxFFmpegInvoke: runCommandRxJava runs an ffmpeg argument array with Debian's
// ffmpeg on an I/O thread and emits progress (time= against the input's Duration), then finish, or
// cancel when ffmpeg was stopped by a signal; events arrive on the Android main thread. Cancelling
// the subscription stops ffmpeg.
package io.microshow.rxffmpeg;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private static final Pattern TIME = Pattern.compile("(time=|Duration: )(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    public Flowable<RxFFmpegProgress> runCommandRxJava(String[] command) {
        return Flowable.<RxFFmpegProgress>create(emitter -> {
            List<String> args = new ArrayList<>(Arrays.asList(command));
            if (args.isEmpty() || !args.get(0).equals("ffmpeg")) args.add(0, "ffmpeg");
            args.add(1, "-nostdin");
            // This stub runs ffmpeg as a separate process started by ProcessBuilder, unlike
            // RxFFmpeg, which runs its own bundled ffmpeg build inside the app through native
            // code. The stub therefore needs an ffmpeg program to be installed where the process
            // can find it, and cancelling the subscription kills that process.
            Process p = new ProcessBuilder(args).redirectErrorStream(true).start();
            emitter.setCancellable(p::destroy);
            InputStream in = p.getInputStream();
            StringBuilder log = new StringBuilder(), line = new StringBuilder();
            long duration = 0;
            for (int c; (c = in.read()) != -1; ) {
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                Matcher m = TIME.matcher(line);
                if (m.find()) {
                    long us = (long) ((Long.parseLong(m.group(2)) * 3600 + Long.parseLong(m.group(3)) * 60
                            + Double.parseDouble(m.group(4))) * 1_000_000);
                    if (m.group(1).startsWith("D")) {
                        if (duration == 0) duration = us;
                    } else if (duration > 0) {
                        emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.PROGRESS, (int) Math.min(100, us * 100 / duration), us));
                    }
                }
                log.append(line).append('\n');
                line.setLength(0);
            }
            int rc = p.waitFor();
            if (rc == 0 || rc == 255) {
                emitter.onNext(new RxFFmpegProgress(rc == 0 ? RxFFmpegProgress.FINISH : RxFFmpegProgress.CANCEL, 100, duration));
                emitter.onComplete();
            } else {
                emitter.tryOnError(new RuntimeException("ffmpeg exit " + rc + ": " + log.substring(Math.max(0, log.length() - 2000))));
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
