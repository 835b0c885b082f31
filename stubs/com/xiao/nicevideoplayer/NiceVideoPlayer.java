// Stand-in for NiceVideoPlayer (plain renderer): a FrameLayout that plays the given path or URL with
// android.media.MediaPlayer on a SurfaceView, keeping the video's ratio, under its controller.
// setUp(url, headers) sets the source, start() plays, isFullScreen() tells whether it is full screen,
// exitFullScreen() leaves it. Only the native player exists; setPlayerType is accepted and ignored.
package com.xiao.nicevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

public class NiceVideoPlayer extends FrameLayout implements SurfaceHolder.Callback {
    private final FrameLayout container;
    private final SurfaceView surface;
    private TxVideoPlayerController controller;
    private MediaPlayer player;
    private SurfaceHolder holder;
    private String url;
    private Map<String, String> headers;
    private boolean fullScreen;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new FrameLayout(context);
        container.setBackgroundColor(0xff000000);
        surface = new SurfaceView(context);
        surface.getHolder().addCallback(this);
        container.addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(container, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public static final int TYPE_NATIVE = 222;

    public void setPlayerType(int type) {
    }

    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public void setController(TxVideoPlayerController controller) {
        if (this.controller != null) container.removeView(this.controller);
        this.controller = controller;
        controller.player = this;
        container.addView(controller, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void start() {
        // In NiceVideoPlayer, start() works only from the idle state and otherwise only logs; here
        // a later call resumes the existing player.
        if (player != null) {
            player.start();
            update();
            return;
        }
        NiceVideoPlayerManager.instance().current = this;
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            mp.start();
            update();
        });
        player.setOnCompletionListener(mp -> update());
        player.setOnVideoSizeChangedListener((mp, w, h) -> fit(w, h));
        player.setOnErrorListener((mp, what, extra) -> {
            if (controller != null) controller.error();
            return true;
        });
        try {
            player.setDataSource(getContext(), Uri.parse(url), headers);
            if (holder != null) player.setDisplay(holder);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            if (controller != null) controller.error();
        }
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void exitFullScreen() {
        if (!fullScreen) return;
        ((ViewGroup) container.getParent()).removeView(container);
        addView(container, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        fullScreen = false;
        update();
    }

    /**
     * NiceVideoPlayer's enterFullScreen also hides the action bar and turns the activity to
     * landscape; this one only moves the container into the content view.
     */
    void enterFullScreen() {
        Activity activity = activity(getContext());
        if (fullScreen || activity == null) return;
        removeView(container);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        fullScreen = true;
        update();
    }

    void toggle() {
        if (player == null) start();
        else if (player.isPlaying()) player.pause();
        else player.start();
        update();
    }

    void release() {
        exitFullScreen();
        if (player != null) player.release();
        player = null;
        update();
    }

    private void update() {
        if (controller != null) controller.update(player != null && player.isPlaying(), fullScreen);
    }

    private void fit(int w, int h) {
        if (w == 0 || h == 0 || container.getWidth() == 0) return;
        float scale = Math.min(container.getWidth() / (float) w, container.getHeight() / (float) h);
        surface.setLayoutParams(new LayoutParams((int) (w * scale), (int) (h * scale), Gravity.CENTER));
    }

    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        if (player != null) player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.holder = null;
        if (player != null) player.setDisplay(null);
    }
}
