// Stand-in for EpMedia's EpEditor: execCmd runs an ffmpeg command line (given without the leading
// "ffmpeg", split on spaces) with Debian's ffmpeg on a background thread and reports progress (from
// ffmpeg's time= output against the duration in microseconds), failure or success to the listener.
package VideoHandle;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


public class EpEditor {
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    public static void execCmd(String cmd, long duration, OnEditorListener listener) {
        List<String> args = new ArrayList<>();
        args.add("ffmpeg");
        args.add("-nostdin");
        Collections.addAll(args, cmd.trim().split("\\s+"));
        new Thread(() -> {
            StringBuilder log = new StringBuilder();
            try {
                Process p = new ProcessBuilder(args).redirectErrorStream(true).start();
                InputStream in = p.getInputStream();
                StringBuilder line = new StringBuilder();
                for (int c; (c = in.read()) != -1; ) {
                    if (c != '\r' && c != '\n') {
                        line.append((char) c);
                        continue;
                    }
                    Matcher m = TIME.matcher(line);
                    if (m.find() && duration > 0) {
                        double us = (Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60
                                + Double.parseDouble(m.group(3))) * 1_000_000;
                        listener.onProgress((float) Math.min(1, us / duration));
                    }
                    log.append(line).append('\n');
                    line.setLength(0);
                }
                if (p.waitFor() == 0) {
                    listener.onSuccess();
                    return;
                }
            } catch (Exception e) {
                log.append(e);
            }
            System.err.println("ffmpeg failed: " + args + "\n" + log);
            listener.onFailure();
        }, "EpEditor").start();
    }
}
