/*
 * Trims a video to the span between two seek bars, both in milliseconds, by running an ffmpeg
 * -ss/-to command through EpEditor. initData reads the duration and sets it as the maximum of both
 * bars, with the end bar starting at the end; it then wires each bar to its label and to the
 * preview. The bars are set up only when the video path checks out. processVideo refuses an end
 * that is not after the start, then pauses the preview, shows loading and starts the trim.
 */
package screens.recordings.edit.activty;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.quexin.pickmedialib.FileUtils;

import Jni.VideoUitls;
import VideoHandle.EpEditor;

import java.util.Locale;

import screens.recordings.edit.App;
import screens.recordings.edit.R;

/**
 * 功能：时长裁剪（保留开始与结束之间的片段）
 */
public class CutActivity extends VideoProcessActivity {

    private SeekBar startBar, endBar;

    public static void launch(Context context, String path, String title) {
        Intent intent = new Intent(context, CutActivity.class);
        intent.putExtra("videoPath", path);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cut;
    }

    @Override
    protected void initData() {
        setupTopBar(findViewById(R.id.topBar));
        if (checkVideoPath()) {
            VideoView videoView = findViewById(R.id.video_view);
            playVideoLooped(videoView, videoPath);
            startBar = findViewById(R.id.sb_cut_start);
            endBar = findViewById(R.id.sb_cut_end);
            // When the duration can't be read it is 0. Both bars are then pinned at 0, and any
            // save is refused because end <= start.
            int duration = readDuration();
            startBar.setMax(duration);
            endBar.setMax(duration);
            // Start stays at 0 and end at the full length, so by default the span is the whole
            // video.
            endBar.setProgress(duration);
            setupBar(startBar, findViewById(R.id.tv_cut_start), "开始：", videoView);
            setupBar(endBar, findViewById(R.id.tv_cut_end), "结束：", videoView);
        }
        showBanner(findViewById(R.id.bannerView), findViewById(R.id.bannerView2));
    }

    /** 视频时长（毫秒），读不到为 0 */
    private int readDuration() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // METADATA_KEY_DURATION is a millisecond string. A null or malformed value throws in
            // parseInt, and the catch turns that into 0.
            return Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private void setupBar(SeekBar bar, TextView label, String prefix, VideoView videoView) {
        // The label is filled once from the current progress, because setProgress in initData ran
        // before any listener was attached.
        label.setText(prefix + formatTime(bar.getProgress()));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                label.setText(prefix + formatTime(progress));
                // Only the user's drags seek the preview; programmatic changes such as setProgress
                // update just the label.
                if (fromUser) {
                    videoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private static String formatTime(int ms) {
        // Shows minutes, seconds and tenths: 83456 ms gives 01:23.4. Minutes are not capped, so
        // 3725000 ms shows as 62:05.0.
        return String.format(Locale.US, "%02d:%02d.%d", ms / 60000, ms / 1000 % 60, ms / 100 % 10);
    }

    @Override
    protected void processVideo() {
        int start = startBar.getProgress(), end = endBar.getProgress();
        // Equal positions also count as invalid, so a cut always spans at least 1 ms.
        if (end <= start) {
            showWarningTip(findViewById(R.id.topBar), "结束时间需晚于开始时间");
            return;
        }
        VideoView videoView = findViewById(R.id.video_view);
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        showLoading("");
        String outputPath = App.getContext().getMoviesAppDirPath() + "/video_" + FileUtils.createFileName() + ".mp4";
        // Seconds are written with three decimals in Locale.US, so the separator is always a dot:
        // 1500 and 62000 ms give -ss 1.500 -to 62.000.
        String cmd = String.format(Locale.US, "-i %s -ss %.3f -to %.3f %s", videoPath, start / 1000f, end / 1000f, outputPath);
        EpEditor.execCmd(cmd, VideoUitls.getDuration(videoPath), createProcessCallback(outputPath));
    }
}
