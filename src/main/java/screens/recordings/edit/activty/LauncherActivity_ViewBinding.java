/*
 * Assigns the launcher's splash container field from the required view with that id in the source
 * view; unbind does nothing.
 */
package screens.recordings.edit.activty;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import screens.recordings.edit.R;

public class LauncherActivity_ViewBinding implements Unbinder {


    public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
        target.mSplashContainer=Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);

    }

    @Override
    public void unbind() {
    }

}
