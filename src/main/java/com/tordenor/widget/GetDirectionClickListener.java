/*
 * Opens directions to scanned coordinates when the action view is tapped. onClick wraps the call
 * in a join point and a GetDirectionClosure holding this listener, the view and that join point,
 * and passes it to the click tracer. The closure's run calls onClickBody, which builds a URI from
 * latitude and longitude with MapUriBuilder, opens it via IntentHelper and records a "Get
 * Direction" usage event.
 */
package com.tordenor.widget;

import android.net.Uri;
import android.view.View;

import com.cootek.matrix.tracer.click.ClickTracer;
import com.tordenor.qrcode.decode.geo.MapUriBuilder;
import com.tordenor.util2.IntentHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class GetDirectionClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;

    final FlexActionWidget outer;
    final double latitude;
    final double longitude;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("GetDirectionClickListener.java", GetDirectionClickListener.class);
        onClickStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick", "com.tordenor.widget.GetDirectionClickListener", "android.view.View", "v", "", "void"),
                203);
    }

    GetDirectionClickListener(FlexActionWidget outer, double latitude, double longitude) {
        this.outer = outer;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    static final void onClickBody(GetDirectionClickListener listener, View v, JoinPoint joinPoint) {
        // The URI is built at click time from the stored doubles, not when the action is added.
        Uri uri = MapUriBuilder.buildDirectionUri(listener.latitude, listener.longitude);
        IntentHelper.openUri(listener.outer.activity, uri);
        listener.outer.reportOperation("Get Direction");
    }

    @Override
    public void onClick(View v) {
        // Routes the click body through the click tracer
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        Object[] state = {this, v, joinPoint};
        ClickTracer.aspectOf().traceClick(new GetDirectionClosure(state).linkClosureAndJoinPoint(69648));
    }
}
