/*
 * Keeps a process-wide cache of user-built QR code inputs over the EncodeResult database, with its
 * orm bound once through setOrm by DbCache.create. insert and update stamp the current time on the
 * bean before writing. queryAll reverses the stored order and also feeds DbCache.loadAsync.
 */
package com.tordenor.db;

import com.tordenor.bean.UserInputQRCodeBean;
import com.tordenor.util2.Assertions;
import com.tordenor.util2.LogUtils;
import com.litesuits.orm.LiteOrm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

public class EncodeResultCache extends DbCache<UserInputQRCodeBean> {

    private static volatile EncodeResultCache instance = null;
    private volatile LiteOrm orm = null;
    private AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Double-checked locking on the volatile field creates one instance lazily; once it exists,
     * later calls skip the lock.
     */
    public static EncodeResultCache getInstance() {
        if (instance == null) {
            synchronized (ScanResultCache.class) {
                if (instance == null) {
                    instance = new EncodeResultCache();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first non-null orm is kept. Passing null leaves the cache unbound, so a later call
     * can still bind it.
     */
    public void setOrm(LiteOrm orm) {
        if (!initialized.get()) {
            this.orm = orm;
            if (this.orm != null) {
                initialized.set(true);
            }
        }
    }

    /**
     * Null input goes to Assertions.fail and then returns without writing. The timestamp is
     * overwritten with the current time, so any value the caller set is lost.
     */
    public void insert(UserInputQRCodeBean value) {
        if (value == null) {
            Assertions.fail();
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        value.setTimestamp(calendar.getTimeInMillis());
        long i = orm.insert(value);
        LogUtils.logError("vz-EncodeResultDb","insert , "+i + value);
    }

    public void update(UserInputQRCodeBean value) {
        if (value == null) {
            Assertions.fail();
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        value.setTimestamp(calendar.getTimeInMillis());
        long i = orm.update(value);
        LogUtils.logError("vz-EncodeResultDb","insert , "+i + value);
    }

    public void delete(UserInputQRCodeBean value) {
        orm.delete(value);
    }

    public void deleteAll() {
        orm.delete(UserInputQRCodeBean.class);
    }

    @Override
    public List<UserInputQRCodeBean> queryAll() {
        ArrayList<UserInputQRCodeBean> results = orm.query(UserInputQRCodeBean.class);
        Collections.reverse(results);
        LogUtils.logError("vz-EncodeResultDb", "queryAll " + results);
        return results;
    }
}
