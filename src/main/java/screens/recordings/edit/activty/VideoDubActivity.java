/*
 * Dubbing screen: the chosen MediaModel plays in a VideoView while AudioRecorder captures the
 * microphone, and the start button toggles both. Saving stops everything and shows a loading
 * state; prepareInputVideo() then copies the recording out and runs an EpEditor command that
 * writes an audio-free copy of the video, whose success hands both files to RxFFmpeg in
 * mergeAudioAndVideo(). Fields carry state between steps: mediaPlayer is set only once the video
 * is prepared, isRecording tracks the toggle, stage marks the copied recording, and audioPath and
 * tempVideoPath name the intermediates the merge deletes on success.
 */
package screens.recordings.edit.activty;

import Jni.VideoUitls;
import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.FileUtils;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.MediaUtils;
import com.quexin.pickmedialib.TimeUtils;

import h.d.a.AudioRecorder;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;

import screens.recordings.edit.App;
import screens.recordings.edit.R;
import screens.recordings.edit.ad.AdBaseActivity;
import screens.recordings.edit.utils.PermissionHelper;
import screens.recordings.edit.utils.ProgressSubscriber;

/**
 * Records a voice track while the chosen video plays. It then writes a copy of the video without
 * its audio and muxes the recording in. prepareInputVideo() runs after onSaveRequested; a successful
 * conversion leads to mergeAudioAndVideo().
 */
public class VideoDubActivity extends AdBaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.vv_show)
    VideoView vv_show;
    @BindView(R.id.start)
    QMUIAlphaImageButton start;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.bg1)
    ImageView bg1;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.tv_time_start)
    TextView tv_time_start;
    @BindView(R.id.sb_video_progress)
    TextView sb_video_progress;


    /**
     * Built once in initRecorder(). It is started and stopped by the toggle, by the video's
     * prepare and completion callbacks, and by saving.
     */
    private AudioRecorder audioRecorder;
    /**
     * True while a dub is running. Only the start button sets it; completion, saving and the
     * toggle clear it.
     */
    private boolean isRecording = false;
    /**
     * The VideoView's internal player, captured in onPrepared. It is null until the video is
     * prepared, which is why callers check it before use.
     */
    private MediaPlayer mediaPlayer = null;
    private MediaModel videoModel;
    /**
     * Holds the subscriber of the running merge.
     */
    private ProgressSubscriber ffmpegSubscriber;
    /**
     * 0 until prepareInputVideo() copies the recording out and sets it to 2; onConvertSuccess
     * merges only at 2.
     */
    private int stage = 0;
    private String audioPath = "";
    private String tempVideoPath;

    /**
     * Stays true until the first dub starts, and saving is refused while it is true.
     */
    private boolean recordingNotStarted = true;

    /**
     * Progress loop on the main looper: each message copies the playback position into the seek
     * bar and the elapsed-time label, then re-posts itself 50 ms later. The loop ends by itself
     * once the VideoView is not playing, so startDubbing() and onPrepared() each restart it with a
     * message.
     */
    private Handler progressHandler = new Handler(Looper.getMainLooper()) {
        Runnable progressTask = new Runnable() {
            private void postTick() {
                sendEmptyMessage(0);
            }

            @Override
            public void run() {
                postTick();
            }
        };

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (vv_show.isPlaying()) {
                seekbar.setProgress(vv_show.getCurrentPosition());
                tv_time_start.setText(MediaUtils.formatDuration(seekbar.getProgress()));
                postDelayed(progressTask, 50);
            }
        }
    };

    private void setVideoSource(VideoView video, String path) {
        video.setVideoPath(path);
    }

    /**
     * Listener for the audio-stripping command; path is the temporary video being written. Results
     * are moved to the main thread with runOnUiThread before files and toasts are touched.
     */
    private OnEditorListener createConvertCallback(String path) {
        return new OnEditorListener() {
            @Override
            public void onProgress(float progress) {
                System.out.println("progress: " + progress);
            }

            @Override
            public void onFailure() {
                dismissLoading();
                System.out.println("onFailure: ");
                runOnUiThread(() -> onConvertFailed(path));
            }

            @Override
            public void onSuccess() {
                System.out.println("onSuccess: ");
                runOnUiThread(() -> onConvertSuccess(path));
            }

            // Removes the partial output from the media store and from disk, so no half-written
            // file is left behind.
            private void onConvertFailed(String path) {
                MediaUtils.removeMedia(context, path);
                MediaUtils.refreshMedia(context, path);
                FileUtils.deleteFile(path);
                Toast.makeText(context, "处理失败，可能格式不支持或已处理过！", Toast.LENGTH_SHORT).show();
            }

            // The loading state stays up here, because the merge that follows dismisses it.
            private void onConvertSuccess(String path) {
                MediaUtils.refreshMedia(context, path);
                if (stage == 2) {
                    mergeAudioAndVideo();
                } else {
                    Toast.makeText(self, "没有找到可用录音文件，请先录音", Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /**
     * Stops the recorder, then copies its file into the ringtones directory under the same name
     * and keeps that copy in audioPath. For example, a recorder path "/x/y/take" gives the name
     * "take" and the copy "<ringtones dir>/take".
     */
    private void prepareInputVideo() {
        audioRecorder.stop();
        String src = audioRecorder.getFilePath();
        String name = src.substring(src.lastIndexOf("/") + 1);
        String destAudio = App.getContext().getRingtonesDirPath() + "/" + name;
        FileUtils.copyFile(src, destAudio);
        stage = 2;
        audioPath = destAudio;

        // Keeps the source extension, so "clip.mp4" becomes "video_" + TimeUtils.getTimestamp() +
        // ".mp4". The source path must contain a '.'; otherwise lastIndexOf returns -1 and substring
        // throws.
        tempVideoPath = App.getContext().getMoviesAppDirPath() + "/" +
                "video_" + TimeUtils.getTimestamp() + videoModel.getPath().substring(videoModel.getPath().lastIndexOf("."));

        // Copy the video without its audio track so the recording can be merged in
        String command = "-i " + videoModel.getPath() + " -y -an -codec copy -q:v 1 " + tempVideoPath;
        // -an drops the audio stream, -codec copy copies the video stream without re-encoding, and
        // -y lets the write replace an existing file. The callback gets tempVideoPath so that a
        // failure can delete it.
        EpEditor.execCmd(command,
                VideoUitls.getDuration(videoModel.getPath()), createConvertCallback(tempVideoPath));
    }

    /**
     * Starts the dub screen for a picked MediaModel, passed as a Parcelable under "model" and read
     * back in initVideoPlayer().
     */
    public static void launch(Context context, MediaModel model) {
        Intent intent = new Intent(context, VideoDubActivity.class);
        intent.putExtra("model", model);
        context.startActivity(intent);
    }

    /**
     * Starts the video; if the player exists, it is rewound to 0 and muted, so each new dub begins
     * at the start without the original soundtrack playing. Recording starts last.
     */
    private void startDubbing() {
        vv_show.start();
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(0);
            mediaPlayer.setVolume(0, 0);
            mediaPlayer.start();
            progressHandler.sendEmptyMessage(0);
        }

        audioRecorder.start();
    }


    /**
     * Muxes tempVideoPath, which has no audio, with the recording into a new .mp4 named by
     * FileUtils.createFileName(). With no -map given, ffmpeg's default stream selection takes the
     * video from the first input and the audio from the second, the only audio present.
     */
    private void mergeAudioAndVideo() {
        String output = App.getContext().getMoviesAppDirPath() + "/" +
                FileUtils.createFileName() + ".mp4";
        RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
        cmdList.append("-i");
        cmdList.append(tempVideoPath);
        cmdList.append("-i");
        cmdList.append(audioPath);
        cmdList.append(output);

        ProgressSubscriber progressSubscriber = new ProgressSubscriber(this);
        progressSubscriber.setListener(new ProgressSubscriber.FFmpegListener() {
            @Override
            public void onProgress2(final int progress) {
                Log.d("myRxFFmpegSubscriber", "onProgress" + progress);
            }

            @Override
            public void onSuccess(String message) {
                dismissLoading();
                MediaUtils.refreshMedia(self, output);
                FileUtils.deleteFile(tempVideoPath);
                FileUtils.deleteFile(audioPath);
                Toast.makeText(self, "视频已保存~", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError2(String message, final String errorMsg) {
                Log.d("myRxFFmpegSubscriber", "onFail" + message);
                dismissLoading();
                // Failure drops the partial output from the media store and disk; the
                // intermediates are kept.
                MediaUtils.removeMedia(self, output);
                FileUtils.deleteFile(output);
                Toast.makeText(self, "合成失败，可能格式不支持或已处理过！", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void cancel() {

            }
        });
        ffmpegSubscriber = progressSubscriber;
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(cmdList.build())
                .subscribe(ffmpegSubscriber);
    }


    /**
     * Builds the recorder once, recording mono float PCM from the microphone. Only errors are
     * acted on, shown as a warning tip on the top bar.
     */
    private void initRecorder() {
        if (audioRecorder == null) {
            audioRecorder = new AudioRecorder.Builder(self)
                    .setAudioSource(MediaRecorder.AudioSource.MIC)
                    .setChannelConfig(AudioFormat.CHANNEL_CONFIGURATION_MONO)
                    .setAudioFormat(AudioFormat.ENCODING_PCM_FLOAT)
                    .setInterval(500)
                    .build();
            audioRecorder.setRecordListener(new AudioRecorder.RecordListener() {
                @Override
                public void start() {

                }

                @Override
                public void stop() {

                }

                @Override
                public void onError(String s) {
                    showWarningTip(topbar, "抱歉，录音出错了，请重试！");
                }

                @Override
                public void onVolume(int i) {
                }

                @Override
                public void onRecordTime(int i) {

                }
            });
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * A running dub is stopped first, and nothing is saved if no dub ever started. Otherwise
     * playback stops, the toggle icon resets and requestSave() carries the save on. Loading stays
     * shown until the merge ends or the conversion fails.
     */
    private void onSaveClick(View v) {
        if (isRecording) {
            Toast.makeText(self, "录音结束", Toast.LENGTH_SHORT).show();
            audioRecorder.stop();
        }


        if (recordingNotStarted) {
            Toast.makeText(self, "请先录音", Toast.LENGTH_SHORT).show();
            return;
        }

        showLoading("正在保存");
        // A dub started before the video was prepared has no player yet.
        if (mediaPlayer != null) mediaPlayer.stop();
        isRecording = false;
        start.setImageResource(R.mipmap.dub_start_icon);
        requestSave();
    }

    private void initVideoPlayer() {
        // A missing model closes the screen before any listener or source is set.
        videoModel = getIntent().getParcelableExtra("model");
        if (videoModel == null) {
            Toast.makeText(context, "视频有误或不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        vv_show.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Keeps the VideoView's own player, so dubbing can seek, mute and pause it.
                // seekbar max is the duration in milliseconds, matching getCurrentPosition().
                // A dub started before this point restarts its recording with the video at 0.
                mediaPlayer = mp;
                mediaPlayer.seekTo(0);
                if (isRecording) audioRecorder.start();
                seekbar.setMax(mp.getDuration());
                sb_video_progress.setText(MediaUtils.formatDuration(mp.getDuration()));
                progressHandler.sendEmptyMessage(0);
            }
        });
        // When the video reaches its end, a running dub ends with it: the recorder stops, the
        // player pauses and the toggle resets.
        vv_show.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (isRecording) {
                    Toast.makeText(self, "录音结束", Toast.LENGTH_SHORT).show();
                    audioRecorder.stop();
                }
                mediaPlayer.pause();
                isRecording = false;
                start.setImageResource(R.mipmap.dub_start_icon);
            }
        });
        setVideoSource(vv_show, videoModel.getPath());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_dub;
    }

    @Override
    protected void initData() {
        topbar.setTitle("视频配音");
        topbar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
        topbar.addRightTextButton("保存", R.id.topbar_right_btn).setOnClickListener(this::onSaveClick);

        // The recorder must exist before initVideoPlayer(), because onPrepared starts it for a dub
        // that is already running.
        initRecorder();
        initVideoPlayer();
        showBanner(bannerView, findViewById(R.id.bannerView2));
    }

    @Override
    protected void onSaveRequested() {
        super.onSaveRequested();
        // Deferred through the top bar's message queue, so prepareInputVideo() runs on the main
        // thread after onSaveRequested() returns.
        topbar.post(new Runnable() {
            @Override
            public void run() {
                prepareInputVideo();
            }
        });
    }

    /**
     * The start button toggles dubbing, but only after RECORD_AUDIO is granted. Stopping halts
     * recording and pauses the video. Starting clears recordingNotStarted, which unlocks saving.
     */
    @OnClick({R.id.start})
    public void onClick() {
        PermissionHelper.requestPermissions(self, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                if (isRecording) {
                    isRecording = false;
                    audioRecorder.stop();
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                    }
                    start.setImageResource(R.mipmap.dub_start_icon);
                } else {
                    isRecording = true;
                    start.setImageResource(R.mipmap.dub_pause_icon);
                    Toast.makeText(self, "开始配音", Toast.LENGTH_SHORT).show();
                    startDubbing();
                    recordingNotStarted = false;
                }
            }
        }, "android.permission.RECORD_AUDIO");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields through the generated VideoDubActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // The player and recorder are released only if they were ever created.
        super.onDestroy();
        if (mediaPlayer != null) mediaPlayer.release();
        if (audioRecorder != null) audioRecorder.release();
    }
}
