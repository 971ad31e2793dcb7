/*
 * Permission callback that ignores the list of granted permissions and, once the request returns,
 * calls startDownload on the LanguageSelectActivity it holds.
 */
package com.tordenor.act;

import com.gz.gb.gbpermisson.callback.PermissionCallback;

import java.util.List;

class DownloadPermissionCallback implements PermissionCallback {
    final LanguageSelectActivity activity;

    DownloadPermissionCallback(LanguageSelectActivity  activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(List<String> permissions) {
        activity.startDownload();
    }
}
