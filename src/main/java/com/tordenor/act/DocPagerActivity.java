/*
 * Shows the pages of one scanned document folder as a three-column grid and lets the user rename
 * the folder, enter selection mode, and delete, save to gallery or share the selected pages.
 * onCreate reads the doc name and source extras, lists the files under FileUtils.appDir plus that
 * name, and builds the DocPagerAdapter from those whose path contains "_pdf". Button and
 * delete-dialog clicks go through ClickTracer, and the work is done in static handleClick methods
 * that reach back into the activity's fields. editMode, the bottom bar and the photo button change
 * together: onSelectionModeChanged turns edit mode on, while back or the dialog's cancel turns it
 * off.
 */
package com.tordenor.act;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cootek.business.base.BBaseActivity;
import com.cootek.business.func.hades.BBaseMaterialViewCompat;
import com.cootek.matrix.tracer.click.ClickTracer;
import com.tordenor.UsageRecorder;
import com.tordenor.ad.AdMaterials;
import com.tordenor.ad.ScannerGGDelegate;
import com.tordenor.ad.template.AdLayoutOne;
import com.tordenor.adapter.DocPagerAdapter;
import com.tordenor.bean.LabelState;
import com.tordenor.bean.placeholder.Placeholder;
import com.tordenor.fragment.DocRenameDialogFragment;
import com.tordenor.util2.ActivityHelper;
import com.tordenor.util2.FileUtils;
import com.tordenor.util2.IntentHelper;
import com.tordenor.util2.ToastUtils;
import com.document.pdf.scanner.docscan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 生成单个文件目录下展示所有块图片的映射
 */
public class DocPagerActivity extends BBaseActivity implements View.OnClickListener,
        DocPagerAdapter.DocPagerListener, DocRenameDialogFragment.RenameListener {

    /**
     * Holds delete, download and share; visible only in edit mode, when photoView is hidden.
     */
    FrameLayout bottomEdit;
    ImageView photoView;
    ImageView settingView;

    DocPagerAdapter adapter;
    private TextView nameText;
    private RecyclerView docsRecycler;
    private DocRenameDialogFragment renameDialog;
    /**
     * While true, iv_setting toggles select-all instead of opening the rename dialog, and back
     * only leaves edit mode.
     */
    boolean editMode = false;

    //一开始是不选择的
    private boolean allSelected = false;
    /**
     * Name used for the title, previews, the multi-scene launch and the folder removed when the
     * last page is deleted; onConfirm changes it before renameDoc moves any files.
     */
    String docName;
    /**
     * Folder the pages are in on disk; renameDoc reads it as the move source and updates it only
     * afterwards, so during a rename it still holds the old name.
     */
    private String currentName;
    private ScannerGGDelegate adHelper;
    private BBaseMaterialViewCompat nativeAdView;
    /**
     * A value of "from_pdf" makes back, go_back and photo set result codes for the caller;
     * TextUtils.equals tolerates a null extra.
     */
    String fromSource = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_pager);
        docName = getIntent().getStringExtra("doc_name");
        fromSource = getIntent().getStringExtra("/KEY_FROM_WHICH");
        currentName = docName;
        initViews(docName);
        // Null when the folder is missing or empty; then no adapter is made and the grid stays
        // blank.
        final List<String> docImages = listDocImages(docName);
        if (docImages != null) {
            setupDocList(docImages);
        }

        // Created once with the starting name; renameDoc updates its initial name after each
        // rename.
        renameDialog = DocRenameDialogFragment.newInstance(this, docName);
        if (TextUtils.equals(fromSource, "from_pdf")){
            UsageRecorder.recordJoined("/APP/DOC_SCAN_FOLDER_SHOW", "0");
        }else{
            UsageRecorder.recordJoined("/APP/DOC_SCAN_FOLDER_SHOW", "1");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The subscriber is registered only between onStart and onStop.
        EventBus.getDefault().register(this);
    }

    /**
     * On the main thread, hides the ad view if the ad helper has been created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchasePremium(Placeholder event) {
        if (adHelper != null) {
            adHelper.hideView();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads an ad on every resume; the delegate is built on the first call and reused
        // afterwards.
        setupAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adHelper != null) {
            // Releases the ad bound to nativeAdView, keyed by this class's simple name.
            adHelper.destroyMaterial(nativeAdView, DocPagerActivity.class.getSimpleName());
        }
    }

    private void initViews(String initName) {
        nameText = findViewById(R.id.doc_name);
        docsRecycler = findViewById(R.id.docs_recycler);
        bottomEdit = findViewById(R.id.bottom_edit);
        photoView = findViewById(R.id.photo);
        settingView = findViewById(R.id.iv_setting);

        //initial
        bottomEdit.setVisibility(View.GONE);
        photoView.setVisibility(View.VISIBLE);
        nameText.setText(initName);

        settingView.setOnClickListener(this);
        photoView.setOnClickListener(this);
        findViewById(R.id.go_back).setOnClickListener(this);
        findViewById(R.id.iv_setting).setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
        findViewById(R.id.download).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);

        nativeAdView = findViewById(R.id.material_native);
    }

    /**
     * Returns the absolute paths of every entry in appDir + docName, unfiltered and in listFiles
     * order, or null when the folder is missing, cannot be listed or is empty. For example,
     * docName "Bills" lists appDir + "Bills".
     */
    private List<String> listDocImages(String docName) {
        List<String> docImages = null;
        String docRoot = FileUtils.appDir + docName;
        File rootDocDir = new File(docRoot);
        if (rootDocDir.exists()) {
            //读取目录下所有文件列表
            File[] docPages = rootDocDir.listFiles();
            if (docPages != null && docPages.length > 0) {
                docImages = new ArrayList<>();
                for (File page : docPages) {
                    docImages.add(page.getAbsolutePath());
                }
            }
        }
        return docImages;
    }

    private void setupDocList(List<String> imageList) {
        // Only paths containing "_pdf" become grid items, each with both LabelState flags false;
        // for files a.jpg and b_pdf.jpg only b_pdf.jpg is shown.
        docsRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        List<LabelState> labels = new ArrayList<>();
        for (String file : imageList) {
            if (file.contains("_pdf")) {
                labels.add(new LabelState(file, false, false));
            }
        }
        // The adapter is created once per folder and then reused.
        if (adapter == null) {
            adapter = new DocPagerAdapter(labels, this);
        }
        docsRecycler.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // Packs this activity, the view and a join point built from the static joinPoint into a
        // closure and passes it to ClickTracer.traceClick; the behaviour for each button is in
        // handleClick.
        ClickTracer.aspectOf().traceClick(new DocPagerClickClosure(new Object[]{this, view, Factory.makeJP(joinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Checks the view id against each button in turn; a view has one id, so exactly one branch, or
     * none, runs.
     */
    static final void handleClick(final DocPagerActivity activity, final View view, JoinPoint joinPoint) {
        if (view.getId() == R.id.iv_setting) {
            if (activity.adapter != null) {
                if (activity.editMode) {
                    // Each press flips between select-all and select-none, and applySelection
                    // receives the new state together with editMode.
                    activity.allSelected = !activity.allSelected;
                    activity.adapter.applySelection(activity.allSelected, activity.editMode);
                } else {
                    activity.renameDialog.show(activity.getSupportFragmentManager(), "dialog");
                }
                UsageRecorder.recordJoined("/APP/DOC_SCAN_FOLDER_EDIT");
            }
        }

        if (view.getId() == R.id.delete) {
            if (activity.adapter != null) {
                activity.showDeleteConfirm();
            }
        }

        if (view.getId() == R.id.download) {
            // Selected pages are the items whose isVisible is true; their paths go to
            // refreshGallery and their count is recorded, and the success toast shows for any
            // count, including zero.
            List<LabelState> items = activity.adapter.getItems();
            List<String> downFiles = new ArrayList<>();
            for (LabelState item : items) {
                if (item.isVisible()) {
                    downFiles.add(item.getLabel());
                }
            }
            FileUtils.refreshGallery(view.getContext(), downFiles);
            ToastUtils.showLongToast(view.getContext(), activity.getString(R.string.save_success));
            UsageRecorder.recordJoined("/APP/DOC_SCAN_FOLDER_LP_SAVE", String.valueOf(downFiles.size()));
        }

        if (view.getId() == R.id.go_back) {
            if (TextUtils.equals(activity.fromSource, "from_pdf")){
                // Set here too because, in edit mode, onBackPressed only leaves edit mode and
                // returns before setting any result.
                activity.setResult(101);
            }
            activity.onBackPressed();
        }

        if (view.getId() == R.id.photo) {
            if (TextUtils.equals(activity.fromSource, "from_pdf")){
                // The result is 102 for from_pdf callers and 108 otherwise; this activity is not
                // finished when the multi-scene screen opens.
                activity.setResult(102);
            }else{
                activity.setResult(108);
            }
            UsageRecorder.recordJoined("/APP/DOC_SCAN_FOLDER_LIST_CAMERA");
            IntentHelper.openDocMultiScene(activity, "2", activity.docName, "from_doc_pager");
        }

        if (view.getId() == R.id.share) {
            // Collects the same selected pages as download, as File objects for sharing.
            List<LabelState> items = activity.adapter.getItems();
            List<File> downFiles = new ArrayList<>();
            for (LabelState item : items) {
                if (item.isVisible()) {
                    downFiles.add(new File(item.getLabel()));
                }
            }
            IntentHelper.shareImages(activity, downFiles);
            UsageRecorder.recordJoined("/APP/DOC_SCAN_FOLDER_LP_SHARE", String.valueOf(downFiles.size()));
        }
    }

    /**
     * In edit mode, the first back only clears the selection and restores the normal toolbar.
     * Otherwise from_pdf callers get result 101 and the activity closes, while any other source
     * opens the doc list without calling super.
     */
    @Override
    public void onBackPressed() {
        if (editMode && adapter != null) {
            editMode = false;
            adapter.applySelection(false, false);
            bottomEdit.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
            settingView.setImageResource(R.mipmap.doc_edit);
            return;
        }
        if (TextUtils.equals(fromSource, "from_pdf")) {
            setResult(101);
            super.onBackPressed();
        } else{
            IntentHelper.openDocList(this);
        }
    }

    private void setupAd(){
        if (adHelper == null){
            adHelper = new ScannerGGDelegate(AdMaterials.DavinciIds.getDavinciId4(), nativeAdView, "/APP/SCAN_AD_CLOSE");
        }
        adHelper.loadAd(new AdLayoutOne());
    }

    /**
     * Only entering is handled here; edit mode is left through back or the delete dialog's cancel.
     */
    @Override
    public void onSelectionModeChanged(boolean entering) {
        if (entering){
            editMode = true;
            bottomEdit.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.GONE);
            settingView.setImageResource(R.mipmap.select_all);
            UsageRecorder.recordJoined("/APP/DOC_SCAN_FOLDER_LP");
        }
    }

    @Override
    public void onPageClicked(String file) {
        // The preview opens with both the doc name and the tapped page path.
        IntentHelper.openImagePreview(this, docName, file);
        UsageRecorder.recordJoined("/APP/DOC_SCAN_FOLDER_CLICK");
    }

    @Override
    public void onCancel() {
    }

    /**
     * Records 2 when the name is unchanged and 1 otherwise, before checking it. An empty name is
     * refused with a toast, leaving docName and the folder unchanged.
     */
    @Override
    public void onConfirm(String reName) {
        if (reName.equals(docName)){
            UsageRecorder.recordJoined("/APP/DOC_SCAN_FOLDER_SAVE", "2");
        }else{
            UsageRecorder.recordJoined("/APP/DOC_SCAN_FOLDER_SAVE", "1");
        }
        if (!TextUtils.isEmpty(reName)) {
            // docName changes first so the title and later paths use it, while currentName still
            // points at the old folder for renameDoc.
            docName = reName;
            nameText.setText(docName);
            renameDoc(docName);
        } else {
            ToastUtils.showLongToast(this, getString(R.string.doc_name_empty));
        }
    }

    @Override
    public void onNameCommitted(String newName) {
    }

    /**
     * Cancel leaves edit mode and OK deletes the selected pages; each listener holds this
     * activity.
     */
    private void showDeleteConfirm() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.tips)
                .setMessage(R.string.sure_delete)
                .setNegativeButton(R.string.cancel, new DeleteCancelListener(this))
                .setPositiveButton(R.string.ok, new DeleteConfirmListener(this))
                .show();
    }

    /**
     * Moves every file from appDir + currentName into appDir + name, creating the target folder
     * when needed, then deletes the old folder and rebuilds the grid. For example, renaming "Doc1"
     * to "Bills" moves appDir + "Doc1/p_pdf.jpg" to appDir + "Bills/p_pdf.jpg".
     */
    private void renameDoc(String name) {
        if (!TextUtils.isEmpty(name)) {
            // Keeps the dialog's prefilled name the same as the folder's name.
            renameDialog.setInitialName(name);
            File[] oldFiles = new File(FileUtils.appDir + currentName).listFiles();
            File target = new File(FileUtils.appDir + name);
            if (!target.exists()) {
                target.mkdirs();
            }
            for (File source : oldFiles) {
                String targetPath = FileUtils.appDir + name + "/" + source.getName();
                source.renameTo(new File(targetPath));
            }
            FileUtils.deleteFile(FileUtils.appDir + currentName);
            // Updated only after the move and delete, so the old folder is the source for the
            // whole loop.
            currentName = name;
            // The grid is rebuilt on the moved pages, so later deletes, shares and previews use them.
            adapter = null;
            setupDocList(listDocImages(name));
        } else {
            ToastUtils.showLongToast(this, getString(R.string.doc_name_empty));
        }
    }

    /**
     * Static part of the onClick join point, built once when the class loads and used for every
     * traced click.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DocPagerActivity.java", DocPagerActivity.class);
        joinPoint =
                factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                        factory.makeMethodSig("1", "onClick", "com.tordenor.act.DocPagerActivity", "android.view.View", "view", "", "void"), 183);
    }

    /**
     * Positive button of the delete dialog; uses the activity's adapter, docName and fromSource.
     */
    static class DeleteConfirmListener implements DialogInterface.OnClickListener {
        private static JoinPoint.StaticPart joinPoint = null;

        final DocPagerActivity activity;

        static {
            initJoinPoints();
        }

        DeleteConfirmListener(final DocPagerActivity activity) {
            this.activity = activity;
        }

        private static void initJoinPoints() {
            Factory factory = new Factory("DocPagerActivity.java", DeleteConfirmListener.class);
            joinPoint =
                    factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                            factory.makeMethodSig("1", "onClick", "com.tordenor.act.DocPagerActivity$DeleteConfirmListener", "android.content.DialogInterface:int", "dialogInterface:which", "", "void"), 335);
        }

        @Override
        public void onClick(final DialogInterface dialogInterface, final int which) {
            // Like the activity's onClick, passes the arguments and a join point to ClickTracer,
            // here through traceDialogClick.
            ClickTracer.aspectOf().traceDialogClick(new DocPagerDeleteConfirmClosure(new Object[]{this, dialogInterface, Conversions.intObject(which), Factory.makeJP(joinPoint, this, this, dialogInterface, Conversions.intObject(which))}).linkClosureAndJoinPoint(69648));
        }

        /**
         * Loops over a copy of the adapter's list so items can be removed from the live list
         * during the loop. Each item whose isVisible is true has its file deleted, is removed and
         * is counted. For example, A (selected), B and C (selected) leave only B, with deleteNum
         * 2, and the grid is refreshed.
         */
        static final void handleClick(DeleteConfirmListener listener, DialogInterface dialogInterface, int which, JoinPoint joinPoint) {
            final List<LabelState> items = listener.activity.adapter.getItems();
            final List<LabelState> toDelete = new ArrayList<LabelState>();
            toDelete.addAll(items);
            int deleteNum = 0;
            for (final LabelState item : toDelete) {
                if (item.isVisible()) {
                    ++deleteNum;
                    FileUtils.deleteFile(item.getLabel());
                    items.remove(item);
                }
            }
            // 当前doc的所有文件都被删除时，删除目录并关闭页面
            if (items.size() == 0) {
                FileUtils.deleteFile(FileUtils.appDir + listener.activity.docName);
                if (TextUtils.equals(listener.activity.fromSource, "from_pdf")) {
                    // from_pdf callers get result 101 before the activity finishes.
                    listener.activity.setResult(101);
                }
                listener.activity.finish();
            } else {
                listener.activity.adapter.notifyDataSetChanged();
            }
            // The deleted count is recorded whether or not the folder itself was removed.
            UsageRecorder.recordJoined("/APP/DOC_SCAN_FOLDER_LP_DELETE", String.valueOf(deleteNum));
        }
    }

    /**
     * Negative button of the delete dialog; deletes nothing.
     */
    static class DeleteCancelListener implements DialogInterface.OnClickListener {
        private static JoinPoint.StaticPart joinPoint = null;

        final DocPagerActivity activity;

        static {
            initJoinPoints();
        }

        DeleteCancelListener(final DocPagerActivity activity) {
            this.activity = activity;
        }

        private static void initJoinPoints() {
            Factory factory = new Factory("DocPagerActivity.java", DeleteCancelListener.class);
            joinPoint =
                    factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                            factory.makeMethodSig("1", "onClick", "com.tordenor.act.DocPagerActivity$DeleteCancelListener", "android.content.DialogInterface:int", "dialogInterface:which", "", "void"), 323);
        }

        @Override
        public void onClick(final DialogInterface dialogInterface, final int which) {
            ClickTracer.aspectOf().traceDialogClick(new DocPagerDeleteCancelClosure(new Object[]{this, dialogInterface, Conversions.intObject(which), Factory.makeJP(joinPoint, this, this, dialogInterface, Conversions.intObject(which))}).linkClosureAndJoinPoint(69648));
        }

        static final void handleClick(DeleteCancelListener listener, DialogInterface dialogInterface, int which, JoinPoint joinPoint) {
            // Cancel leaves edit mode in the same way as the activity's onBackPressed.
            if (listener.activity.editMode && listener.activity.adapter != null) {
                listener.activity.editMode = false;
                listener.activity.adapter.applySelection(false, false);
                listener.activity.bottomEdit.setVisibility(View.GONE);
                listener.activity.photoView.setVisibility(View.VISIBLE);
                listener.activity.settingView.setImageResource(R.mipmap.doc_edit);
            }
        }
    }
}
