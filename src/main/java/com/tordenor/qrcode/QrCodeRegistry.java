/*
 * Holds the screen setup for each QR code type a user can create, and turns user input into an
 * encodable result. One instance is built eagerly. It fills a map from TypeEnum to QrTypeItem with
 * an icon, a title and up to three input hints with keyboard input types, and getItem reads from
 * that map. The static createEncoder does not use the map but covers the same five types. It picks
 * a ParsedResult2 subclass from the input's type and passes it the input's content fields.
 */
package com.tordenor.qrcode;

import android.text.InputType;

import com.tordenor.bean.UserInputQRCodeBean;
import com.tordenor.constants.TypeEnum;
import com.tordenor.result.ContactResult;
import com.tordenor.result.EmailResult;
import com.tordenor.result.ParsedResult2;
import com.tordenor.result.PhoneResult;
import com.tordenor.result.TextResult;
import com.tordenor.result.UrlResult;
import com.document.pdf.scanner.docscan.R;

import java.util.HashMap;

public class QrCodeRegistry {

    /**
     * Created in the static initializer when the class loads, so getInstance needs no locking and
     * never returns null.
     */
    private static final QrCodeRegistry instance;

    static {
        instance = new QrCodeRegistry();
    }

    public static QrCodeRegistry getInstance() {
        return instance;
    }

    /**
     * Filled only in the constructor and never changed afterwards; getItem returns null for any
     * type not put here.
     */
    private HashMap<TypeEnum, QrTypeItem> creators;

    /**
     * Describes one creatable type: a required icon and title, plus optional pairs of hint and
     * input type for up to three input fields.
     */
    public static class QrTypeItem {

        private TypeEnum type;
        private final int iconRes;
        private final int titleRes;
        /**
         * Hint ids and input types stay at their default 0 when their setter is never called, and
         * the hasXxxHint checks read 0 as no such field.
         */
        private int firstHintRes;
        private int secondHintRes;
        private int thirdHintRes;
        private int firstInputType;
        private int secondInputType;
        private int thirdInputType;

        private QrTypeItem(TypeEnum type, int iconRes, int titleRes) {
            this.type = type;
            this.iconRes = iconRes;
            this.titleRes = titleRes;
        }

        private void setFirstHint(int hintRes, int inputType) {
            this.firstHintRes = hintRes;
            firstInputType = inputType;
        }

        private void setSecondHint(int hintRes, int inputType) {
            this.secondHintRes = hintRes;
            secondInputType = inputType;
        }

        private void setThirdHint(int hintRes, int inputType) {
            this.thirdHintRes = hintRes;
            thirdInputType = inputType;
        }

        /**
         * A set hint is a positive resource id. For example, the link item sets only the first
         * hint, so hasSecondHint and hasThirdHint both return false for it.
         */
        public boolean hasFirstHint() {
            return firstHintRes > 0;
        }

        public boolean hasSecondHint() {
            return secondHintRes > 0;
        }

        public boolean hasThirdHint() {
            return thirdHintRes > 0;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getTitleRes() {
            return titleRes;
        }

        public int getFirstHintRes() {
            return firstHintRes;
        }

        public int getSecondHintRes() {
            return secondHintRes;
        }

        public int getThirdHintRes() {
            return thirdHintRes;
        }

        public int getFirstInputType() {
            return firstInputType;
        }

        public int getSecondInputType() {
            return secondInputType;
        }

        public int getThirdInputType() {
            return thirdInputType;
        }

        public TypeEnum getType() {
            return type;
        }
    }

    /**
     * Registers five types, and the contact item is the only one with all three fields (name,
     * phone, email); the other four use only the first.
     */
    private QrCodeRegistry() {
        creators = new HashMap<>();

        QrTypeItem link = new QrTypeItem(TypeEnum.URI, R.mipmap.ic_link_create, R.string.bar_title_link);
        // Input type flags pick the soft keyboard: the class gives the base keyboard and the
        // variation refines it, here for URIs.
        link.setFirstHint(R.string.et_hint_link, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        creators.put(link.getType(), link);

        QrTypeItem phone = new QrTypeItem(TypeEnum.TEL, R.mipmap.ic_phone_create, R.string.bar_title_phone);
        phone.setFirstHint(R.string.et_hint_phone, InputType.TYPE_CLASS_PHONE);
        creators.put(phone.getType(), phone);

        QrTypeItem email = new QrTypeItem(TypeEnum.EMAIL_ADDRESS, R.mipmap.ic_email_create, R.string.bar_title_email);
        email.setFirstHint(R.string.et_hint_email, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
        creators.put(email.getType(), email);

        QrTypeItem text = new QrTypeItem(TypeEnum.TEXT, R.mipmap.ic_text_create, R.string.bar_title_text);
        text.setFirstHint(R.string.et_hint_text, InputType.TYPE_CLASS_TEXT);
        creators.put(text.getType(), text);

        QrTypeItem contact = new QrTypeItem(TypeEnum.ADDRESSBOOK, R.mipmap.ic_contact_create, R.string.bar_title_contact);
        contact.setFirstHint(R.string.et_hint_contact_name, InputType.TYPE_CLASS_TEXT);
        contact.setSecondHint(R.string.et_hint_contact_phone, InputType.TYPE_CLASS_PHONE);
        contact.setThirdHint(R.string.et_hint_contact_email, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
        creators.put(contact.getType(), contact);
    }

    public QrTypeItem getItem(TypeEnum type) {
        return creators.get(type);
    }

    /**
     * Returns null for a null input, a null type, or a type outside the five cases; only
     * ADDRESSBOOK reads content2 and content3.
     */
    public static ParsedResult2 createEncoder(UserInputQRCodeBean detail) {
        if (detail == null || detail.getType() == null) return null;

        ParsedResult2 result = null;
        TypeEnum type = detail.getType();
        switch (type) {
            case URI:
                result = new UrlResult(detail.getContent1());
                break;
            case TEL:
                result = new PhoneResult(detail.getContent1());
                break;
            case EMAIL_ADDRESS:
                result = new EmailResult(detail.getContent1());
                break;
            case TEXT:
                result = new TextResult(detail.getContent1());
                break;
            case ADDRESSBOOK:
                result = new ContactResult(detail.getContent1(), detail.getContent2(), detail.getContent3());
                break;
            default:
                break;
        }
        return result;

    }

}
