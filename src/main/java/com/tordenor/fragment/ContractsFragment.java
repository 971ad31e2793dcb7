/*
 * Runs a document-scanning camera screen that gathers a batch of pictures and turns them into
 * either one image for editing or a multi-page PDF. On resume it opens the back camera and adds a
 * preview view once camera permission is held, and on pause it releases both. A shutter tap checks
 * camera and storage permission, then runs autofocus, waits briefly and captures; each saved JPEG
 * raises batchCount and sets lastImagePath, which drive the counter and thumbnail. Gallery picks
 * arrive as an EventBus event, add to the same count and go into pendingPaths. Finishing with one
 * picture opens the image editor; with more, an AsyncTask joins the gallery paths with the batch
 * folder's camera files, writes a PDF and starts a new batch.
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
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cootek.business.bbase;
import com.tordenor.UsageRecorder;
import com.tordenor.bean.FileInfo;
import com.tordenor.camera.DocCameraPreview;
import com.tordenor.camera.FlashUtil;
import com.tordenor.callback2.StateCallback;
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

public class ContractsFragment extends SensorFragment implements View.OnClickListener, StateCallback {
    private static final String logTag = ContractsFragment.class.getSimpleName();
    /**
     * Set by resetBatch to the current time in milliseconds; its decimal string names the folder
     * under "My Origin Batch Doc/" where shots are saved and from which generatePdf lists them, so
     * a new value starts a new folder.
     */
    private Long batchTimestamp;

    private View rootView;
    private ImageView closeButton;
    private ImageView shutterButton;
    private ImageView flashSwitchView;
    private ImageView settingButton;
    private FrameLayout previewContainer;
    NetGridView netGridView;
    private ImageView focusView;
    LevelView levelView;
    private ImageView galleryButton;

    private RelativeLayout batchCounterLayout;
    private ImageView batchThumbnail;
    private TextView batchCountText;
    private ImageView batchFinishButton;
    private ImageView loadingView;
    private LoadingAnimator loadingAnimator;

    Context context;
    private LinearLayout batchLayout;
    private DocCameraPreview cameraPreview;
    /**
     * Null while no camera is held; initCamera sets it and releaseCamera clears it, and shots and
     * flash changes check it first.
     */
    private volatile Camera camera;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    PopupWindow settingPopup;
    private SwitchButton netSwitch;
    private SwitchButton levelSwitch;
    boolean netEnabled = false;
    boolean levelEnabled = false;
    /**
     * focusing and capturing guard the focus-then-capture chain so a second shutter tap is ignored
     * while one is in progress.
     */
    private volatile boolean focusing = false;
    private volatile boolean capturing = false;
    /**
     * The camera permission is asked once from onResume: a denial closes the system dialog and
     * resumes this screen, which would otherwise ask again at once.
     */
    private boolean cameraAsked = false;
    /**
     * "1" or "0", kept in step with netEnabled by the net switch and sent with the batch-finish
     * usage record.
     */
    String netState = "0";

    /**
     * Time of the last accepted shutter request; starts at 0 so the first tap always passes the
     * 3-second gate.
     */
    private long lastFocusTime = 0L;
    private PopupWindow flashPopup;
    /**
     * Camera shots listed from the batch folder during the latest generatePdf run; onPostExecute
     * removes them from pendingPaths after a failure.
     */
    private volatile List<String> batchFiles;
    private AlertDialogBuilder discardDialog;
    FlashUtil.FlashState flashState = FlashUtil.FlashState.OFF;

    /**
     * Names from the latest gallery pick event; cleared at the start of each event.
     */
    private List<String> pictureNames;
    /**
     * Paths that go into the PDF: gallery picks are added as they arrive, the batch folder's shots
     * at generation time. resetBatch nulls it and it is created lazily by either user.
     */
    private volatile List<String> pendingPaths;

    private AsyncTask<Void, Void, String> saveTask;
    volatile String docName;
    /**
     * Counts camera shots plus gallery picks; lastImagePath holds the newest one for the thumbnail
     * and for the single-image editor.
     */
    int batchCount = 0;
    String lastImagePath = "";
    /**
     * Requested together under request code 101 before a shot can be taken.
     */
    private final String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for toasts, intents and inflating the flash popup.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contracts, container, false);
        initViews(rootView);
        // Registered here and unregistered in onDestroyView, so gallery events are handled only
        // while the view exists.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The icon and flashState go back to off on every resume, as the camera reopens with its
        // flash off.
        if (flashSwitchView != null) {
            flashSwitchView.setImageResource(R.mipmap.ic_flash_off);
        }
        flashState = FlashUtil.FlashState.OFF;
        // Check the permission to open the camera
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // Both run on every resume because onPause releases the camera and removes the preview
            // view.
            initCamera();
            startPreview();
        } else if (!cameraAsked) {
            cameraAsked = true;
            // Request code 100 is handled in onRequestPermissionsResult, which opens the camera
            // only when the first result is granted.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 100) {
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initCamera();
                    startPreview();
                }
            }
        } else if (requestCode == 101) {
            if (grantResults == null) {
                return;
            }
            boolean granted = true;
            // An empty result array passes this loop with granted still true.
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                requestFocusAndCapture();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing here also removes the preview view, so onResume builds a fresh
        // DocCameraPreview.
        releaseCamera();
        if (flashPopup != null && flashPopup.isShowing()) {
            flashPopup.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the view fields lets the delayed focus runnable see through focusView that the
        // view is gone.
        EventBus.getDefault().unregister(this);
        closeButton = null;
        shutterButton = null;
        flashSwitchView = null;
        settingButton = null;
        previewContainer = null;
        netGridView = null;
        focusView = null;
        levelView = null;
        galleryButton = null;
        batchCounterLayout = null;
        batchThumbnail = null;
        batchCountText = null;
        batchFinishButton = null;
        loadingView = null;
        loadingAnimator = null;
        batchLayout = null;
        discardDialog = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any PDF task still running before the fragment goes.
        cancelGenerate();
        rootView = null;
    }

    @Override
    protected void updateOrientation() {
        // Only when sensors are present is the level view fed: the third orientation angle negated
        // and the second angle as given.
        if (sensorsAvailable) {
            super.updateOrientation();
            levelView.setAngle(-orientationAngles[2], orientationAngles[1]);
        }
    }

    @Override
    public boolean isReady() {
        // True once the batch holds at least one camera shot or gallery pick.
        return hasBatchPictures();
    }

    @Override
    public void reset() {
        discardDialog
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (batchCount == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putString("scanner_image_path", lastImagePath);
                            bundle.putString("doc_name", docName);
                            IntentHelper.openEditImage(context, bundle);
                            docName = "";
                            UsageRecorder.recordJoined("/APP/DOC_SCAN_CAMERA", netState, flashState.name());
                        } else if (batchCount > 1) {
                            generatePdf();
                        }
                    }
                })
                .setNegativeButton(R.string.discard, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isGenerating()) {
                            cancelGenerate();
                        }
                        resetBatch();
                        getActivity().onBackPressed();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                }).show();
    }

    /**
     * Looks up and wires every view of the layout; the resetBatch call at the end gives each new
     * view a fresh batch timestamp and folder.
     */
    private void initViews(View root) {
        closeButton = root.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        shutterButton = root.findViewById(R.id.photo);
        shutterButton.setOnClickListener(this);
        flashSwitchView = root.findViewById(R.id.iv_flash_switch);
        flashSwitchView.setImageResource(R.mipmap.ic_flash_off);
        flashSwitchView.setOnClickListener(this);
        settingButton = root.findViewById(R.id.iv_setting);
        settingButton.setOnClickListener(this);
        previewContainer = root.findViewById(R.id.surface_view_content);
        netGridView = root.findViewById(R.id.net_view);
        netGridView.setVisibility(View.GONE);
        focusView = root.findViewById(R.id.focus);
        focusView.setVisibility(View.GONE);
        levelView = root.findViewById(R.id.level_view);
        galleryButton = root.findViewById(R.id.iv_gallery);
        galleryButton.setOnClickListener(this);
        batchCounterLayout = root.findViewById(R.id.layout_batch_counter);
        batchThumbnail = root.findViewById(R.id.iv_batch_doc_thumbnail);
        batchCountText = root.findViewById(R.id.tv_batch_cnt);
        batchFinishButton = root.findViewById(R.id.iv_batch_finish);
        loadingView = root.findViewById(R.id.iv_loading);
        loadingAnimator = new LoadingAnimator(loadingView);
        batchLayout = root.findViewById(R.id.ll_batch_layout);
        batchLayout.setOnClickListener(this);
        discardDialog = new AlertDialogBuilder(getActivity())
                .setTitleAndMessage(R.string.create_new_doc, R.string.warning_discard_doc);
        resetBatch();
    }

    /**
     * Opens the camera only when none is held; a failed open is printed and leaves camera null, so
     * later shutter taps do nothing.
     */
    private void initCamera() {
        try {
            if (camera == null) {
                camera = Camera.open(cameraId);
                Log.e(logTag, "initCamera");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a new preview view on each call; releaseCamera removes them all, so a resume after a
     * pause never stacks two previews.
     */
    private void startPreview() {
        if (previewContainer != null) {
            cameraPreview = new DocCameraPreview(getActivity(), camera, cameraId);
            previewContainer.addView(cameraPreview);
            cameraPreview.startPreview();
            Log.e(logTag, "initSurfaceView");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                getActivity().onBackPressed();
                break;
            case R.id.photo:
                // Take pictures
                if (camera != null) {
                    if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        requestFocusAndCapture();
                    } else {
                        // The answer comes back under code 101, and a full grant then takes the
                        // shot.
                        ActivityCompat.requestPermissions(getActivity(), permissions, 101);
                    }

                }
                break;
            case R.id.iv_flash_switch:
                if (flashPopup == null || !flashPopup.isShowing()) {
                    showFlashMenu();
                }
                break;
            case R.id.iv_setting:
                if (settingPopup == null || !settingPopup.isShowing()) {
                    showSettingMenu();
                }
                break;
            case R.id.flash_open:
                // flashPopup is set here because these ids exist only in the flash popup layout.
                if (camera != null) {
                    FlashUtil.setFlashMode(camera, Camera.Parameters.FLASH_MODE_TORCH);
                }
                flashPopup.dismiss();
                flashSwitchView.setImageResource(R.mipmap.ic_flash_open);
                // flashState feeds the per-shot usage record and the batch-finish record; onResume
                // sets it back to OFF.
                flashState = FlashUtil.FlashState.TORCH;
                UsageRecorder.recordJoined("/APP/DOC_SCAN_FLASHLIGHT", "torch");
                break;
            case R.id.flash_auto:
                if (camera != null) {
                    FlashUtil.setFlashMode(camera, Camera.Parameters.FLASH_MODE_AUTO);
                }
                flashPopup.dismiss();
                flashSwitchView.setImageResource(R.mipmap.ic_flash_auto);
                flashState = FlashUtil.FlashState.AUTO;
                UsageRecorder.recordJoined("/APP/DOC_SCAN_FLASHLIGHT", "auto");
                break;
            case R.id.flash_on:
                if (camera != null) {
                    FlashUtil.setFlashMode(camera, Camera.Parameters.FLASH_MODE_ON);
                }
                flashPopup.dismiss();
                flashSwitchView.setImageResource(R.mipmap.ic_flash_on);
                flashState = FlashUtil.FlashState.ON;
                UsageRecorder.recordJoined("/APP/DOC_SCAN_FLASHLIGHT", "on");
                break;
            case R.id.flash_off:
                if (camera != null) {
                    FlashUtil.setFlashMode(camera, Camera.Parameters.FLASH_MODE_OFF);
                }
                flashPopup.dismiss();
                flashSwitchView.setImageResource(R.mipmap.ic_flash_off);
                flashState = FlashUtil.FlashState.OFF;
                UsageRecorder.recordJoined("/APP/DOC_SCAN_FLASHLIGHT", "off");
                break;
            case R.id.iv_gallery:
                // Opens the picture picker with request code 110.
                IntentHelper.openPictureSelect(this, 110);
                break;
            case R.id.ll_batch_layout:
                // With batchCount 1 the single picture goes to the editor and docName is cleared
                // so the next document starts unnamed; with 3 a PDF is built; with 0 the tap does
                // nothing.
                if (batchCount == 1) {// open edit image activity
                    Bundle bundle = new Bundle();
                    bundle.putString("scanner_image_path", lastImagePath);
                    bundle.putString("doc_name", docName);
                    IntentHelper.openEditImage(context, bundle);
                    docName = "";
                    UsageRecorder.recordJoined("/APP/DOC_SCAN_CAMERA", netState, flashState.name());
                } else if (batchCount > 1) {// generate pdf file async
                    generatePdf();
                }
                break;
            default:
                break;
        }
    }

    final void resetBatch() {
        // A new timestamp sends later shots to a new folder, so shots of the old batch are not
        // listed again; the batch views are hidden by the caller, not here.
        batchTimestamp = System.currentTimeMillis();
        batchCount = 0;
        lastImagePath = "";
        pendingPaths = null;
        batchFiles = null;
    }

    private void requestFocusAndCapture() {
        // Accept at most one shot every 3 seconds
        if (System.currentTimeMillis() - lastFocusTime > 3000L) {
            if (!focusing && !capturing && cameraPreview.isSafeTakePicture()) {
                lastFocusTime = System.currentTimeMillis();
                focusCamera();
            }
        }
    }

    private void setBatchVisible(boolean visible) {
        // The counter and the finish button are always shown or hidden together.
        if (visible) {
            batchCounterLayout.setVisibility(View.VISIBLE);
            batchFinishButton.setVisibility(View.VISIBLE);
        } else {
            batchCounterLayout.setVisibility(View.GONE);
            batchFinishButton.setVisibility(View.GONE);
        }
    }

    private void updateBatchCounter() {
        // Refreshes the count text and loads lastImagePath into the thumbnail.
        batchCountText.setText(Integer.toString(batchCount));
        GlideUtils.loadImage(batchThumbnail, lastImagePath);
    }

    private void showFlashMenu() {

        // A new popup is built on each opening; focusable plus outside-touchable lets an outside
        // tap close it, and its four items route their clicks back to onClick.
        flashPopup = new PopupWindow();
        // Support back hidden pop-up window
        flashPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00FFFFFF")));
        flashPopup.setFocusable(true);
        flashPopup.setOutsideTouchable(true);
        flashPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        flashPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(context).inflate(R.layout.item_flash_light, null);
        ImageView flashOpenView = view.findViewById(R.id.flash_open);
        ImageView flashAutoView = view.findViewById(R.id.flash_auto);
        ImageView flashOnView = view.findViewById(R.id.flash_on);
        ImageView flashOffView = view.findViewById(R.id.flash_off);
        flashOpenView.setOnClickListener(this);
        flashAutoView.setOnClickListener(this);
        flashOnView.setOnClickListener(this);
        flashOffView.setOnClickListener(this);
        flashOpenView.setImageResource(R.mipmap.flash_open);
        flashAutoView.setImageResource(R.mipmap.flash_auto);
        flashOnView.setImageResource(R.mipmap.flash_light_on);
        flashOffView.setImageResource(R.mipmap.flash_light_off);
        flashPopup.setContentView(view);
        // Measured without limits before it is shown, so the wrap-content popup takes its
        // content's size.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        flashPopup.showAsDropDown(flashSwitchView);
    }

    private void showSettingMenu() {
        // Built once and reused; later openings only reset the switches and show it again.
        if (settingPopup == null) {
            settingPopup = new PopupWindow();
            settingPopup.setFocusable(true);
            settingPopup.setOutsideTouchable(true);
            settingPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            settingPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.pop_doc_gen_setting, null, false);

            netSwitch = view.findViewById(R.id.sw_net_check);
            netSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    netEnabled = isChecked;
                    UsageRecorder.recordJoined("/APP/DOC_SCAN_NET", netEnabled ? "1" : "0");
                    netState = netEnabled ? "1" : "0";

                    netGridView.setVisibility(netEnabled ? View.VISIBLE : View.GONE);
                    settingPopup.dismiss();
                }
            });

            levelSwitch = view.findViewById(R.id.sw_level_check);
            levelSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    levelEnabled = isChecked;
                    levelView.setProVisibility(isChecked);
                    UsageRecorder.recordJoined("/APP/DOC_SCAN_GYRO", isChecked ? "1" : "0");
                    settingPopup.dismiss();
                }
            });

            settingPopup.setContentView(view);
        }
        // Each switch gets its own stored flag, so normally nothing changes and the listeners,
        // which dismiss the popup, do not fire.
        levelSwitch.setChecked(levelEnabled);
        netSwitch.setChecked(netEnabled);

        if (!settingPopup.isShowing()) {
            settingPopup.showAsDropDown(settingButton);
        }
    }

    /**
     * Synchronized so two callers cannot release the same camera twice; the preview callback is
     * cleared before stopping and releasing.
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
            // Removes the preview view that startPreview added.
            if (previewContainer != null) {
                previewContainer.removeAllViews();
            }
        }
    }

    /**
     * Marks focusing, shows the focus marker and starts autofocus; whether focus succeeds or not,
     * the marker is hidden and a picture taken 800 ms after the callback. focusing drops in the
     * callback itself, before capturing is raised, so a tap in that window is held back only by
     * the 3-second gate.
     */
    private void focusCamera() {
        focusing = true;
        focusView.setVisibility(View.VISIBLE);

        camera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                Log.i(logTag, "** camera focus : " + success);
                MainThreadRunner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The view may be gone by now; its camera went with it.
                        if (focusView == null) {
                            return;
                        }
                        focusView.setVisibility(View.GONE);
                        takePicture();
                    }
                }, 800L);
                focusing = false;
            }
        });
    }

    /**
     * Captures one frame and adds it to the current batch. The capturing flag is raised before the
     * call and cleared only after the preview restarts (or at once when the call throws), so a
     * second shot cannot start while one is pending.
     */
    private void takePicture() {
        if (!isCaptureBlocked()) {
            capturing = true;
            try {
                camera.takePicture(null, null,
                        new Camera.PictureCallback() {
                            @Override
                            public void onPictureTaken(byte[] data, Camera camera) {
                                try {
                                    // Saves the JPEG, rotated for cameraId, into the batch folder;
                                    // with batchTimestamp 12345 the folder is "My Origin Batch
                                    // Doc/12345", and the name ends with a space and the current
                                    // time.
                                    lastImagePath = FileUtils.saveRotatedJpeg(data, cameraId, "My Origin Batch Doc/" + batchTimestamp.toString(), " " + DateFormatUtils.currentTimeMillis());
                                    setBatchVisible(true);
                                    // The count rises only after a save succeeds; a failed save
                                    // shows a toast and leaves the batch as it was.
                                    ++batchCount;
                                    updateBatchCounter();
                                    trackCameraSettings();
                                } catch (OutOfMemoryError | IOException e) {
                                    e.printStackTrace();
                                    ToastUtils.showToast(context, "Picture Taken Fail...");
                                }
                                // Android's camera stops the preview after a picture, so it is
                                // restarted here before the next shot is allowed.
                                cameraPreview.startPreview();
                                capturing = false;
                            }
                        });
            } catch (RuntimeException e) {
                e.printStackTrace();
                capturing = false;
            }
        }

    }

    private boolean isCaptureBlocked() {
        // Blocks when no camera is held, a shot is pending, or the preview reports it cannot take
        // a picture yet.
        return camera == null || capturing || !cameraPreview.isSafeTakePicture();
    }

    private boolean hasBatchPictures() {
        return batchCount > 0;
    }

    final boolean isGenerating() {
        // Only a RUNNING task counts; a pending or finished one does not.
        return saveTask != null && saveTask.getStatus() == AsyncTask.Status.RUNNING;
    }

    final void cancelGenerate() {
        if (saveTask != null && !saveTask.isCancelled()) {
            // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so its result opens
            // nothing.
            saveTask.cancel(true);
            saveTask = null;
        }
    }

    final void generatePdf() {
        // Does nothing while a task is running, so repeated taps start at most one PDF build at a
        // time.
        if (!isGenerating()) {
            saveTask = new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    // Gallery picks already in pendingPaths come first and the camera shots are
                    // appended: 2 picks and 3 shots give 5 pages, picks first.
                    if (pendingPaths == null) {
                        pendingPaths = new ArrayList<>();
                    }
                    batchFiles = FileUtils.listBatchDocPaths(batchTimestamp.toString());
                    if (batchFiles != null) {
                        pendingPaths.addAll(batchFiles);
                    }
                    if (pendingPaths != null) {
                        // Records the page count before writing.
                        UsageRecorder.recordJoined("/APP/DOC_SCAN_PREVIEW_DONE", "" + pendingPaths.size());
                        try {
                            // An IOException makes the task return null, and onPostExecute then
                            // shows the failure toast and keeps the batch for another try.
                            return FileUtils.saveAsPdfStyle(pendingPaths, docName);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }

                @Override
                protected void onPreExecute() {
                    loadingAnimator.start();
                }

                @Override
                protected void onPostExecute(String path) {
                    if (path != null) {
                        // On success the batch starts over, its views are hidden and the new
                        // document opens with request code 107.
                        resetBatch();
                        setBatchVisible(false);
                        docName = "";
                        IntentHelper.openDocPager(getActivity(),
                                107, path, "from_batch_preview");

                        if (pictureNames != null) {
                            pictureNames.clear();
                        }
                        if (batchFiles != null) {
                            batchFiles.clear();
                        }
                        if (pendingPaths != null) {
                            pendingPaths.clear();
                        }
                    } else {
                        // The camera shots are listed and added again on the next try.
                        if (pendingPaths != null && batchFiles != null) {
                            pendingPaths.removeAll(batchFiles);
                        }
                        ToastUtils.showToast(bbase.app(), "Create doc failed, please try again");
                    }
                    // Runs on success and failure alike, matching the start in onPreExecute.
                    loadingAnimator.stop();
                }
            };

            saveTask.execute();
        }
    }

    private void trackCameraSettings() {
        // One record per saved shot: net on, flash TORCH, level off gives NET "1", FLASH "torch",
        // LEVEL "0".
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("NET", netEnabled ? "1" : "0");
        dataMap.put("FLASH", flashState.name().toLowerCase());
        dataMap.put("LEVEL", levelEnabled ? "1" : "0");

        UsageRecorder.recordMap("/APP/DOC_SCAN_CAMERA_N", dataMap);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivePictureList(List<FileInfo> fileList) {
        if (pendingPaths == null) {
            pendingPaths = new ArrayList<>();
        }
        if (pictureNames == null) {
            pictureNames = new ArrayList<>();
        }
        pictureNames.clear();
        // A null or empty list leaves the count, the views and lastImagePath untouched.
        if (fileList != null && fileList.size() > 0) {
            for (int i = 0; i < fileList.size(); i++) {
                FileInfo fileInfo = fileList.get(i);
                if (fileInfo != null) {
                    pictureNames.add(fileInfo.getName());
                    if (i == fileList.size() - 1) {
                        lastImagePath = fileInfo.getName();
                    }
                }
            }
            batchCount += pictureNames.size();
            setBatchVisible(true);
            updateBatchCounter();
        }
        if (pictureNames != null) {
            // Adds this event's names to the PDF paths; pictureNames was cleared above, so names
            // from earlier events are not added twice.
            pendingPaths.addAll(pictureNames);
        }
    }

}
