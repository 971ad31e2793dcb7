/*
 * Keeps a process-wide cache of scanned results over the ScanResult database, bound once to an orm
 * by DbCache.create. saveParsedResult turns a ZXing ParsedResult into a ScanResultBean and inserts
 * it. queryAll returns rows in reverse of the ORM's order and also feeds DbCache.loadAsync.
 */
package com.tordenor.db;

import com.tordenor.bean.ScanResultBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.client.result.ParsedResult;
import com.litesuits.orm.LiteOrm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

public class ScanResultCache extends DbCache<ScanResultBean> {

    private static volatile ScanResultCache instance = null;
    private volatile LiteOrm orm;
    private AtomicBoolean initialized = new AtomicBoolean(false);

    public static ScanResultCache getInstance() {
        if (instance == null) {
            synchronized (ScanResultCache.class) {
                if (instance == null) {
                    instance = new ScanResultCache();
                }
            }
        }
        return instance;
    }

    /**
     * Binds the database once; later calls are ignored.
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
     * There is no null check or timestamp change here; the bean is written with the time it was
     * built with.
     */
    public void insert(ScanResultBean value) {
        orm.insert(value);
    }

    public void delete(ScanResultBean value) {
        orm.delete(value);
    }

    public void deleteAll() {
        orm.delete(ScanResultBean.class);
    }

    @Override
    public List<ScanResultBean> queryAll() {
        ArrayList<ScanResultBean> results = orm.query(ScanResultBean.class);
        Collections.reverse(results);
        return results;
    }

    public void saveParsedResult(ParsedResult result) {
        // serializeSpecialFloatingPointValues lets Gson write NaN and infinite doubles instead of
        // throwing on them.
        final Gson gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();
        String resultInfo = gson.toJson(result);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        // The type becomes the ParsedResultType name, the Gson JSON becomes the formatted content,
        // and getDisplayResult becomes the display text.
        this.insert(new ScanResultBean(result.getType().toString(),
                resultInfo, result.getDisplayResult(),
                calendar.getTimeInMillis()));
    }
}
