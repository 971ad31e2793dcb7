/*
 * Lets the user adjust a crop frame over a scanned image and then crops it off the UI thread.
 * onCreate reads the image path, document name and origin flag from a bundle extra, and shows a
 * toast and finishes when that bundle is absent. The bitmap is decoded after the CropImageView has
 * been laid out, so its size can guide the decode. The OK button runs startCrop, whose CropTask
 * reports through onCropped: origin 0 opens the PDF image screen with request code 102, and any
 * other origin returns the cropped path with RESULT_OK. For request 102, onActivityResult closes
 * this screen on result codes 103 and 104, opening the document list first on 103.
 */
package com.tordenor.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cootek.business.base.BBaseActivity;
import com.tordenor.UsageRecorder;
import com.tordenor.crop.CropTask;
import com.tordenor.util2.ActivityHelper;
import com.tordenor.util2.BitmapUtils;
import com.tordenor.util2.FileUtils;
import com.tordenor.util2.IntentHelper;
import com.tordenor.util2.ToastUtils;
import com.document.pdf.scanner.docscan.R;
import com.evrelia.common.thread.MainThreadRunner;

import me.pqpo.smartcropperlib.view.CropImageView;

public class EditImageActivity extends BBaseActivity implements View.OnClickListener, CropTask.CropCallback {

    private CropImageView cropImageView;
    private TextView defaultScaleView, backView, okView;
    private String imagePath;
    private String docName;
    private int fromWhich;
    private CropTask cropTask;
    /**
     * Blocks repeated OK taps. It is cleared by a 1000 ms timer rather than by the end of the
     * crop, so a crop that takes longer than a second can be started again.
     */
    boolean processing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);

        if (getIntent() != null && getIntent().getBundleExtra("scanner_image_bundle") != null) {
            Bundle bundle = getIntent().getBundleExtra("scanner_image_bundle");
            imagePath = bundle.getString("scanner_image_path", "");
            docName = bundle.getString("doc_name", "");
            // 0 is the default and selects the PDF image branch in onCropped.
            fromWhich = bundle.getInt("/FROM_WHICH_ACT", 0);

            backView = findViewById(R.id.back);
            defaultScaleView = findViewById(R.id.default_scale);
            okView = findViewById(R.id.ok);

            cropImageView = findViewById(R.id.cropImageView);

            backView.setOnClickListener(this);
            defaultScaleView.setOnClickListener(this);
            okView.setOnClickListener(this);

            // Posted so that it runs after layout; before that the view's width and height would
            // still be 0 for the sampled decode.
            cropImageView.post(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = BitmapUtils.decodeSampledBitmap(imagePath, cropImageView.getWidth(), cropImageView.getHeight());
                    cropImageView.setImageToCrop(bitmap);
                }
            });

            UsageRecorder.recordEvent("/APP/DOC_SCAN_PREPARE");
        } else {
            ToastUtils.showToast(this, getString(R.string.img_crop_disable));
            finish();
        }
    }

    @Override
    public void onClick(View view) {

        // The three checks are independent ifs, and each click matches at most one id.
        if (view.getId() == R.id.default_scale) {
            cropImageView.setFullImgCrop();
            UsageRecorder.recordEvent("/APP/DOC_SCAN_PREPARE_ALL");
        }

        if (view.getId() == R.id.back) {
            onBackPressed();
        }

        // The flag is set before the crop starts, so a second tap within the next second is
        // ignored.
        if (view.getId() == R.id.ok && !processing) {
            processing = true;
            startCrop();
            MainThreadRunner.postDelayed(new Runnable() {
                @Override
                public void run() {
                    processing = false;
                }
            }, 1000L);
            UsageRecorder.recordEvent("/APP/DOC_SCAN_PREPARE_FINISH");
        }
    }

    @Override
    public void onBackPressed() {
        // The back button in the layout also goes through here, so this event covers both the
        // system back action and that button.
        super.onBackPressed();
        UsageRecorder.recordEvent("/APP/DOC_SCAN_PREPARE_BACK");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 102 && resultCode == 103) {
            IntentHelper.openDocList(this);
            finish();
        }

        if (requestCode == 102 && resultCode == 104) {
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCropped(Uri uri) {
        if (uri == null) {
            ToastUtils.showToast(this, "Crop Image Fail, Please try again.");
        } else {
            if (fromWhich == 0) {
                IntentHelper.openPdfImage(this, uri.toString(), docName, 102);
            } else {
                Intent data = new Intent();
                // Returns uri.getPath(), whereas the PDF branch passes uri.toString().
                data.putExtra("/EDIT_IMG_PATH", uri.getPath());
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    }

    private void startCrop() {

        // Each crop gets a new task and a new temp file, and the field keeps only the latest task.
        cropTask = new CropTask(cropImageView, FileUtils.createCroppedTempFile(this));
        cropTask.setListener(this);
        cropTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }
}
