/*
 * Checks the result screen for each decoded code type: the card icon, type label, toolbar title,
 * content text and row of action buttons. It then checks what each action starts. Results are
 * opened through the QR scene helpers, with scan building the launch intent from a scene and the
 * raw text. Actions that hand off to other apps are tried first with no handler installed. They
 * are tried again after a fake activity registers intent filters for each scheme, so the started
 * intents can be read back from the shadow application.
 */
package com.tordenor.act;

import static com.tordenor.qrcode.QrScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.document.pdf.scanner.docscan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {
    /**
     * The Robolectric application. Its shadow records the activities started by tap, and it
     * provides the clipboard and wifi services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private ResultActivity show(DocMultiSceneActivity scene, String code) throws Exception {
        return Robolectric.buildActivity(ResultActivity.class, scan(scene, code)).setup().get();
    }

    private static String text(ResultActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Reads the action labels in layout order. The tests compare them as a list string such as
     * [Copy, Open, Share].
     */
    private static List<String> actions(ResultActivity screen) {
        ViewGroup row = screen.findViewById(R.id.action_container);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            names.add(((TextView) row.getChildAt(i).findViewById(R.id.title_result_action)).getText().toString());
        }
        return names;
    }

    /** Clicks the action button named name; returns the activity it started, if any. */
    private Intent tap(ResultActivity screen, String name) {
        ViewGroup row = screen.findViewById(R.id.action_container);
        // indexOf returns -1 for a missing label, so getChildAt yields null and the click throws.
        // A misspelled name therefore makes the test fail at this point.
        row.getChildAt(actions(screen).indexOf(name)).performClick();
        // Returns null when the click started no activity, which the Copy check and the first Add
        // Event check rely on.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void linkResultCopiesOpensAndShares() throws Exception {
        String url = "https://shop.example/item?id=42";
        ResultActivity screen = show(open(), url);
        assertEquals("[Copy, Open, Share]", actions(screen).toString());

        // Copy starts nothing. It puts the URL on the clipboard and shows the copy tip toast.
        assertNull(tap(screen, "Copy"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText());
        assertEquals(screen.getString(R.string.copy_tip), ShadowToast.getTextOfLatestToast());
        Intent web = tap(screen, "Open");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(url, web.getStringExtra("url_web"));
        // Share starts a chooser. The actual share intent is its EXTRA_INTENT, whose text begins
        // with the URL.
        Intent share = tap(screen, "Share").getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(url));
    }

    @Test
    public void eachTypeShowsItsCardAndItsActionsReachTheirApps() throws Exception {
        DocMultiSceneActivity scene = open();
        // Each row holds the raw code, the card icon, the title string used for both the card
        // label and the toolbar, the content text and the action labels. Both 13-digit numbers
        // show as ISBN. The contact turns N:Doe,Jane into "Jane Doe".
        Object[][] cases = {
                {"tel:+15550100", R.mipmap.ic_phone_result_card, R.string.bar_title_phone, "+15550100", "[Call, Add Contact, Share]"},
                {"MECARD:N:Doe,Jane;TEL:5550100;EMAIL:jane@example.com;ADR:1 Main St;;", R.mipmap.ic_contact_result_card,
                        R.string.bar_title_contact, "N: Jane Doe\nT: 5550100\nE: jane@example.com\nA: 1 Main St",
                        "[Call, Send Email, Add Contact, Share]"},
                {"mailto:jane@example.com", R.mipmap.ic_email_result_card, R.string.bar_title_email, "jane@example.com", "[Send Email, Add Contact, Share]"},
                {"9780306406157", R.mipmap.ic_isbn_result_card, R.string.bar_title_isbn, "9780306406157", "[Copy, Share, Search]"},
                {"4006381333931", R.mipmap.ic_isbn_result_card, R.string.bar_title_isbn, "4006381333931", "[Copy, Share, Search]"},
                {"WIFI:S:Cafe Blue;T:WPA;P:espresso42;;", R.mipmap.ic_wifi_result_card, R.string.bar_title_wifi, "Network: Cafe Blue", "[Connect]"},
                {"SMSTO:5550100:Running late", R.mipmap.ic_sms_result_card, R.string.bar_title_sms, "TO:5550100", "[Send SMS, Send MMS, Share]"},
                {"geo:48.8584,2.2945", R.mipmap.ic_geo_result_card, R.string.bar_title_geo, "Lng: 2.2945\nLat: 48.8584", "[Show Map, Directions, Share]"},
                {"BEGIN:VEVENT\nSUMMARY:Team lunch\nDESCRIPTION:Bring slides\nDTSTART:20260105T120000Z\nDTEND:20260105T130000Z\nEND:VEVENT",
                        R.mipmap.ic_calendar_result_card, R.string.bar_title_calendar, "Team lunch", "[Add Event, Share]"},
                {"Hello from the fridge", R.mipmap.ic_text_result_card, R.string.bar_title_text, "Hello from the fridge", "[Copy, Share, Search]"},
        };
        List<ResultActivity> screens = new ArrayList<>();
        for (Object[] c : cases) {
            ResultActivity screen = show(scene, (String) c[0]);
            screens.add(screen);
            assertTrue((String) c[0], shows((ImageView) screen.findViewById(R.id.icon_result_card), (int) c[1]));
            assertEquals(screen.getString((int) c[2]), text(screen, R.id.type_result_card));
            assertEquals(screen.getString((int) c[2]), ((Toolbar) screen.findViewById(R.id.toolbar_tittle_act)).getTitle().toString());
            assertEquals(c[3], text(screen, R.id.content_result_card));
            assertEquals(c[4], actions(screen).toString());
        }
        // Index 6 is the SMS case, whose message body shows as subcontent. Index 8 is the calendar
        // case, whose description is followed by a blank line and a start--end range.
        assertEquals("Running late", text(screens.get(6), R.id.subcontent_result_card));
        assertTrue(text(screens.get(8), R.id.subcontent_result_card).matches("Bring slides\n\n.+--.+"));

        // With no calendar app registered, Add Event starts nothing and shows a toast instead.
        ResultActivity event = screens.get(8);
        assertNull(tap(event, "Add Event"));
        assertEquals("No Calendar Found", ShadowToast.getTextOfLatestToast());
        ComponentName apps = new ComponentName("com.example.apps", "com.example.apps.Main");
        // One fake activity answers every handoff. It takes VIEW for smsto, mmsto, geo and https,
        // SENDTO for mailto and INSERT for content, plus INSERT on the raw-contact type for
        // contacts.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(apps);
        for (String[] f : new String[][]{{Intent.ACTION_VIEW, "smsto"}, {Intent.ACTION_VIEW, "mmsto"}, {Intent.ACTION_VIEW, "geo"},
                {Intent.ACTION_VIEW, "https"}, {Intent.ACTION_SENDTO, "mailto"}, {Intent.ACTION_INSERT, "content"}}) {
            IntentFilter filter = new IntentFilter(f[0]);
            filter.addDataScheme(f[1]);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(apps, filter);
        }
        IntentFilter contacts = new IntentFilter(Intent.ACTION_INSERT, "vnd.android.cursor.dir/raw_contact");
        contacts.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(apps, contacts);

        assertEquals("tel:+15550100", tap(screens.get(0), "Call").getDataString());
        Intent contact = tap(screens.get(1), "Add Contact");
        assertEquals(Intent.ACTION_INSERT, contact.getAction());
        // Joins the name, phone, email and postal extras with "|", so one assertion checks all
        // four fields parsed from the MECARD.
        assertEquals("Jane Doe|5550100|jane@example.com|1 Main St", contact.getStringExtra(ContactsContract.Intents.Insert.NAME) + "|"
                + contact.getStringExtra(ContactsContract.Intents.Insert.PHONE) + "|" + contact.getStringExtra(ContactsContract.Intents.Insert.EMAIL)
                + "|" + contact.getStringExtra(ContactsContract.Intents.Insert.POSTAL));
        Intent mail = tap(screens.get(2), "Send Email");
        // Email goes out as ACTION_SEND aimed at the registered fake app's package, with the
        // address in EXTRA_EMAIL as a one-element array.
        assertEquals(Intent.ACTION_SEND + " com.example.apps", mail.getAction() + " " + mail.getPackage());
        assertArrayEquals(new String[]{"jane@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // Search opens the in-app web screen through url_web. The ISBN goes to a product search
        // and plain text to a general search, with the text left unencoded.
        assertEquals("http://www.google.com/m/products?q=9780306406157", tap(screens.get(3), "Search").getStringExtra("url_web"));
        assertEquals("https://www.google.com/search?q=Hello from the fridge", tap(screens.get(9), "Search").getStringExtra("url_web"));
        Intent sms = tap(screens.get(6), "Send SMS");
        // SMS uses the smsto URI with the message in sms_body; MMS gets only the mmsto URI.
        assertEquals("smsto:5550100 Running late", sms.getDataString() + " " + sms.getStringExtra("sms_body"));
        assertEquals("mmsto:5550100", tap(screens.get(6), "Send MMS").getDataString());
        // Show Map repeats the coordinates as the geo query. Directions uses a maps directions URL
        // with the same coordinates as the destination.
        assertEquals("geo:48.8584,2.2945?q=48.8584,2.2945", tap(screens.get(7), "Show Map").getDataString());
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=48.8584,2.2945", tap(screens.get(7), "Directions").getDataString());
        Intent insert = tap(event, "Add Event");
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.getData());
        assertEquals("Team lunch", insert.getStringExtra(CalendarContract.Events.TITLE));
        // The begin time is DTSTART read as UTC, in epoch milliseconds.
        assertEquals(1767614400000L, insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        tap(screens.get(5), "Connect");
        // The network appears later, so the loop polls up to 100 times at 20 ms, about two
        // seconds, before reading it.
        for (int i = 0; i < 100 && wifi.getConfiguredNetworks().isEmpty(); i++) {
            Thread.sleep(20);
        }
        WifiConfiguration network = wifi.getConfiguredNetworks().get(0);
        // The SSID and pre-shared key are stored wrapped in double quotes, the form
        // WifiConfiguration uses for text values.
        assertEquals("\"Cafe Blue\" \"espresso42\"", network.SSID + " " + network.preSharedKey);
    }
}
