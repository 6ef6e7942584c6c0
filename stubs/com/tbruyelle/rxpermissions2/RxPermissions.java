// Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions, not served by the registry).
// Plain: it shows no system prompt; each permission is answered with its current grant state.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import io.reactivex.Observable;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Permission> requestEach(String... permissions) {
        return Observable.fromArray(permissions).map(p -> new Permission(p,
                activity.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED,
                activity.shouldShowRequestPermissionRationale(p)));
    }

    public boolean isGranted(String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
