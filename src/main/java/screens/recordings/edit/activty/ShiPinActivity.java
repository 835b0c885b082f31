/*
 * Previews a video while the user picks a background track from a list, then mixes that track into
 * the video's own audio with FFmpeg and saves the result as a new mp4. initData reads the video
 * path, starts playback and fills the list. A pick copies the bundled tracks to the ringtones
 * folder, records the chosen path and restarts the video and the track together. The save button
 * needs a chosen track. onSaveRequested then releases the preview player, pauses the video and
 * calls startMerge, which first rejects videos that have no audio track.
 */
package screens.recordings.edit.activty;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.FileUtils;
import com.quexin.pickmedialib.MediaUtils;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.IOException;

import screens.recordings.edit.App;
import screens.recordings.edit.R;
import screens.recordings.edit.ad.AdBaseActivity;
import screens.recordings.edit.adapter.UsageAdapter;
import screens.recordings.edit.utils.FileCopier;
import screens.recordings.edit.utils.PermissionHelper;
import screens.recordings.edit.utils.ProgressSubscriber;

public class ShiPinActivity extends AdBaseActivity {



    /**
     * Receives FFmpeg's progress and result for the running merge; set in startMerge.
     */
    private ProgressSubscriber ffmpegSubscriber;

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.video_view)
    VideoView videoView;
    @BindView(R.id.rv)
    RecyclerView rv;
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
    @BindView(R.id.bg2)
    ImageView bg2;

    /**
     * Preview player for the picked track; replaced on each pick and on save, and released in
     * onDestroy.
     */
    private MediaPlayer audioPlayer = new MediaPlayer();

    private String videoPath;
    /**
     * Stays empty until a track is picked; the save button refuses to act while it is empty.
     */
    private String audioPath = "";

    /**
     * Uses the main looper so it can touch views. Each message copies the video position in
     * milliseconds to the seekbar and time label, then posts tickRunnable, which sends the next
     * message 50 ms later. The loop ends at the first message that finds the video not playing,
     * and onPrepared in playVideo starts it again.
     */
    private Handler progressHandler = new Handler(Looper.getMainLooper()) {

        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (videoView.isPlaying()) {
                seekbar.setProgress(videoView.getCurrentPosition());
                tv_time_start.setText(MediaUtils.formatDuration(seekbar.getProgress()));
                postDelayed(tickRunnable, 50);
            }
        }

        Runnable tickRunnable = new Runnable() {
            @Override public void run() {
                tick();
            }

            private void tick() {
                sendEmptyMessage(0);
            }
        };
    };

    /**
     * Returns true only when the metadata value is exactly "yes"; an absent key gives null and
     * therefore false.
     */
    private boolean hasAudioTrack(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);

        // 获取是否包含音频轨道的元数据
        String hasAudio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        try {
            // The catch is needed because release is declared to throw IOException.
            retriever.release();
        } catch (IOException ignored) {
        }

        // 如果存在音频轨道，则返回true
        return hasAudio != null && hasAudio.equals("yes");
    }

    private void onCloseClicked(View v) {
        finish();
    }

    private void onVideoCompleted(VideoView vv_video, MediaPlayer mp) {
        // 视频播放完毕后回到开头，并停止背景音乐
        vv_video.seekTo(0);

        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
    }

    /**
     * Stops and releases the current player, then prepares a new one on a worker thread; the
     * prepared listener starts playback and closes the loading indicator.
     */
    private void playAudio(final String path) {
        Log.d("playAudio", "yinpin = " + path);
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
        }
        showLoading("");
        // The worker thread prepares this local final copy, even if the field is replaced
        // meanwhile.
        final MediaPlayer player = audioPlayer = new MediaPlayer();
        try { // 在子线程中设置播放资源路径并准备
            new Thread(new Runnable() {
                @Override public void run() {
                    try {
                        player.reset();
                        player.setDataSource(path);
                        player.prepare();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    dismissLoading();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismissLoading();
        }
    }


    /**
     * 开始合成
     */
    private void startMerge() {
        // amix needs two audio inputs, so videos without a track are refused before any output
        // file is named.
        if (!hasAudioTrack(videoPath)) {
            Toast.makeText(self, "该视频不支持音频添加", Toast.LENGTH_SHORT).show();
            return;
        }

        showLoading("正在添加...");
        // The output path is <movies dir>/<generated name>.mp4.
        String output = App.getContext().getMoviesAppDirPath() + "/" + FileUtils.createFileName() + ".mp4";
        // The built command is -i video -i track -filter_complex amix=inputs=2:duration=first
        // -strict -2 output; -strict -2 lets FFmpeg use encoders marked experimental.
        RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();
        cmdlist.append("-i");
        cmdlist.append(videoPath);
        cmdlist.append("-i");
        cmdlist.append(audioPath);
        cmdlist.append("-filter_complex");
        cmdlist.append("amix=inputs=2:duration=first"); // 混合两路音频，时长以第一个输入为准
        cmdlist.append("-strict");
        cmdlist.append("-2");
        cmdlist.append(output);

        ffmpegSubscriber = new ProgressSubscriber(ShiPinActivity.this);
        ffmpegSubscriber.setListener(new ProgressSubscriber.FFmpegListener() {
            @Override public void cancel() {

            }

            @Override public void onProgress2(int progress) {
                Log.d("myRxFFmpegSubscriber", "onProgress" + progress);
            }

            // The new file is registered with the media library before the screen closes.
            @Override public void onSuccess(String message) {
                dismissLoading();
                MediaUtils.refreshMedia(ShiPinActivity.this.self, output);

                Toast.makeText(ShiPinActivity.this.self, "视频已保存~", Toast.LENGTH_SHORT).show();

                finish();
            }

            // A failed run removes any media entry and deletes the partial output, then closes the
            // screen.
            @Override public void onError2(String errorCode, String error) {
                Log.d("myRxFFmpegSubscriber", "onFail" + errorCode);
                dismissLoading();
                MediaUtils.removeMedia(ShiPinActivity.this.self, output);

                FileUtils.deleteFile(output);

                Toast.makeText(ShiPinActivity.this.self, "合成失败，可能格式不支持或已处理过！请选择其他", Toast.LENGTH_SHORT).show();

                finish();
            }
        });
        //RxFFmpegInvoke注册为观察者
        RxFFmpegInvoke.getInstance().runCommandRxJava(cmdlist.build()).subscribe(ffmpegSubscriber);
    }

    public static void launch(Context context, String videoPath) {
        Intent intent = new Intent(context, ShiPinActivity.class);
        intent.putExtra("path", videoPath);
        context.startActivity(intent);
    }

    @Override protected int getLayoutId() {
        return R.layout.shipin;
    }

    @Override protected void initData() {
        topbar.setTitle("添加音乐");
        topbar.addRightTextButton("处理并保存", R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // If no track has been picked yet, this shows a toast and does not save.
                if (audioPath.isEmpty()) {
                    Toast.makeText(context, "请先选择音乐", Toast.LENGTH_SHORT).show();
                } else {
                    requestSave();
                }
            }
        });
        // This image button also closes the screen.
        topbar.addRightImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn)
            .setOnClickListener(v -> onCloseClicked(v));

        videoPath = getIntent().getStringExtra("path");
        playVideo(videoView, videoPath);

        rv.setLayoutManager(new LinearLayoutManager(self));
        UsageAdapter adapter = new UsageAdapter();
        rv.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter<?, ?> adapter2, View view, final int position) {
                // Each pick asks for storage permission again and copies the whole "war" asset
                // folder before building the path from the adapter item, so the file exists when
                // playAudio opens it.
                PermissionHelper.requestPermissions(self, new PermissionHelper.PermissionCallback() {
                    @Override public void onGranted() {
                        adapter.selectPosition(position);
                        new FileCopier().copyAssets(self, "war", App.getContext()
                            .getRingtonesDirPath());

                        audioPath =
                            App.getContext().getRingtonesDirPath() + "/" + adapter.getItem(position);
                        // The video restarts from its path so that it and the new track start
                        // together.
                        playVideo(videoView, videoPath);
                        playAudio(audioPath);
                    }
                }, "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        });

        showBanner(bannerView, findViewById(R.id.bannerView2));
    }

    /**
     * Overrides the base class save hook; the work is posted through topbar so it runs on the main
     * thread after the current event.
     */
    @Override protected void onSaveRequested() {
        super.onSaveRequested();

        topbar.post(new Runnable() {
            @Override public void run() {
                audioPlayer.release();
                // A fresh player stands in, for a pick after a refused merge.
                audioPlayer = new MediaPlayer();
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
                startMerge();
            }
        });
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Releases the preview player when the screen is destroyed.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if (audioPlayer != null) { // 销毁bgm
            audioPlayer.release();
        }
    }

    /**
     * Sets the source and completion listener and starts playback. Once prepared, it starts again,
     * sets the seekbar range to the duration in milliseconds, shows the total time and begins the
     * progress loop.
     */
    protected void playVideo(VideoView vv_video, String mkPath) {
        vv_video.setVideoPath(mkPath);
        vv_video.setOnCompletionListener((mp) -> onVideoCompleted(vv_video, mp));
        vv_video.start();
        vv_video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override public void onPrepared(MediaPlayer mp) {
                vv_video.start();
                seekbar.setMax(mp.getDuration());

                sb_video_progress.setText(MediaUtils.formatDuration(mp.getDuration()));
                progressHandler.sendEmptyMessage(0);
            }
        });
    }

}
