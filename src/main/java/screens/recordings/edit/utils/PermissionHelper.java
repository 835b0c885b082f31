/*
 * Requests runtime permissions through XXPermissions and calls PermissionCallback.onGranted only
 * when every requested permission is granted. Otherwise a dialog asks whether to open the system
 * permission page for the listed permissions.
 */
package screens.recordings.edit.utils;

import android.app.Activity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * 权限帮助
 */
public class PermissionHelper {

    public interface PermissionCallback {
        void onGranted();
    }

    public static void requestPermissions(Activity activity, PermissionCallback callback,
                                          String... permissions) {
        XXPermissions.with(activity).permission(permissions).request(new OnPermissionCallback() {
            // Per-request flag so the settings dialog appears at most once, even if both onGranted
            // and onDenied report for the same request.
            private boolean dialogShown = false;

            @Override
            public void onGranted(List<String> grantedList, boolean allGranted) {
                // A null callback is allowed; a full grant then does nothing.
                if (allGranted) {
                    if (callback != null) {
                        callback.onGranted();
                    }
                } else if (!dialogShown) {
                    dialogShown = true;
                    showSettingsDialog(activity, grantedList);
                }
            }

            @Override
            public void onDenied(List<String> deniedList, boolean neverAsk) {
                if (!dialogShown) {
                    dialogShown = true;
                    showSettingsDialog(activity, deniedList);
                }
            }
        });
    }

    private static void showSettingsDialog(Activity activity, List<String> deniedList) {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity);
        builder.setMessage("未授予相关权限，功能无法正常使用，是否去授权？");

        builder.addAction("否", (dialog, which) -> dialog.dismiss());

        // Choosing yes opens the system permission page through XXPermissions for the list passed
        // in; choosing no only closes the dialog.
        builder.addAction("是", (dialog, which) -> {
            dialog.dismiss();
            XXPermissions.startPermissionActivity(activity, deniedList);
        });

        builder.show();
    }
}
