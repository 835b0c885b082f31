// Stand-in for RxFFmpeg's RxFFmpegCommandList: an ffmpeg argument list that starts with "ffmpeg -y";
// append adds one argument, build gives the array for RxFFmpegInvoke.
package io.microshow.rxffmpeg;

import java.util.ArrayList;

public class RxFFmpegCommandList extends ArrayList<String> {
    public RxFFmpegCommandList() {
        add("ffmpeg");
        add("-y");
    }

    public RxFFmpegCommandList append(String s) {
        add(s);
        return this;
    }

    public String[] build() {
        return toArray(new String[0]);
    }
}
