/*
 * Checks the history screen reached from the QR scene. It has two tabs, scanned codes first and
 * created codes second, and each tab is read from its own cache. Rows load off the main thread, so
 * list polls the looper before rows lays the list out at a fixed size and reads each row's content
 * text. Deletes and clears are confirmed through an alert with confirm, and the tests check both
 * the visible rows and the cache contents. Empty-state buttons finish the screen with result code
 * 111, and the scene, given that result, moves its view pager to the matching page.
 */
package com.tordenor.act;

import static com.tordenor.qrcode.QrScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.document.pdf.scanner.docscan.R;
import com.tordenor.bean.UserInputQRCodeBean;
import com.tordenor.constants.TypeEnum;
import com.tordenor.db.EncodeResultCache;
import com.tordenor.db.ScanResultCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    /**
     * The shadow of this application collects activities started by row taps, read with
     * getNextStartedActivity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The tab's list, once its rows have loaded (on an io thread). */
    private static RecyclerView list(HistoryActivity history, int tab) throws InterruptedException {
        // Fragment index matches tab index, and the fragment's view must exist, so this is only
        // called after setup.
        RecyclerView list = history.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.rc_view);
        // A fixed 100 rounds of 10 ms sleep plus a looper idle, about one second, let the io
        // thread post its rows; no condition is checked, so a slower load would fail the row
        // assertions.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            idle();
        }
        return list;
    }

    private static List<String> rows(RecyclerView list) {
        // Measuring exactly 480 by 2000 and laying out creates children only for rows that fit,
        // and only those children are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.rc_item_content)).getText().toString());
        }
        return rows;
    }

    /**
     * Presses the positive button of the most recent dialog, so it must follow right after the
     * click that opened the alert.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The QR screen's history button → HistoryActivity, started for a result. */
    private static HistoryActivity history(DocMultiSceneActivity scene, ShadowActivity.IntentForResult[] started) {
        // started works as an out-parameter: the request intent is kept so the result can later be
        // handed back to the scene with receiveResult.
        scene.findViewById(R.id.iv_history).performClick();
        started[0] = shadowOf(scene).getNextStartedActivityForResult();
        return Robolectric.buildActivity(HistoryActivity.class, started[0].intent).setup().get();
    }

    @Test
    public void tabsListNewestFirstReopenDeleteAndClearTheirOwnRows_emptyButtonsReturnToTheirPage() throws Exception {
        DocMultiSceneActivity scene = open();
        // Three scans in order; the list shows newest first, and the tel: code appears without its
        // prefix.
        for (String code : new String[]{"Hello one", "tel:5550100", "https://example.com/three"}) {
            scan(scene, code);
        }
        for (String link : new String[]{"note A", "https://made.example"}) {
            // Created rows are typed URI for http links and TEXT otherwise, and they are inserted
            // straight into the cache.
            UserInputQRCodeBean bean = new UserInputQRCodeBean(link.startsWith("http") ? TypeEnum.URI : TypeEnum.TEXT);
            bean.setContent1(link);
            EncodeResultCache.getInstance().insert(bean);
        }
        // Drops intents started during the scans, so the next started activity read from the app
        // comes from a row tap.
        shadowOf(app).clearNextStartedActivities();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        HistoryActivity history = history(scene, started);

        RecyclerView scans = list(history, 0);
        assertEquals("[https://example.com/three, 5550100, Hello one]", rows(scans).toString());
        // The URI row's title is the link title string.
        assertEquals(app.getString(R.string.bar_title_link), ((TextView) scans.getChildAt(0).findViewById(R.id.rc_item_title)).getText());
        scans.getChildAt(0).performClick();
        Intent reopened = shadowOf(app).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), reopened.getComponent().getClassName());
        // Reopening a scan passes source 1, the result type and the raw text to ResultActivity.
        assertEquals("1 URI https://example.com/three", reopened.getIntExtra("scan_result_src", 0) + " "
                + reopened.getStringExtra("/RESULT_TYPE") + " " + reopened.getStringExtra("/RESULT_RAW"));
        // A long click on the middle row, once confirmed, removes only that row from the list and
        // the cache.
        scans.getChildAt(1).performLongClick();
        confirm();
        assertEquals("[https://example.com/three, Hello one]", rows(scans).toString());
        assertEquals(2, ScanResultCache.getInstance().queryAll().size());
        View label = history.findViewById(R.id.tv_history_clear_label);
        assertEquals(View.VISIBLE, label.getVisibility());
        label.performClick(); // the word does what the icon does
        confirm();
        // Clear on the scan tab empties only the scan cache; the two created rows remain, and the
        // label hides on the now empty tab.
        assertEquals(0, ScanResultCache.getInstance().queryAll().size());
        assertEquals(2, EncodeResultCache.getInstance().queryAll().size());
        assertEquals(View.GONE, label.getVisibility());

        history = history(scene, started); // the create tab's rows don't show Clear on the empty scan tab
        list(history, 0);
        View clear = history.findViewById(R.id.iv_history_clear);
        // Clear stays hidden on the empty scan tab even though the create cache still has rows.
        assertEquals(View.GONE, clear.getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.tv_history_clear_label).getVisibility());
        ((ViewGroup) history.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        // Switching to the create tab shows Clear again, since visibility follows the current
        // tab's rows.
        RecyclerView made = list(history, 1);
        assertEquals(View.VISIBLE, clear.getVisibility());
        assertEquals("[https://made.example, note A]", rows(made).toString());
        made.getChildAt(0).performClick();
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(EncodeActivity.class.getName(), shown.getComponent().getClassName());
        // Tapping a created row opens EncodeActivity in db_mode 3 with the stored bean.
        assertEquals(3, shown.getIntExtra("db_mode", 0));
        assertEquals("https://made.example", shown.<UserInputQRCodeBean>getParcelableExtra("input_bean").getContent1());
        made.getChildAt(1).performLongClick();
        confirm();
        assertEquals("[https://made.example]", rows(made).toString());
        clear.performClick();
        confirm();
        // Clear on the create tab empties the create cache.
        assertEquals(0, EncodeResultCache.getInstance().queryAll().size());

        ViewPager pages = scene.findViewById(R.id.view_pager);
        // Tab 1 uses the screen still open on that tab; tab 0 needs a fresh history screen, since
        // the first one finishes.
        for (int tab : new int[]{1, 0}) {
            if (tab == 0) {
                history = history(scene, started);
                list(history, 0);
            }
            history.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.tv_empty_action).performClick();
            assertTrue(history.isFinishing());
            assertEquals(111, shadowOf(history).getResultCode());
            // The result is delivered by hand with the saved request intent; the scene must then
            // show the page for that tab.
            shadowOf(scene).receiveResult(started[0].intent, 111, shadowOf(history).getResultIntent());
            assertEquals(tab, pages.getCurrentItem());
        }
    }

    /** Recreated by the system, the tabs come back without their listener; each empty button still returns its page. */
    @Test
    public void emptyButtonsReturnTheirPageAfterTheScreenIsRecreated() throws Exception {
        open();
        // recreate destroys the screen and rebuilds it from saved state; the result intent carries
        // the tab under actionExtra.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().recreate().get();
        list(history, 0);
        for (int tab : new int[]{0, 1}) {
            history.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.tv_empty_action).performClick();
            assertEquals(111, shadowOf(history).getResultCode());
            assertEquals(tab, shadowOf(history).getResultIntent().getIntExtra("actionExtra", -1));
        }
    }

    /** The scan tab shown again while empty, then a code scanned while away: back on screen, Clear clears it. */
    @Test
    public void clearWorksOnTheScanTabWhoseRowsComeBackOnResume() throws Exception {
        DocMultiSceneActivity scene = open();
        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<HistoryActivity> screen = Robolectric.buildActivity(HistoryActivity.class).setup();
        HistoryActivity history = screen.get();
        list(history, 0);
        ViewGroup tabs = history.findViewById(R.id.tab_layout);
        tabs.getChildAt(1).performClick();
        // Moving to the create tab and back while the scan tab is still empty.
        tabs.getChildAt(0).performClick();
        scan(scene, "Hello one");
        // The scan happens while away; pause and resume reload the rows, and Clear must then show
        // and clear them.
        screen.pause().resume();
        list(history, 0);
        assertEquals(View.VISIBLE, history.findViewById(R.id.iv_history_clear).getVisibility());
        history.findViewById(R.id.iv_history_clear).performClick();
        confirm();
        assertEquals(0, ScanResultCache.getInstance().queryAll().size());
    }
}
