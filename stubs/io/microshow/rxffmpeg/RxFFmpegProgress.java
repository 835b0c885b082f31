// Stand-in for RxFFmpeg's RxFFmpegProgress: one event of a running command (progress, finish or cancel).
package io.microshow.rxffmpeg;

public class RxFFmpegProgress {
    static final int PROGRESS = 0, FINISH = 1, CANCEL = 2;
    final int state;
    /** Percent done and the position reached, in microseconds. */
    final int progress;
    final long progressTime;

    RxFFmpegProgress(int state, int progress, long progressTime) {
        this.state = state;
        this.progress = progress;
        this.progressTime = progressTime;
    }
}
