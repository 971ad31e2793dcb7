/*
 * Base for the database caches. create opens a LiteOrm database for a table name and binds it to
 * the matching singleton, and loadAsync runs the subclass's queryAll off the main thread and
 * returns the list through a callback. create must run first, since the subclasses keep the orm in
 * a field that starts null.
 */
package com.tordenor.db;

import android.content.Context;

import com.tordenor.callback.Callbacks;
import com.tordenor.util2.LogUtils;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBaseConfig;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class DbCache<T> implements Callbacks {

    // Opens the database named after the table and binds it to the matching cache singleton.
    public static DbCache create(Context context, String tableName, int version) {
        DataBaseConfig dataBaseConfig = new DataBaseConfig(context, tableName);
        dataBaseConfig.dbVersion = version;
        LiteOrm orm = LiteOrm.newSingleInstance(dataBaseConfig);
        orm.setDebugged(true);

        DbCache cache;
        // The orm is already built here, so an unknown name throws only after a database was
        // opened. A repeat call builds a new orm that the cache ignores, because setOrm binds
        // once.
        switch (tableName) {
            case "ScanResult":
                cache = ScanResultCache.getInstance();
                ((ScanResultCache) cache).setOrm(orm);
                break;
            case "EncodeResult":
                cache = EncodeResultCache.getInstance();
                ((EncodeResultCache) cache).setOrm(orm);
                break;
            default:
                throw new IllegalArgumentException("Wrong Table Name!");
        }

        return cache;
    }

    public void loadAsync(final Callbacks.ListCallback listCallback) {
        // queryAll runs on an io thread and the list is delivered on the main thread. An exception
        // from queryAll arrives in onError, so the callback gets onFailed instead of onLoaded.
        Observable.create(new Observable.OnSubscribe<List<T>>() {
            @Override
            public void call(Subscriber<? super List<T>> subscriber) {
                subscriber.onNext(queryAll());
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<T>>() {

                        @Override
                        public void onCompleted() {
                            LogUtils.logError("DATABASE", "Load Data from db completed");
                        }

                        @Override
                        public void onError(Throwable e) {
                            listCallback.onFailed();
                        }

                        @Override
                        public void onNext(List<T> data) {
                            LogUtils.logError("DATABASE", "On Next " + data.size());
                            listCallback.onLoaded(data);
                        }

                    });
    }

    public abstract List<T> queryAll();
}
