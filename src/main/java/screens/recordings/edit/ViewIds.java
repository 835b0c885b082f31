/*
 * Re-exposes layout view ids as public int constants, each copied from the R.id field of exactly
 * the same name, so callers can write ViewIds.x instead of R.id.x. The class holds no state and no
 * methods. Adding an id means declaring it in a layout and adding a line here under the same name.
 */
package screens.recordings.edit;

/** The view ids the Kotlin screens and LupinActivity look up, as R.id values. */
public final class ViewIds {
    public static final int adContainer = R.id.adContainer;
    public static final int bannerView = R.id.bannerView;
    public static final int bannerView2 = R.id.bannerView2;
    public static final int btnCancel = R.id.btnCancel;
    public static final int btnConfirm = R.id.btnConfirm;
    public static final int btnText = R.id.btnText;
    public static final int chronometer = R.id.chronometer;
    public static final int clEditText = R.id.clEditText;
    public static final int etContent = R.id.etContent;
    public static final int graffiti_view = R.id.graffiti_view;
    public static final int ib_graffiti_rubber = R.id.ib_graffiti_rubber;
    public static final int recordButton = R.id.recordButton;
    public static final int recyclerTextColor = R.id.recyclerTextColor;
    public static final int recycler_graffiti = R.id.recycler_graffiti;
    public static final int rlSticker = R.id.rlSticker;
    public static final int seek_bar_graffiti = R.id.seek_bar_graffiti;
    public static final int topBar = R.id.topBar;
    public static final int tvHintDelete = R.id.tvHintDelete;
    public static final int tvTag = R.id.tvTag;
    public static final int tv_graffiti_size = R.id.tv_graffiti_size;
    public static final int videoView = R.id.videoView;
    /**
     * video_view and videoView are separate ids, as are bannerView and bannerView2; each constant
     * takes only the R.id field whose name it shares.
     */
    public static final int video_view = R.id.video_view;
}
