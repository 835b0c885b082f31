// Stand-in for QMUI's arch module swipe-back manager QMUISwipeBackActivityManager (not served by a
// registry): init(application) keeps the application it was given; no swipe-back gestures here.
package com.qmuiteam.qmui.arch;

import android.app.Application;

public final class QMUISwipeBackActivityManager {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }
}
