/*
 * Handles the toolbar back button. Each click builds a join point, packs it with the listener and
 * the view into a BackClickClosure, and passes the linked closure to ClickTracer. onClickBody then
 * calls onBackPressed on the activity, read through TitleDelegate's package-private activity
 * field.
 */
package com.tordenor.tips;

import android.view.View;

import com.cootek.matrix.tracer.click.ClickTracer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BackClickListener implements View.OnClickListener {

    /**
     * Set once in the static initializer and shared by all instances.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    final TitleDelegate titleDelegate;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("BackClickListener.java", BackClickListener.class);
        onClickStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick", "com.tordenor.tips.BackClickListener", "android.view.View", "v", "", "void"),
                53);
    }

    BackClickListener(TitleDelegate titleDelegate) {
        this.titleDelegate = titleDelegate;
    }

    static final void onClickBody(BackClickListener listener, View v, JoinPoint joinPoint) {
        listener.titleDelegate.activity.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The click is handed to the click tracer, which runs onClickBody through the closure
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        // BackClickClosure.run reads indexes 0, 1 and 2 back in this order.
        Object[] args = {this, v, joinPoint};
        ClickTracer.aspectOf().traceClick(new BackClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}
