/*
 * Camera screen that collects photos into a batch and turns the batch into a document. onResume
 * opens the camera and attaches a DocCameraPreview once camera permission is granted, and onPause
 * releases both. The shutter runs through takePhotoIfReady, requestAutoFocus and capturePicture,
 * and each shot is saved into a folder keyed by batchStartTime and counted in batchCount. File
 * lists posted on the EventBus join the batch through docPaths. Tapping the batch area sends a
 * single photo to the editor, or builds a PDF on a background AsyncTask when there are two or
 * more, and resetBatch then starts a fresh batch.
 */
package com.tordenor.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cootek.business.bbase;
import com.tordenor.UsageRecorder;
import com.tordenor.bean.FileInfo;
import com.tordenor.callback2.StateCallback;
import com.tordenor.camera.DocCameraPreview;
import com.tordenor.camera.FlashUtil;
import com.tordenor.util2.DateFormatUtils;
import com.tordenor.util2.FileUtils;
import com.tordenor.util2.GlideUtils;
import com.tordenor.util2.IntentHelper;
import com.tordenor.util2.ToastUtils;
import com.tordenor.view.LevelView;
import com.tordenor.widget.AlertDialogBuilder;
import com.tordenor.widget.LoadingAnimator;
import com.document.pdf.scanner.docscan.R;
import com.kyleduo.switchbutton.SwitchButton;
import com.scanner.cropper.NetGridView;
import com.evrelia.common.thread.MainThreadRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DocsFragment extends SensorFragment
        implements View.OnClickListener, StateCallback{
    private static final String TAG = DocsFragment.class.getSimpleName();


    private View rootView;
    private FrameLayout surfaceContainer;
    private DocCameraPreview cameraPreview;
    private ImageView closeButton;
    private ImageView photoButton;
    private ImageView flashSwitch;
    private ImageView settingButton;
    private ImageView galleryButton;
    private SwitchButton netSwitch;
    private SwitchButton levelSwitch;
    private ImageView focusView;
    NetGridView netGridView;
    /**
     * Background PDF build. It is null before the first build and after cancelBatchTask.
     */
    private AsyncTask<Void, Void, String> batchTask;
    LevelView levelView;

    private RelativeLayout layoutBatchCounter;
    private ImageView batchThumbnail;
    private TextView batchCountText;
    private ImageView batchFinishButton;
    private ImageView loadingView;
    private LoadingAnimator loadingAnimator;
    private LinearLayout batchLayout;
    private AlertDialogBuilder dialogBuilder;
    private PopupWindow flashPopup;
    PopupWindow settingPopup;

    /**
     * Null until openCamera succeeds and again after releaseCamera, so the shutter and capture
     * paths test it before use.
     */
    private volatile Camera camera;
    /**
     * The back-facing camera; the same id goes to the preview and to saveRotatedJpeg for each
     * shot.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    boolean netEnabled = false;
    boolean levelEnabled = false;
    /**
     * While either of these two flags is set, takePhotoIfReady refuses a new shot; releaseCamera
     * clears both.
     */
    private volatile boolean focusing = false;
    private volatile boolean capturing = false;
    /**
     * The camera permission is asked once from onResume: a denial closes the system dialog and
     * resumes this screen, which would otherwise ask again at once.
     */
    private boolean cameraAsked = false;
    /**
     * net grid flag,
     * "1" means the grid is turned on, "0" otherwise.
     **/
    String netFlag = "0";
    /**
     * Time of the last accepted shutter press, used for the 3-second gap in takePhotoIfReady; it
     * starts at 0, so the first press always passes that check.
     */
    private long lastShotTime = 0;
    FlashUtil.FlashState flashState = FlashUtil.FlashState.OFF;

    /**
     * Names from the most recent EventBus list only; each event replaces them.
     */
    private List<String> batchPaths;
    /**
     * Shots taken plus files received; 1 selects the editor path and more than 1 selects the PDF
     * path.
     */
    int batchCount = 0;
    /**
     * Newest photo or last received file, shown as the batch thumbnail and handed to the editor
     * when the batch holds one photo.
     */
    String lastImagePath = "";
    /**
     * Inputs for the PDF, created lazily and set back to null by resetBatch.
     */
    private volatile List<String> docPaths;
    /**
     * Files listed from the batch folder for the current build attempt, kept so that a failed
     * build can take them back out of docPaths.
     */
    private volatile List<String> pendingPaths;
    /**
     * Millisecond stamp naming the batch folder; each resetBatch gives the next shots a new
     * folder.
     */
    private Long batchStartTime;
    volatile String docName;

    /**
     * Both permissions are requested together under code 101 when the shutter is tapped without
     * them.
     */
    private final String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    Context context;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Kept for inflating the flash popup, showing toasts and opening the editor.
        this.context = context;
    }

    public static DocsFragment newInstance() {
        return new DocsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_doc_gen, container, false);
        bindViews(rootView);
        // Paired with unregister in onDestroyView, so each created view registers exactly once.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (flashSwitch != null) {
            flashSwitch.setImageResource(R.mipmap.ic_flash_off);
        }
        // The camera reopens with its flash off.
        flashState = FlashUtil.FlashState.OFF;
        // The camera opens only when permission is already granted; otherwise the request under
        // code 100 is answered in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            openCamera();
            startPreview();
        } else if (!cameraAsked) {
            cameraAsked = true;
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{android.Manifest.permission.CAMERA}, 100);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 comes from onResume and opens the camera. Code 101 comes from the shutter and
        // retries the shot only if no result is DENIED: {GRANTED, DENIED} takes no shot, while an
        // empty array leaves granted true.
        if (requestCode == 100) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
                startPreview();
            }
        } else if (requestCode == 101) {
            if (grantResults != null) {
                boolean granted = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        granted = false;
                        break;
                    }
                }
                if (granted) {
                    takePhotoIfReady();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing on pause frees the camera and removes the preview; onResume builds both again.
        releaseCamera();
        if (flashPopup != null && flashPopup.isShowing()) {
            flashPopup.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) keeps a running build from delivering onPostExecute to a destroyed
        // fragment.
        cancelBatchTask();
        rootView = null;
    }

    @Override
    protected void updateOrientation() {
        // The level view is fed only when SensorFragment reports sensors; it receives orientation
        // index 2 negated and index 1.
        if (sensorsAvailable) {
            super.updateOrientation();
            levelView.setAngle(-orientationAngles[2], orientationAngles[1]);
        }
    }

    @Override
    public boolean isReady() {
        // The batch counts as ready once it holds at least one photo.
        return hasBatchPhotos();
    }

    @Override
    public void reset() {
        // Yes keeps the batch through SaveClickListener and Discard drops it through
        // DiscardClickListener; cancelling the dialog does nothing, so the batch stays intact.
        dialogBuilder.setPositiveButton(R.string.yes, new SaveClickListener(this))
                .setNegativeButton(R.string.discard, new DiscardClickListener(this))
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                })
                .show();
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    /**
     * Looks up the views and routes their clicks to onClick, then hides the grid and the focus
     * indicator. It calls resetBatch, so every newly created view starts a new batch stamp.
     */
    private void bindViews(View view) {
        closeButton = view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        photoButton = view.findViewById(R.id.photo);
        photoButton.setOnClickListener(this);
        flashSwitch = view.findViewById(R.id.iv_flash_switch);
        flashSwitch.setImageResource(R.mipmap.ic_flash_off);
        flashSwitch.setOnClickListener(this);
        settingButton = view.findViewById(R.id.iv_setting);
        settingButton.setOnClickListener(this);

        surfaceContainer = view.findViewById(R.id.surface_view_content);
        netGridView = view.findViewById(R.id.net_view);
        netGridView.setVisibility(View.GONE);
        focusView = view.findViewById(R.id.focus);
        focusView.setVisibility(View.GONE);
        levelView = view.findViewById(R.id.level_view);
        galleryButton = view.findViewById(R.id.iv_gallery);
        galleryButton.setOnClickListener(this);

        layoutBatchCounter = view.findViewById(R.id.layout_batch_counter);
        batchThumbnail = view.findViewById(R.id.iv_batch_doc_thumbnail);
        batchCountText = view.findViewById(R.id.tv_batch_cnt);
        batchFinishButton = view.findViewById(R.id.iv_batch_finish);
        loadingView = view.findViewById(R.id.iv_loading);
        loadingAnimator = new LoadingAnimator(loadingView);
        batchLayout = view.findViewById(R.id.ll_batch_layout);
        batchLayout.setOnClickListener(this);
        // Title and message are set once here; reset adds the buttons each time the dialog is
        // shown.
        dialogBuilder = new AlertDialogBuilder(getActivity()).setTitleAndMessage(R.string.create_new_doc, R.string.warning_discard_doc);
        resetBatch();
    }

    private void openCamera() {
        try {
            // A failed open is only logged, which leaves camera null, and the shutter then ignores
            // taps.
            if (camera == null) {
                camera = Camera.open(cameraId);
                Log.e(TAG, "initCamera");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startPreview() {
        if (surfaceContainer != null) {
            // A new preview view is built on each call; releaseCamera removes all views, so after
            // a pause and resume only one preview remains.
            cameraPreview = new DocCameraPreview(getActivity(), camera, cameraId);
            surfaceContainer.addView(cameraPreview);
            cameraPreview.startPreview();
            Log.e(TAG, "initSurfaceView");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            getActivity().onBackPressed();
        } else if (v == photoButton) {
            // A tap with no open camera is ignored; the shot also needs both camera and storage
            // permission.
            if (camera == null) {
                return;
            }
            if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                takePhotoIfReady();
            } else {
                ActivityCompat.requestPermissions(getActivity(), permissions, 101);
            }
        } else if (v == settingButton) {
            // While a popup is already showing, a second tap does not rebuild or reopen it.
            if (settingPopup != null && settingPopup.isShowing()) {
                return;
            }
            showSettingMenu();
        } else if (v == flashSwitch) {
            if (flashPopup != null && flashPopup.isShowing()) {
                return;
            }
            showFlashMenu();
        } else if (v.getId() == R.id.flash_open) {
            if (camera != null) {
                FlashUtil.setFlashMode(camera, Camera.Parameters.FLASH_MODE_TORCH);
            }
            flashPopup.dismiss();
            flashSwitch.setImageResource(R.mipmap.ic_flash_open);
            flashState = FlashUtil.FlashState.TORCH;
            UsageRecorder.recordJoined("/APP/DOC_SCAN_FLASHLIGHT", "torch");
        } else if (v.getId() == R.id.flash_auto) {
            if (camera != null) {
                FlashUtil.setFlashMode(camera, Camera.Parameters.FLASH_MODE_AUTO);
            }
            flashPopup.dismiss();
            flashSwitch.setImageResource(R.mipmap.ic_flash_auto);
            flashState = FlashUtil.FlashState.AUTO;
            UsageRecorder.recordJoined("/APP/DOC_SCAN_FLASHLIGHT", "auto");
        } else if (v.getId() == R.id.flash_on) {
            if (camera != null) {
                FlashUtil.setFlashMode(camera, Camera.Parameters.FLASH_MODE_ON);
            }
            flashPopup.dismiss();
            flashSwitch.setImageResource(R.mipmap.ic_flash_on);
            flashState = FlashUtil.FlashState.ON;
            UsageRecorder.recordJoined("/APP/DOC_SCAN_FLASHLIGHT", "on");
        } else if (v.getId() == R.id.flash_off) {
            if (camera != null) {
                FlashUtil.setFlashMode(camera, Camera.Parameters.FLASH_MODE_OFF);
            }
            flashPopup.dismiss();
            flashSwitch.setImageResource(R.mipmap.ic_flash_off);
            flashState = FlashUtil.FlashState.OFF;
            UsageRecorder.recordJoined("/APP/DOC_SCAN_FLASHLIGHT", "off");
        } else if (v == galleryButton) {
            // Opens the picture selector with request code 110.
            IntentHelper.openPictureSelect(DocsFragment.this, 110);
        } else if (v == batchLayout) {
            // Same rule as SaveClickListener: 1 photo opens the editor and then clears docName, 2
            // or more build the PDF, and 0 does nothing.
            if (batchCount == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("scanner_image_path", lastImagePath);
                bundle.putString("doc_name", docName);
                IntentHelper.openEditImage(context, bundle);
                docName = "";
                UsageRecorder.recordJoined("/APP/DOC_SCAN_CAMERA", netFlag, flashState.name());
            } else if (batchCount > 1) {
                startBatchTask();
            }
        }
    }

    /**
     * Only state is reset here and the views are left alone, so callers that need the counter
     * hidden call setBatchVisible(false) themselves. Dropping docPaths and taking a new stamp
     * means files from the previous folder are never listed again.
     */
    final void resetBatch() {
        batchStartTime = System.currentTimeMillis();
        batchCount = 0;
        lastImagePath = "";
        docPaths = null;
        pendingPaths = null;
    }

    private void takePhotoIfReady() {
        // Example: a press at 10000 ms after one at 8000 ms is only 2000 ms apart and is ignored,
        // while a press at 11500 ms is accepted. The stamp is set before focusing, so presses made
        // during focus and the capture delay are also rejected.
        if (System.currentTimeMillis() - lastShotTime > 3000 && !focusing && !capturing
                && cameraPreview.isSafeTakePicture()) {
            lastShotTime = System.currentTimeMillis();
            requestAutoFocus();
        }
    }

    private void setBatchVisible(boolean visible) {
        if (visible) {
            // The counter and the finish button always appear and disappear together.
            layoutBatchCounter.setVisibility(View.VISIBLE);
            batchFinishButton.setVisibility(View.VISIBLE);
        } else {
            layoutBatchCounter.setVisibility(View.GONE);
            batchFinishButton.setVisibility(View.GONE);
        }
    }

    private void refreshBatchCounter() {
        batchCountText.setText(Integer.toString(batchCount));
        GlideUtils.loadImage(batchThumbnail, lastImagePath);
    }

    private void showFlashMenu() {
        // Unlike the settings popup, a new flash popup is built on each open. The transparent
        // background together with focusable and outside-touchable lets a tap outside close it.
        flashPopup = new PopupWindow();
        flashPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00FFFFFF")));
        flashPopup.setFocusable(true);
        flashPopup.setOutsideTouchable(true);
        flashPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        flashPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View layout = LayoutInflater.from(context).inflate(R.layout.item_flash_light, null);
        ImageView open = layout.findViewById(R.id.flash_open);
        ImageView auto = layout.findViewById(R.id.flash_auto);
        ImageView on = layout.findViewById(R.id.flash_on);
        ImageView off = layout.findViewById(R.id.flash_off);
        open.setOnClickListener(this);
        auto.setOnClickListener(this);
        on.setOnClickListener(this);
        off.setOnClickListener(this);
        open.setImageResource(R.mipmap.flash_open);
        auto.setImageResource(R.mipmap.flash_auto);
        on.setImageResource(R.mipmap.flash_light_on);
        off.setImageResource(R.mipmap.flash_light_off);
        flashPopup.setContentView(layout);
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        flashPopup.showAsDropDown(flashSwitch);
    }

    private void showSettingMenu() {
        // The settings popup and its two listeners are built once and reused; the switches are set
        // from the current flags before each show.
        if (settingPopup == null) {
            settingPopup = new PopupWindow();
            settingPopup.setFocusable(true);
            settingPopup.setOutsideTouchable(true);
            settingPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            settingPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            View v = LayoutInflater.from(getContext()).inflate(R.layout.pop_doc_gen_setting,
                    null, false);
            netSwitch = v.findViewById(R.id.sw_net_check);
            netSwitch.setOnCheckedChangeListener(new NetCheckedListener(this));
            levelSwitch = v.findViewById(R.id.sw_level_check);
            levelSwitch.setOnCheckedChangeListener(new LevelCheckedListener(this));
            settingPopup.setContentView(v);
        }
        levelSwitch.setChecked(levelEnabled);
        netSwitch.setChecked(netEnabled);
        if (!settingPopup.isShowing()) {
            settingPopup.showAsDropDown(settingButton);
        }
    }

    /**
     * Clearing the preview callback and stopping the preview come before release, so no frame
     * arrives on a released camera. Removing the preview views lets startPreview add a fresh one.
     */
    private synchronized void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            // A focus or shot still pending on the released camera never calls back.
            focusing = false;
            capturing = false;
            if (surfaceContainer != null) {
                surfaceContainer.removeAllViews();
            }
        }
    }

    private void requestAutoFocus() {
        // focusing blocks new shots until the focus callback runs, and the indicator stays visible
        // until the capture starts.
        focusing = true;
        focusView.setVisibility(View.VISIBLE);
        camera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                Log.i(TAG, "** camera focus : " + success);
                // The capture runs 800 ms after focus whether focus succeeded or not. focusing is
                // already cleared by then, so during that delay only the 3-second gap blocks a new
                // press.
                MainThreadRunner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        focusView.setVisibility(View.GONE);
                        capturePicture();
                    }
                }, 800L);
                focusing = false;
            }
        });
    }

    private void capturePicture() {
        // Checked again because the camera may have been released, or another capture started,
        // during the 800 ms delay.
        if (isCaptureBlocked()) {
            return;
        }
        capturing = true;
        try {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    try {
                        // The JPEG goes into "My Origin Batch Doc/" plus the batch stamp, under a
                        // name built from a space and the current time. The count rises only when
                        // the save succeeds; a failure shows a toast and leaves the count
                        // unchanged.
                        lastImagePath = FileUtils.saveRotatedJpeg(data, cameraId,
                                "My Origin Batch Doc/" + batchStartTime.toString(),
                                " " + DateFormatUtils.currentTimeMillis());
                        setBatchVisible(true);
                        ++batchCount;
                        refreshBatchCounter();
                        reportCameraStats();
                    } catch (OutOfMemoryError | IOException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(context, "Picture Taken Fail...");
                    }
                    // The camera stops its preview after takePicture, so the preview is restarted
                    // whether or not the save worked, and only then is capturing cleared.
                    cameraPreview.startPreview();
                    capturing = false;
                }
            });
        } catch (RuntimeException e) {
            e.printStackTrace();
            // If takePicture throws, its callback never runs, so the flag is cleared here to allow
            // the next shot.
            capturing = false;
        }
    }

    private boolean isCaptureBlocked() {
        return camera == null || capturing || !cameraPreview.isSafeTakePicture();
    }

    private boolean hasBatchPhotos() {
        return batchCount > 0;
    }

    final boolean isBatchTaskRunning() {
        // A finished or cancelled task does not count as running, so a new build may start.
        return batchTask != null && batchTask.getStatus() == AsyncTask.Status.RUNNING;
    }

    final void cancelBatchTask() {
        // Cancelling interrupts the background thread, and dropping the reference lets a later
        // startBatchTask build a new task.
        if (batchTask != null && !batchTask.isCancelled()) {
            batchTask.cancel(true);
            batchTask = null;
        }
    }

    final void startBatchTask() {
        // Only one build runs at a time; a tap during a build is ignored.
        if (!isBatchTaskRunning()) {
            batchTask = new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                    loadingAnimator.start();
                }

                @Override
                protected String doInBackground(Void... params) {
                    return buildDoc(params);
                }

                @Override
                protected void onPostExecute(String path) {
                    onDocBuilt(path);
                }

                protected String buildDoc(Void... params) {
                    // docPaths already holds the received files, and the files listed from this
                    // batch's folder are added after them. Example: 2 received files and 3 shots
                    // give 5 paths, with the received files first.
                    if (docPaths == null) {
                        docPaths = new ArrayList<>();
                    }
                    pendingPaths = FileUtils.listBatchDocPaths(batchStartTime.toString());
                    if (pendingPaths != null) {
                        docPaths.addAll(pendingPaths);
                    }
                    if (docPaths != null) {
                        UsageRecorder.recordJoined("/APP/DOC_SCAN_PREVIEW_DONE", docPaths.size() + "");
                        try {
                            // Returns the PDF path; an IOException falls through and returns null,
                            // which onDocBuilt treats as a failure.
                            return FileUtils.saveAsPdfStyle(docPaths, docName);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }

                protected void onDocBuilt(String path) {
                    // On success the batch is reset and hidden, the name is cleared and the
                    // document opens under code 107. The loading animation stops on both outcomes.
                    if (path != null) {
                        resetBatch();
                        setBatchVisible(false);
                        docName = "";
                        IntentHelper.openDocPager(getActivity(), 107, path, "from_batch_preview");
                        if (batchPaths != null) {
                            batchPaths.clear();
                        }
                        if (pendingPaths != null) {
                            pendingPaths.clear();
                        }
                        if (docPaths != null) {
                            docPaths.clear();
                        }
                    } else {
                        // The batch-folder files are listed and added again on the next try.
                        if (docPaths != null && pendingPaths != null) {
                            docPaths.removeAll(pendingPaths);
                        }
                        ToastUtils.showToast(bbase.app(), "Create doc failed, please try again");
                    }
                    loadingAnimator.stop();
                }
            }.execute();
        }
    }

    private void reportCameraStats() {
        HashMap<String, String> map = new HashMap<>();
        // Stats are sent once per saved shot: flags as "1" or "0" and the flash state as its
        // lowercase name, for example "torch".
        map.put("NET", netEnabled ? "1" : "0");
        map.put("FLASH", flashState.name().toLowerCase());
        map.put("LEVEL", levelEnabled ? "1" : "0");
        UsageRecorder.recordMap("/APP/DOC_SCAN_CAMERA_N", map);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivePictureList(List<FileInfo> paths) {
        if (docPaths == null) {
            docPaths = new ArrayList<>();
        }
        if (batchPaths == null) {
            batchPaths = new ArrayList<>();
        }
        batchPaths.clear();
        if (paths != null && paths.size() > 0) {
            for (int i = 0; i < paths.size(); i++) {
                FileInfo filePath = paths.get(i);
                if (filePath == null) {
                    continue;
                }
                batchPaths.add(filePath.getName());
                if (i == paths.size() - 1) {
                    lastImagePath = filePath.getName();
                }
            }
            batchCount += batchPaths.size();
            setBatchVisible(true);
            refreshBatchCounter();
        }
        if (batchPaths != null) {
            docPaths.addAll(batchPaths);
        }
    }
}
