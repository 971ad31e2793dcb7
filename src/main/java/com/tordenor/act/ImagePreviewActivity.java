/*
 * Shows every file in a document folder as swipeable pages and offers back, text recognition,
 * save-to-gallery and share actions for the visible image. onCreate reads the folder name and
 * selected path from intent extras and fills imagePaths through loadImagePaths. If nothing is
 * found, it shows a toast and finishes. onPageSelected keeps the "n/total" counter and currentPath
 * in step with the pager. handleClick acts on currentPath or the pager's current item. When the
 * source extra is "from_pdf", pressing back sets result code 101 before the default back handling.
 */
package com.tordenor.act;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cootek.business.base.BBaseActivity;
import com.cootek.matrix.tracer.click.ClickTracer;
import com.tordenor.UsageRecorder;
import com.tordenor.adapter.ImagePreviewAdapter;
import com.tordenor.util.OcrConfig;
import com.tordenor.util2.ActivityHelper;
import com.tordenor.util2.FileUtils;
import com.tordenor.util2.IntentHelper;
import com.tordenor.util2.PrefStore;
import com.tordenor.util2.ToastUtils;
import com.document.pdf.scanner.docscan.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览界面
 */

public class ImagePreviewActivity extends BBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Filled once by the static initializer. onClick builds each click's join point from it.
     */
    private static JoinPoint.StaticPart onClickPart;
    /**
     * Number of images, set in onCreate and used as the total in the counter text of
     * onPageSelected.
     */
    private int pageCount;
    /**
     * Path of the visible page. It starts at the first listed image and is updated in
     * onPageSelected; the recognize action passes it on.
     */
    private String currentPath;
    private List<String> imagePaths;
    private ViewPager viewPager;
    private TextView docNumText;
    private TextView recognizeButton;
    /**
     * Created only when images were found, so handleClick can read the saved "ocr_favorite"
     * options from it.
     */
    private PrefStore prefs;
    /**
     * Overwritten in onCreate by the intent extra, which may be null. TextUtils.equals in
     * onBackPressed accepts null.
     */
    private String sourceFrom = "";

    static {
        initJoinPoints();
    }

    // Builds the join point describing onClick for the click tracer
    private static void initJoinPoints() {
        Factory factory = new Factory("ImagePreviewActivity.java", ImagePreviewActivity.class);
        onClickPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.tordenor.act.ImagePreviewActivity", "android.view.View", "view", "", "void"), 108);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        String docName = getIntent().getStringExtra("doc_name");
        String selectName = getIntent().getStringExtra("select_name");
        sourceFrom = getIntent().getStringExtra("/KEY_FROM_WHICH");

        // initViews has to run before loadImagePaths, because loadImagePaths writes to docNumText,
        // which initViews looks up.
        initViews();
        imagePaths = loadImagePaths(docName, selectName);
        // A folder that cannot be listed (null) and an empty folder both end the screen after the
        // toast.
        if (imagePaths == null || imagePaths.size() == 0) {
            ToastUtils.showToast(this, getString(R.string.no_doc_found));
            finish();
        } else {
            pageCount = imagePaths.size();
            currentPath = imagePaths.get(0);
            ImagePreviewAdapter adapter = new ImagePreviewAdapter(imagePaths);
            viewPager.setAdapter(adapter);
            // The listener is registered before setCurrentItem, so jumping to the selected page
            // also runs onPageSelected and updates currentPath and the counter.
            viewPager.addOnPageChangeListener(this);
            prefs = new PrefStore(this, "ocr_settings.sp");

            // selectName is matched against absolute paths. For example, with paths
            // ["/x/doc/1.jpg", "/x/doc/2.jpg"] and selectName "/x/doc/2.jpg", the index is 1 and
            // the pager opens on the second page.
            int selectIndex = imagePaths.indexOf(selectName);
            viewPager.setCurrentItem(selectIndex);

            UsageRecorder.recordJoined("/APP/DOC_SCAN_FOLDER_PREVIEW");
        }
    }

    private void initViews() {
        findViewById(R.id.go_back).setOnClickListener(this);
        recognizeButton = findViewById(R.id.recognize);
        // Only visibility depends on the OCR flag; the click listener is attached either way.
        if (OcrConfig.getInstance().isOcrEnabled()){
            recognizeButton.setVisibility(View.VISIBLE);
        }else{
            recognizeButton.setVisibility(View.GONE);
        }
        recognizeButton.setOnClickListener(this);
        findViewById(R.id.download).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        docNumText = findViewById(R.id.doc_num);
        viewPager = findViewById(R.id.view_pager);
    }

    /**
     * Returns the absolute paths of every entry in the document folder under FileUtils.appDir.
     * Returns null when listFiles fails, as for a missing folder or a path that is not a
     * directory. File.listFiles guarantees no order, so page order is whatever the file system
     * returns.
     */
    private List<String> loadImagePaths(String docName, String selectName) {
        File docFolder = new File(FileUtils.appDir + docName);
        File[] imageFiles = docFolder.listFiles();
        if (imageFiles == null) {
            return null;
        }
        List<String> paths = new ArrayList<>();
        for (File imgFile : imageFiles) {
            paths.add(imgFile.getAbsolutePath());
        }
        // The counter is one-based. If selectName is the second of five paths, the text reads
        // "2/5". A name not in the list gives -1, so the text reads "0/5".
        int docIndex = paths.indexOf(selectName);
        docNumText.setText(docIndex + 1 + "/" + paths.size());
        return paths;
    }

    /**
     * Dispatches on the clicked view's id. Recognize opens language selection when no favourite
     * options are saved; otherwise it goes straight to recognition with the saved options.
     * Download and share both act on the image at the pager's current item.
     */
    static final void handleClick(ImagePreviewActivity activity, View v, JoinPoint joinPoint) {
        switch (v.getId()) {
            case R.id.go_back:
                activity.onBackPressed();
                break;
            case R.id.recognize:
                String options = activity.prefs.getString("ocr_favorite");
                if (TextUtils.isEmpty(options)) {
                    IntentHelper.openLanguageSelect(activity, activity.currentPath);
                } else {
                    IntentHelper.openOcrRecognize(activity, options, activity.currentPath);
                }
                UsageRecorder.recordJoined("/APP/DOC_SCAN_OCR_ENTERANCE");
                break;
            case R.id.download:
                // The download action hands a one-element list to FileUtils.refreshGallery. The
                // success toast follows unconditionally.
                String currentPath = activity.imagePaths.get(activity.viewPager.getCurrentItem());
                List<String> paths = new ArrayList<>();
                paths.add(currentPath);
                FileUtils.refreshGallery(activity, paths);
                ToastUtils.showLongToast(activity, activity.getString(R.string.save_success));
                UsageRecorder.recordJoined("/APP/DOC_SCAN_FOLDER_PREVIEW_SAVE");
                break;
            case R.id.share:
                String sharePath = activity.imagePaths.get(activity.viewPager.getCurrentItem());
                IntentHelper.shareImage(activity, new File(sharePath));
                UsageRecorder.recordJoined("/APP/DOC_SCAN_FOLDER_PREVIEW_SHARE");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // onClick does no handling itself. It hands this activity, the view and its join point to
        // the click tracer, and the switch in handleClick holds the behaviour.
        JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, v);
        ClickTracer.aspectOf().traceClick(new ImagePreviewClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position is zero-based. Page index 2 of 4 shows "3/4".
        docNumText.setText(position + 1 + "/" + pageCount);
        if (imagePaths != null) {
            currentPath = imagePaths.get(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        // Only callers that passed "from_pdf" get result code 101; other callers get the default
        // result.
        if (TextUtils.equals(sourceFrom, "from_pdf")) {
            setResult(101);
        }
        super.onBackPressed();
    }
}
