package com.tordenor.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cootek.matrix.tracer.click.ClickTracer;
import com.tordenor.dialog.BaseDialog;
import com.document.pdf.scanner.docscan.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Dialog offering a VIP action. The close icon dismisses it; the VIP area dismisses it and then
 * confirms through the callback.
 */
public class TipVipDialog extends BaseDialog implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("TipVipDialog.java", TipVipDialog.class);
        onClickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick", "com.tordenor.view.TipVipDialog", "android.view.View", "v", "", "void"), 49);
    }

    public TipVipDialog(Context context) {
        super(context);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_vip_tip;
    }

    @Override
    protected void initViews(Context context) {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        window.setAttributes(localLayoutParams);
        // Touches outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.fl_vip_active).setOnClickListener(this);

    }

    static final void handleClick(TipVipDialog dialog, View v, JoinPoint joinPoint) {
        switch (v.getId()) {
            case R.id.iv_close:
                dialog.dismiss();
                break;
            case R.id.fl_vip_active:
                // The dialog is dismissed before onShow, so the callback receives an already
                // dismissed dialog. With no callback set, the click only dismisses.
                dialog.dismiss();
                if (dialog.callback != null) {
                    dialog.callback.onShow(dialog);
                }
                break;
            default:
                break;
        }

    }

    // Click handling is routed through the click tracer aspect
    @Override
    public void onClick(View v) {
        // Clicks pass through ClickTracer.traceClick as a TipVipClickClosure. The argument order
        // must match the casts in its run method.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        Object[] closureArgs = {this, v, joinPoint};
        ClickTracer.aspectOf().traceClick(new TipVipClickClosure(closureArgs).linkClosureAndJoinPoint(69648));
    }
}
