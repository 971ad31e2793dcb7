package com.tordenor.widget;

import android.view.View;

import com.cootek.matrix.tracer.click.ClickTracer;
import com.evrelia.common.utils.FeedbackUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Button handler for the email action; ClickTracer runs onClickBody through SendMailClosure.
 */
class SendMailClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;

    final FlexActionWidget outer;
    final String email;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("FlexActionWidget.java", SendMailClickListener.class);
        // The signature names FlexActionWidget$1 as the declaring type, so traced clicks are filed
        // under that name rather than this class.
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.tordenor.widget.FlexActionWidget$1", "android.view.View", "v", "", "void"),
                56);
    }

    SendMailClickListener(FlexActionWidget outer, String email) {
        this.outer = outer;
        this.email = email;
    }

    static final void onClickBody(SendMailClickListener listener, View v, JoinPoint joinPoint) {
        FeedbackUtils.sendFeedback(listener.outer.activity, listener.email, false);
        // Recorded only after sendFeedback returns; an exception there skips the report.
        listener.outer.reportOperation("Send Mail");
    }

    @Override
    public void onClick(View v) {
        // Routes the click body through the click tracer
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        ClickTracer tracer = ClickTracer.getInstance();
        Object[] state = {this, v, joinPoint};
        tracer.traceClick(new SendMailClosure(state).linkClosureAndJoinPoint(69648));
    }

}
