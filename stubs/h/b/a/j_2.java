// Stand-in for XXPermissions (generated-class name j_2): j(activity).e(perms...).f(callback) checks the
// grants and asks Android for the missing ones; the answer is read again when the activity resumes
// after the system dialog (a resume with no pause since the request, as after an activity result, is
// not that answer). h(activity, denied) opens the app's settings page (request code 1025).
// MANAGE_EXTERNAL_STORAGE is checked and asked for like any other permission.
package h.b.a;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class j_2 {
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private j_2(Activity activity) {
        this.activity = activity;
    }

    public static j_2 j(Activity activity) {
        return new j_2(activity);
    }

    public j_2 e(String... perms) {
        permissions.addAll(Arrays.asList(perms));
        return this;
    }

    public void f(d_2 callback) {
        List<String> denied = denied();
        if (denied.isEmpty()) {
            callback.a(new ArrayList<>(permissions), true);
            return;
        }
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private boolean paused;

            @Override
            public void onActivityResumed(Activity a) {
                if (a != activity || !paused) return;
                a.getApplication().unregisterActivityLifecycleCallbacks(this);
                deliver(callback);
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) a.getApplication().unregisterActivityLifecycleCallbacks(this);
            }

            @Override
            public void onActivityCreated(Activity a, Bundle b) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
                paused |= a == activity;
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }
        });
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), 1024);
    }

    private List<String> denied() {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) denied.add(p);
        }
        return denied;
    }

    private void deliver(d_2 callback) {
        List<String> denied = denied(), granted = new ArrayList<>(permissions);
        granted.removeAll(denied);
        if (!granted.isEmpty()) callback.a(granted, denied.isEmpty());
        if (denied.isEmpty()) return;
        boolean never = false;
        for (String p : denied) never |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
        callback.b(denied, never);
    }

    public static void h(Activity activity, List<String> denied) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, 1025);
    }
}
