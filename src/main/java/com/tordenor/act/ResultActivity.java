/*
 * Shows one decoded barcode result passed in through the launching intent's extras and offers
 * actions for it. onCreate binds the views. renderResult then reads the result type, the raw text
 * and a JSON form, logs a usage event, fills the card through one of the show* helpers and adds
 * the matching buttons to a FlexActionWidget. Last, showAd requests an embedded ad. While started,
 * the activity is registered on the EventBus so that a premium-purchase event hides that ad, and
 * the widget is cleared in onDestroy.
 */
package com.tordenor.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cootek.business.base.BBaseActivity;
import com.cootek.business.bbase;
import com.cootek.business.func.hades.BBaseTemplate;
import com.cootek.business.func.hades.HadesManager;
import com.tordenor.UsageRecorder;
import com.tordenor.ad.AdMaterials;
import com.tordenor.bean.placeholder.Placeholder;
import com.tordenor.premium.PremiumManager;
import com.tordenor.tips.TitleDelegate;
import com.tordenor.util.RatePrompt;
import com.tordenor.util.ResultParser2;
import com.tordenor.util2.DateFormatUtils;
import com.tordenor.util2.DensityUtil;
import com.tordenor.util2.HtmlUtils;
import com.tordenor.util2.StringJoinUtils;
import com.tordenor.widget.FlexActionWidget;
import com.document.pdf.scanner.docscan.R;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.WifiParsedResult;
import com.mobutils.android.mediation.compat.MaterialViewCompat;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ResultActivity extends BBaseActivity {
    private final String logTag = "xm-ResultAct";

    /**
     * Parent view into which FlexActionWidget places the action buttons for the result.
     */
    private LinearLayout actionContainer;

    private ImageView iconView;
    private TextView typeView;
    private TextView contentView;
    private TextView dividerView;
    private TextView subcontentView;

    /**
     * Host for the embedded native ad; showAd fills it and a purchase event hides it again.
     */
    private MaterialViewCompat nativeAdView;

    /**
     * Created in renderResult for the current result and cleared in onDestroy.
     */
    private FlexActionWidget resultCard;

    /**
     * Title bar helper; each show* helper replaces its title with the result type's title.
     */
    private TitleDelegate titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        // bindViews must run first, because renderResult and showAd both use the views and the
        // title bar it sets up.
        bindViews();
        renderResult();
        showAd();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration covers only the started state, so a Placeholder posted while this screen is
        // stopped is not delivered here; onStop unregisters again.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread for each Placeholder posted to the default bus, which VipActivity
     * posts after a successful purchase; hiding the view removes an ad that is already shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchasePremium(Placeholder placeholder) {
        if (nativeAdView != null) {
            nativeAdView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resultCard.clear();
    }

    @Override
    public void onBackPressed() {
        // The rate prompt consumes the back press when it is shown
        if (!new RatePrompt().shouldShowRate(this)) {
            super.onBackPressed();
        }
    }

    /**
     * Does nothing without an intent. Otherwise the extras must hold a RESULT_TYPE string naming a
     * ParsedResultType constant, since valueOf throws on any other name. They must also hold the
     * raw text and, for parsed types, the JSON that ResultParser2 uses together with the raw text.
     */
    public void renderResult() {
        Intent intent = getIntent();

        if (intent != null) {
            Bundle data = intent.getExtras();
            ParsedResultType type = ParsedResultType.valueOf(data.getString("/RESULT_TYPE"));
            String resultJson = data.getString("/RESULT_JSON");
            String rawResult = data.getString("/RESULT_RAW");

            // The widget is bound to this activity's inflater and action container and tagged with
            // the type name, e.g. "URI".
            resultCard = new FlexActionWidget(this, getLayoutInflater(), actionContainer);
            resultCard.setTag(type.toString());

            HashMap<String, String> map = new HashMap<>();
            // getInt returns 0 when scan_result_src is absent, so the event then records from as
            // "0"; the raw content and the type name go into the same usage event.
            map.put("from", "" + data.getInt("scan_result_src"));
            map.put("content", rawResult);
            map.put("type", type.toString());
            UsageRecorder.recordMap("/APP/SCAN_RESULT_SHOW", map);

            switch (type) {
                case TEL:
                    showTextResult(R.mipmap.ic_phone_result_card, R.string.bar_title_phone, rawResult);
                    // A phone result offers call, add-contact with only the number filled in, and
                    // share, all using the raw text.
                    resultCard.addCallAction(rawResult).addContactAction(null, rawResult, null, null).addShareAction(rawResult);
                    break;
                case ADDRESSBOOK:
                    AddressBookParsedResult addressbookResult = (AddressBookParsedResult) ResultParser2.parseResult(type, resultJson, rawResult);
                    // Each list in the parsed contact is joined with commas. The joined phone
                    // string goes to the call action and all four strings go to the contact
                    // action, while share uses ZXing's display text.
                    String name = StringJoinUtils.joinWithSeparator(addressbookResult.getNames(), ',');
                    String tel = StringJoinUtils.joinWithSeparator(addressbookResult.getPhoneNumbers(), ',');
                    String email = StringJoinUtils.joinWithSeparator(addressbookResult.getEmails(), ',');
                    String address = StringJoinUtils.joinWithSeparator(addressbookResult.getAddresses(), ',');
                    showAddressBookResult(R.mipmap.ic_contact_result_card, R.string.bar_title_contact, addressbookResult);
                    resultCard.addCallAction(tel).addEmailAction(email).addContactAction(name, tel, email, address).addShareAction(addressbookResult.getDisplayResult());
                    break;
                case URI:
                    showTextResult(R.mipmap.ic_link_result_card, R.string.bar_title_link, rawResult);
                    resultCard.addCopyAction(rawResult).addOpenAction(rawResult).addShareAction(rawResult);
                    break;
                case EMAIL_ADDRESS:
                    showTextResult(R.mipmap.ic_email_result_card, R.string.bar_title_email, rawResult);
                    resultCard.addEmailAction(rawResult).addContactAction(null, null, rawResult, null).addShareAction(rawResult);
                    break;
                case ISBN:
                    showTextResult(R.mipmap.ic_isbn_result_card,R.string.bar_title_isbn , rawResult);
                    resultCard.addCopyAction(rawResult).addShareAction(rawResult).addSearchAction(rawResult,type);
                    break;
                case PRODUCT:
                    // Product codes reuse the ISBN icon and title and get the same copy, share and
                    // search actions.
                    showTextResult(R.mipmap.ic_isbn_result_card,R.string.bar_title_isbn , rawResult);
                    resultCard.addCopyAction(rawResult).addShareAction(rawResult).addSearchAction(rawResult,type);
                    break;
                case WIFI:
                    WifiParsedResult wifiResult = (WifiParsedResult) ResultParser2.parseResult(type, resultJson, rawResult);
                    // Only the network name is shown, prefixed by the localized wifi_name label;
                    // the whole parsed result goes to the wifi action.
                    showTextResult(R.mipmap.ic_wifi_result_card, R.string.bar_title_wifi, getResources().getString(R.string.wifi_name) + " " + wifiResult.getSsid());
                    resultCard.addWifiAction(wifiResult);
                    break;
                case SMS:
                    SMSParsedResult smsResult = (SMSParsedResult) ResultParser2.parseResult(type, resultJson, rawResult);
                    String body = smsResult.getBody();
                    // Recipients are joined with commas and used for both the SMS and MMS actions,
                    // while share uses the raw text.
                    String numbers = StringJoinUtils.joinWithSeparator(smsResult.getNumbers(), ',');
                    showSmsResult(R.mipmap.ic_sms_result_card, R.string.bar_title_sms, body, numbers);
                    resultCard.addSmsAction(body, numbers).addMmsAction(body, numbers).addShareAction(rawResult);
                    break;
                case GEO:
                    GeoParsedResult geoResult = (GeoParsedResult) ResultParser2.parseResult(type, resultJson, rawResult);
                    double lng = geoResult.getLongitude();
                    double lat = geoResult.getLatitude();
                    // showGeoResult takes longitude first, whereas the map and direction actions
                    // take latitude first.
                    showGeoResult(R.mipmap.ic_geo_result_card,R.string.bar_title_geo, lng, lat);
                    resultCard.addMapAction(lat, lng).addDirectionAction(lat, lng).addShareAction(rawResult);
                    break;
                case CALENDAR:
                    CalendarParsedResult calendarResult = (CalendarParsedResult) ResultParser2.parseResult(type, resultJson, rawResult);
                    showCalendarResult(R.mipmap.ic_calendar_result_card, R.string.bar_title_calendar, calendarResult);
                    // The event action receives the whole parsed calendar result.
                    resultCard.addEventAction(calendarResult).addShareAction(rawResult);
                    break;
                // Any other type, such as plain text, is shown as text with copy, share and search
                // actions.
                default:
                    showTextResult(R.mipmap.ic_text_result_card, R.string.bar_title_text, rawResult);
                    resultCard.addCopyAction(rawResult).addShareAction(rawResult).addSearchAction(rawResult,type);
                    break;
            }
        }
    }

    private void bindViews() {
        actionContainer = findViewById(R.id.action_container);

        iconView = findViewById(R.id.icon_result_card);
        typeView = findViewById(R.id.type_result_card);
        contentView = findViewById(R.id.content_result_card);
        dividerView = findViewById(R.id.divider_result_card);
        subcontentView = findViewById(R.id.subcontent_result_card);
        nativeAdView = findViewById(R.id.material_native);

        // The title is first taken from the activity and is later replaced by whichever show*
        // helper renders the result.
        titleBar = new TitleDelegate(this).setTitleFromActivity().showBackButton();
    }

    private void showAd() {
        // An id of 0 or below skips both the page-view record and the load.
        final int adId = AdMaterials.DavinciIds.getDavinciId1();

        if (adId > 0) {
            // The feature view is recorded before the load check, so it is counted even when no ad
            // ends up shown.
            bbase.usage().recordADFeaturePv(adId);

            bbase.hades().checkCanLoad(new HadesManager.OnCheckCanLoadCallBack() {

                @Override
                public void OnSuccess() {

                    // Premium status is checked when the callback fires, not when showAd is
                    // called, so a user who became premium in the meantime gets no ad.
                    if (!PremiumManager.getInstance().isPremiumUser()) {
                        bbase.hades().showEmbeddedUseTemplate(adId, nativeAdView, BBaseTemplate.full_v7_with_large_icon);
                    }
                }

                // On token failure or error the ad view is left empty.
                @Override
                public void OnTokenFail() {
                }

                @Override
                public void OnError() {
                }
            });
        }

    }

    /**
     * Plain layout: icon, type label and title all come from the given resources and the text is
     * set as-is, while the divider and second line are left untouched.
     */
    private void showTextResult(int iconRes, int titleRes, String text) {
        iconView.setImageResource(iconRes);
        typeView.setText(getResources().getString(titleRes));
        contentView.setText(text);
        this.titleBar.setTitle(titleRes);
    }

    private void showAddressBookResult(int iconRes, int titleRes, AddressBookParsedResult addressbookResult) {
        String name = StringJoinUtils.joinWithSeparator(addressbookResult.getNames(), ',');
        String tel = StringJoinUtils.joinWithSeparator(addressbookResult.getPhoneNumbers(), ',');
        String email = StringJoinUtils.joinWithSeparator(addressbookResult.getEmails(), ',');
        String address = StringJoinUtils.joinWithSeparator(addressbookResult.getAddresses(), ',');
        // Builds four lines labelled N, T, E and A, each made by HtmlUtils.highlightText and
        // separated by <br/>. For example, a contact with the names Ann and Bo gives a first line
        // built from "N: " and "Ann,Bo".
        String result = HtmlUtils.highlightText("N: ", name) + "<br/>"
                + HtmlUtils.highlightText("T: ", tel) + "<br/>"
                + HtmlUtils.highlightText("E: ", email) + "<br/>"
                + HtmlUtils.highlightText("A: ", address);

        iconView.setImageResource(iconRes);
        typeView.setText(getResources().getString(titleRes));
        this.titleBar.setTitle(titleRes);
        // The HTML is converted to spans so the highlighting shows. Extra top and bottom padding
        // (16 and 24 dp converted to pixels) and a 1.5 line-spacing multiplier space out the four
        // lines.
        contentView.setText(Html.fromHtml(result), TextView.BufferType.SPANNABLE);
        contentView.setPadding(0, DensityUtil.dip2px(this, 16f), 0, DensityUtil.dip2px(this, 24f));
        contentView.setLineSpacing(0.0f, 1.5f);
    }

    private void showCalendarResult(int iconRes, int titleRes, CalendarParsedResult calendarResult) {
        // Calendar and SMS results are the only ones that reveal the divider and the second text
        // line.
        dividerView.setVisibility(View.VISIBLE);
        subcontentView.setVisibility(View.VISIBLE);

        iconView.setImageResource(iconRes);
        typeView.setText(getResources().getString(titleRes));
        this.titleBar.setTitle(titleRes);
        contentView.setText(calendarResult.getSummary());
        // Gives the description (empty for an event without one), a blank line, then
        // "start--end" with both times formatted by DateFormatUtils.
        String subContent = (calendarResult.getDescription() == null ? "" : calendarResult.getDescription()) + "\n\n";
        subContent += DateFormatUtils.formatDateTime(calendarResult.getStartTimestamp()) + "--";
        subContent += DateFormatUtils.formatDateTime(calendarResult.getEndTimestamp());
        subcontentView.setText(subContent);
    }

    private void showSmsResult(int iconRes, int titleRes, String body, String numbers) {
        dividerView.setVisibility(View.VISIBLE);
        subcontentView.setVisibility(View.VISIBLE);

        iconView.setImageResource(iconRes);
        typeView.setText(getResources().getString(titleRes));
        this.titleBar.setTitle(titleRes);
        // Recipients go on the main line after "TO:", e.g. "TO:123,456", and the message body goes
        // below the divider.
        contentView.setText("TO:" + numbers);
        subcontentView.setText(body);
    }

    private void showGeoResult(int iconRes, int titleRes, double lng, double lat) {
        // Shows longitude, then latitude, as two highlighted lines using Double.toString; e.g.
        // 13.4 and 52.5 give "Lng: " with "13.4" and "Lat: " with "52.5".
        String result = HtmlUtils.highlightText("Lng: ", Double.toString(lng)) + "<br/>"
                + HtmlUtils.highlightText("Lat: ", Double.toString(lat));
        iconView.setImageResource(iconRes);
        typeView.setText(getResources().getString(titleRes));
        this.titleBar.setTitle(titleRes);
        contentView.setText(Html.fromHtml(result), TextView.BufferType.SPANNABLE);
        // Unlike the address-book view, this sets no extra padding.
        contentView.setLineSpacing(0.0f, 1.5f);
    }
}
