// Stand-in for the Pangle ad SDK's TTNativeExpressAd (a loaded banner or interstitial; the stand-in
// never makes one).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

public interface TTNativeExpressAd {
    View getExpressAdView();

    void render();

    void showInteractionExpressAd(Activity activity);
}
