// Stands in for GbPermission's PermissionCallback (com.gz.gb.gbpermisson): told the granted
// permissions once the request is answered, whether or not some were denied.
package com.gz.gb.gbpermisson.callback;

import java.util.List;

public interface PermissionCallback {
    void onResult(List<String> permissions);
}
