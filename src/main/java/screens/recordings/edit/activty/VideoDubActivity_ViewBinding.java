package screens.recordings.edit.activty;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.b.b;
import butterknife.b.c;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import screens.recordings.edit.R;

public class VideoDubActivity_ViewBinding implements Unbinder {
    public VideoDubActivity_ViewBinding(final VideoDubActivity activity, View source) {
        activity.topbar = c.c(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        activity.vv_show = c.c(source, R.id.vv_show, "field 'vv_show'", VideoView.class);
        // The start view is looked up once, so the same view receives both the field assignment
        // and the click listener.
        View view = c.b(source, R.id.start, "field 'start' and method 'onClick'");
        activity.start = c.a(view, R.id.start, "field 'start'", QMUIAlphaImageButton.class);
        view.setOnClickListener(new b() {
            @Override
            public void a(View clicked) {
                activity.onClick();
            }
        });
        activity.bannerView = c.c(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
        activity.bg1 = c.c(source, R.id.bg1, "field 'bg1'", ImageView.class);
        activity.seekbar = c.c(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
        activity.tv_time_start = c.c(source, R.id.tv_time_start, "field 'tv_time_start'", TextView.class);
        activity.sb_video_progress = c.c(source, R.id.sb_video_progress, "field 'sb_video_progress'", TextView.class);
    }
}
