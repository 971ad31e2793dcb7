/*
 * Builds and starts intents for the app's own screens and for system apps such as dialer,
 * contacts, calendar, messaging and share sheets. Each in-app launcher passes its arguments as
 * string-keyed extras, and the target activity must read them under the same keys. Some methods
 * check resolveActivity first and log or toast when no app can handle the intent. Share methods
 * wrap their intent in a chooser. The ForResult variants deliver results to the caller's
 * onActivityResult under the given request code.
 */
package com.tordenor.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.document.pdf.scanner.docscan.R;
import com.tordenor.act.DocListActivity;
import com.tordenor.act.DocMultiSceneActivity;
import com.tordenor.act.DocPagerActivity;
import com.tordenor.act.EditActivity;
import com.tordenor.act.EditImageActivity;
import com.tordenor.act.EncodeActivity;
import com.tordenor.act.HistoryActivity;
import com.tordenor.act.ImagePreviewActivity;
import com.tordenor.act.LanguageSelectActivity;
import com.tordenor.act.OcrRecognizeActivity;
import com.tordenor.act.PDFImageActivity;
import com.tordenor.act.PictureSelectActivity;
import com.tordenor.act.ResultActivity;
import com.tordenor.act.SettingActivity;
import com.tordenor.act.VipActivity;
import com.tordenor.act.WebActivity;
import com.tordenor.bean.UserInputQRCodeBean;
import com.tordenor.constants.TypeEnum;
import com.tordenor.service.NotificationService;
import com.google.zxing.client.result.CalendarParsedResult;
import com.keepalive.service.manager.ServiceKeeper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IntentHelper {

    /**
     * All extras in the bundle are copied flat into the intent, unlike openEditImage, which nests
     * its bundle under one key.
     */
    public static void openResult(Activity context, Bundle b) {
        Intent intent = new Intent(context, ResultActivity.class);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    public static void openSettings(Activity context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    public static void openEditDefault(Activity context, TypeEnum type) {
        // No input bean and database mode 1.
        openEdit(context, type, null, 1);
    }

    public static void openEdit(Activity context, TypeEnum type, UserInputQRCodeBean bean, int dbMode) {
        Intent intent = new Intent(context, EditActivity.class);
        // The type must be non-null because toString is called on it; EditActivity receives that
        // string, not the enum.
        intent.putExtra("qr_code_type", type.toString());
        // A null bean, as passed by openEditDefault, is stored as a null extra.
        intent.putExtra("input_bean", bean);
        intent.putExtra("db_mode", dbMode);
        context.startActivity(intent);
    }

    public static void openEncode(Activity context, UserInputQRCodeBean bean, int dbMode) {
        Intent intent = new Intent(context, EncodeActivity.class);
        intent.putExtra("input_bean", bean);
        intent.putExtra("db_mode", dbMode);
        context.startActivity(intent);
    }

    /**
     * ServiceKeeper is given the application context plus an explicit intent for
     * NotificationService built from the caller's context.
     */
    public static void startNotificationService(Context context) {
        ServiceKeeper.getInstance().startService(
                context.getApplicationContext(), NotificationService.class,
                new Intent(context, NotificationService.class)
        );
    }

    public static void stopNotificationService(Activity context) {
        ServiceKeeper.getInstance().stopService(
                context.getApplicationContext(), NotificationService.class
        );
    }

    public static void openWeb(Activity context, String webaddress, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url_web", webaddress);
        context.startActivity(intent);
    }

    /**
     * Takes a plain Context, so both the inner intent and the chooser carry
     * FLAG_ACTIVITY_NEW_TASK. Android requires that flag to start an activity from outside an
     * Activity.
     */
    public static void shareText(Context context, String title, String shareString) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareString);

        // The title is shown as the chooser's heading.
        Intent chooser = Intent.createChooser(intent, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(chooser);
    }

    public static void dialNumber(Activity context, String numberString) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // Only the ends of the number are trimmed: " 123 " becomes tel:123. A null number throws
        // here.
        intent.setData(Uri.parse("tel:" + numberString.trim()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    /**
     * Goes through startIntentSafely, so with no contacts app the request is logged and not
     * thrown.
     */
    public static void insertContact(Activity context, String name,
                                     String telephone, String email, String address) {
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType("vnd.android.cursor.dir/raw_contact");
        intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, telephone);
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
        intent.putExtra(ContactsContract.Intents.Insert.POSTAL, address);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntentSafely(context, intent);
    }

    /**
     * The picked content URI comes back to the fragment's onActivityResult with requestIndex.
     */
    public static void pickImage(Fragment fragment, int requestIndex) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, requestIndex);
    }

    public static void openUri(Activity context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // resolveActivity returns null when no installed app handles this URI.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            // The fallback bare geo: intent is started without its own resolve check.
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:"));
            mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mapIntent);
        }
    }

    /**
     * Start and end times are the millisecond timestamps from ZXing's parsed calendar result. When
     * no calendar app resolves, a toast is shown and nothing starts.
     */
    public static void insertCalendarEvent(Activity context,
                                           CalendarParsedResult calendar) {
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setData(CalendarContract.Events.CONTENT_URI);
        intent.putExtra(CalendarContract.Events.TITLE, calendar.getSummary());
        intent.putExtra(CalendarContract.Events.DESCRIPTION, calendar.getDescription());

        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calendar.getStartTimestamp());
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calendar.getEndTimestamp());

        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            ToastUtils.showToast(context, "No Calendar Found");
        }
    }

    /**
     * The smsto: URI sets the recipient and the sms_body extra prefills the text. sendMms does the
     * same with mmsto:.
     */
    public static void sendSms(Activity context, String textBody, String number) {
        Uri smsUri = Uri.parse("smsto:" + number);
        Intent intent = new Intent(Intent.ACTION_VIEW, smsUri);
        intent.putExtra("sms_body", textBody);
        startIntentSafely(context, intent);
    }

    public static void sendMms(Activity context, String textBody, String number) {
        Uri smsUri = Uri.parse("mmsto:" + number);
        Intent intent = new Intent(Intent.ACTION_VIEW, smsUri);
        intent.putExtra("sms_body", textBody);
        startIntentSafely(context, intent);
    }

    /**
     * Checks that an activity resolves before starting, so a missing handler is logged as a
     * warning and ActivityNotFoundException is not thrown.
     */
    private static void startIntentSafely(Activity context, Intent intent) {
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            LogUtils.logWarning("INTENT-ERROR",
                    "No Activity found to handle Intent: " + intent.toString());
        }
    }

    /**
     * Null or empty text starts nothing and returns false. Otherwise a chooser titled with the app
     * name opens and true is returned.
     */
    public static boolean shareTextChooser(Activity context, String txt) {
        if (!TextUtils.isEmpty(txt)) {
            final Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, txt);
            shareIntent.setType("text/plain");
            context.startActivity(
                    Intent.createChooser(shareIntent, context.getString(R.string.app_name)));
            return true;
        }
        return false;
    }

    /**
     * Shares only an existing, non-null file. The file goes through FileUriUtils.toUri and is sent
     * as EXTRA_STREAM. Returns whether the chooser was started.
     */
    public static boolean shareImage(final Activity context, File imgFile) {
        if (imgFile != null && imgFile.exists()) {
            Uri imgUri = FileUriUtils.toUri(context, imgFile);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
            shareIntent.setType("image/*");
            context.startActivity(
                    Intent.createChooser(shareIntent, context.getString(R.string.app_name))
            );
            return true;
        }
        return false;
    }

    /**
     * The list must be non-null. An empty list still opens the chooser, with an empty stream list.
     * Each file is converted by FileUriUtils.toUri in order.
     */
    public static void shareImages(final Context context, List<File> imgList) {
        Intent shareIntent = new Intent();
        ArrayList<Uri> imageUris = new ArrayList<>();
        for (File imgFile : imgList) {
            imageUris.add(FileUriUtils.toUri(context, imgFile));
        }
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("image/*");
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        context.startActivity(
                Intent.createChooser(shareIntent, context.getString(R.string.app_name))
        );
    }

    /**
     * A null context is ignored. The bundle is nested whole under scanner_image_bundle, so
     * EditImageActivity must unpack it from that key.
     */
    public static void openEditImage(Context context, Bundle b) {
        if (context != null) {
            Intent intent = new Intent(context, EditImageActivity.class);
            intent.putExtra("scanner_image_bundle", b);
            context.startActivity(intent);
        }
    }

    public static void openEditImageForResult(Activity context, Bundle b, int requestCode) {
        Intent intent = new Intent(context, EditImageActivity.class);
        intent.putExtra("scanner_image_bundle", b);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * The cropped image path is passed as a string under crop_image_uri, even though the key name
     * says URI.
     */
    public static void openPdfImage(Activity context, String croppedImagePath, String docName, int requestCode) {
        if (context != null) {
            Intent intent = new Intent(context, PDFImageActivity.class);
            intent.putExtra("crop_image_uri", croppedImagePath);
            intent.putExtra("doc_name", docName);
            context.startActivityForResult(intent, requestCode);
        }
    }

    public static void openDocPager(Activity activity, int requestCode, String docName, String fromWhich) {
        if (activity != null) {
            Intent intent = new Intent(activity, DocPagerActivity.class);
            intent.putExtra("doc_name", docName);
            // openImagePreviewForResult passes its caller under the same "/KEY_FROM_WHICH" key.
            intent.putExtra("/KEY_FROM_WHICH", fromWhich);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Uses the same doc_name and select_name keys as openImagePreview and adds the caller tag,
     * started for a result.
     */
    public static void openImagePreviewForResult(Activity activity, int requestCode, String docName, String fromWhich, String imgName) {
        if (activity != null) {
            Intent intent = new Intent(activity, ImagePreviewActivity.class);
            intent.putExtra("doc_name", docName);
            intent.putExtra("/KEY_FROM_WHICH", fromWhich);
            intent.putExtra("select_name", imgName);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Always tags the launch with the fixed value /V_FROM_DOC_GEN_ACT under /K_FROM_WHICH, a key
     * distinct from the /KEY_FROM_WHICH key used by openDocPager.
     */
    public static void openDocList(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, DocListActivity.class);
            intent.putExtra("/K_FROM_WHICH", "/V_FROM_DOC_GEN_ACT");
            context.startActivity(intent);
        }
    }

    /**
     * Does nothing when the fragment has no activity, for example when it is detached.
     */
    public static void openHistory(Fragment fragment, int requestCode) {
        if (fragment.getActivity() != null) {
            fragment.startActivityForResult(new Intent(fragment.getActivity(), HistoryActivity.class), requestCode);
        }
    }

    public static void openImagePreview(Context context, String docName, String imgName) {
        if (context != null) {
            Intent intent = new Intent(context, ImagePreviewActivity.class);
            intent.putExtra("doc_name", docName);
            intent.putExtra("select_name", imgName);
            context.startActivity(intent);
        }
    }

    /**
     * Unlike openHistory, this does not check that the fragment is attached before starting.
     */
    public static void openPictureSelect(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), PictureSelectActivity.class), requestCode);
    }

    public static void openDocMultiScene(Activity activity, String entrance, String dirName, String sourceFrom) {
        Intent intent = new Intent(activity, DocMultiSceneActivity.class);
        intent.putExtra("/KEY_FROM_WHICH_ENTRANCE", entrance);
        intent.putExtra("/DOC_ROOT_PATH", dirName);
        intent.putExtra("source_from", sourceFrom);
        activity.startActivity(intent);
    }

    public static void openVip(Activity activity) {
        activity.startActivity(new Intent(activity, VipActivity.class));
    }

    /**
     * Starts the language screen with an OCR image path and no result expected.
     * openLanguageSelectForResult instead passes only a flag and waits for a result.
     */
    public static void openLanguageSelect(Activity activity, String imgUri) {
        Intent intent = new Intent(activity, LanguageSelectActivity.class);
        intent.putExtra("ocr_img_path", imgUri);
        activity.startActivity(intent);
    }

    public static void openLanguageSelectForResult(Activity activity, int requestCode, boolean fromOcrPage) {
        Intent intent = new Intent(activity, LanguageSelectActivity.class);
        intent.putExtra("from_ocr_page", fromOcrPage);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The image path uses the same ocr_img_path key as openLanguageSelect.
     */
    public static void openOcrRecognize(Activity activity, String favorite, String imgUri) {
        Intent intent = new Intent(activity, OcrRecognizeActivity.class);
        intent.putExtra("ocr_favorite", favorite);
        intent.putExtra("ocr_img_path", imgUri);
        activity.startActivity(intent);
    }
}
