package com.tordenor.act;

import android.content.DialogInterface;
import android.view.View;

import com.cootek.matrix.tracer.click.ClickTracer;
import com.document.pdf.scanner.docscan.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class DocPagerDeleteCancelListener implements DialogInterface.OnClickListener {
    private static JoinPoint.StaticPart joinPoint = null;

    final DocPagerActivity activity;

    static {
        initJoinPoints();
    }

    DocPagerDeleteCancelListener(final DocPagerActivity activity) {
        this.activity = activity;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DocPagerDeleteCancelListener.java", DocPagerDeleteCancelListener.class);
        joinPoint =
                factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                        factory.makeMethodSig("1", "onClick", "com.tordenor.act.DocPagerDeleteCancelListener", "android.content.DialogInterface:int", "dialogInterface:which", "", "void"), 323);
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        // ClickTracer receives the click and its join point. handleClick holds the cancel logic.
        ClickTracer.aspectOf().traceDialogClick(new DocPagerDeleteCancelClosure(new Object[]{this, dialogInterface, Conversions.intObject(which), Factory.makeJP(joinPoint, this, this, dialogInterface, Conversions.intObject(which))}).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(DocPagerDeleteCancelListener listener, DialogInterface dialogInterface, int which, JoinPoint joinPoint) {
        // Cancel leaves edit mode in the same way as the activity's onBackPressed.
        if (listener.activity.editMode && listener.activity.adapter != null) {
            listener.activity.editMode = false;
            listener.activity.adapter.applySelection(false, false);
            listener.activity.bottomEdit.setVisibility(View.GONE);
            listener.activity.photoView.setVisibility(View.VISIBLE);
            listener.activity.settingView.setImageResource(R.mipmap.doc_edit);
        }
    }
}
