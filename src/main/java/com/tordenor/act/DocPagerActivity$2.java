package com.tordenor.act;

import android.content.DialogInterface;

import com.cootek.matrix.tracer.click.ClickTracer;
import com.document.pdf.scanner.docscan.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class DocPagerActivity$2 implements DialogInterface.OnClickListener {
    private static JoinPoint.StaticPart joinPoint = null;

    final DocPagerActivity this$0;

    static {
        initJoinPoints();
    }

    DocPagerActivity$2(final DocPagerActivity this$0) {
        this.this$0 = this$0;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DocPagerActivity.java", DocPagerActivity$2.class);
        DocPagerActivity$2.joinPoint =
                factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                        factory.makeMethodSig("1", "onClick", "com.tordenor.act.DocPagerActivity$2", "android.content.DialogInterface:int", "dialogInterface:i", "", "void"), 323);
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        // ClickTracer receives the click and its join point. handleClick holds the cancel logic.
        ClickTracer.getInstance().trackDialogClick(new DocPager2DialogClickAspect(new Object[]{this, dialogInterface, Conversions.intObject(n), Factory.makeJP(DocPagerActivity$2.joinPoint, this, this, dialogInterface, Conversions.intObject(n))}).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(DocPagerActivity$2 docPagerActivity$2, DialogInterface dialogInterface, int n, JoinPoint joinPoint) {
        // Cancel leaves edit mode in the same way as the activity's onBackPressed. The values 8
        // and 0 are View.GONE and View.VISIBLE.
        if (docPagerActivity$2.this$0.editMode && docPagerActivity$2.this$0.adapter != null) {
            docPagerActivity$2.this$0.editMode = false;
            docPagerActivity$2.this$0.adapter.applySelection(false, false);
            docPagerActivity$2.this$0.bottomEdit.setVisibility(8);
            docPagerActivity$2.this$0.photoView.setVisibility(0);
            docPagerActivity$2.this$0.settingView.setImageResource(R.mipmap.doc_edit);
        }
    }
}
