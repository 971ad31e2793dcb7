/*
 * Sends an MMS to a scanned number with a prefilled body when the action view is tapped. onClick
 * wraps the call in a join point and a closure holding this listener, the view and that join
 * point, and passes it to the click tracer. onClickBody then calls IntentHelper.sendMms with the
 * widget's activity and records an "mms" usage event.
 */
package com.tordenor.widget;

import android.view.View;

import com.cootek.matrix.tracer.click.ClickTracer;
import com.tordenor.util2.IntentHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MmsClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;

    final FlexActionWidget outer;
    final String number;
    final String body;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("MmsClickListener.java", MmsClickListener.class);
        onClickStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick", "com.tordenor.widget.MmsClickListener", "android.view.View", "v", "", "void"),
                158);
    }

    MmsClickListener(FlexActionWidget outer, String number, String body) {
        this.outer = outer;
        this.number = number;
        this.body = body;
    }

    static final void onClickBody(MmsClickListener listener, View v, JoinPoint joinPoint) {
        IntentHelper.sendMms(listener.outer.activity, listener.number, listener.body);
        // Reported as lowercase "mms", like the SMS action and unlike the rest, so usage queries
        // must match that spelling.
        listener.outer.reportOperation("mms");
    }

    @Override
    public void onClick(View v) {
        // Routes the click body through the click tracer
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        Object[] state = {this, v, joinPoint};
        ClickTracer.aspectOf().traceClick(new MmsClosure(state).linkClosureAndJoinPoint(69648));
    }
}
