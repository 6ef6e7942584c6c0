/*
 * Reports whether every entry in Permissions.permissions is granted, checking each with one
 * PermissionChecker; the first missing permission, or any exception, gives false.
 */
package app.startup

import app.util.Permissions
import cn.lorriren.presentation.base.BaseActivity

internal suspend fun MainActivityInit.hasPermission(activity: BaseActivity): Boolean {
    return try {
        val permissionChecker = PermissionChecker(activity)
        for (p in Permissions.permissions) {
            if (!permissionChecker.hasPermission(p)) {
                return false
            }
        }
        true
    } catch (e: Exception) {
        false
    }
}
