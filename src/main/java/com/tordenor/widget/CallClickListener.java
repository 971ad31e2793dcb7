/*
 * Dials a scanned phone number when the action view is tapped. onClick wraps the call in a join
 * point and a closure holding this listener, the view and that join point, and passes it to the
 * click tracer. onClickBody then hands the number to IntentHelper.dialNumber with the widget's
 * activity and records a "Call" usage event.
 */
package com.tordenor.widget;

import android.view.View;

import com.cootek.matrix.tracer.click.ClickTracer;
import com.tordenor.util2.IntentHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CallClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;

    final FlexActionWidget outer;
    final String number;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("CallClickListener.java", CallClickListener.class);
        onClickStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick", "com.tordenor.widget.CallClickListener", "android.view.View", "v", "", "void"),
                136);
    }

    CallClickListener(FlexActionWidget outer, String number) {
        this.outer = outer;
        this.number = number;
    }

    /**
     * Uses the widget's activity, which FlexActionWidget.clear sets to null, so it relies on
     * clicks ending before clear.
     */
    static final void onClickBody(CallClickListener listener, View v, JoinPoint joinPoint) {
        IntentHelper.dialNumber(listener.outer.activity, listener.number);
        listener.outer.reportOperation("Call");
    }

    @Override
    public void onClick(View v) {
        // Routes the click body through the click tracer
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        Object[] state = {this, v, joinPoint};
        ClickTracer.aspectOf().traceClick(new CallClosure(state).linkClosureAndJoinPoint(69648));
    }
}
