/*
 * Shows scanned coordinates on a map when the action view is tapped. onClick wraps the call in a
 * join point and a ShowMapClosure holding this listener, the view and that join point, and passes
 * it to the click tracer. The closure's run calls onClickBody, which builds a map URI with
 * MapUriBuilder.buildMapUri, opens it via IntentHelper.openUri and records a "Show Map" usage
 * event.
 */
package com.tordenor.widget;

import android.net.Uri;
import android.view.View;

import com.cootek.matrix.tracer.click.ClickTracer;
import com.tordenor.qrcode.decode.geo.MapUriBuilder;
import com.tordenor.util2.IntentHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ShowMapClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;

    final FlexActionWidget outer;
    final double latitude;
    final double longitude;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("ShowMapClickListener.java", ShowMapClickListener.class);
        onClickStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick", "com.tordenor.widget.ShowMapClickListener", "android.view.View", "v", "", "void"),
                192);
    }

    ShowMapClickListener(FlexActionWidget outer, double latitude, double longitude) {
        this.outer = outer;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    static final void onClickBody(ShowMapClickListener listener, View v, JoinPoint joinPoint) {
        // Same inputs as the direction action but a different builder, so the two actions differ
        // only in the URI and the reported name.
        Uri uri = MapUriBuilder.buildMapUri(listener.latitude, listener.longitude);
        IntentHelper.openUri(listener.outer.activity, uri);
        listener.outer.reportOperation("Show Map");
    }

    @Override
    public void onClick(View v) {
        // Routes the click body through the click tracer
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        Object[] state = {this, v, joinPoint};
        ClickTracer.aspectOf().traceClick(new ShowMapClosure(state).linkClosureAndJoinPoint(69648));
    }
}
