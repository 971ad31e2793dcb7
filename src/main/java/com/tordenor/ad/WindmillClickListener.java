/*
 * Handles clicks on the windmill entry view. Each click builds a join point, packs it with the
 * listener and the view into a WindmillClickClosure, and hands the linked closure to ClickTracer.
 * onClickBody opens the lucky windmill through the business service, giving it a fresh
 * WindmillListener bound to this listener's manager.
 */
package com.tordenor.ad;

import android.view.View;

import com.cootek.business.bbase;
import com.cootek.matrix.tracer.click.ClickTracer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class WindmillClickListener implements View.OnClickListener {

    /**
     * Created once by the static initializer and shared by all instances.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    final WindmillMgr windmillMgr;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("WindmillClickListener.java", WindmillClickListener.class);
        onClickStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick", "com.tordenor.ad.WindmillClickListener", "android.view.View", "v", "", "void"), 37);
    }

    WindmillClickListener(WindmillMgr windmillMgr) {
        this.windmillMgr = windmillMgr;
    }

    static final void onClickBody(WindmillClickListener listener, View v, JoinPoint joinPoint) {
        // A new WindmillListener is made per click. Its onAdsShow reaches the manager through a
        // weak reference and skips the call once that reference is cleared.
        bbase.luckwind().showLuckWind(listener.windmillMgr.new WindmillListener(listener.windmillMgr));
    }

    @Override
    public void onClick(View v) {
        // The click is handed to the click tracer, which runs onClickBody through the closure
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        // WindmillClickClosure.run reads these back by index, so the order must stay listener,
        // view, join point.
        Object[] args = {this, v, joinPoint};
        ClickTracer.aspectOf().traceClick(new WindmillClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}
