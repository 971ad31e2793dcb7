package com.tordenor.widget;

import android.view.View;

import com.cootek.matrix.tracer.click.ClickTracer;
import com.tordenor.util2.IntentHelper;
import com.google.zxing.client.result.CalendarParsedResult;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Button handler that hands the parsed calendar event to IntentHelper; ClickTracer runs it through
 * AddEventClosure.
 */
class AddEventClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;

    final FlexActionWidget outer;
    final CalendarParsedResult event;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("FlexActionWidget.java", AddEventClickListener.class);
        // The signature names FlexActionWidget$10 as the declaring type, so traced clicks are
        // filed under that name.
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.tordenor.widget.FlexActionWidget$10", "android.view.View", "v", "", "void"),
                169);
    }

    AddEventClickListener(FlexActionWidget outer, CalendarParsedResult event) {
        this.outer = outer;
        this.event = event;
    }

    static final void onClickBody(AddEventClickListener listener, View v, JoinPoint joinPoint) {
        IntentHelper.insertCalendarEvent(listener.outer.activity, listener.event);
        // Recorded only after insertCalendarEvent returns; an exception there skips the report.
        listener.outer.reportOperation("Add Event");
    }

    @Override
    public void onClick(View v) {
        // Routes the click body through the click tracer
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        ClickTracer tracer = ClickTracer.getInstance();
        Object[] state = {this, v, joinPoint};
        tracer.traceClick(new AddEventClosure(state).linkClosureAndJoinPoint(69648));
    }
}
