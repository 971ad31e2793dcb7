/*
 * Builds a row of tappable actions for a scan result inside a caller-supplied container. Each add
 * method creates a listener holding this widget plus its data and passes it, with an icon and
 * label, to addActionView, which inflates one card and appends it; methods return this so calls
 * chain. Listeners later read activity and resources from here and call reportOperation, which
 * tags usage events with the value from setTag. clear drops container, activity and resources, so
 * adds and clicks must come before it.
 */
package com.tordenor.widget;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordenor.UsageRecorder;
import com.document.pdf.scanner.docscan.R;
import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.WifiParsedResult;

public class FlexActionWidget {
    /**
     * Package-visible so listeners can launch intents and services from it; null after clear.
     */
    Activity activity;
    private LayoutInflater inflater;
    private ViewGroup container;
    /**
     * Captured once from the activity in the constructor; listeners read strings from it.
     */
    Resources resources;
    /**
     * Null until setTag is called; reportOperation passes it as is.
     */
    private String tag;

    public FlexActionWidget(Activity activity, LayoutInflater inflater, ViewGroup container) {
        this.activity = activity;
        this.inflater = inflater;
        this.container = container;
        resources = activity.getResources();
    }

    public FlexActionWidget addEmailAction(String email) {
        addActionView(R.mipmap.btn_email_rcard, R.string.action_send_email, new SendMailClickListener(
                this, email));
        return this;
    }

    public FlexActionWidget addContactAction(String name, String phone, String email, String address) {
        addActionView(R.mipmap.btn_contact_rcard, R.string.action_add_contact, new AddContactClickListener(
                this,
                name, phone, email, address));
        return this;
    }


    public FlexActionWidget addShareAction(String text) {
        addActionView(R.mipmap.btn_share_rcard, R.string.action_share, new ShareClickListener(
                this, text));
        return this;
    }

    public FlexActionWidget addCopyAction(String text) {
        addActionView(R.mipmap.btn_copy_rcard, R.string.action_copy, new CopyClickListener(
                this, text));
        return this;
    }

    public FlexActionWidget addOpenAction(String link) {
        addActionView(R.mipmap.btn_open_rcard, R.string.action_open, new OpenLinkClickListener(
                this, link));
        return this;
    }

    /**
     * The type decides in SearchClickListener which search URL is built; types other than TEXT,
     * ISBN and PRODUCT open nothing but are still reported.
     */
    public FlexActionWidget addSearchAction(String text, ParsedResultType type) {
        addActionView(R.mipmap.btn_search_rcard, R.string.action_search, new SearchClickListener(
                this, type, text));
        return this;
    }

    public FlexActionWidget addCallAction(String telNumber) {
        addActionView(R.mipmap.btn_call_rcard, R.string.action_call, new CallClickListener(
                this, telNumber));
        return this;
    }

    public FlexActionWidget addSmsAction(String telNumber, String body) {
        addActionView(R.mipmap.btn_sms_rcard, R.string.action_send_sms, new SmsClickListener(
                this, telNumber, body));
        return this;
    }

    public FlexActionWidget addMmsAction(String telNumber, String body) {
        addActionView(R.mipmap.btn_mms_rcard, R.string.action_send_mms, new MmsClickListener(
                this, telNumber, body));
        return this;
    }

    public FlexActionWidget addEventAction(CalendarParsedResult event) {
        addActionView(R.mipmap.btn_add_event_rcard, R.string.action_add_event, new AddEventClickListener(
                this, event));
        return this;
    }

    public FlexActionWidget addWifiAction(WifiParsedResult result) {
        addActionView(R.mipmap.btn_wifi_connect_rcard, R.string.action_connect_wifi, new WifiConnectClickListener(
                this, result));
        return this;
    }

    /**
     * Map and direction actions both keep the raw coordinates; the URI is built only on click.
     */
    public FlexActionWidget addMapAction(double latitude, double longitude) {
        addActionView(R.mipmap.btn_locate_rcard, R.string.action_show_map, new ShowMapClickListener(
                this, latitude, longitude));
        return this;

    }

    public FlexActionWidget addDirectionAction(double latitude, double longitude) {
        addActionView(R.mipmap.btn_navigate_rcard, R.string.action_get_direction, new GetDirectionClickListener(
                this, latitude, longitude));
        return this;
    }


    /**
     * Inflates with attachToRoot false so the view is not attached during inflation, then adds it
     * explicitly at the end; cards appear in the order the add methods were called.
     */
    private void addActionView(int imageId, int textId, View.OnClickListener listener) {
        View view = inflater.inflate(R.layout.icon_text_result_card, container, false);
        ((ImageView) view.findViewById(R.id.icon_result_action)).setImageResource(imageId);
        ((TextView) view.findViewById(R.id.title_result_action)).setText(resources.getString(textId));
        ((TextView) view.findViewById(R.id.title_result_action)).setTextColor(view.getContext().getResources().getColor(R.color.fancy_text));
        view.setOnClickListener(listener);
        container.addView(view);
    }

    /**
     * Leaves the cards and their listeners in place; after it, add methods would dereference the
     * nulled fields, so call it only once the widget is done.
     */
    public void clear() {
        container = null;
        activity = null;
        resources = null;
    }

    /**
     * Records under the fixed "/APP/SCAN_OPERATION" path with the action name and the current tag,
     * so setTag must come before clicks for events to carry it.
     */
    final void reportOperation(String type) {
        UsageRecorder.recordJoined("/APP/SCAN_OPERATION", type, tag);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
