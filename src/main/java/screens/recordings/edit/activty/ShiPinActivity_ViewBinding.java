/*
 * Assigns each of ShiPinActivity's nine bound view fields from the given root view, matching the
 * ids in its @BindView annotations. Utils.findRequiredViewAsType fails when a view is absent or
 * has another type, so the layout must contain all nine.
 */
package screens.recordings.edit.activty;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import screens.recordings.edit.R;

public class ShiPinActivity_ViewBinding implements Unbinder {
    /**
     * Every lookup runs in the constructor, so the fields are set as soon as the binding object
     * exists.
     */
    public ShiPinActivity_ViewBinding(ShiPinActivity target, View source) {
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view,"field 'videoView'", VideoView.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv,"field 'rv'", RecyclerView.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView,"field 'bannerView'",FrameLayout.class);
        target.bg1 = Utils.findRequiredViewAsType(source, R.id.bg1,"field 'bg1'", ImageView.class);
        target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar,"field 'seekbar'", SeekBar.class);
        target.tv_time_start = Utils.findRequiredViewAsType(source, R.id.tv_time_start,"field 'tv_time_start'", TextView.class);
        target.sb_video_progress = Utils.findRequiredViewAsType(source, R.id.sb_video_progress,"field 'sb_video_progress'", TextView.class);
        target.bg2 = Utils.findRequiredViewAsType(source, R.id.bg2,"field 'bg2'",ImageView.class);
    }

    /**
     * Leaves every field assigned; nothing is cleared on unbind.
     */
    @Override
    public void unbind() {
    }
}
