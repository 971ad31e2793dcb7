/*
 * Adds a contact from scanned fields when the action view is tapped. onClick builds a join point
 * for this call, packs the listener, view and join point into a closure and hands it to the click
 * tracer. onClickBody opens contact insertion with the stored name, phone, email and address, then
 * records an "Add Contact" usage event through the owning widget.
 */
package com.tordenor.widget;

import android.view.View;

import com.cootek.matrix.tracer.click.ClickTracer;
import com.tordenor.util2.IntentHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AddContactClickListener implements View.OnClickListener {
    /**
     * Shared descriptor of the onClick execution, built once in the static initializer before any
     * click can reach onClick.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    final FlexActionWidget outer;
    final String name;
    final String phone;
    final String email;
    final String address;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("AddContactClickListener.java", AddContactClickListener.class);
        onClickStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick", "com.tordenor.widget.AddContactClickListener", "android.view.View", "v", "", "void"),
                68);
    }

    AddContactClickListener(FlexActionWidget outer, String name, String phone, String email, String address) {
        this.outer = outer;
        this.name = name;
        this.phone = phone;
        this.email = email;
        this.address = address;
    }

    /**
     * Reads the widget's activity, which FlexActionWidget.clear sets to null, so it expects clicks
     * to end before clear.
     */
    static final void onClickBody(AddContactClickListener listener, View v, JoinPoint joinPoint) {
        IntentHelper.insertContact(listener.outer.activity, listener.name, listener.phone, listener.email, listener.address);
        listener.outer.reportOperation("Add Contact");
    }

    @Override
    public void onClick(View v) {
        // Routes the click body through the click tracer
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        // Packs the three arguments of onClickBody in its parameter order: listener, view, join
        // point.
        Object[] state = {this, v, joinPoint};
        ClickTracer.aspectOf().traceClick(new AddContactClosure(state).linkClosureAndJoinPoint(69648));
    }
}
