// Stands in for the matrix click tracer (an AspectJ aspect around click handlers): every advice
// logs the click and proceeds the join point, so the woven click body runs.
package com.cootek.matrix.tracer.click;

import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;

public class ClickTracer {
    private static final ClickTracer instance = new ClickTracer();

    public static ClickTracer aspectOf() {
        return instance;
    }

    public Object traceClick(ProceedingJoinPoint joinPoint) {
        return proceed("click", joinPoint);
    }

    public Object traceDialogClick(ProceedingJoinPoint joinPoint) {
        return proceed("dialog click", joinPoint);
    }

    private Object proceed(String kind, ProceedingJoinPoint joinPoint) {
        Log.i("ClickTracer", kind + " " + joinPoint.getSignature());
        try {
            return joinPoint.proceed();
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }
}
