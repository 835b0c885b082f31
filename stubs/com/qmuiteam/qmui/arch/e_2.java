// Stand-in for QMUI's arch module swipe-back manager (not served by a registry): keeps the application
// it was initialised with; no swipe-back gestures here.
package com.qmuiteam.qmui.arch;

import android.app.Application;

public final class e_2 {
    private static Application application;

    public static void d(Application app) {
        application = app;
    }
}
