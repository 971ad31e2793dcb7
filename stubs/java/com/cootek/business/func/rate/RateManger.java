// Stands in for the cootek business SDK's rate dialog (RateManger, sic): a plain dialog with the
// short title and the ratings 1..5; a pick reports the rating to the listener set last.
package com.cootek.business.func.rate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class RateManger {
    public interface onRateClickListener {
        void onRateClick(int rating);
    }

    private String shortTitle;
    private onRateClickListener listener;

    public void setShortTitle(String title) {
        shortTitle = title;
    }

    public void setOnRateClickListener(onRateClickListener listener) {
        this.listener = listener;
    }

    public void showRateDialog(Context context, String feedbackEmail) {
        new AlertDialog.Builder(context)
                .setTitle(shortTitle)
                .setItems(new String[]{"1", "2", "3", "4", "5"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onRateClick(which + 1);
                        }
                    }
                })
                .show();
    }
}
