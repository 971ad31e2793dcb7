/*
 * Hands the rate decision to a RateGuide that this instance owns, so that guide's shown flag lasts
 * as long as the RatePrompt does.
 */
package com.tordenor.util;

import android.app.Activity;

public class RatePrompt {

    private RateCondition condition = new RateGuide();

    public boolean shouldShowRate(Activity activity) {
        return condition.isSatisfied(activity);
    }

    public interface RateCondition {
        boolean isSatisfied(Activity activity);
    }
}
