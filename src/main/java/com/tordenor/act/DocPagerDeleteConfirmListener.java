package com.tordenor.act;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.cootek.matrix.tracer.click.ClickTracer;
import com.tordenor.UsageRecorder;
import com.tordenor.bean.LabelState;
import com.tordenor.util2.FileUtils;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class DocPagerDeleteConfirmListener implements DialogInterface.OnClickListener {
    private static JoinPoint.StaticPart joinPoint = null;

    final DocPagerActivity activity;

    static {
        initJoinPoints();
    }

    DocPagerDeleteConfirmListener(final DocPagerActivity activity) {
        this.activity = activity;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DocPagerDeleteConfirmListener.java", DocPagerDeleteConfirmListener.class);
        joinPoint =
                factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                        factory.makeMethodSig("1", "onClick", "com.tordenor.act.DocPagerDeleteConfirmListener", "android.content.DialogInterface:int", "dialogInterface:which", "", "void"), 335);
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        // ClickTracer receives the click and its join point. handleClick holds the delete logic.
        ClickTracer.aspectOf().traceDialogClick(new DocPagerDeleteConfirmClosure(new Object[]{this, dialogInterface, Conversions.intObject(which), Factory.makeJP(joinPoint, this, this, dialogInterface, Conversions.intObject(which))}).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(DocPagerDeleteConfirmListener listener, DialogInterface dialogInterface, int which, JoinPoint joinPoint) {
        final List<LabelState> items = listener.activity.adapter.getItems();
        final List<LabelState> toDelete = new ArrayList<LabelState>();
        // The loop runs over a copy, so removing from items during iteration does not raise
        // ConcurrentModificationException.
        toDelete.addAll(items);
        int deleteNum = 0;
        for (final LabelState item : toDelete) {
            // Only items whose isVisible() is true are deleted and counted.
            if (item.isVisible()) {
                ++deleteNum;
                FileUtils.deleteFile(item.getLabel());
                items.remove(item);
            }
        }
        // 当前doc的所有文件都被删除时，删除目录并关闭页面
        if (items.size() == 0) {
            // An emptied doc has its directory removed and the screen closed. A "from_pdf" caller
            // gets result 101.
            FileUtils.deleteFile(FileUtils.appDir + listener.activity.docName);
            if (TextUtils.equals(listener.activity.fromSource, "from_pdf")) {
                listener.activity.setResult(101);
            }
            listener.activity.finish();
        } else {
            listener.activity.adapter.notifyDataSetChanged();
        }
        UsageRecorder.recordJoined("/APP/DOC_SCAN_FOLDER_LP_DELETE", String.valueOf(deleteNum));
    }
}
