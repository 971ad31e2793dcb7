/*
 * Adds a calendar event parsed from a scan when the action view is tapped. onClick wraps the call
 * in a join point and an AddEventClosure holding this listener, the view and that join point, and
 * passes it to the click tracer. The closure's run unpacks that state and calls onClickBody, which
 * opens event insertion for the stored CalendarParsedResult and records an "Add Event" usage
 * event.
 */
package com.tordenor.widget;

import android.view.View;

import com.cootek.matrix.tracer.click.ClickTracer;
import com.tordenor.util2.IntentHelper;
import com.google.zxing.client.result.CalendarParsedResult;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AddEventClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;

    final FlexActionWidget outer;
    final CalendarParsedResult event;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("AddEventClickListener.java", AddEventClickListener.class);
        onClickStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick", "com.tordenor.widget.AddEventClickListener", "android.view.View", "v", "", "void"),
                169);
    }

    AddEventClickListener(FlexActionWidget outer, CalendarParsedResult event) {
        this.outer = outer;
        this.event = event;
    }

    static final void onClickBody(AddEventClickListener listener, View v, JoinPoint joinPoint) {
        IntentHelper.insertCalendarEvent(listener.outer.activity, listener.event);
        listener.outer.reportOperation("Add Event");
    }

    @Override
    public void onClick(View v) {
        // Routes the click body through the click tracer
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        // Slot order must match AddEventClosure.run, which casts slot 0 to this listener, 1 to the
        // view and 2 to the join point.
        Object[] state = {this, v, joinPoint};
        ClickTracer.aspectOf().traceClick(new AddEventClosure(state).linkClosureAndJoinPoint(69648));
    }
}
