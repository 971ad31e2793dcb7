/*
 * Sends an SMS to a scanned number with a prefilled body when the action view is tapped. onClick
 * wraps the call in a join point and a closure holding this listener, the view and that join
 * point, and passes it to the click tracer. onClickBody then calls IntentHelper.sendSms with the
 * widget's activity and records an "sms" usage event.
 */
package com.tordenor.widget;

import android.view.View;

import com.cootek.matrix.tracer.click.ClickTracer;
import com.tordenor.util2.IntentHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SmsClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;

    final FlexActionWidget outer;
    final String number;
    final String body;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("SmsClickListener.java", SmsClickListener.class);
        onClickStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick", "com.tordenor.widget.SmsClickListener", "android.view.View", "v", "", "void"),
                147);
    }

    SmsClickListener(FlexActionWidget outer, String number, String body) {
        this.outer = outer;
        this.number = number;
        this.body = body;
    }

    static final void onClickBody(SmsClickListener listener, View v, JoinPoint joinPoint) {
        IntentHelper.sendSms(listener.outer.activity, listener.number, listener.body);
        // Reported in lowercase, as the MMS action is, so usage queries must match "sms" exactly.
        listener.outer.reportOperation("sms");
    }

    @Override
    public void onClick(View v) {
        // Routes the click body through the click tracer
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        Object[] state = {this, v, joinPoint};
        ClickTracer.aspectOf().traceClick(new SmsClosure(state).linkClosureAndJoinPoint(69648));
    }
}
