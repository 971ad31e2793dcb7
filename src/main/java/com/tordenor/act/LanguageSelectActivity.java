/*
 * Lets the user pick OCR languages from a list served through Firebase Remote Config, downloads
 * the model file for each chosen language, then either returns the choice to its caller or opens
 * recognition. onCreate sets a one-entry default list, starts the config fetch behind a loading
 * dialog, and requests storage permission to copy the bundled English model from assets.
 * onComplete parses the config into supportedLanguages, preselects the saved favourites or
 * English, and fills the adapter. The confirm button re-requests permission, and
 * DownloadPermissionCallback calls startDownload, which queues parallel downloads.
 * onDownloadFinished counts the outcomes and either shows an error dialog or calls
 * finishWithResult. Hiding the wait dialog or destroying the screen pauses every queued task.
 */
package com.tordenor.act;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cootek.matrix.tracer.click.ClickTracer;
import com.tordenor.adapter.OcrLanguageAdapter;
import com.tordenor.bean.Language;
import com.tordenor.callback2.DialogCallback;
import com.tordenor.util2.FileUtils;
import com.tordenor.util2.IntentHelper;
import com.tordenor.util2.PrefStore;
import com.tordenor.view.TipWarnDialog;
import com.tordenor.view.ThinDividerDecoration;
import com.tordenor.view.WaitDialog;
import com.document.pdf.scanner.docscan.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.gz.gb.gbpermisson.GbPermission;
import com.gz.gb.gbpermisson.callback.PermissionCallback;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.evrelia.common.utils.DebugLog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 语言选择界面
 */

public class LanguageSelectActivity extends BaseActivity implements View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener, OnCompleteListener {

    /**
     * Filled once by the static initializer and used by onClick to build each click's join point.
     */
    private static JoinPoint.StaticPart onClickPart;
    private static final String TAG = LanguageSelectActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private OcrLanguageAdapter languageAdapter;
    /**
     * Parsed from remote config. The Language objects are shared with filteredLanguages, so a
     * selected or downloaded flag set through one list shows in the other.
     */
    private List<Language> supportedLanguages;
    /**
     * Rebuilt on each startDownload. Download task tags are indexes into this list, and
     * onDownloadFinished looks entries up by them.
     */
    private List<Language> selectedLanguages;
    /**
     * The tasks of the latest download attempt, kept so cancelDownloads can pause them.
     */
    private List<BaseDownloadTask> downloadTasks;
    /**
     * Number of tasks that reported completed or error. handleClick resets it to zero before each
     * attempt, and onDownloadFinished compares it with selectedLanguages.size().
     */
    private int completedCount;
    /**
     * Set true once a queue starts and false only after every selected language downloaded.
     */
    private boolean downloading;
    /**
     * The entries the list currently shows. It starts as a copy of supportedLanguages and is
     * narrowed by the search text. selectItem and startDownload work only on this list.
     */
    private List<Language> filteredLanguages;
    private SearchView searchView;
    private String ocrImagePath;
    /**
     * Favourites saved by an earlier finishWithResult. It stays null when nothing is saved or the
     * JSON is malformed, and then English is preselected instead.
     */
    private List<Language> favoriteLanguages;
    private PrefStore prefs;
    /**
     * Chooses in finishWithResult between returning a result to the caller and opening recognition
     * directly.
     */
    private boolean fromOcrPage;
    private TipWarnDialog errorDialog;
    private WaitDialog waitDialog;

    private FirebaseRemoteConfig remoteConfig;
    private Map<String, Object> defaults;
    /**
     * Shown only while the remote config fetch runs; waitDialog covers downloads.
     */
    private WaitDialog loadingDialog;

    static {
        initJoinPoints();
    }

    // Builds the join point describing onClick for the click tracer
    private static void initJoinPoints() {
        Factory factory = new Factory("LanguageSelectActivity.java", LanguageSelectActivity.class);
        onClickPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.tordenor.act.LanguageSelectActivity", "android.view.View", "v", "", "void"), 210);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_select);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        defaults = new HashMap<>();
        // Remote Config returns this one-entry English list whenever no fetched value is active,
        // so the list is never empty.
        defaults.put("ocr_support_language", "[\n" +
                "{\"key\":\"English\", \"name\":\"English\", \"pkgUrl\":\"http://cdn.example/default/Scanner/res/default/ocr/eng.traineddata\"}]");
        remoteConfig.setDefaults(defaults);
        loadingDialog = new WaitDialog(this);
        loadingDialog.setHint(getResources().getString(R.string.loading));
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        remoteConfig.setConfigSettings(configSettings);
        Task<Void> fetchTask = remoteConfig.fetch();
        // Registering with the activity scopes the listener to this screen's lifecycle. onComplete
        // runs for both success and failure.
        fetchTask.addOnCompleteListener(LanguageSelectActivity.this, LanguageSelectActivity.this);
        loadingDialog.show();

        searchView = findViewById(R.id.sv_language_search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // The list is refiltered on every keystroke, not just on submit.
                filterLanguages(s);
                return false;
            }
        });
        setupSearchView();
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new ThinDividerDecoration(this));

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_ocr_deal).setOnClickListener(this);
        languageAdapter = new OcrLanguageAdapter();
        languageAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(languageAdapter);
        prefs = new PrefStore(this, "ocr_settings.sp");

        ocrImagePath = getIntent().getStringExtra("ocr_img_path");
        fromOcrPage = getIntent().getBooleanExtra("from_ocr_page", false);
        String favoriteOptions = prefs.getString("ocr_favorite");
        // The stored value has the shape finishWithResult writes: a JSON array of objects with
        // key, name and pkgUrl.
        if (!TextUtils.isEmpty(favoriteOptions)) {
            try {
                Gson gson = new Gson();
                favoriteLanguages = gson.fromJson(favoriteOptions, new TypeToken<List<Language>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        // Set up here so FileDownloader is ready before startDownload creates any task.
        FileDownloader.setup(this);

        GbPermission.with(this).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(new PermissionCallback() {
                    @Override
                    public void onResult(List<String> permissions) {
                        // Runs once the permission request returns, to place the bundled English
                        // model where downloaded models go.
                        copyEnglishModel();
                    }
                })
                .request();
        DebugLog.debug(getClass().getSimpleName(), "开始请求");

    }

    @Override
    public void onComplete(Task task) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Fetched values replace the defaults only after activateFetched. On failure the list
        // still loads from the active or default value.
        if (task.isSuccessful()) {
            DebugLog.debug(getClass().getSimpleName(), "请求成功");
            remoteConfig.activateFetched();
        } else {
            DebugLog.debug(getClass().getSimpleName(), "请求失败");
            task.getException().printStackTrace();
        }
        // Called once per fetch result. loadSupportedLanguages appends to filteredLanguages.
        loadSupportedLanguages(remoteConfig.getString("ocr_support_language"));
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the list the adapter holds, which is filteredLanguages once a search
        // has run.
        selectItem(position);
        if (languageAdapter != null) {
            languageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps at most one visible entry selected. Every non-null entry in filteredLanguages is set
     * to whether its index matches. Entries hidden by the current search keep their flags, and
     * several favourites preselected by loadSupportedLanguages collapse to one on the first click.
     */
    private void selectItem(int selectedIndex) {
        if (filteredLanguages == null) {
            return;
        }
        for (int i = 0; i < filteredLanguages.size(); i++) {
            Language language = filteredLanguages.get(i);
            if (language == null) {
                continue;
            }
            language.setSelected(i == selectedIndex);
        }
    }

    /**
     * Back finishes with no result. Confirm zeroes completedCount so counts from an earlier
     * attempt don't carry into the new one, then asks for storage permission before startDownload
     * runs.
     */
    static final void handleClick(LanguageSelectActivity activity, View v, JoinPoint joinPoint) {
        switch (v.getId()) {
            case R.id.iv_back:
                activity.finish();
                break;
            case R.id.tv_ocr_deal:
                activity.completedCount = 0;
                GbPermission.with(activity).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .callback(new DownloadPermissionCallback(activity))
                        .request();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, view);
        ClickTracer.aspectOf().traceClick(new LanguageSelectClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Sets the query text and hint colours, then clears the private mSearchPlate background by
     * reflection. If the field cannot be read, the exception is printed and the default background
     * stays.
     */
    private void setupSearchView() {
        if (searchView != null) {
            SearchView.SearchAutoComplete editText =
                    searchView.findViewById(R.id.search_src_text);
            if (editText != null) {
                editText.setTextColor(getResources().getColor(R.color.search_text_color));
                editText.setTextSize(14);
                editText.setHintTextColor(getResources().getColor(R.color.light_grey));
            }

            try {
                // Reflection depends on the support SearchView's private field name; any failure
                // lands in the catch below.
                Field field = searchView.getClass().getDeclaredField("mSearchPlate");
                field.setAccessible(true);
                View view = (View) field.get(searchView);
                view.setBackgroundColor(Color.TRANSPARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        searchView.setEnabled(false);
        searchView.setFocusable(false);
    }

    /**
     * Copies assets/ocr/English.traineddata into the external files tessdata folder unless the
     * file is already there. The copy runs on the io scheduler and results are observed on the
     * main thread.
     */
    private void copyEnglishModel() {
        final File filesDir = getExternalFilesDir(null);
        final String tessDataPath = filesDir.getAbsolutePath() + "/tessdata";
        File file = new File(tessDataPath, "English.traineddata");
        if (file.exists()) {
            DebugLog.debug(TAG, "English文件已经存在，不需要拷贝");
        } else {
            DebugLog.debug(TAG, "English文件不存在，需要拷贝");
            Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    boolean result = false;
                    AssetManager assetManager = getAssets();
                    if (assetManager != null) {
                        try {
                            InputStream inputStream = assetManager.open("ocr/English.traineddata");
                            result = FileUtils.copyStreamToFile(inputStream, tessDataPath, "English.traineddata", false);
                        } catch (IOException e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Boolean>() {

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Boolean result) {

                }
            });
        }
    }

    /**
     * Parses the language list, copies it into filteredLanguages and preselects entries before
     * handing supportedLanguages to the adapter.
     */
    private void loadSupportedLanguages(String langsJson) {
        DebugLog.debug(TAG, langsJson);
        Gson gson = new Gson();
        try {
            // Malformed JSON leaves supportedLanguages at its earlier value, which is null on the
            // first call. Only the filtered list is then filled.
            supportedLanguages = gson.fromJson(langsJson, new TypeToken<List<Language>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (filteredLanguages == null) {
            filteredLanguages = new ArrayList<>();
        }
        if (supportedLanguages != null) {
            filteredLanguages.addAll(supportedLanguages);
        }
        for (int i = 0; i < filteredLanguages.size(); i++) {
            Language language = filteredLanguages.get(i);
            if (language == null) {
                continue;
            }
            // With no favourites, only the first entry whose key uppercases to "ENGLISH" is
            // selected, and the loop stops. For example, keys [French, english, English] select
            // just "english".
            if (favoriteLanguages == null || favoriteLanguages.size() <= 0) {
                String key = language.getKey();
                if (!TextUtils.isEmpty(key) && TextUtils.equals(key.toUpperCase(), "ENGLISH")) {
                    language.setSelected(true);
                    break;
                }
            } else {
                // With favourites, every entry whose key matches some favourite's key exactly,
                // including case, is selected, so several can start selected.
                for (int f = 0; f < favoriteLanguages.size(); f++) {
                    Language favorite = favoriteLanguages.get(f);
                    if (favorite == null) {
                        continue;
                    }
                    if (TextUtils.equals(favorite.getKey(), language.getKey())) {
                        language.setSelected(true);
                        break;
                    }
                }
            }
        }
        // The adapter receives supportedLanguages itself, not the filtered copy.
        languageAdapter.setNewData(supportedLanguages);
    }

    /**
     * Case-insensitive prefix match on the display name: "en" matches "English" but not "Slovene".
     * An empty query restores the full list, entries with an empty name never match a non-empty
     * query, and nothing happens before the list has loaded.
     */
    private void filterLanguages(String name) {
        if (supportedLanguages == null) {
            return;
        }
        if (filteredLanguages == null) {
            filteredLanguages = new ArrayList<>();
        }
        filteredLanguages.clear();
        if (TextUtils.isEmpty(name)) {
            filteredLanguages.addAll(supportedLanguages);
        } else {
            for (int i = 0; i < supportedLanguages.size(); i++) {
                Language language = supportedLanguages.get(i);
                if (language == null) {
                    continue;
                }
                String langName = language.getName();
                if (TextUtils.isEmpty(langName)) {
                    continue;
                }
                if (langName.toLowerCase().startsWith(name.toLowerCase())) {
                    filteredLanguages.add(language);
                }
            }
        }
        languageAdapter.setNewData(filteredLanguages);
    }

    /**
     * Reached through DownloadPermissionCallback after the permission request returns. It gathers
     * the selected visible entries and queues one download per entry into the tessdata folder,
     * named by key. It also shows the wait dialog.
     */
    final void startDownload() {
        if (filteredLanguages == null) {
            return;
        }
        if (selectedLanguages == null) {
            selectedLanguages = new ArrayList<>();
        } else {
            selectedLanguages.clear();
        }
        // Only entries in filteredLanguages are scanned, so a selection hidden by the current
        // search is not downloaded.
        for (int i = 0; i < filteredLanguages.size(); i++) {
            Language language = filteredLanguages.get(i);
            if (language == null) {
                continue;
            }
            if (language.isSelected()) {
                selectedLanguages.add(language);
            }
        }
        // With nothing selected it returns before any task or dialog is created.
        if (selectedLanguages == null || selectedLanguages.size() == 0) {
            return;
        }
        // Downloads go to the same tessdata folder that copyEnglishModel writes to.
        final File filesDir = getExternalFilesDir(null);
        String absolutePath = filesDir.getAbsolutePath();
        FileDownloadListener downloadListener = new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                DebugLog.debug(TAG, "下载完成" + task.getTag());
                onDownloadFinished((Integer) task.getTag(), true);
                String locatePath = task.getFilename();
                if (!TextUtils.isEmpty(locatePath)) {
                    String downloadKey = locatePath.substring(0, locatePath.indexOf("."));
                    DebugLog.debug(TAG, "当前key为：" + downloadKey);
                    prefs.saveString(downloadKey, task.getTargetFilePath());
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                DebugLog.debug(TAG, "下载出错" + e.getStackTrace());
                onDownloadFinished((Integer) task.getTag(), false);
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        };
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(downloadListener);
        if (downloadTasks == null) {
            downloadTasks = new ArrayList<>();
        }
        downloadTasks.clear();
        for (int i = 0; i < selectedLanguages.size(); i++) {
            Language language = selectedLanguages.get(i);
            // A lone selection whose key is English in any case ("English" in the lists) skips
            // downloading, since that model is bundled, and finishes at once.
            if (selectedLanguages.size() == 1 && language != null && "ENGLISH".equalsIgnoreCase(language.getKey())) {
                finishWithResult();
                return;
            }
            if (language == null) {
                continue;
            }
            BaseDownloadTask task = FileDownloader.getImpl()
                    .create(language.getPkgUrl())
                    .setPath(absolutePath + "/tessdata/" + language.getKey() + ".traineddata")
                    .setTag(i);
            downloadTasks.add(task);
        }
        // The progress callback does nothing, so progress reports are switched off.
        queueSet.disableCallbackProgressTimes();
        // downloadTogether runs the tasks in parallel, so completions arrive in any order; the
        // index tag matches each one to its language.
        queueSet.downloadTogether(downloadTasks);
        queueSet.start();
        downloading = true;
        // The wait dialog is created once and reused. Its onHide pauses the current tasks through
        // cancelDownloads.
        if (waitDialog == null) {
            waitDialog = new WaitDialog(this);
            waitDialog.setHint(getResources().getString(R.string.wait_loading));
            waitDialog.setCallback(new DialogCallback() {
                @Override
                public void onShow(Dialog dialog) {

                }

                @Override
                public void onHide(Dialog dialog) {
                    cancelDownloads();
                }
            });
        }
        if (!waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    /**
     * Records one task's outcome. It acts only when the last task reports: with three languages,
     * tags 2 and 0 finishing give a count of 2 and return, and the third finish runs the check.
     */
    private void onDownloadFinished(int position, boolean success) {
        completedCount++;
        if (selectedLanguages == null) {
            return;
        }
        Language downloadedLanguage = selectedLanguages.get(position);
        if (downloadedLanguage != null) {
            downloadedLanguage.setDownloaded(success);
        }
        if (completedCount != selectedLanguages.size()) {
            return;
        }
        // Any selected language not marked downloaded shows the error dialog and keeps the screen
        // open, with downloading still true.
        for (int i = 0; i < selectedLanguages.size(); i++) {
            Language language = selectedLanguages.get(i);
            if (language == null || language.isDownloaded()) {
                continue;
            }
            DebugLog.debug(TAG, language.getKey() + " 未下载完成");
            showErrorDialog();
            return;
        }
        downloading = false;
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
        DebugLog.debug(TAG, "当前已经下完所有的语言包，准备进入ocr识别界面");
        finishWithResult();
    }

    /**
     * Saves the chosen languages as "ocr_favorite" in the JSON shape onCreate and the preview
     * screen read back. The same string is then returned to an OCR-page caller with RESULT_OK, or
     * passed to recognition along with ocrImagePath.
     */
    private void finishWithResult() {
        JsonArray options = null;
        if (selectedLanguages != null) {
            options = new JsonArray();
            for (int i = 0; i < selectedLanguages.size(); i++) {
                Language language = selectedLanguages.get(i);
                if (language == null) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("key", language.getKey());
                item.addProperty("name", language.getName());
                item.addProperty("pkgUrl", language.getPkgUrl());
                options.add(item);
            }
            prefs.saveString("ocr_favorite", options.toString());
        }
        // options is null only when selectedLanguages was never built; then nothing is saved and a
        // null favourite is passed on.
        String favorite = options == null ? null : options.toString();
        if (fromOcrPage) {
            Intent intent = new Intent();
            intent.putExtra("ocr_favorite", favorite);
            setResult(Activity.RESULT_OK, intent);
        } else {
            IntentHelper.openOcrRecognize(this, favorite, ocrImagePath);
        }
        finish();
    }

    private void showErrorDialog() {
        // The wait dialog is dismissed first so the error dialog is not stacked on it. The error
        // dialog is created once and shown only if hidden.
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
        if (errorDialog == null) {
            errorDialog = new TipWarnDialog(this);
        }
        if (!errorDialog.isShowing()) {
            errorDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Pauses any queued tasks before the screen is destroyed.
        cancelDownloads();
        super.onDestroy();
    }

    /**
     * Pauses each non-null task of the latest attempt without clearing the list. The next
     * startDownload clears and refills it.
     */
    private void cancelDownloads() {
        if (downloadTasks == null) {
            return;
        }
        for (int i = 0; i < downloadTasks.size(); i++) {
            BaseDownloadTask downloadTask = downloadTasks.get(i);
            if (downloadTask != null) {
                downloadTask.pause();
            }
        }
    }
}
