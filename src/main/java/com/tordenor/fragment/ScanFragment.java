/*
 * Runs a live camera barcode scanner and also decodes an image picked from the album, sending both
 * kinds of result through saveResult. saveResult packs the parsed result into a Bundle, opens the
 * result screen with it and caches it. The camera starts in onActivityCreated and onResume and
 * stops in onPause, while setUserVisibleHint pauses or resumes only the preview and tips.
 * initViews, run from onCreateView, must create scannerView and tipsController before any other
 * method touches them. albumDecoder is created in startScanner, and onActivityResult relies on it.
 */
package com.tordenor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordenor.UsageRecorder;
import com.tordenor.ad.AdMaterials;
import com.tordenor.ad.template.AdLayoutTwo;
import com.tordenor.ad.template.BaseAdView;
import com.tordenor.db.ScanResultCache;
import com.tordenor.qrcode.decode.QrImageDecoder;
import com.tordenor.tips.TipsController;
import com.tordenor.util2.DensityUtil;
import com.tordenor.util2.IntentHelper;
import com.tordenor.util2.ToastUtils;
import com.document.pdf.scanner.docscan.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.zxing.ZXingScannerView;
import me.dm7.barcodescanner.zxing.finderview.UpDownLaserFinderView;

public class ScanFragment extends HomeGGFg implements View.OnClickListener, QrImageDecoder.DecodeCallback, ZXingScannerView.ResultHandler {
    private ZXingScannerView scannerView;
    private ImageView lightButton;
    private TextView tipsView;
    private View rootView;

    private QrImageDecoder albumDecoder;

    /**
     * Torch state is kept here, not read back from the camera; onClick flips it together with the
     * button icon.
     */
    private boolean flashOn = false;
    private TipsController tipsController;

    private final String tag = "xm-ScanFragment";

    public static ScanFragment newInstance() {
        return new ScanFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_scan, container, false);
        setContentView(rootView);
        // rootView must be assigned before this call, because initViews looks up its children in
        // it.
        initViews();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onResume calls startScanner again, so on first display it runs twice and albumDecoder is
        // replaced each time.
        startScanner();
    }

    @Override
    protected BaseAdView createAdView() {
        return new AdLayoutTwo();
    }

    @Override
    public void onResume() {
        super.onResume();
        startScanner();
        // Lets the scanner hand results to this fragment again, for example after returning from
        // the result screen.
        scannerView.resumeCameraPreview(this);

        tipsController.resetTips();

        UsageRecorder.recordJoined("/APP/SCAN_SHOW");
    }

    @Override
    public void onPause() {
        super.onPause();
        stopScanner();

        tipsController.stopTips();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before onCreateView, while scannerView and tipsController are
        // still unset; both are created together in initViews, so one null check covers both.
        if (scannerView != null) {
            if (isVisibleToUser) {
                scannerView.resumeCameraPreview(this);
                tipsController.resetTips();
            } else {
                scannerView.stopCameraPreview();
                tipsController.stopTips();
            }
        }
    }

    private void startScanner() {
        try {
            // Camera results are routed to handleResult.
            scannerView.setResultHandler(this);
            scannerView.startCamera();
            scannerView.setAutoFocus(true);

            // This shares the try block with the camera calls, so if one of them throws, no new
            // decoder is made.
            albumDecoder = new QrImageDecoder();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getPlacementId() {
        return AdMaterials.DavinciIds.getDavinciId0();
    }

    @Override
    protected String getCloseEvent() {
        return "/APP/SCAN_AD_CLOSE";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 140 matches the one passed to IntentHelper.pickImage in onClick; cancelled
        // picks and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 140) {
            if (data == null) {
                return;
            }

            Uri pickResultUri = data.getData();
            // The decoder reports back through onDecoded or onDecodeFailed on this fragment.
            albumDecoder.decode(getActivity(), pickResultUri, this);
        }
    }

    /**
     * Stops the scanner view's camera.
     */
    public void stopScanner() {
        try {
            // The null check allows this public method to be called before initViews has created
            // the view; the preview is stopped before the camera is released.
            if (scannerView != null) {
                scannerView.stopCameraPreview();
                scannerView.stopCamera();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view id do nothing.
        switch (view.getId()) {
            case R.id.iv_topbar_album:
                IntentHelper.pickImage(this, 140);
                UsageRecorder.recordJoined("/APP/SCAN_ALBUM");
                return;

            case R.id.iv_topbar_light:
                try {
                    if (flashOn) {
                        flashOn = false;
                        lightButton.setImageResource(R.mipmap.ic_topbar_light_off);
                        scannerView.setFlash(false);
                    } else {
                        flashOn = true;
                        lightButton.setImageResource(R.mipmap.ic_topbar_light_on);
                        scannerView.setFlash(true);
                        // Only switching the flash on is recorded as a usage event.
                        UsageRecorder.recordJoined("/APP/SCAN_FLASH_TURN");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    // Zxing回调
    @Override
    public void handleResult(Result rawResult) {
        // The raw result is classified into a typed ParsedResult; source 0 tags results from the
        // live camera.
        ParsedResult result = ResultParser.parseResult(rawResult);
        saveResult(result, 0);
    }

    // DecodeCallback 回调
    @Override
    public void onDecoded(Result result) {
        ParsedResult parsedResult = ResultParser.parseResult(result);
        // Source 2 tags album decodes, and success is logged only after the result screen has been
        // opened.
        saveResult(parsedResult, 2);
        UsageRecorder.recordJoined("/APP/SCAN_ALBUM_SUCCESS");
    }

    @Override
    public void onDecodeFailed() {
        ToastUtils.showLongToast(getActivity(), getString(R.string.toast_decode_nothing));
        UsageRecorder.recordJoined("/APP/SCAN_ALBUM_FAILED");
    }

    private void initViews() {
        Bitmap laserBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.scan_laser);

        // The anonymous subclass replaces the default viewfinder with an up-down laser finder;
        // laserBmp is decoded once and captured by the override.
        scannerView = new ZXingScannerView(getActivity()) {
            @Override
            protected IViewFinder createViewFinderView(Context context) {
                UpDownLaserFinderView finderView = new UpDownLaserFinderView(context);

                finderView.setLaserBmp(laserBmp);
                finderView.setLaserEnabled(true);
                // 18 dp is converted to pixels so the corner lines keep the same physical length
                // at every screen density.
                finderView.setBorderLineLength(DensityUtil.dip2px(context, 18.0F));
                finderView.setSquareViewFinder(true);
                finderView.setBorderColor(context.getResources().getColor(R.color.scan_view_border));
                finderView.setMaskColor(context.getResources().getColor(R.color.scan_view_mask));
                return finderView;
            }
        };

        FrameLayout scanFramelayout = rootView.findViewById(R.id.fl_scan_view);
        // The scanner is added at runtime into the layout placeholder and fills it.
        scanFramelayout.addView(scannerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        View albumBtn = rootView.findViewById(R.id.iv_topbar_album);
        albumBtn.setOnClickListener(this);

        lightButton = rootView.findViewById(R.id.iv_topbar_light);
        lightButton.setOnClickListener(this);

        tipsView = rootView.findViewById(R.id.tv_scan_tips);
        tipsController = new TipsController(getActivity(), tipsView);
    }

    private void saveResult(ParsedResult result, int source) {
        // With this option, Gson writes NaN or infinite double fields instead of throwing while
        // serializing the result.
        Gson gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();
        // type is the ParsedResultType name, for example URI; text is the human-readable form
        // shown to the user.
        String type = result.getType().toString();
        String text = result.getDisplayResult();
        String json = gson.toJson(result);

        Bundle bundle = new Bundle();
        // These keys are what the result screen receives, and the source int tells camera scans
        // (0) from album decodes (2).
        bundle.putInt("scan_result_src", source);
        bundle.putString("/RESULT_TYPE", type);
        bundle.putString("/RESULT_JSON", json);
        bundle.putString("/RESULT_RAW", text);
        IntentHelper.openResult(getActivity(), bundle);

        // 保存结果
        ScanResultCache.getInstance().saveParsedResult(result);
        UsageRecorder.recordJoined("/APP/SCAN_SUCCESSFUL");
    }
}
