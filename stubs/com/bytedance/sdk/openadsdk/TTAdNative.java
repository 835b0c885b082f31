// Stand-in for the Pangle ad SDK's TTAdNative: every load is answered on the main thread with a
// no-fill error (no network, no ads).
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public final class TTAdNative {
    public static final int NO_FILL = 20001;

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    private static void noFill(AdSlot slot, ErrorCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(NO_FILL, "no ad fill for slot " + slot.getCodeId()));
    }

    private interface ErrorCallback {
        void onError(int code, String message);
    }

    /**
     * timeoutMs is ignored and onTimeout never fires here. The real SDK reports a load that
     * outlasts the timeout through onTimeout.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMs) {
        noFill(slot, listener::onError);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        noFill(slot, listener::onError);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        noFill(slot, listener::onError);
    }
}
