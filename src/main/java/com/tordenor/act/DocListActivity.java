/*
 * Lists the document folders under FileUtils.appDir, newest first, and lets the user open, select,
 * delete, save or share them. onCreate builds the views and asks for permissions; once storage is
 * granted, scanDocFolders turns each non-empty folder into a HistoryItem, mixes in marker rows,
 * and refreshDocList hands the list to a new DocListAdapter. The adapter calls back through
 * DocListListener: a long-press enters select mode, and the bottom-bar actions work on the rows
 * whose isLocked flag is set. onPause sets needRefresh so that onResume reloads the list, and a
 * drawer, an app wall and an ad view run alongside and are hidden when a Placeholder event
 * arrives.
 */
package com.tordenor.act;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cootek.business.bbase;
import com.cootek.business.func.hades.BBaseMaterialViewCompat;
import com.tordenor.UsageRecorder;
import com.tordenor.ad.AdMaterials;
import com.tordenor.ad.ScannerGGDelegate;
import com.tordenor.ad.WindmillMgr;
import com.tordenor.ad.template.AdLayoutOne;
import com.tordenor.adapter.DocListAdapter;
import com.tordenor.bean.HistoryItem;
import com.tordenor.bean.placeholder.Placeholder;
import com.tordenor.util2.ActivityHelper;
import com.tordenor.util2.AppPrefs;
import com.tordenor.util2.FileUtils;
import com.tordenor.util2.IntentHelper;
import com.tordenor.util2.ToastUtils;
import com.document.pdf.scanner.docscan.R;
import com.gz.gb.gbpermisson.GbPermission;
import com.gz.gb.gbpermisson.callback.PermissionAction;
import com.evrelia.common.utils.FeedbackUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Every bar, drawer and bottom-edit button sends its clicks to this activity, and so do the
 * adapter's callbacks, so all UI events for the list pass through the methods below.
 */
public class DocListActivity extends MainActivity implements View.OnClickListener, DocListAdapter.DocListListener {

    /**
     * Request code for the code-scanner camera request from the drawer; onRequestPermissionsResult
     * opens the scanner only if the first result is granted.
     */
    private static final int CODE_CAMERA = 200;
    /**
     * Request code used by the to-doc button when camera or storage is missing; the flow starts
     * only if no result comes back denied.
     */
    private static final int CODE_CAMERA_STORAGE = 201;
    /**
     * Passed when opening a document pager; if the pager returns CODE_RESULT_DOC_PAGER,
     * onActivityResult finishes this activity as well.
     */
    private static final int CODE_REQUEST_DOC_PAGER = 107;
    private static final int CODE_RESULT_DOC_PAGER = 108;

    private TextView titleText;
    private ImageView selectAllIcon;
    private ImageView toDocIcon;
    private TextView toDocHint;
    private FrameLayout bottomEditLayout;
    private RecyclerView recyclerView;
    private RelativeLayout noDocLayout;
    private View topLine;

    DocListAdapter adapter;
    /**
     * Flips on each tap of the select-all icon and is sent to applySelection together with
     * editMode.
     */
    private boolean selectAll = false;
    /**
     * Package-private because DeleteCancelListener reads and clears it from outside the activity.
     */
    boolean editMode = false;
    /**
     * Set in onPause, so onResume reloads the list only after the activity has been paused at
     * least once, for example on return from the pager or scanner.
     */
    private boolean needRefresh = false;

    private final String[] storagePermissions = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The startup request also asks for phone state, while the to-doc button asks only for camera
     * and storage.
     */
    private final String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private DrawerLayout drawerLayout;
    private ImageView openDrawerIcon;

    private RelativeLayout normalBar;
    private RelativeLayout selectAllBar;

    private WindmillMgr appWallHelper;
    private ScannerGGDelegate adHelper;
    private BBaseMaterialViewCompat adView;

    /**
     * True only on the launch that cleared the first-launch pref; initViews reads it to decide
     * whether to inflate the hint.
     */
    private boolean showToDocHint = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(this);
        // The flag must be set before initViews runs, since that method reads it to
        // decide on the hint. The first-launch pref is cleared here, so the hint is offered on one
        // launch only.
        if (AppPrefs.isFirstLaunch()) {
            showToDocHint = true;
            AppPrefs.setFirstLaunch(false);
        }
        setContentView(R.layout.activity_doc_list);
        initViews();
        requestStoragePermissions(permissions);
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        titleText = findViewById(R.id.doc_name);
        selectAllIcon = findViewById(R.id.iv_select_all);
        bottomEditLayout = findViewById(R.id.bottom_edit);
        recyclerView = findViewById(R.id.recycler_view);
        titleText.setText(getString(R.string.my_doc));
        noDocLayout = findViewById(R.id.no_doc_ll);
        topLine = findViewById(R.id.rcv_top_line);
        selectAllIcon.setOnClickListener(this);
        findViewById(R.id.go_back).setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
        findViewById(R.id.download).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.drawer_vip).setOnClickListener(this);
        findViewById(R.id.drawer_code_scanner).setOnClickListener(this);
        findViewById(R.id.drawer_feedback).setOnClickListener(this);
        findViewById(R.id.drawer_share).setOnClickListener(this);
        findViewById(R.id.drawer_setting).setOnClickListener(this);
        normalBar = findViewById(R.id.rl_normal_bar);
        selectAllBar = findViewById(R.id.rl_select_all_bar);
        drawerLayout = findViewById(R.id.drawer_layout);
        openDrawerIcon = findViewById(R.id.iv_open_drawer);
        openDrawerIcon.setOnClickListener(this);
        toDocIcon = findViewById(R.id.iv_to_doc);
        toDocIcon.setOnClickListener(this);
        if (showToDocHint && !AppPrefs.isHaveClickedDocBtn()) {
            toDocHint = findViewById(R.id.tv_to_doc_hint);
            toDocHint.setVisibility(View.VISIBLE);
        }
        // The app wall data is requested here; WindmillMgr then drives the two wall views, which
        // onResume and onPause start and stop rotating.
        bbase.appwall().init();
        bbase.appwall().requestData();
        appWallHelper = new WindmillMgr(findViewById(R.id.app_wall), findViewById(R.id.app_wall_windmill));

        adView = findViewById(R.id.adView);
        // The ad view is only made visible once the delegate reports a load and is removed from
        // layout on failure; loading itself is started only by showEmptyView.
        adHelper = new ScannerGGDelegate(AdMaterials.DavinciIds.getDavinciId5(), adView, "pv key", new ScannerGGDelegate.Listener() {
            @Override
            public void onLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed() {
                adView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the list on grant. If nothing was found, the scan flow opens at once with "1", so a
     * new user lands on the scanner instead of an empty screen.
     */
    private void requestStoragePermissions(String... permissions) {
        GbPermission.with(this)
                .permissions(permissions)
                .onGranted(new PermissionAction() {
                    @Override
                    public void onAction(List<String> permissions) {
                        List<HistoryItem> items = refreshDocList();
                        if (items != null && items.size() > 0) {
                            showDocList();
                        } else {
                            // 拉起文档流程
                            IntentHelper.openDocMultiScene(DocListActivity.this, "1", null, "from_doc_list");
                        }
                    }
                })
                .onDenied(new PermissionAction() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // The denied list names the refused permissions. The list is read only
                        // when storage was granted, and the scan flow opens only if camera was
                        // also granted and no documents exist.
                        if (!permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            List<HistoryItem> items = refreshDocList();
                            if (items != null && items.size() > 0) {
                                showDocList();
                            }
                            if (!permissions.contains(Manifest.permission.CAMERA) && (items == null || items.size() == 0)) {
                                // 拉起文档流程
                                IntentHelper.openDocMultiScene(DocListActivity.this, "1", null, "from_doc_list");
                            }
                        }
                    }
                })
                .start();
    }

    /**
     * Every call rescans the folders and builds a new adapter and layout manager, so any selection
     * held by the old adapter is lost.
     */
    private List<HistoryItem> refreshDocList() {
        List<HistoryItem> data = scanDocFolders();
        adapter = new DocListAdapter(data, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        return data;
    }

    @Override
    protected void onResume() {
        super.onResume();
        appWallHelper.startRotating();
        appWallHelper.hideForVip();
        // The scan runs on every resume because it also records the folder statistics, but its
        // result is applied only when needRefresh is set and an adapter already exists.
        List<HistoryItem> data = scanDocFolders();
        if (needRefresh && adapter != null) {
            needRefresh = false;
            adapter.setItems(data);
            if (data.size() == 0) {
                showEmptyView();
            } else {
                showDocList();
            }
        }
        Intent intent = this.getIntent();
        // The extra's presence, not its value, picks the label: "1" when the screen was opened
        // with a K_FROM_WHICH extra, "2" otherwise.
        if (intent != null && intent.getStringExtra("/K_FROM_WHICH") != null) {
            UsageRecorder.recordJoined("/APP/DOC_SCAN_FOLDER_LIST", "1");
        } else {
            UsageRecorder.recordJoined("/APP/DOC_SCAN_FOLDER_LIST", "2");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        needRefresh = true;
        appWallHelper.stopRotating();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the register call in onCreate; the ad delegate is destroyed
        // once and nulled so that later event handlers skip it.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (adHelper != null) {
            adHelper.destroyMaterial(adView, DocListActivity.class.getSimpleName());
            adHelper = null;
        }
    }

    /**
     * Runs on the main thread when a Placeholder event is posted on the default bus. It hides the
     * ad and the app wall and redraws the rows, each step guarded against an object not yet
     * created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchasePremium(Placeholder event) {
        if (adHelper != null) {
            adHelper.hideView();
        }
        if (appWallHelper != null) {
            appWallHelper.hideForVip();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void showDocList() {
        noDocLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.go_back) {
            onBackPressed();
        } else if (id == R.id.iv_select_all) {
            selectAll = !selectAll;
            adapter.applySelection(selectAll, editMode);
        } else if (id == R.id.delete) {
            showDeleteDialog();
        } else if (id == R.id.download) {
            processSelected(false);
        } else if (id == R.id.share) {
            shareSelected();
        } else if (id == R.id.drawer_vip) {
            IntentHelper.openVip(this);
            drawerLayout.closeDrawer(Gravity.START);
            UsageRecorder.recordEvent("/APP/DOC_SCAN_PREMIUM_CENTER_VISIT");
        } else if (id == R.id.drawer_code_scanner) {
            // The scanner needs only the camera, so it opens at once when that is granted and
            // otherwise waits for the result under CODE_CAMERA.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                openCodeScanner();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CODE_CAMERA);
            }
        } else if (id == R.id.drawer_setting) {
            IntentHelper.openSettings(this);
            drawerLayout.closeDrawer(Gravity.START);
        } else if (id == R.id.drawer_feedback) {
            FeedbackUtils.sendFeedback(this, "feedback@mail.example", true);
            drawerLayout.closeDrawer(Gravity.START);
            UsageRecorder.recordEvent("/APP/SETTING_FEEDBACK");
        } else if (id == R.id.drawer_share) {
            IntentHelper.shareText(this, getString(R.string.share_title), getString(R.string.share_content));
            drawerLayout.closeDrawer(Gravity.START);
            UsageRecorder.recordEvent("/APP/SETTING_SHARE");
        } else if (id == R.id.iv_open_drawer) {
            drawerLayout.openDrawer(Gravity.START);
        } else if (id == R.id.iv_to_doc) {
            // Both camera and storage are needed to start scanning; if either is missing, both are
            // requested and onRequestPermissionsResult resumes the flow.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                enterToDocFlow();
            } else {
                ActivityCompat.requestPermissions(this, storagePermissions, CODE_CAMERA_STORAGE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CODE_CAMERA) {
            // Only one permission was asked for under CODE_CAMERA, so the first result decides.
            if (grantResults != null && (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                openCodeScanner();
            }
        } else if (requestCode == CODE_CAMERA_STORAGE) {
            if (grantResults != null) {
                // Starts at true and turns false at the first denied entry, so for two results
                // [granted, denied] the flow does not start.
                boolean havePermission = true;
                for (int perm : grantResults) {
                    if (perm == PackageManager.PERMISSION_DENIED) {
                        havePermission = false;
                        break;
                    }
                }
                if (havePermission) {
                    enterToDocFlow();
                }
            }
        }
    }

    /**
     * The scan flow is opened with "0" here, unlike the "1" used when the list is empty at
     * startup. Storing the click makes exitSelectMode and later launches never show the hint
     * again.
     */
    private void enterToDocFlow() {
        // 拉起文档流程
        IntentHelper.openDocMultiScene(DocListActivity.this, "0", null, "from_doc_list");
        AppPrefs.setHaveClickedDocBtn(true);
        if (toDocHint != null) {
            toDocHint.setVisibility(View.GONE);
        }
    }

    /**
     * The null scene argument separates the drawer's code scanner from the document flows, which
     * pass "0" or "1".
     */
    private void openCodeScanner() {
        IntentHelper.openDocMultiScene(this, null, null, "from_main_drawer");
        drawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Shows the empty layout and the divider line, and starts the ad load; this is the only place
     * an ad load is started.
     */
    private void showEmptyView() {
        noDocLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        topLine.setVisibility(View.GONE);
        if (adHelper != null) {
            adHelper.loadAd(new AdLayoutOne());
        }
    }

    /**
     * Each selected row's image path names a folder under appDir, and every file directly inside
     * it is shared; folders that cannot be listed are skipped. For two folders with 3 and 2 pages,
     * five images are shared and 5 is recorded.
     */
    private void shareSelected() {
        List<HistoryItem> items = adapter.getItems();
        List<String> paths = new ArrayList<>();
        List<File> shareFiles = new ArrayList<>();
        for (HistoryItem item : items) {
            if (item.isLocked()) {
                paths.add(item.getImagePath());
            }
        }
        for (String path : paths) {
            File[] files = new File(FileUtils.appDir + path).listFiles();
            if (files != null) {
                shareFiles.addAll(Arrays.asList(files));
            }
        }
        IntentHelper.shareImages(this, shareFiles);
        UsageRecorder.recordJoined("/APP/DOC_SCAN_FOLDER_LIST_LP_SHARE", String.valueOf(shareFiles.size()));
    }

    /**
     * Updates the list and shows feedback at once on the calling thread, then does the file work
     * for each selected folder on an io-scheduler thread, so files may still exist briefly after
     * the rows are gone.
     */
    final void processSelected(final boolean isDelete) {
        List<HistoryItem> items = adapter.getItems();
        List<HistoryItem> tempItems = new ArrayList<>();
        // Iterating over a copy allows rows to be removed from the adapter's list inside the loop
        // without a ConcurrentModificationException.
        tempItems.addAll(items);
        final List<String> paths = new ArrayList<>();
        int selectedCount = 0;
        // Doc rows left after the delete; the ad marker rows (isSelected) don't count.
        int keptDocCount = 0;
        for (HistoryItem item : tempItems) {
            if (item.isLocked()) {
                selectedCount++;
                paths.add(item.getImagePath());
                if (isDelete) {
                    items.remove(item);
                }
            } else if (!item.isSelected()) {
                keptDocCount++;
            }
        }
        // For a delete the adapter is told its list changed. The empty view replaces the list when
        // no doc rows are left, even if marker rows remain.
        if (isDelete) {
            adapter.notifyDataSetChanged();
            if (selectedCount == paths.size() && keptDocCount == 0) {
                showEmptyView();
            }
        } else {
            // The save toast is shown before the io work refreshes the gallery, so it does not
            // wait for that work to finish.
            ToastUtils.showLongToast(this, getString(R.string.save_success));
        }

        Observable.from(paths).subscribeOn(Schedulers.io()).subscribe(new Action1<String>() {
            @Override
            public void call(final String p) {
                processPath(p);
            }

            // For a delete, each file in the folder is deleted and then the folder itself. For a
            // save, nothing is copied: the folder's absolute file paths are passed to
            // refreshGallery.
            public void processPath(String path) {
                File[] files = new File(FileUtils.appDir + path).listFiles();
                if (isDelete && files != null) {
                    for (File file : files) {
                        FileUtils.deleteFile(file.getAbsolutePath());
                    }
                    FileUtils.deleteFile(FileUtils.appDir + path);
                } else if (files != null) {
                    List<String> filePaths = new ArrayList<>();
                    for (File file : files) {
                        filePaths.add(file.getAbsolutePath());
                    }
                    FileUtils.refreshGallery(DocListActivity.this, filePaths);
                }
            }
        });
        if (isDelete) {
            UsageRecorder.recordJoined("/APP/DOC_SCAN_FOLDER_LIST_LP_DELETE", String.valueOf(paths.size()));
        } else {
            UsageRecorder.recordJoined("/APP/DOC_SCAN_FOLDER_LIST_LP_SAVE", String.valueOf(paths.size()));
        }
    }

    /**
     * Returns one row per non-empty folder in appDir, newest first, with marker rows mixed in, and
     * records the folder and page counts. If appDir cannot be listed it returns an empty list and
     * records nothing.
     */
    private List<HistoryItem> scanDocFolders() {
        int fileCount = 0;
        HashMap<String, String> docInfo = new HashMap<>();
        List<HistoryItem> data = new ArrayList<HistoryItem>();
        File[] fileList = new File(FileUtils.appDir).listFiles();
        if (fileList != null) {
            Arrays.sort(fileList, new Comparator<File>() {
                @Override
                public int compare(File f, File f2) {
                    return compareByModified(f, f2);
                }

                // Sorts by lastModified in descending order: a folder modified at 500 comes before
                // one at 300, and equal times keep their relative order.
                public int compareByModified(File f, File f2) {
                    long diff = f.lastModified() - f2.lastModified();
                    if (diff > 0) {
                        return -1;
                    } else if (diff == 0) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });
            for (File file : fileList) {
                // These two folders are skipped, so they never become rows, though they still
                // count in the fnum total below.
                if (file.getName().equals("My Doc Origin") || file.getName().equals("My Origin Batch Doc")) {
                    continue;
                }
                HistoryItem item = new HistoryItem();
                File[] picList = file.listFiles();
                // Empty or unreadable folders are dropped, and only listed files add to the dnum
                // page total.
                if (picList != null && picList.length >= 1) {
                    fileCount += picList.length;
                    item.setSelected(false);
                    item.setImagePath(file.getName());
                    item.setPageCount(picList.length);
                    // The title and the thumbnail key both come from the last entry of listFiles,
                    // whose order the code does not set.
                    item.setTitle(picList[picList.length - 1].getAbsolutePath());

                    // The last file's name has each "-" turned into "/" and is cut at the first
                    // "_", so a name "a-b_c.jpg" gives the key "a/b".
                    String[] stampFlag = picList[picList.length - 1].getName().replaceAll("-", "/").split("_");
                    if (stampFlag != null) {
                        item.setThumbnailPath(stampFlag[0]);
                    } else {
                        item.setThumbnailPath("");
                    }
                    item.setLocked(false);
                    data.add(item);
                }
            }
            // Insert a marker item at index 1 and then every 8 positions until the list runs out
            boolean flag = true;
            int index = 1;
            // With 3 doc rows a marker goes in at index 1 (size 4); the next index, 9, is past the
            // end, so add throws and the loop stops. With 0 or 1 doc rows no marker is added.
            while (flag) {
                if (data.size() >= 2) {
                    try {
                        HistoryItem item = new HistoryItem();
                        item.setSelected(true);
                        // Inserting at an index equal to the size still succeeds, so with exactly
                        // 9 rows after the first marker a marker is also appended at the end.
                        data.add(index, item);
                        index += 8;
                    } catch (IndexOutOfBoundsException e) {
                        flag = false;
                        e.printStackTrace();
                    }
                } else {
                    flag = false;
                }
            }
        }
        if (fileList != null) {
            // fnum counts every entry in appDir, including skipped and empty folders, while dnum
            // is the sum of pages in the listed folders.
            docInfo.put("fnum", "" + fileList.length);
            docInfo.put("dnum", "" + fileCount);
            UsageRecorder.recordMap("/APP/DOC_SCAN_FOLDER_INFO", docInfo);
        }
        return data;
    }

    @Override
    public void onSelectionModeChanged(boolean selectMode) {
        if (selectMode) {
            editMode = true;
            enterSelectMode();
            UsageRecorder.recordEvent("/APP/DOC_SCAN_FOLDER_LIST_LP");
        }
    }

    @Override
    public void onBackPressed() {
        // While selecting, back leaves select mode and clears every selection instead of closing
        // the screen; it closes the screen only when not editing or before an adapter exists.
        if (editMode && adapter != null) {
            editMode = false;
            exitSelectMode();
            adapter.applySelection(false, false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the pager returns its own result code this screen finishes as well; any other
        // result just falls through to super.
        if (requestCode == CODE_REQUEST_DOC_PAGER && resultCode == CODE_RESULT_DOC_PAGER) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDocClicked(String imagePath) {
        // While selecting, taps on rows do not open the pager.
        if (!editMode) {
            IntentHelper.openDocPager(this, CODE_REQUEST_DOC_PAGER, imagePath, "from_pdf");
            UsageRecorder.recordEvent("/APP/DOC_SCAN_FOLDER_LIST_CLICK");
        }
    }

    /**
     * Hides the normal bar, the to-doc button and its hint while the select-all bar and bottom
     * actions are shown; exitSelectMode restores them.
     */
    private void enterSelectMode() {
        normalBar.setVisibility(View.GONE);
        toDocIcon.setVisibility(View.GONE);
        if (toDocHint != null) {
            toDocHint.setVisibility(View.GONE);
        }
        selectAllBar.setVisibility(View.VISIBLE);
        bottomEditLayout.setVisibility(View.VISIBLE);
    }

    final void exitSelectMode() {
        selectAllBar.setVisibility(View.GONE);
        bottomEditLayout.setVisibility(View.GONE);
        toDocIcon.setVisibility(View.VISIBLE);
        normalBar.setVisibility(View.VISIBLE);
        // The hint comes back only if it was created on this launch and the to-doc button has not
        // been used since.
        if (toDocHint != null && !AppPrefs.isHaveClickedDocBtn()) {
            toDocHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Nothing is deleted until the positive button is pressed; cancel leaves select mode without
     * touching any rows.
     */
    private void showDeleteDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.tips)
                .setMessage(R.string.sure_delete)
                .setNegativeButton(R.string.cancel, new DeleteCancelListener(this))
                .setPositiveButton(R.string.ok, new DeleteConfirmListener(this))
                .show();
    }

    /**
     * Deletes the selected folders first and then calls onBackPressed, which leaves select mode
     * because editMode is still true; if editMode were false, that call would close the activity.
     */
    static class DeleteConfirmListener implements DialogInterface.OnClickListener {
        final DocListActivity activity;

        DeleteConfirmListener(DocListActivity docListActivity) {
            this.activity = docListActivity;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            this.activity.processSelected(true);
            this.activity.onBackPressed();
        }
    }

    /**
     * Does the same as the editing branch of onBackPressed, but never falls through to closing the
     * activity when not editing.
     */
    static class DeleteCancelListener implements DialogInterface.OnClickListener {
        final DocListActivity activity;

        DeleteCancelListener(DocListActivity docListActivity) {
            this.activity = docListActivity;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            if (this.activity.editMode && this.activity.adapter != null) {
                this.activity.editMode = false;
                this.activity.exitSelectMode();
                this.activity.adapter.applySelection(false, false);
            }
        }
    }
}
