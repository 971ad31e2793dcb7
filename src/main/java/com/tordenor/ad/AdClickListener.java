/*
 * Handles clicks on an ad view. Each click builds a join point, packs it with the listener and the
 * view into an AdClickClosure, and passes the linked closure to ClickTracer. The work itself is in
 * onClickBody: it hides the delegate's material view and records the delegate's source name as
 * joined, reading the delegate's package-private fields.
 */
package com.tordenor.ad;

import android.view.View;

import com.cootek.matrix.tracer.click.ClickTracer;
import com.tordenor.UsageRecorder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AdClickListener implements View.OnClickListener {

    /**
     * Built once by the static initializer and shared by every instance; makeJP reads it on each
     * click.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    final ScannerGGDelegate delegate;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("AdClickListener.java", AdClickListener.class);
        onClickStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick", "com.tordenor.ad.AdClickListener", "android.view.View", "v", "", "void"), 55);
    }

    AdClickListener(ScannerGGDelegate delegate) {
        this.delegate = delegate;
    }

    static final void onClickBody(AdClickListener listener, View v, JoinPoint joinPoint) {
        listener.delegate.hideView();
        UsageRecorder.recordJoined(listener.delegate.sourceName);
    }

    @Override
    public void onClick(View v) {
        // The click is handed to the click tracer, which runs onClickBody through the closure
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        // AdClickClosure.run reads these back by index, so the order must stay listener, view,
        // join point.
        Object[] args = {this, v, joinPoint};
        ClickTracer.aspectOf().traceClick(new AdClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}
