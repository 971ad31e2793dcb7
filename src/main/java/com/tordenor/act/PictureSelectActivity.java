/*
 * Lets the user pick up to 10 pictures from a gallery grid and hands them on through EventBus.
 * GalleryLoader loads the images and calls back onSuccess, which fills the adapter or shows an
 * empty view. Each tap toggles a FileInfo's checked flag and keeps selectedPictures in step with
 * it. Once 10 are picked the unchecked items are marked hidden, and tapping another one shows a
 * warning. Import posts the selected list on EventBus and closes the screen.
 */
package com.tordenor.act;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tordenor.adapter.PictureSelectAdapter;
import com.tordenor.bean.FileInfo;
import com.tordenor.callback2.ResultCallback;
import com.tordenor.gallery.GalleryLoader;
import com.tordenor.view.TipWarnDialog;
import com.tordenor.view.TopBar;
import com.document.pdf.scanner.docscan.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener,
        ResultCallback<List<FileInfo>> {

    private TopBar topBar;
    private RecyclerView recyclerView;
    private PictureSelectAdapter adapter;
    private GalleryLoader galleryLoader;
    private List<FileInfo> allPictures;
    private List<FileInfo> selectedPictures;
    private TipWarnDialog warnDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_select);
        initViews();
    }

    private void initViews() {
        topBar = findViewById(R.id.top_bar);
        topBar.setRightText("Import");
        topBar.setTopBarListener(new TopBar.TopBarListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onActionClick() {
                // Import does nothing when nothing is selected. The list object itself is posted,
                // so subscribers receive a List of FileInfo, and the screen closes right after.
                if (selectedPictures != null && selectedPictures.size() > 0) {
                    EventBus.getDefault().post(selectedPictures);
                    finish();
                }
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PictureSelectAdapter();
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        galleryLoader = new GalleryLoader(this, this);
        galleryLoader.loadImages();
        // Created here, after loading starts; onItemClick relies on it being non-null by the first
        // tap.
        selectedPictures = new ArrayList<>();
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        FileInfo fileInfo = (FileInfo) baseQuickAdapter.getItem(position);
        if (fileInfo != null) {
            // Unchecking always works, but checking is refused at 10 selected, so the list never
            // holds more than 10.
            if (fileInfo.isChecked()) {
                fileInfo.setChecked(false);
                selectedPictures.remove(fileInfo);
            } else {
                if (selectedPictures.size() >= 10) {
                    showWarnDialog();
                } else {
                    fileInfo.setChecked(true);
                    selectedPictures.add(fileInfo);
                }
            }
            // The title and the hidden flags are refreshed after every tap, including a refused
            // one. For example, the 10th pick gives "Import(10)" and hides every unchecked item;
            // unchecking one drops the count to 9 and shows them all again.
            topBar.setRightText("Import(" + selectedPictures.size() + ")");
            updateSelectionByCount(selectedPictures.size());
            baseQuickAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onSuccess(List<FileInfo> data) {
        // Null or empty data shows the empty view and leaves allPictures unset, so
        // hideUncheckedPictures then has nothing to walk.
        if (data == null || data.size() == 0) {
            showEmptyView();
        } else {
            allPictures = data;
            if (adapter != null) {
                adapter.setNewData(allPictures);
            }
        }
    }

    @Override
    public void onError(int errorCode, Throwable error) {

    }

    private void showWarnDialog() {
        if (warnDialog == null) {
            warnDialog = new TipWarnDialog(this);
            warnDialog.setWarning(getResources().getString(R.string.pic_select_warn));
        }
        if (!warnDialog.isShowing()) {
            warnDialog.show();
        }
    }

    private void showEmptyView() {
        if (adapter != null) {
            // Data and header and footer views are cleared first so that the empty view is all the
            // adapter shows.
            adapter.setNewData(null);
            adapter.removeAllHeaderView();
            adapter.removeAllFooterView();
            View emptyView = LayoutInflater.from(PictureSelectActivity.this)
                    .inflate(R.layout.empty_view_layout, null, false);
            TextView emptyHintText = emptyView.findViewById(R.id.tv_empty_msg);
            emptyHintText.setText(getResources().getString(R.string.pic_empty_hint));
            adapter.setEmptyView(emptyView);
        }
    }

    private void updateSelectionByCount(int count) {
        if (selectedPictures != null) {
            if (count >= 10) {
                hideUncheckedPictures(true);
            } else {
                hideUncheckedPictures(false);
            }
        }
    }

    private void hideUncheckedPictures(boolean hide) {
        FileInfo fileInfo;
        if (allPictures != null) {
            for (int i = 0; i < allPictures.size(); i++) {
                fileInfo = allPictures.get(i);
                if (fileInfo != null) {
                    if (hide) {
                        // With hide on, each item's hidden flag is the opposite of its checked
                        // flag, so only the selected items stay visible.
                        fileInfo.setHidden(!fileInfo.isChecked());
                    } else {
                        fileInfo.setHidden(false);
                    }
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (galleryLoader != null) {
            // Releases the loader created in initViews.
            galleryLoader.destroy();
        }
    }
}
