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
     * The tab's step after the ad, as onSaveRequested is for AdBaseActivity.requestSave.
     */
    protected void onAdClosed() {
    }

    /**
     * Shows an interstitial, at most once per ad interval, then runs onAdClosed.
     */
    protected void showAd() {
        long now = System.currentTimeMillis();
        if (!(AdConfig.skipAd || AdConfig.adsDisabled || now - AdBaseActivity.lastClickTime < AdBaseActivity.adIntervalMs)) {
            AdBaseActivity.lastClickTime = now;
            AdManager adManager = AdManager.getInstance();
            adManager.setActivity(activity);
            adManager.loadAd(true);
        }
        onAdClosed();
    }
}
