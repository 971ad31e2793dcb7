/*
 * Runs OCR on one image and shows the text. The user can pick languages, and can copy or share the
 * result when premium or buy the yearly subscription otherwise. The intent gives a JSON list of
 * Language objects and an image path. parseResult turns the list into a "+"-joined language string
 * and calls recognize, which runs Tesseract on an io thread and delivers the text to the main
 * thread, where it is shown and stored for copy and share. New languages come back through
 * onActivityResult and start a new run that cancels the old one. From onCreate until onDestroy the
 * activity listens for purchases of the yearly product and marks the user premium when one
 * appears.
 */
package com.tordenor.act;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cootek.billing.BillingManager;
import com.cootek.billing.bean.PurchaseInfo;
import com.cootek.billing.core.PurchaseUtils;
import com.cootek.billing.core.listener.PurchaseListener;
import com.tordenor.UsageRecorder;
import com.tordenor.bean.Language;
import com.tordenor.bean.placeholder.Placeholder;
import com.tordenor.callback2.DialogCallback;
import com.tordenor.premium.PremiumManager;
import com.tordenor.util2.BitmapUtils;
import com.tordenor.util2.ClipboardHelper;
import com.tordenor.util2.DensityUtil;
import com.tordenor.util2.IntentHelper;
import com.tordenor.util2.ToastUtils;
import com.tordenor.view.TipVipDialog;
import com.tordenor.view.WaitDialog;
import com.document.pdf.scanner.docscan.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.googlecode.tesseract.android.TessBaseAPI;
import com.evrelia.common.thread.MainThreadRunner;
import com.evrelia.common.utils.DebugLog;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OcrRecognizeActivity extends BaseActivity implements View.OnClickListener, PurchaseListener {

    private static final String logTag = OcrRecognizeActivity.class.getSimpleName();
    private List<Language> languages;
    private TextView resultText;
    private ProgressBar progressBar;
    private WaitDialog waitDialog;
    private TipVipDialog premiumDialog;
    /**
     * Target size for sampling the decoded image; both stay 0 when the display metrics are null.
     */
    private int screenWidth;
    private int screenHeight;
    private String imagePath;
    private String recognizedText;
    /**
     * Latest recognition run; it is unsubscribed before a new run starts and in onDestroy.
     */
    private Subscription recognizeSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr_recognize);
        findViewById(R.id.iv_language_select).setOnClickListener(this);
        findViewById(R.id.tv_ocr_deal).setOnClickListener(this);
        resultText = findViewById(R.id.tv_show_area);
        resultText.setMovementMethod(ScrollingMovementMethod.getInstance());
        progressBar = findViewById(R.id.progress_bar);
        findViewById(R.id.tv_copy).setOnClickListener(this);
        findViewById(R.id.tv_share).setOnClickListener(this);

        // Removed in onDestroy with the same product id and listener, so purchase callbacks stop
        // once the activity is gone.
        BillingManager.getInstance().addPurchaseListener("docscannerpremiumsubscriptionbyyear999", this);

        // imagePath is kept in a field because later runs started from onActivityResult reuse it
        // with the new languages.
        String result = getIntent().getStringExtra("ocr_favorite");
        imagePath = getIntent().getStringExtra("ocr_img_path");
        // Read before parseResult, since the run it starts samples the bitmap to this size.
        DisplayMetrics metrics = DensityUtil.getDisplayMetrics(this);
        if (metrics != null) {
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }
        parseResult(result);
    }

    /**
     * Joins the text of each Language with "+", so languages "a" and "b" give "a+b". Null
     * entries are skipped. A null last entry leaves a trailing "+", so [A, B, null] gives "A+B+".
     */
    private void parseResult(String result) {
        DebugLog.debug(logTag, "结果为：" + result);
        if (!TextUtils.isEmpty(result)) {
            Gson gson = new Gson();
            try {
                // The TypeToken gives Gson the element type so it builds Language objects. A
                // syntax error is caught and leaves languages unchanged.
                languages = gson.fromJson(result, new TypeToken<List<Language>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                DebugLog.debug(logTag, "转换失败");
                e.printStackTrace();
            }
        }
        // languages is a field. When the result is empty or the JSON fails to parse, the earlier
        // list is kept and recognition runs again with it. An empty list gives an empty language
        // string.
        if (languages != null) {
            StringBuilder languageString = new StringBuilder();
            for (int i = 0; i < languages.size(); i++) {
                Language language = languages.get(i);
                if (language != null) {
                    if (i == languages.size() - 1) {
                        languageString.append(language.getText());
                    } else {
                        languageString.append(language.getText() + "+");
                    }
                }
            }
            DebugLog.debug(logTag, languageString.toString());
            recognize(languageString.toString(), imagePath);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_language_select:
                // Request code 10 is the one onActivityResult accepts to rerun recognition with
                // the picked languages.
                IntentHelper.openLanguageSelectForResult(this, 10, true);
                break;
            case R.id.tv_ocr_deal:
                finish();
                break;
            case R.id.tv_copy:
                // Non-premium users get the purchase dialog instead; the usage event is recorded
                // either way.
                if (PremiumManager.getInstance().isPremiumUser()) {
                    ClipboardHelper.copyText(this, recognizedText);
                } else {
                    showPremiumDialog();
                }
                UsageRecorder.recordJoined("/APP/DOC_SCAN_OCR_RESULT_COPY");
                break;
            case R.id.tv_share:
                if (PremiumManager.getInstance().isPremiumUser()) {
                    IntentHelper.shareTextChooser(this, recognizedText);
                } else {
                    showPremiumDialog();
                }
                UsageRecorder.recordJoined("/APP/DOC_SCAN_OCR_RESULT_SHARE");
                break;
            default:
                break;
        }
    }

    private void recognize(final String language, final String imagePath) {
        // Shown before the run starts and closed by onCompleted, which the finally block sends on
        // success and on both caught failures.
        showWaitDialog();
        // Tesseract looks for its language data in a tessdata folder under this path.
        final String dataPath = getExternalFilesDir(null).getAbsolutePath() + "/";
        DebugLog.debug(logTag, dataPath);
        // Cancelling the earlier run means its result can't reach onNext and overwrite the text of
        // this one.
        if (recognizeSubscription != null) {
            recognizeSubscription.unsubscribe();
        }
        // subscribeOn runs this block on an io thread, and observeOn delivers onNext and
        // onCompleted on the main thread, where they can touch views.
        recognizeSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Toasts can't be shown from this io thread: the failures post this to the main thread.
                Runnable failedToast = new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(OcrRecognizeActivity.this, "Recognize Failed");
                    }
                };
                try {
                    TessBaseAPI baseAPI = new TessBaseAPI();
                    baseAPI.setDebug(true);
                    // language has the form "a+b". init throws IllegalArgumentException for a bad
                    // data path or missing language data, which the first catch handles.
                    baseAPI.init(dataPath, language);
                    baseAPI.setPageSegMode(1);
                    // Sampled against the screen size read in onCreate.
                    Bitmap bitmap = BitmapUtils.decodeSampledBitmap(imagePath, screenWidth, screenHeight);
                    baseAPI.setImage(bitmap);
                    String text = baseAPI.getUTF8Text();
                    subscriber.onNext(text);
                    DebugLog.debug(getClass().getSimpleName(), "识别结果：" + text);
                    if (baseAPI != null) {
                        baseAPI.clear();
                        baseAPI.end();
                    }
                    bitmap.recycle();
                    UsageRecorder.recordJoined("/APP/DOC_SCAN_OCR_RESULT_SUCCESS");
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    DebugLog.debug(logTag, "TessBaseAPI init failed");
                    // Only these two exception types are caught. Either ends the run with a toast
                    // and no onNext, so the shown text and recognizedText stay as they were.
                    MainThreadRunner.post(failedToast);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    DebugLog.debug(logTag, "TessBaseAPI is Recycled");
                    MainThreadRunner.post(failedToast);
                } finally {
                    // Sending completion here means the wait dialog closes even when recognition
                    // fails in one of the caught ways.
                    subscriber.onCompleted();
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {
                if (waitDialog != null) {
                    waitDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                // recognizedText is what copy and share use. It is set here, on the main thread
                // and only for the latest run, so it is the text shown; null until a run finishes.
                recognizedText = s;
                showText(s);
            }

            public void showText(String text) {
                resultText.setText(text);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker result for request 10 that carries data restarts recognition; a cancel
        // leaves the current text in place.
        if (resultCode == RESULT_OK && requestCode == 10 && data != null) {
            String favoriteResult = data.getStringExtra("ocr_favorite");
            parseResult(favoriteResult);
        }
    }

    /**
     * The dialog is built once and reused; the isShowing check stops a second run from showing it
     * again.
     */
    private void showWaitDialog() {
        if (waitDialog == null) {
            waitDialog = new WaitDialog(this);
            waitDialog.setHint(getResources().getString(R.string.wait_recognise));
            waitDialog.setCallback(new DialogCallback() {
                @Override
                public void onShow(Dialog dialog) {

                }

                @Override
                public void onHide(Dialog dialog) {
                }
            });
        }
        if (!waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    /**
     * The purchase is started from the dialog's onShow callback, so showing the dialog launches
     * the yearly subscription flow. The box-show event is recorded only when the dialog was not
     * already on screen.
     */
    private void showPremiumDialog() {
        if (premiumDialog == null) {
            premiumDialog = new TipVipDialog(this);
            premiumDialog.setCallback(new DialogCallback() {
                @Override
                public void onShow(Dialog dialog) {
                    UsageRecorder.recordJoined("/APP/DOC_SCAN_PREMIUM_BOX_OPEN", "ocr");
                    BillingManager.getInstance().purchase(OcrRecognizeActivity.this,
                            "docscannerpremiumsubscriptionbyyear999", "subs", "p:orc");
                }

                @Override
                public void onHide(Dialog dialog) {
                }
            });
        }
        if (!premiumDialog.isShowing()) {
            premiumDialog.show();
            UsageRecorder.recordJoined("/APP/DOC_SCAN_PREMIUM_BOX_SHOW", "ocr");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        BillingManager.getInstance().removePurchaseListener("docscannerpremiumsubscriptionbyyear999", this);
        if (recognizeSubscription != null) {
            recognizeSubscription.unsubscribe();
        }
        // onCompleted no longer comes to close the wait dialog, so it is closed here.
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onPurchasesUpdated(String sug, List<PurchaseInfo> details) {
        // Only an update whose list holds the yearly product sets type 2, stores the purchase and
        // posts the Placeholder event, which matches what MainActivity's query sets for that
        // product.
        PurchaseInfo formsDetails = PurchaseUtils.findBySku("docscannerpremiumsubscriptionbyyear999", details);
        if (formsDetails != null) {
            PremiumManager.getInstance().setPremiumType(2);
            PremiumManager.getInstance().setPurchaseInfo(formsDetails);
            EventBus.getDefault().post(new Placeholder());
            UsageRecorder.recordJoined("/APP/DOC_SCAN_PREMIUM_ACTIVATED", "ocr");
        }
    }

    @Override
    public void onPurchaseResult(int responseCode, String sug, boolean paid) {
        // The failure toast is shown only for the yearly product and only when it is not paid; a
        // success is handled in onPurchasesUpdated.
        if (TextUtils.equals(sug, "docscannerpremiumsubscriptionbyyear999")) {
            if (!paid) {
                ToastUtils.showToast(this, getString(R.string.activate_vip_fail));
            }
        }
    }
}
