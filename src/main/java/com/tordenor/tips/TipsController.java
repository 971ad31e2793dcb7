/*
 * Shows rotating hint text on a TextView. scheduleShowTip posts a message that, 6 seconds later,
 * makes the view visible with the focus hint and starts a Timer. Every 4 seconds the timer flips
 * showFocusTip and posts a switch message, and the Handler sets the matching text. stopTips
 * cancels the timer, hides the view and drops pending messages; resetTips starts the cycle again
 * from the focus hint.
 */
package com.tordenor.tips;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.document.pdf.scanner.docscan.R;

import java.util.Timer;
import java.util.TimerTask;

public class TipsController {

    private TextView tipView;
    private Activity activity;
    private Timer timer;

    private Handler handler;
    private final int MSG_SHOW_TIP = 0x80 + 12;
    private final int MSG_SWITCH_TIP = 0x80 + 13;
    private final long switchIntervalMs = 4000;
    private final long showDelayMs = 6000;
    private boolean showFocusTip = true;

    public TipsController(Activity activity, TextView tipView) {
        this.activity = activity;
        this.tipView = tipView;
        initHandler();
    }

    private void initHandler() {
        // The no-argument Handler binds to the looper of the thread that builds the controller.
        // Text changes therefore happen on that thread, not on the timer's thread.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_SHOW_TIP:
                        tipView.setVisibility(View.VISIBLE);
                        tipView.setText(activity.getString(R.string.tips_focus_code));
                        startSwitching();
                        break;
                    case MSG_SWITCH_TIP:
                        String tip = showFocusTip ? activity.getString(R.string.tips_focus_code) : activity.getString(R.string.tips_too_close);
                        tipView.setText(tip);
                        break;
                }
            }
        };
    }

    public void scheduleShowTip() {
        handler.sendEmptyMessageDelayed(MSG_SHOW_TIP, showDelayMs);
    }

    public void startSwitching() {
        // A second reset before stopTips must not leave the earlier timer running.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Flipped before the message is sent, so the first switch, 4 seconds after the tip
                // appears, shows the too-close text.
                showFocusTip = !showFocusTip;
                handler.sendEmptyMessage(MSG_SWITCH_TIP);
            }
        };

        timer.schedule(timerTask, switchIntervalMs, switchIntervalMs);
    }

    /**
     * Does not stop a running timer; that timer keeps switching until the new show message
     * restarts it 6 seconds later.
     */
    public void resetTips() {
        showFocusTip = true;
        scheduleShowTip();
    }

    /**
     * Can be called before anything was scheduled. The cancelled timer stays referenced until
     * startSwitching replaces it.
     */
    public void stopTips() {
        if (timer != null) {
            timer.cancel();
        }
        tipView.setVisibility(View.GONE);
        handler.removeMessages(MSG_SHOW_TIP);
        handler.removeMessages(MSG_SWITCH_TIP);
    }
}
