/*
 * Queries the media store on an io thread, then on the main thread hides the loading state and
 * passes the list to the callback model, or passes the error with code 0. showLoading runs before
 * the query, and both outcomes call hideLoading, so the two stay paired. The subscription is
 * registered through addSubscription.
 */
package com.tordenor.gallery;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.tordenor.bean.FileInfo;
import com.tordenor.callback2.ResultCallback;
import com.tordenor.dialog.BasePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Loads the gallery's images, newest first, in the background and hands them to the callback on
 * the main thread (name = file path, timestamp = when it was added, in ms).
 */
public class GalleryLoader extends BasePresenter {

    public GalleryLoader(Context context, ResultCallback<List<FileInfo>> callback) {
        super(context, callback);
    }

    public void loadImages() {
        showLoading();
        // The resolver is taken on the calling thread and captured by the background callable.
        final ContentResolver resolver = context.getContentResolver();
        addSubscription(Observable.fromCallable(new Callable<List<FileInfo>>() {
            @Override
            public List<FileInfo> call() {
                return queryImages(resolver);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<FileInfo>>() {
            @Override
            public void call(List<FileInfo> images) {
                hideLoading();
                model.onSuccess(images);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                hideLoading();
                model.onError(0, throwable);
            }
        }));
    }

    private static List<FileInfo> queryImages(ContentResolver resolver) {
        List<FileInfo> images = new ArrayList<>();
        // Only two columns are projected, so index 0 is the file path and index 1 the date added.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor gives an empty list rather than an error.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    FileInfo image = new FileInfo();
                    image.setName(cursor.getString(0));
                    // DATE_ADDED is in seconds; e.g. 1500 becomes 1500000 ms.
                    image.setTimestamp(cursor.getLong(1) * 1000);
                    images.add(image);
                }
            } finally {
                // Closed in finally so a failing read still frees the cursor; that error then
                // reaches the onError action.
                cursor.close();
            }
        }
        return images;
    }
}
