// Stand-in for LitePal's entry point (SQLite ORM): keeps the application context; the app stores no
// rows through it.
package org.litepal;

import android.content.Context;

public final class LitePal {
    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
