/*
 * Gives screen sizes for ad requests. It reads the default display's real metrics, which include
 * the system bars, and converts pixels to dp by dividing by the density from the context's
 * resources.
 */
package screens.recordings.edit.ad;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen sizes for ad requests: real pixels, and dp for express ads.
 */
public class AdScreenUtils {

    private static DisplayMetrics realMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }

    private static float px2dp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidthPx(Context context) {
        return realMetrics(context).widthPixels;
    }

    public static int getScreenHeightPx(Context context) {
        return realMetrics(context).heightPixels;
    }

    /**
     * Example: a screen 1080 px wide at density 3.0 gives 360 dp.
     */
    public static float getExpressWidth(Context context) {
        return px2dp(context, getScreenWidthPx(context));
    }

    /**
     * Unlike the width, the height in pixels comes from the caller rather than from the display.
     */
    public static float getExpressHeight(Context context, int heightPx) {
        return px2dp(context, heightPx);
    }
}
