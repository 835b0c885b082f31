// Stand-in for NiceVideoPlayer's TxVideoPlayerController: the layer over the picture with the title,
// a play/pause button and a full-screen button.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The library's controller also shows a seek bar, position and duration and a loading view; this
 * one has only three text buttons.
 */
public class TxVideoPlayerController extends FrameLayout {
    private final TextView title, play, full;
    NiceVideoPlayer player;

    public TxVideoPlayerController(Context context) {
        super(context);
        title = text(Gravity.TOP | Gravity.START);
        play = text(Gravity.CENTER);
        full = text(Gravity.BOTTOM | Gravity.END);
        play.setOnClickListener(v -> player.toggle());
        full.setOnClickListener(v -> {
            if (player.isFullScreen()) player.exitFullScreen();
            else player.enterFullScreen();
        });
        update(false, false);
    }

    private TextView text(int gravity) {
        TextView t = new TextView(getContext());
        t.setTextColor(Color.WHITE);
        t.setPadding(24, 24, 24, 24);
        addView(t, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return t;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    void update(boolean playing, boolean fullScreen) {
        play.setText(playing ? "暂停" : "播放");
        full.setText(fullScreen ? "退出全屏" : "全屏");
    }

    void error() {
        play.setText("播放出错");
    }
}
