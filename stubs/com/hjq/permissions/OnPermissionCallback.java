/*
 * Stand-in for the XXPermissions library (not served by Maven Central): the result callback.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * all is true when every requested permission is granted.
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * never is true when Android will not ask again for one of them.
     */
    void onDenied(List<String> permissions, boolean never);
}
