/*
 * ButterKnife binding for VideoDubActivity: the constructor resolves each annotated view in the
 * given root, stores it in the activity's field and wires the start button to activity.onClick().
 * unbind() is empty, so the fields and the listener stay in place.
 */
package screens.recordings.edit.activty;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import screens.recordings.edit.R;

public class VideoDubActivity_ViewBinding implements Unbinder {
    public VideoDubActivity_ViewBinding(final VideoDubActivity activity, View source) {
        activity.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        activity.vv_show = Utils.findRequiredViewAsType(source, R.id.vv_show, "field 'vv_show'", VideoView.class);
        // The start view is fetched once and serves both as the field, cast to
        // QMUIAlphaImageButton, and as the target of the click listener.
        View view = Utils.findRequiredView(source, R.id.start, "field 'start' and method 'onClick'");
        activity.start = Utils.castView(view, R.id.start, "field 'start'", QMUIAlphaImageButton.class);
        // The debouncing listener drops a click that arrives right after another, so one quick
        // double tap cannot toggle dubbing twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.onClick();
            }
        });
        // Missing ids or wrong view types fail here with the quoted field name.
        activity.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
        activity.bg1 = Utils.findRequiredViewAsType(source, R.id.bg1, "field 'bg1'", ImageView.class);
        activity.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
        activity.tv_time_start = Utils.findRequiredViewAsType(source, R.id.tv_time_start, "field 'tv_time_start'", TextView.class);
        activity.sb_video_progress = Utils.findRequiredViewAsType(source, R.id.sb_video_progress, "field 'sb_video_progress'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
