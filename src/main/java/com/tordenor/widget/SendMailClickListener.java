/*
 * Starts an email to a scanned address when the action view is tapped. onClick wraps the call in a
 * join point and a SendMailClosure holding this listener, the view and that join point, and passes
 * it to the click tracer. The closure calls onClickBody, which hands the address to
 * FeedbackUtils.sendFeedback with the flag false and records a "Send Mail" usage event.
 */
package com.tordenor.widget;

import android.view.View;

import com.cootek.matrix.tracer.click.ClickTracer;
import com.evrelia.common.utils.FeedbackUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SendMailClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;

    final FlexActionWidget outer;
    final String email;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("SendMailClickListener.java", SendMailClickListener.class);
        onClickStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick", "com.tordenor.widget.SendMailClickListener", "android.view.View", "v", "", "void"),
                56);
    }

    SendMailClickListener(FlexActionWidget outer, String email) {
        this.outer = outer;
        this.email = email;
    }

    static final void onClickBody(SendMailClickListener listener, View v, JoinPoint joinPoint) {
        FeedbackUtils.sendFeedback(listener.outer.activity, listener.email, false);
        listener.outer.reportOperation("Send Mail");
    }

    @Override
    public void onClick(View v) {
        // Routes the click body through the click tracer
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        // Slot order is what SendMailClosure.run casts back: listener, view, join point.
        Object[] state = {this, v, joinPoint};
        ClickTracer.aspectOf().traceClick(new SendMailClosure(state).linkClosureAndJoinPoint(69648));
    }

}
