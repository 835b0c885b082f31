package screens.recordings.edit.ad;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import screens.recordings.edit.base.BaseActivity;

/**
 * Base of the screens that carry ads: the banner containers, the interstitial timing shared with
 * LauncherActivity, the save step and back handling.
 */
public abstract class AdBaseActivity extends BaseActivity {

    public static long lastShowTime = 0L;
    public static long lastClickTime = 0L;
    public static boolean isColdStart = true;
    public static long adIntervalMs = 60 * 1000L;

    private static boolean adsOn() {
        return !AdConfig.skipAd && !AdConfig.adsDisabled && TTAdSdk.isInitSuccess();
    }

    /**
     * Loads a banner into the two containers; they stay hidden while ads are off or nothing fills.
     */
    protected void showBanner(ViewGroup container, ViewGroup container2) {
        for (ViewGroup group : new ViewGroup[]{container, container2}) {
            if (group == null) {
                continue;
            }
            group.removeAllViews();
            group.setVisibility(View.GONE);
            if (adsOn()) {
                AdManager.getInstance().loadBanner(this, group);
            }
        }
    }

    /**
     * The save step: an interstitial may show first (once per interval, or on a cold start), then
     * the screen's own save hook runs.
     */
    protected void requestSave() {
        long now = System.currentTimeMillis();
        if (adsOn() && (isColdStart || now - lastShowTime >= adIntervalMs)) {
            isColdStart = false;
            lastShowTime = now;
            AdManager adManager = AdManager.getInstance();
            adManager.setActivity(this);
            adManager.loadAd(true);
        }
        onSaveRequested();
    }

    protected void onSaveRequested() {
    }

    protected void doOnBackPressed() {
        finish();
    }

    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }
}
