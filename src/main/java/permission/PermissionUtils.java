/*
 * Permission checks that return PackageManager-style codes: 0 for granted, -1 for denied, and -2
 * when the runtime permission is held but its app op is not allowed. checkPermission answers plain
 * runtime permissions, while checkAppOpPermission also consults AppOpsManager.
 */
package permission;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import java.util.Objects;

public abstract class PermissionUtils {

    public static final Object lock = null;

    public static int checkAppOpPermission(Context context, String permission) {
        int mode;
        int myPid = Process.myPid();
        int myUid = Process.myUid();
        String packageName = context.getPackageName();
        // The runtime check comes first; a permission that passes it and has no matching app op
        // counts as granted.
        if (context.checkPermission(permission, myPid, myUid) != -1) {
            String permissionToOp = AppOpsManager.permissionToOp(permission);
            if (permissionToOp == null) {
                return 0;
            }
            // Without a package name, the first package sharing this uid is used instead; a uid
            // with no packages is denied.
            if (packageName == null) {
                String[] packagesForUid = context.getPackageManager().getPackagesForUid(myUid);
                if (packagesForUid == null || packagesForUid.length <= 0) {
                    return -1;
                }
                packageName = packagesForUid[0];
            }
            AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
            if (Process.myUid() == myUid && Objects.equals(context.getPackageName(), packageName)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    int i = 1;
                    // On Android 10 and later the op is checked for the calling uid and, only if
                    // that is allowed, again for this app's uid and op package name. A missing
                    // AppOpsManager yields mode 1, which is not allowed.
                    int checkOpNoThrow = appOpsManager == null ? 1 : appOpsManager.checkOpNoThrow(permissionToOp, Binder.getCallingUid(), packageName);
                    if (checkOpNoThrow == 0) {
                        String attributionTag = context.getOpPackageName();
                        if (appOpsManager != null) {
                            i = appOpsManager.checkOpNoThrow(permissionToOp, myUid, attributionTag);
                        }
                        checkOpNoThrow = i;
                    }
                    mode = checkOpNoThrow;
                } else {
                    mode = appOpsManager.noteProxyOpNoThrow(permissionToOp, packageName);
                }
            } else {
                mode = appOpsManager.noteProxyOpNoThrow(permissionToOp, packageName);
            }
            // Any mode other than allowed (0), such as ignored or errored, maps to -2.
            return mode != 0 ? -2 : 0;
        }
        return -1;
    }

    public static int checkPermission(Context context, String permission) {
        if (permission == null) {
            throw new NullPointerException("permission must be non-null");
        }
        // Before Android 13 notifications need no runtime grant, so for this permission the result
        // reports whether the user has notifications enabled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && TextUtils.equals(Manifest.permission.POST_NOTIFICATIONS, permission)) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled() ? 0 : -1;
        }
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
