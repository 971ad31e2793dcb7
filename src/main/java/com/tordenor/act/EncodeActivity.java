/*
 * Shows the QR code for a user-entered bean, together with a formatted summary card, and offers
 * styling, saving and sharing. onCreate reads the bean and db_mode, builds the views and calls
 * encodeQrCode; if encoding fails it shows a toast and finishes, otherwise it plays the enter
 * animation. encodeQrCode gets a ParsedResult2 from the registry, shows its HTML form in the card,
 * encodes its text at 600 pixels into qrBitmap, and writes the bean to EncodeResultCache. Mode 1
 * inserts the bean and then switches to mode 3, and mode 2 updates it. Style selection redraws
 * from the encoder's bit matrix, and save and share take a snapshot of the qrContainer view, so
 * they capture whichever style is on screen.
 */
package com.tordenor.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tordenor.UsageRecorder;
import com.tordenor.adapter.QrcodeStyleRcvAdapter;
import com.tordenor.bean.QrStyle;
import com.tordenor.bean.UserInputQRCodeBean;
import com.tordenor.constants.TypeEnum;
import com.tordenor.util.QrCodeSaver;
import com.tordenor.util.ViewAnimator;
import com.tordenor.qrcode.QrCodeRegistry;
import com.tordenor.result.ParsedResult2;
import com.tordenor.db.EncodeResultCache;
import com.tordenor.qrcode.encode.QrCodeEncoder;
import com.tordenor.util2.IntentHelper;
import com.tordenor.util2.LogUtils;
import com.tordenor.util2.QrBitmapUtils;
import com.tordenor.util2.ToastUtils;
import com.tordenor.util2.ViewBitmapUtils;
import com.document.pdf.scanner.docscan.R;
import com.google.zxing.WriterException;

import java.io.File;

public class EncodeActivity extends BaseActivity implements View.OnClickListener,
        QrcodeStyleRcvAdapter.QrcodeStyleSelectListener {
    /**
     * Passed to QrCodeEncoder as the output size of the plain QR bitmap.
     */
    private final int qrSize = 600;
    private final String tag = EncodeActivity.class.getSimpleName();// for log
    private ImageView resultIconView;
    private TextView typeTextView;
    private TextView contentTextView;
    private ImageView qrCodeView;
    private ScrollView scrollView;
    private Bitmap qrBitmap;
    private FrameLayout qrContainer;
    private RecyclerView styleRecycler;
    private QrcodeStyleRcvAdapter styleAdapter;
    private UserInputQRCodeBean inputBean;
    private QrCodeSaver fileHelper;
    private QrCodeEncoder qrEncoder;
    /**
     * Stays 1 when there is no intent or no db_mode extra.
     */
    private int dbMode = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encode);
        Intent intent = getIntent();
        if (intent != null) {
            inputBean = intent.getParcelableExtra("input_bean");
            dbMode = intent.getIntExtra("db_mode", dbMode);
        }
        LogUtils.logError("vz-EncodeActivity", "onCreate " + inputBean);
        initViews();
        boolean success = encodeQrCode(inputBean);
        if (!success) {
            ToastUtils.showToast(this, getString(R.string.encode_fail_tip));
            finish();
        } else {
            playEnterAnimation();
        }
    }

    /**
     * @param bean
     * @return if encode success return true, and show view
     */
    private boolean encodeQrCode(UserInputQRCodeBean bean) {
        // Each early return leaves success false, and onCreate then finishes the screen.
        if (bean == null) {
            return false;
        }
        boolean success = false;
        TypeEnum type = bean.getType();
        if (type == null) {
            return false;
        }
        QrCodeRegistry.QrTypeItem item = QrCodeRegistry.getInstance().getItem(type);
        if (item == null) {
            return false;
        }
        // The card is filled before encoding, so a WriterException or a null bitmap still leaves
        // it filled even though the screen then closes.
        ParsedResult2 result = QrCodeRegistry.createEncoder(bean);
        if (result == null) {// nothing to encode, encode fails
        } else {
            String html = result.format(true);
            float lineSpacing = result.getLineSpacing();
            showResultCard(item.getIconRes(), item.getTitleRes(), html, lineSpacing);
            try {
                String encodeText = result.encode();
                qrEncoder = new QrCodeEncoder(encodeText, qrSize);
                qrBitmap = qrEncoder.toBitmap();
                if (qrBitmap != null) {
                    qrCodeView.setImageBitmap(qrBitmap);
                    // The cache is written only after a bitmap exists. Switching from 1 to 3 makes
                    // a repeat call update nothing instead of inserting the bean a second time.
                    if (dbMode == 1) {
                        EncodeResultCache.getInstance().insert(bean);
                        dbMode = 3;
                    } else if (dbMode == 2) {
                        EncodeResultCache.getInstance().update(bean);
                    }
                    success = true;
                }
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    private void playEnterAnimation() {
        ViewAnimator animator = new ViewAnimator(this);
        View[] toAnim = new View[]{scrollView, styleRecycler};
        // Both the card scroller and the style strip run the same animator resource together.
        animator.startAnimations(R.animator.hide_move_up, toAnim);
    }

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_reedit).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        resultIconView = findViewById(R.id.iv_icon_result_card);
        qrCodeView = findViewById(R.id.iv_qrcode_encode);
        typeTextView = findViewById(R.id.tv_type_result_card);
        contentTextView = findViewById(R.id.tv_content_result_card);
        scrollView = findViewById(R.id.scv_result_card);
        qrContainer = findViewById(R.id.container_qrcode);
        styleRecycler = findViewById(R.id.rcv_qrcode_style);
        styleRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        styleAdapter = new QrcodeStyleRcvAdapter(this);
        styleRecycler.setAdapter(styleAdapter);
        styleAdapter.setListener(this);
    }

    private String getTypeString() {
        return inputBean == null ? "" : inputBean.getStrType();
    }

    @Override
    public void onStyleSelected(int index) {
        // qrEncoder is set whenever this screen stays open, because any failed encode finishes it
        // in onCreate.
        QrStyle style = styleAdapter.getStyles().get(index);
        Bitmap styled = QrBitmapUtils.createStyledQrBitmap(qrEncoder.getBitMatrix(), qrContainer, style);
        // A null styled bitmap falls back to the plain one.
        if (styled != null) {
            qrCodeView.setImageBitmap(styled);
        } else {
            qrCodeView.setImageBitmap(qrBitmap);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_reedit:
                // After a successful encode in mode 1, dbMode is already 3, so this check passes
                // and the edit screen opens in mode 2, which makes the next encode update the
                // cache. This screen finishes in every case.
                if (dbMode != 1) {
                    IntentHelper.openEdit(this, inputBean.getType(), inputBean, 2);
                }
                UsageRecorder.recordJoined("/APP/CREATE_RESULT_EDIT", getTypeString());
                finish();
                break;
            case R.id.btn_save:
                saveQrCode();
                UsageRecorder.recordJoined("/APP/CREATE_RESULT_DOWNLOAD", getTypeString());
                break;
            case R.id.btn_share:
                shareQrCode();
                UsageRecorder.recordJoined("/APP/CREATE_RESULT_SHARE", getTypeString());
                break;
            default:
                break;
        }

    }

    /**
     * Created on first save or share and reused after that.
     */
    private QrCodeSaver getFileHelper() {
        if (fileHelper == null) {
            fileHelper = new QrCodeSaver();
        }
        return fileHelper;
    }

    /**
     * Shows "failed" when there is no QR bitmap, when the snapshot is null, or when the saver
     * returns no file.
     */
    private void saveQrCode() {
        File file = null;
        if (qrBitmap != null) {
            Bitmap bitmap = createShareBitmap();
            if (bitmap != null) {
                file = getFileHelper().saveQrCode(this, bitmap);
            }
        }
        String tip = file == null ? getString(R.string.failed) : getString(R.string.saved);
        ToastUtils.showToast(this, tip);
    }

    private void shareQrCode() {
        if (qrBitmap != null) {
            // The share image is composed fresh on every tap from what qrContainer currently
            // shows.
            Bitmap bitmap = createShareBitmap();
            if (bitmap != null) {
                File file = getFileHelper().saveShareQrCode(this, bitmap);
                IntentHelper.shareImage(this, file);
                LogUtils.logWarning(tag, "onSave successful " + file);
            }
        } else {
            LogUtils.logWarning(tag, "onSave failed ");
        }
    }

    /**
     * @param html content shown as html
     */
    private void showResultCard(int iconId, int typeResId, String html, float lineSpacingExtra) {
        resultIconView.setImageResource(iconId);
        typeTextView.setText(typeResId);
        contentTextView.setText(Html.fromHtml(html));
        // The value is applied as the line-spacing multiplier with 0 extra spacing, and only when
        // it is positive; otherwise the layout's own spacing is kept.
        if (lineSpacingExtra > 0) {
            contentTextView.setLineSpacing(0, lineSpacingExtra);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the plain bitmap is recycled here; styled bitmaps set from onStyleSelected are not
        // kept in a field.
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
        }
        // A failed encode leaves the encoder without a matrix; there is nothing to clear then.
        if (qrEncoder != null && qrEncoder.getBitMatrix() != null) {
            qrEncoder.clear();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UsageRecorder.recordJoined("/APP/CREATE_RESULT_SHOW", getTypeString());
    }


    /**
     * Takes two snapshots: first qrContainer is rendered to a bitmap, then that bitmap is placed
     * in the inflated share layout, and the whole layout is rendered again to form the image that
     * is saved or shared.
     */
    private Bitmap createShareBitmap() {
        Bitmap bitmap = ViewBitmapUtils.viewToBitmap(qrContainer, true);
        View root = getLayoutInflater().inflate(R.layout.view_share_qrcode, null, false);
        ImageView qrView = root.findViewById(R.id.iv_qrcode);
        qrView.setImageBitmap(bitmap);
        return ViewBitmapUtils.viewToBitmap(root, false);
    }

}
