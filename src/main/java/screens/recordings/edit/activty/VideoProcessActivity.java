/*
 * Shared base for screens that process one video and save the result. A subclass calls
 * setupTopBar() for the back and process buttons and checkVideoPath() to load the "videoPath"
 * extra. The process button asks for storage permission and, once it is granted, runs the
 * subclass's processVideo(). createProcessCallback() supplies the EpEditor listener that ends the
 * job: on success it opens SimplePlayer on the new file and closes this screen, and on failure it
 * deletes the partial output.
 */
package screens.recordings.edit.activty;

import VideoHandle.OnEditorListener;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import android.widget.VideoView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.FileUtils;
import com.quexin.pickmedialib.MediaUtils;

import java.io.File;

import screens.recordings.edit.R;
import screens.recordings.edit.ad.AdBaseActivity;
import screens.recordings.edit.utils.PermissionHelper;

public abstract class VideoProcessActivity extends AdBaseActivity {

    /**
     * null until checkVideoPath() runs.
     */
    protected String videoPath;

    public void showToast(String msg) {
        Toast.makeText(self, msg, Toast.LENGTH_LONG).show();
    }

    protected void setupTopBar(QMUITopBarLayout topBar) {
        topBar.setTitle(getIntent().getStringExtra("title"));
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);

        Button btn = topBar.addRightTextButton("处理并保存", R.id.topbar_right_btn);
        btn.setTextSize(12);
        btn.setOnClickListener(this::onProcessClick);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onProcessClick(View v) {
        requestStoragePermission();
    }

    protected abstract void processVideo();

    protected void requestStoragePermission() {
        PermissionHelper.requestPermissions(this, this::processVideo, "android.permission.MANAGE_EXTERNAL_STORAGE");
    }

    /**
     * Returns false and closes the screen when the extra is empty or names no existing file, so
     * callers can stop their setup on false.
     */
    protected boolean checkVideoPath() {
        videoPath = getIntent().getStringExtra("videoPath");
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            Toast.makeText(context, "视频有误或不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        return true;
    }

    protected OnEditorListener createProcessCallback(String path) {
        return new OnEditorListener() {
            @Override
            public void onProgress(float progress) {
                System.out.println("progress: " + progress);
            }

            @Override
            public void onFailure() {
                System.out.println("onFailure: ");
                runOnUiThread(() -> onProcessFailed(path));
            }

            @Override
            public void onSuccess() {
                System.out.println("onSuccess: ");
                runOnUiThread(() -> onProcessSuccess(path));
            }

            private void onProcessFailed(String path) {
                dismissLoading();
                MediaUtils.removeMedia(context, path);
                MediaUtils.refreshMedia(context, path);
                FileUtils.deleteFile(path);
                showToast("处理失败，可能格式不支持或已处理过！");
            }

            private void onProcessSuccess(String path) {
                dismissLoading();
                MediaUtils.refreshMedia(context, path);
                // The text after the last '/' becomes the player's title, so ".../out_1.mp4" gives
                // "out_1.mp4". The full path goes in as rawId.
                String name = path.substring(path.lastIndexOf("/") + 1);
                SimplePlayer.launch(context, name, path);
                showToast("保存成功~");
                finish();
            }
        };
    }

    /**
     * Plays path and, on each completion, seeks back to 0 and starts again, so playback loops
     * until the view is stopped.
     */
    protected void playVideoLooped(VideoView v, String path) {
        v.setVideoPath(path);
        v.setOnCompletionListener(mp -> {
            v.seekTo(0);
            v.start();
        });
        v.start();
    }

}
