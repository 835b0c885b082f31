/*
 * Playback screen for one video. launch() puts a title and a video location into the intent under
 * "title" and "rawId". initData() calls initPlayer(), which reads both extras back, shows the
 * title in the top bar and starts a native-type NiceVideoPlayer with a TxVideoPlayerController at
 * once. Back first leaves full screen, and onDestroy() releases the player through the library's
 * shared manager.
 */
package screens.recordings.edit.activty;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import screens.recordings.edit.R;
import screens.recordings.edit.ad.AdBaseActivity;

public class SimplePlayer extends AdBaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.video_player)
    NiceVideoPlayer videoPlayer;
    @BindView(R.id.bannerView)
    ViewGroup bannerView;

    private void initPlayer() {
        // The "rawId" extra holds the video location; VideoProcessActivity passes the path of a
        // newly saved file here.
        String title = getIntent().getStringExtra("title");
        String videoUrl = getIntent().getStringExtra("rawId");

        topBar.setTitle(title);
        topBar.addRightImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(this::onBackClick);

        videoPlayer.setPlayerType(NiceVideoPlayer.TYPE_NATIVE);
        // null is passed for the headers map. The controller is attached after setup and before
        // start().
        videoPlayer.setUp(videoUrl, null);

        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle(title);
        videoPlayer.setController(controller);
        videoPlayer.start();
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Starts this screen. Both keys must match what initPlayer() reads back, and rawId becomes the
     * player's source.
     */
    public static void launch(Context context, String title, String rawId) {
        Intent intent = new Intent(context, SimplePlayer.class);
        intent.putExtra("title", title);
        intent.putExtra("rawId", rawId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_play;
    }

    @Override
    protected void initData() {
        initPlayer();
    }

    @Override
    protected void onDestroy() {
        // The player is released through the manager's shared instance before the activity tears
        // down.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        super.onDestroy();
    }

    @Override
    protected void doOnBackPressed() {
        // While the player is full screen, back leaves full screen and the screen stays open. Only otherwise
        // does back reach the base handler.
        if (videoPlayer != null && videoPlayer.isFullScreen()) {
            videoPlayer.exitFullScreen();
            return;
        }
        super.doOnBackPressed();
    }
}
