/*
 * Initialises the ad SDK with the app key, the app name and a personalised-ads flag, and keeps
 * that flag in the ad_sdk preferences. buildConfig reads the stored flag each time it runs, so
 * both the first init and later updates pick up the current value.
 */
package screens.recordings.edit.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import screens.recordings.edit.App;
import screens.recordings.edit.R;

/**
 * Ad SDK init and the personal-recommendation setting (kept; on until the user turns it off).
 */
public class AdSdkManager {

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences("ad_sdk", Context.MODE_PRIVATE);
    }

    private static TTAdConfig buildConfig() {
        Context context = App.getContext();
        // The SDK's personalised-ads switch: personal_ads_type 1 on, 0 off.
        String data = "[{\"name\":\"personal_ads_type\",\"value\":\"" + (isPersonalRecommend() ? 1 : 0) + "\"}]";
        return new TTAdConfig.Builder()
                .appId(AdConfig.appKey)
                .appName(context.getString(R.string.app_name))
                .data(data)
                .build();
    }

    public static void initSdk(TTAdSdk.InitCallback callback) {
        TTAdSdk.init(App.getContext(), buildConfig(), callback);
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    public static boolean isPersonalRecommend() {
        // Defaults to true when nothing has been stored yet.
        return prefs().getBoolean("personal_recommend", true);
    }

    public static void setPersonalRecommend(boolean on) {
        prefs().edit().putBoolean("personal_recommend", on).apply();
        // Before the SDK has initialised, the new value is only stored; initSdk reads it later
        // when it builds its config.
        if (TTAdSdk.isInitSuccess()) {
            TTAdSdk.updateAdConfig(buildConfig());
        }
    }
}
