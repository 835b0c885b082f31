/*
 * Crops a video to the largest centred area of the aspect ratio picked in a radio group, and hands
 * an ffmpeg crop filter to EpEditor. launch starts the screen with the path and title as extras.
 * initData sets up the top bar, loops the preview when the path checks out, and loads the banners.
 * processVideo overrides the base's processing hook: it reads the frame size, computes the crop,
 * pauses playback, shows loading and passes the output path to the base's callback.
 */
package screens.recordings.edit.activty;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.VideoView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.FileUtils;

import Jni.VideoUitls;
import VideoHandle.EpEditor;

import screens.recordings.edit.App;
import screens.recordings.edit.R;

/**
 * 功能：尺寸裁剪（按所选画面比例裁出居中的最大区域）
 */
public class CropActivity extends VideoProcessActivity {

    public static void launch(Context context, String path, String title) {
        Intent intent = new Intent(context, CropActivity.class);
        intent.putExtra("videoPath", path);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crop;
    }

    @Override
    protected void initData() {
        setupTopBar(findViewById(R.id.topBar));
        if (checkVideoPath()) {
            playVideoLooped(findViewById(R.id.video_view), videoPath);
        }
        showBanner(findViewById(R.id.bannerView), findViewById(R.id.bannerView2));
    }

    @Override
    protected void processVideo() {
        int w, h;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // Width and height arrive as strings. A missing key makes parseInt throw, which lands
            // in the catch and stops with a toast.
            w = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            h = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // ffmpeg 自动旋转，裁剪按旋转后的尺寸
            if ("90".equals(rotation) || "270".equals(rotation)) {
                int t = w;
                w = h;
                h = t;
            }
        } catch (Exception e) {
            showToast("无法读取视频尺寸！");
            return;
        } finally {
            // release sits in its own try so that a failure there cannot replace the earlier
            // return or the values already read.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        RadioGroup group = findViewById(R.id.rg_ratio);
        // The checked button's label, such as 16:9, gives the ratio: splitting on the colon yields
        // rw 16 and rh 9.
        String[] ratio = ((RadioButton) findViewById(group.getCheckedRadioButtonId())).getText().toString().split(":");
        int rw = Integer.parseInt(ratio[0]), rh = Integer.parseInt(ratio[1]);
        // 宽高取偶数，编码器要求
        int cw, ch;
        // Cross-multiplying in long compares w/h with rw/rh without dividing. When the frame is
        // wider than the ratio, the full height is kept and the width is cut; otherwise the full
        // width is kept. Example: 1920x1080 at 1:1 gives 1920 > 1080, so ch is 1080 and cw is
        // 1080.
        if ((long) w * rh > (long) h * rw) {
            // & ~1 clears the lowest bit, rounding down to an even number: 1081 becomes 1080.
            ch = h & ~1;
            cw = (h * rw / rh) & ~1;
        } else {
            cw = w & ~1;
            ch = (w * rh / rw) & ~1;
        }
        VideoView videoView = findViewById(R.id.video_view);
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        showLoading("");
        String outputPath = App.getContext().getMoviesAppDirPath() + "/video_" + FileUtils.createFileName() + ".mp4";
        // The offsets (w - cw) / 2 and (h - ch) / 2 centre the crop. For the 1920x1080 square they
        // are 420 and 0.
        String cmd = "-i " + videoPath + " -vf crop=" + cw + ":" + ch + ":" + (w - cw) / 2 + ":" + (h - ch) / 2 + " " + outputPath;
        // The source duration goes along with the command, and the callback built by the base
        // receives the output path.
        EpEditor.execCmd(cmd, VideoUitls.getDuration(videoPath), createProcessCallback(outputPath));
    }
}
