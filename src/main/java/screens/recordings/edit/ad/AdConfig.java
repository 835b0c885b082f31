package screens.recordings.edit.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import screens.recordings.edit.App;
import screens.recordings.edit.R;

/**
 * Ad keys and flags. The flags live for one run (LauncherActivity sets them from the config server);
 * what the setters store (the config key and each channel's ad slot id) is kept for the next launch.
 */
public class AdConfig {
    /** App key of the ad SDK and of the analytics pre-init. */
    public static final String appKey = "5000000";
    public static final String umengAppKey = "000000000000000000000000";

    public static boolean skipAd = false;
    /** 0 normal, 1 and 2 the server's meizu modes. */
    public static int adMode = 0;
    public static boolean adsDisabled = false;
    /** 2: interstitials through AdManager on the main screen. */
    public static int adType = 2;

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences("ad_config", Context.MODE_PRIVATE);
    }

    private static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void setAppName(String appName) {
        put("appName", appName);
    }

    public static void setHuaweiKey(String key) {
        put("huawei", key);
    }

    public static void setVivoKey(String key) {
        put("vivo", key);
    }

    public static void setXiaomiKey(String key) {
        put("xiaomi", key);
    }

    public static void setOppoKey(String key) {
        put("oppo", key);
    }

    public static void setThreeKey(String key) {
        put("three", key);
    }

    /** The appName the server gave, "1" until then. */
    public static String getConfigKey() {
        String appName = prefs().getString("appName", null);
        return TextUtils.isEmpty(appName) ? "1" : appName;
    }

    /** The stored ad slot id of this build's channel (huawei, vivo, xiaomi, oppo, else three). */
    public static String getCodeId() {
        String channel = App.getContext().getString(R.string.channel);
        switch (channel) {
            case "huawei":
            case "vivo":
            case "xiaomi":
            case "oppo":
                return prefs().getString(channel, "");
            default:
                return prefs().getString("three", "");
        }
    }
}
