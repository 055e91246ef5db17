/*
 * Receives a permission request's outcome: granted, or the denied permissions.
 */
package com.tordabex.sandbox.ui.activities;

import java.util.List;

public interface PermissionListener {

    void onGranted();

    void onDenied(List<String> deniedPermissions);
}
