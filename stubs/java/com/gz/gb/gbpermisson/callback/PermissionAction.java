// Stands in for GbPermission's PermissionAction (com.gz.gb.gbpermisson): told the granted
// permissions (onGranted) or the denied ones (onDenied).
package com.gz.gb.gbpermisson.callback;

import java.util.List;

public interface PermissionAction {
    void onAction(List<String> permissions);
}
