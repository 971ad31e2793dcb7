/*
 * Opens a scanned link when the action view is tapped. onClick wraps the call in a join point and
 * a closure holding this listener, the view and that join point, and passes it to the click
 * tracer. onClickBody hands the link to IntentHelper.openWeb with the link bar title string and
 * records an "Open" usage event.
 */
package com.tordenor.widget;

import android.view.View;

import com.cootek.matrix.tracer.click.ClickTracer;
import com.tordenor.util2.IntentHelper;
import com.document.pdf.scanner.docscan.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class OpenLinkClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;

    final FlexActionWidget outer;
    final String link;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("OpenLinkClickListener.java", OpenLinkClickListener.class);
        onClickStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick", "com.tordenor.widget.OpenLinkClickListener", "android.view.View", "v", "", "void"),
                107);
    }

    OpenLinkClickListener(FlexActionWidget outer, String link) {
        this.outer = outer;
        this.link = link;
    }

    static final void onClickBody(OpenLinkClickListener listener, View v, JoinPoint joinPoint) {
        // Takes resources from the activity directly rather than the widget's cached field; both
        // depend on the activity that clear sets to null.
        IntentHelper.openWeb(listener.outer.activity, listener.link, listener.outer.activity.getResources().getString(R.string.bar_title_link));
        listener.outer.reportOperation("Open");
    }

    @Override
    public void onClick(View v) {
        // Routes the click body through the click tracer
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        Object[] state = {this, v, joinPoint};
        ClickTracer.aspectOf().traceClick(new OpenLinkClosure(state).linkClosureAndJoinPoint(69648));
    }
}
