// Stands in for GbPermission (com.gz.gb.gbpermisson): checks runtime permissions and requests the
// missing ones through a headless support fragment added to the activity. Two builder styles:
// permission(p).callback(c).request(), where the callback gets the granted permissions; and
// permissions(ps).onGranted(a).onDenied(b).start(), where onGranted gets all of them when every one
// is granted, and otherwise onDenied gets the denied ones.
package com.gz.gb.gbpermisson;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.gz.gb.gbpermisson.callback.PermissionAction;
import com.gz.gb.gbpermisson.callback.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

public class GbPermission {

    private final Activity activity;
    private String[] permissions = new String[0];
    private PermissionCallback callback;
    private PermissionAction grantedAction;
    private PermissionAction deniedAction;

    private GbPermission(Activity activity) {
        this.activity = activity;
    }

    public static GbPermission with(Activity activity) {
        return new GbPermission(activity);
    }

    public GbPermission permission(String permission) {
        return permissions(permission);
    }

    public GbPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public GbPermission callback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    public GbPermission onGranted(PermissionAction action) {
        grantedAction = action;
        return this;
    }

    public GbPermission onDenied(PermissionAction action) {
        deniedAction = action;
        return this;
    }

    public void request() {
        start();
    }

    public void start() {
        List<String> granted = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            report(granted, missing);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.request = this;
        fragment.granted = granted;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, "GbPermission").commitNowAllowingStateLoss();
        fragment.requestPermissions(missing.toArray(new String[0]), 1);
    }

    private void report(List<String> granted, List<String> denied) {
        if (callback != null) {
            callback.onResult(granted);
        }
        if (denied.isEmpty()) {
            if (grantedAction != null) {
                grantedAction.onAction(granted);
            }
        } else if (deniedAction != null) {
            deniedAction.onAction(denied);
        }
    }

    /** Asks for the missing permissions, reports the answer, then removes itself. */
    public static class RequestFragment extends Fragment {

        GbPermission request;
        List<String> granted;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            request.report(granted, denied);
        }
    }
}
