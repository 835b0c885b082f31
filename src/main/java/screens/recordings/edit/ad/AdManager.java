/*
 * Requests interstitial and banner express ads from the ad SDK through one shared instance.
 * setActivity stores a screen weakly, so loadAd serves whichever activity was set last and does
 * nothing once it is gone; loadBanner takes its activity directly. Both requests first pass
 * ready(): ads not skipped, a slot id stored for this channel, and the SDK initialised. Each
 * builds an AdSlot sized in dp from the screen width and uses the first ad of the returned list.
 */
package screens.recordings.edit.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Interstitials and banners through the ad SDK, for the activity last set.
 */
public class AdManager {
    private static final String TAG = "广告TAG";
    private static final AdManager instance = new AdManager();

    /**
     * Held weakly so a finished activity stored here can still be collected. It starts empty, so
     * loadAd returns early until setActivity runs.
     */
    private WeakReference<Activity> activityRef = new WeakReference<>(null);

    public static AdManager getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    private static boolean ready() {
        // getCodeId stays empty until a slot id has been stored for the build's channel, so no
        // request goes out before then.
        return !AdConfig.skipAd && !TextUtils.isEmpty(AdConfig.getCodeId()) && TTAdSdk.isInitSuccess();
    }

    /**
     * The accepted width is the full screen width in dp; the interstitial passes a height of 0.
     */
    private static AdSlot slot(Activity activity, float heightDp) {
        return new AdSlot.Builder()
                .setCodeId(AdConfig.getCodeId())
                .setExpressViewAcceptedSize(AdScreenUtils.getExpressWidth(activity), heightDp)
                .build();
    }

    /**
     * Loads an interstitial; show: display it as soon as it arrives, else it is only requested.
     */
    public void loadAd(boolean show) {
        Activity activity = activityRef.get();
        if (activity == null || !ready()) {
            return;
        }
        AdSdkManager.getAdManager().createAdNative(activity).loadInteractionExpressAd(slot(activity, 0),
                new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.d(TAG, "interstitial: " + code + " " + message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // Read again when the ads arrive, because setActivity may have switched
                        // screens in the meantime. A finishing activity gets nothing shown.
                        Activity current = activityRef.get();
                        if (show && ads != null && !ads.isEmpty() && current != null && !current.isFinishing()) {
                            ads.get(0).showInteractionExpressAd(current);
                        }
                    }
                });
    }

    /**
     * Loads a banner into the container, shown only when one arrives.
     */
    public void loadBanner(Activity activity, ViewGroup container) {
        if (!ready()) {
            return;
        }
        float width = AdScreenUtils.getExpressWidth(activity);
        // The banner height keeps a 90:600 ratio to the width: a screen 360 dp wide asks for 54
        // dp.
        AdSdkManager.getAdManager().createAdNative(activity).loadBannerExpressAd(slot(activity, width * 90 / 600),
                new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.d(TAG, "banner: " + code + " " + message);
                        container.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // On an empty result nothing changes, so the container stays as the caller
                        // left it.
                        if (ads == null || ads.isEmpty() || activity.isFinishing()) {
                            return;
                        }
                        // Old views are removed first so that a repeated load leaves a single
                        // banner. The view is added and made visible before render is called.
                        container.removeAllViews();
                        container.addView(ads.get(0).getExpressAdView());
                        container.setVisibility(View.VISIBLE);
                        ads.get(0).render();
                    }
                });
    }
}
