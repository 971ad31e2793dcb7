/*
 * Shows a cropped image turned into a PDF-style bitmap and lets the user rename the document
 * before saving it. The image is decoded after layout so the view's size is known, styled by
 * PDFScanUtil, and shown. The document name comes from the intent or from
 * FileUtils.generateDocName, and the rename dialog can change it. Pressing ok saves the styled
 * bitmap as a JPEG and opens the image preview with request code 100; that screen's result codes
 * 101 and 102 are passed back to this activity's caller as 103 and 104.
 */
package com.tordenor.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cootek.business.base.BBaseActivity;
import com.tordenor.UsageRecorder;
import com.tordenor.fragment.DocRenameDialogFragment;
import com.tordenor.util2.ActivityHelper;
import com.tordenor.util2.BitmapUtils;
import com.tordenor.util2.DateFormatUtils;
import com.tordenor.util2.FileUtils;
import com.tordenor.util2.IntentHelper;
import com.tordenor.util2.ToastUtils;
import com.tordenor.util2.ViewBitmapUtils;
import com.document.pdf.scanner.docscan.R;
import com.scanner.cropper.PDFScanUtil;

import java.io.IOException;

public class PDFImageActivity extends BBaseActivity implements View.OnClickListener,
        DocRenameDialogFragment.RenameListener {

    private Bitmap styledBitmap;
    private ImageView previewImage;
    private TextView docNameText;
    private String imageUri;
    private DocRenameDialogFragment renameDialog;
    private String docName;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfimage);
        previewImage = findViewById(R.id.pdf_iv);
        docNameText = findViewById(R.id.doc_name);
        findViewById(R.id.iv_setting).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);

        imageUri = getIntent().getStringExtra("crop_image_uri");
        final String name = getIntent().getStringExtra("doc_name");

        // post runs after the view is laid out, so getWidth and getHeight give the real size used
        // for sampling. A null image uri makes Uri.parse throw NullPointerException, which is
        // caught and leaves styledBitmap null.
        previewImage.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap sourceBitmap = BitmapUtils.decodeSampledBitmap(Uri.parse(imageUri).getPath(),
                            previewImage.getWidth(), previewImage.getHeight());
                    styledBitmap = PDFScanUtil.getInstance().getPDFStyleBitmap(sourceBitmap);
                    previewImage.setImageBitmap(styledBitmap);
                    // Only the source bitmap is recycled here; the styled one stays in use for the
                    // preview and the save, and is recycled in onDestroy.
                    ViewBitmapUtils.recycle(sourceBitmap);
                } catch (NullPointerException exception) {
                    exception.printStackTrace();
                }
            }
        });
        if (TextUtils.isEmpty(name)) {
            docName = FileUtils.generateDocName();
        } else {
            docName = name;
        }
        docNameText.setText(docName);

        // Built once and reused for every tap on the setting icon.
        renameDialog = DocRenameDialogFragment.newInstance(this, docName);
        handler = new Handler();
        UsageRecorder.recordJoined("/APP/DOC_SCAN_TRANSPIC");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches finish this activity so the caller receives the mapped code; any other
        // result leaves it open.
        if (requestCode == 100 && resultCode == 101) {
            setResult(103);
            finish();
        }
        if (requestCode == 100 && resultCode == 102) {
            setResult(104);
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_setting) {
            renameDialog.show(getSupportFragmentManager(), "dialog");
            UsageRecorder.recordJoined("/APP/DOC_SCAN_TRANSPIC_EDIT");
        }
        if (view.getId() == R.id.back) {
            onBackPressed();
        }
        if (view.getId() == R.id.ok) {
            try {
                String time = DateFormatUtils.formatTime(System.currentTimeMillis());
                // If saving throws IOException the preview is not opened, but the finish event
                // below is still recorded.
                String path = FileUtils.saveJpg(styledBitmap, 100, docName, "_pdf" + time);
                Log.e("aaa", "post startDocPagerActivity " + path);
                IntentHelper.openImagePreviewForResult(PDFImageActivity.this,
                        100, docName, "from_pdf", path);
            } catch (IOException exception) {
                Log.e("aaa", exception.getMessage());
                exception.printStackTrace();
            }
            UsageRecorder.recordJoined("/APP/DOC_SCAN_TRANSPIC_FINISH");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        UsageRecorder.recordJoined("/APP/DOC_SCAN_TRANSPIC_BACK");
    }

    @Override
    protected void onDestroy() {
        ViewBitmapUtils.recycle(styledBitmap);
        super.onDestroy();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm(String text) {
        // This check runs before the empty test, so an empty entry is recorded as a change (1)
        // before it is rejected.
        if (text.equals(docName)) {
            UsageRecorder.recordJoined("/APP/DOC_SCAN_TRANSPIC_SAVE", "2");
        } else {
            UsageRecorder.recordJoined("/APP/DOC_SCAN_TRANSPIC_SAVE", "1");
        }

        // An empty name is refused with a toast and docName keeps its current value.
        if (!TextUtils.isEmpty(text)) {
            docName = text;
            docNameText.setText(docName);
        } else {
            ToastUtils.showLongToast(PDFImageActivity.this, getString(R.string.doc_name_empty));
        }
    }

    @Override
    public void onNameCommitted(String name) {

    }
}
