/*
 * Dismisses its TipWarnDialog when clicked and routes the click through ClickTracer. onClick
 * builds a join point from the static part prepared at class load, then packs listener, view and
 * join point into a TipWarnClickClosure. The closure's run calls handleClick.
 */
package com.tordenor.view;

import android.view.View;

import com.cootek.matrix.tracer.click.ClickTracer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TipWarnDialogClickListener implements View.OnClickListener {
    /**
     * Built once by the static initializer, before any onClick can run.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    final TipWarnDialog dialog;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("TipWarnDialogClickListener.java", TipWarnDialogClickListener.class);
        onClickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick", "com.tordenor.view.TipWarnDialogClickListener", "android.view.View", "v", "", "void"), 45);
    }

    TipWarnDialogClickListener(TipWarnDialog dialog) {
        this.dialog = dialog;
    }

    static final void handleClick(TipWarnDialogClickListener listener, View v, JoinPoint joinPoint) {
        // Dismisses whichever view was clicked.
        listener.dialog.dismiss();

    }

    // Click handling is routed through the click tracer aspect
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        // The array order must match the casts in TipWarnClickClosure.run.
        Object[] closureArgs = {this, v, joinPoint};
        ClickTracer.aspectOf().traceClick(new TipWarnClickClosure(closureArgs).linkClosureAndJoinPoint(69648));
    }
}
