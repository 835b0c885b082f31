// Stand-in for XXPermissions' OnPermissionCallback: onGranted(granted, all granted), onDenied(denied,
// never ask again).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> granted, boolean all);

    void onDenied(List<String> denied, boolean never);
}
