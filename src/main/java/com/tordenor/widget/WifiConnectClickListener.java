/*
 * Joins a scanned Wi-Fi network when the action view is tapped. onClick wraps the call in a join
 * point and a WifiConnectClosure holding this listener, the view and that join point, and passes
 * it to the click tracer. The closure calls onClickBody, which starts a WifiConnectTask with the
 * parsed network result and records a "Connect" usage event.
 */
package com.tordenor.widget;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.view.View;

import com.cootek.matrix.tracer.click.ClickTracer;
import com.tordenor.qrcode.decode.wifi.WifiConnectTask;
import com.google.zxing.client.result.WifiParsedResult;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class WifiConnectClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;

    final FlexActionWidget outer;
    final WifiParsedResult result;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("WifiConnectClickListener.java", WifiConnectClickListener.class);
        onClickStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick", "com.tordenor.widget.WifiConnectClickListener", "android.view.View", "v", "", "void"),
                180);
    }

    WifiConnectClickListener(FlexActionWidget outer, WifiParsedResult result) {
        this.outer = outer;
        this.result = result;
    }

    static final void onClickBody(WifiConnectClickListener listener, View v, JoinPoint joinPoint) {
        // Takes WifiManager from the application context, not the activity, and runs the task on
        // AsyncTask's shared thread pool so the click handler returns without waiting for it.
        new WifiConnectTask((WifiManager) listener.outer.activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listener.result);
        // Recorded right after the task is started, whatever its outcome.
        listener.outer.reportOperation("Connect");
    }

    @Override
    public void onClick(View v) {
        // Routes the click body through the click tracer
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        Object[] state = {this, v, joinPoint};
        ClickTracer.aspectOf().traceClick(new WifiConnectClosure(state).linkClosureAndJoinPoint(69648));
    }
}
