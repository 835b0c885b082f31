package screens.recordings.edit.ad;

import android.view.View;

import screens.recordings.edit.base.BaseFragment;

/**
 * Base of the tabs that may show an interstitial; initListener runs each time the view is made,
 * after initView.
 */
public abstract class AdFragment extends BaseFragment {

    protected void initListener() {
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        initListener();
    }

    /**
     * Shows an interstitial, at most once per ad interval (the ad stand-in never fills).
     */
    protected void showAd() {
        long now = System.currentTimeMillis();
        if (AdConfig.skipAd || AdConfig.adsDisabled || now - AdBaseActivity.lastClickTime < AdBaseActivity.adIntervalMs) {
            return;
        }
        AdBaseActivity.lastClickTime = now;
        AdManager adManager = AdManager.getInstance();
        adManager.setActivity(activity);
        adManager.loadAd(true);
    }
}
