/*
 * Decides whether to show the rate dialog and shows it. It is limited by a persisted show count, a
 * flag held by this instance and a date check that allows one showing per day. isSatisfied calls
 * shouldShowRateDialog, then records the attempt before it opens the dialog. A rating click sets
 * the count to the limit of 2.
 */
package com.tordenor.util;

import android.app.Activity;
import android.content.Context;

import com.cootek.business.bbase;
import com.cootek.business.func.rate.RateManger;
import com.document.pdf.scanner.docscan.R;
import com.tordenor.util2.AppPrefs;
import com.tordenor.util2.DateFormatUtils;

public class RateGuide implements RatePrompt.RateCondition {

    private boolean rateDialogShown = false;

    /**
     * The numbered log lines tell which check refused. Example: count 0 passes and stores 1; later
     * that day the date check refuses; the next day it shows again and stores 2, after which check
     * 2 refuses while the count stays at 2.
     */
    private boolean shouldShowRateDialog(long rateShowTime) {
        if (rateDialogShown) {
            bbase.loge("vz-RateGuide", "shouldShowRateDlg 1");

            return false;
        }
        if (rateShowTime >= 2) {
            bbase.loge("vz-RateGuide", "shouldShowRateDlg 2");

            return false;
        }
        if (bbase.hades().hadesShown()) {
            bbase.loge("vz-RateGuide", "shouldShowRateDlg 3");

            return false;
        }
        final String date = DateFormatUtils.currentDateCompact();
        if (date.equals(AppPrefs.getExitGuideDate())) {
            bbase.loge("vz-RateGuide", "shouldShowRateDlg 4");

            return false;
        }
        return true;
    }

    private void showRateDialog(Context activity) {

        bbase.rate().setShortTitle(activity.getString(R.string.app_name));
        bbase.rate().showRateDialog(activity, "rate-feedback@mail.example");
        bbase.rate().setOnRateClickListener(new RateManger.onRateClickListener() {
            @Override
            public void onRateClick(int rating) {
                AppPrefs.setRateGuideShowTime(2);
            }
        });
    }

    @Override
    public boolean isSatisfied(Activity activity) {

        int time = AppPrefs.getRateGuideShowTime();
        if (shouldShowRateDialog(time)) {
            time += 1;
            AppPrefs.setRateGuideShowTime(time);
            rateDialogShown = true;
            AppPrefs.setExitGuideDate(DateFormatUtils.currentDateCompact());
            showRateDialog(activity);
            return true;
        }
        return false;
    }
}
