/*
 * Copies scanned text to the clipboard when the action view is tapped. onClick wraps the call in a
 * join point and a closure holding this listener, the view and that join point, and hands it to
 * the click tracer. onClickBody puts the text on the primary clip, shows a confirmation toast and
 * records a "Copy" usage event.
 */
package com.tordenor.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.cootek.matrix.tracer.click.ClickTracer;
import com.tordenor.util2.ToastUtils;
import com.document.pdf.scanner.docscan.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CopyClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;

    final FlexActionWidget outer;
    final String text;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("CopyClickListener.java", CopyClickListener.class);
        onClickStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick", "com.tordenor.widget.CopyClickListener", "android.view.View", "v", "", "void"),
                92);
    }

    CopyClickListener(FlexActionWidget outer, String text) {
        this.outer = outer;
        this.text = text;
    }

    static final void onClickBody(CopyClickListener listener, View v, JoinPoint joinPoint) {
        // Reads both activity and resources from the widget; FlexActionWidget.clear sets both to
        // null, so this expects to run before clear.
        ClipboardManager clipboard = (ClipboardManager) listener.outer.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first argument only labels the clip; the stored text is what gets pasted.
        ClipData clip = ClipData.newPlainText("Simple Text", listener.text);
        clipboard.setPrimaryClip(clip);
        ToastUtils.showToast(listener.outer.activity, listener.outer.resources.getString(R.string.copy_tip));
        listener.outer.reportOperation("Copy");
    }

    @Override
    public void onClick(View v) {
        // Routes the click body through the click tracer
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        Object[] state = {this, v, joinPoint};
        ClickTracer.aspectOf().traceClick(new CopyClosure(state).linkClosureAndJoinPoint(69648));
    }
}
