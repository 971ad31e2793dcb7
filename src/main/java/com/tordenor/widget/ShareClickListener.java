/*
 * Shares scanned text when the action view is tapped. onClick wraps the call in a join point and a
 * closure holding this listener, the view and that join point, and passes it to the click tracer.
 * onClickBody calls IntentHelper.shareText with the share title string and the text plus a fixed
 * suffix, then records a "Share" usage event.
 */
package com.tordenor.widget;

import android.content.Context;
import android.view.View;

import com.cootek.matrix.tracer.click.ClickTracer;
import com.document.pdf.scanner.docscan.R;
import com.tordenor.util2.IntentHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ShareClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;

    final FlexActionWidget outer;
    final String text;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("ShareClickListener.java", ShareClickListener.class);
        onClickStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick", "com.tordenor.widget.ShareClickListener", "android.view.View", "v", "", "void"),
                80);
    }

    ShareClickListener(FlexActionWidget outer, String text) {
        this.outer = outer;
        this.text = text;
    }

    static final void onClickBody(ShareClickListener listener, View v, JoinPoint joinPoint) {
        // The fixed suffix follows the user's text on every share, and a null text would be
        // concatenated as the word "null".
        IntentHelper.shareText((Context) listener.outer.activity, listener.outer.activity.getResources().getString(R.string.share), listener.text + "\u3010Smart Scan:https://play.google.com/store/apps/details?id=com.qrcode.barcode.reader.scanner.free&referrer=utm_source%3dpush%26utm_medium%3dhyperlink%26utm_campaign%3dshare");
        listener.outer.reportOperation("Share");
    }

    @Override
    public void onClick(View v) {
        // Routes the click body through the click tracer
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        Object[] state = {this, v, joinPoint};
        ClickTracer.aspectOf().traceClick(new ShareClosure(state).linkClosureAndJoinPoint(69648));
    }
}
