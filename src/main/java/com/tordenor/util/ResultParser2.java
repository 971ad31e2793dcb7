/*
 * Turns stored scan results back into zxing ParsedResult objects and picks the title and icon for
 * a result card. parseResult uses Gson to read a JSON string into the zxing class that matches the
 * result type. For other types it falls back to plain text built from the raw scanned text.
 * createResultCard maps the stored type name to a card. Contact, email, phone, link, ISBN and
 * leftover types go through createFallbackCard, which keeps the type-specific look only when the
 * content is a ScanResultBean.
 */
package com.tordenor.util;

import android.content.Context;
import android.content.res.Resources;

import com.tordenor.bean.ResultContent;
import com.tordenor.bean.ScanResultBean;
import com.document.pdf.scanner.docscan.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ISBNParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ProductParsedResult;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.TextParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.client.result.WifiParsedResult;

public class ResultParser2 {

    /**
     * A null type throws NullPointerException at the switch, and malformed JSON passes
     * JsonSyntaxException to the caller.
     */
    public static ParsedResult parseResult(ParsedResultType type, String resultString, String originText) throws JsonSyntaxException {

        ParsedResult result;

        // A default Gson with no type adapters fills fields by reflection, so the JSON must use
        // the zxing classes' own field names.
        Gson gson = new Gson();

        switch (type) {
            case ADDRESSBOOK:
                result = gson.fromJson(resultString, AddressBookParsedResult.class);
                break;
            case EMAIL_ADDRESS:
                result = gson.fromJson(resultString, EmailAddressParsedResult.class);
                break;
            case TEL:
                result = gson.fromJson(resultString, TelParsedResult.class);
                break;
            case URI:
                result = gson.fromJson(resultString, URIParsedResult.class);
                break;
            case ISBN:
                result = gson.fromJson(resultString, ISBNParsedResult.class);
                break;
            case PRODUCT:
                result = gson.fromJson(resultString, ProductParsedResult.class);
                break;
            case WIFI:
                result = gson.fromJson(resultString, WifiParsedResult.class);
                break;
            case GEO:
                result = gson.fromJson(resultString, GeoParsedResult.class);
                break;
            case SMS:

                result = gson.fromJson(resultString, SMSParsedResult.class);

                break;
            case CALENDAR:
                result = gson.fromJson(resultString, CalendarParsedResult.class);
                break;
            // TEXT and any other type ignore resultString and wrap originText with a null
            // language.
            default:
                result = new TextParsedResult(originText, null);
                break;
        }
        return result;
    }

    public static ResultCard createResultCard(Context context, ResultContent resultContent) {
        // The stored type must be the exact enum constant name, e.g. "EMAIL_ADDRESS". Any other
        // string makes valueOf throw IllegalArgumentException, and null throws
        // NullPointerException.
        ParsedResultType type = ParsedResultType.valueOf(resultContent.getType());
        ResultCard card;
        switch (type) {
            case ADDRESSBOOK:
                card = createFallbackCard(context, R.string.bar_title_contact, R.mipmap.ic_contact_result_card, resultContent);
                break;
            case EMAIL_ADDRESS:
                card = createFallbackCard(context, R.string.bar_title_email, R.mipmap.ic_email_result_card, resultContent);
                break;
            case TEL:
                card = createFallbackCard(context, R.string.bar_title_phone, R.mipmap.ic_phone_result_card, resultContent);
                break;
            case URI:
                card = createFallbackCard(context, R.string.bar_title_link, R.mipmap.ic_link_result_card, resultContent);
                break;
            case ISBN:
                card = createFallbackCard(context, R.string.bar_title_isbn, R.mipmap.ic_isbn_result_card, resultContent);
                break;
            // These five types build their card directly, so they keep their own title and icon
            // whatever the content class; PRODUCT reuses the ISBN title and icon.
            case PRODUCT:
                card = new ResultCard(context.getResources().getString(R.string.bar_title_isbn), R.mipmap.ic_isbn_result_card);
                break;
            case WIFI:
                card = new ResultCard(context.getResources().getString(R.string.bar_title_wifi), R.mipmap.ic_wifi_result_card);
                break;
            case GEO:
                card = new ResultCard(context.getResources().getString(R.string.bar_title_geo), R.mipmap.ic_geo_result_card);
                break;
            case SMS:
                card = new ResultCard(context.getResources().getString(R.string.bar_title_sms), R.mipmap.ic_sms_result_card);
                break;
            case CALENDAR:
                card = new ResultCard(context.getResources().getString(R.string.bar_title_calendar), R.mipmap.ic_calendar_result_card);
                break;
            // Reached by TEXT and any remaining ParsedResultType constants.
            default:
                card = createFallbackCard(context, R.string.bar_title_text, R.mipmap.ic_text_result_card, resultContent);
                break;
        }
        return card;
    }

    /**
     * Example: a TEL result stored as a ScanResultBean gets the phone title and icon, while any
     * other ResultContent gets the text title and icon.
     */
    private static ResultCard createFallbackCard(Context context, int titleResId, int iconResId, ResultContent resultContent) {
        Resources resources = context.getResources();
        // Built first and returned whenever the content is not a ScanResultBean, including null,
        // since instanceof is false for null.
        ResultCard textCard = new ResultCard(resources.getString(R.string.bar_title_text), R.mipmap.ic_text_result_card);
        return resultContent instanceof ScanResultBean ? new ResultCard(resources.getString(titleResId), iconResId) : textCard;
    }

    /**
     * Plain holder for a resolved title string and an icon resource id.
     */
    public static class ResultCard {

        public String title;
        public int iconRes;

        public ResultCard(String title, int iconRes) {
            this.title = title;
            this.iconRes = iconRes;
        }
    }

}
