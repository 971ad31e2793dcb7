/*
 * Full-screen horizontal preview of a batch of scanned page images read from the folder named in
 * the start intent, with one page snapped into view at a time. A scroll listener and the delete
 * handler keep currentPosition and the "n/total" counter in step with the visible page. That
 * position chooses which path the editor opens or replaces. Pressing back returns the remaining
 * count and paths to the caller as the result.
 */
package com.tordenor.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tordenor.UsageRecorder;
import com.tordenor.adapter.ImageGridAdapter;
import com.tordenor.util2.FileUtils;
import com.tordenor.util2.IntentHelper;
import com.tordenor.util2.RangeUtils;
import com.tordenor.util2.ToastUtils;
import com.document.pdf.scanner.docscan.R;

import java.util.ArrayList;
import java.util.List;

public class DocBatchPreviewActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView previewList;
    private LinearLayoutManager layoutManager;
    private ImageGridAdapter adapter;

    private TextView pagerText;

    /**
     * Index of the page treated as current; changed only by updatePager, starting at 0 for the
     * first page.
     */
    private int currentPosition = 0;

    private String docName;
    private String editedImagePath;// 用于暂存编辑后的文档路径

    @Override
    public void onClick(View v) {
        // Once every page is deleted the screen is closing, and edit and delete have no page left.
        if (v.getId() != R.id.go_back && adapter.getItemCount() == 0) {
            return;
        }
        switch (v.getId()) {
            case R.id.go_back:
                onBackPressed();
                break;
            case R.id.iv_edit:
                // Open the editor for the current page; the edited path comes back in onActivityResult
                Bundle bundle = new Bundle();
                bundle.putString("doc_name", docName);
                bundle.putString("scanner_image_path", adapter.getPaths().get(currentPosition));
                bundle.putInt("/FROM_WHICH_ACT", 1);
                // Request code 142 is the one onActivityResult checks before taking the edited
                // path.
                IntentHelper.openEditImageForResult(this, bundle, 142);
                UsageRecorder.recordEvent("/APP/DOC_SCAN_PREVIEW_EDIT");
                break;

            case R.id.iv_delete:
                // Removes the current page from the adapter, then recomputes the position and
                // counter against the smaller count.
                adapter.removePath(currentPosition);
                updatePager();
                UsageRecorder.recordEvent("/APP/DOC_SCAN_PREVIEW_DELETE");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The result must be set before super.onBackPressed finishes the activity, so the caller
        // gets the edited and shortened path list with RESULT_OK.
        intent.putExtra("/KEY_BATCH_CNT", adapter.getItemCount());
        intent.putStringArrayListExtra("/KEY_BATCH_ALL_PATH", (ArrayList) adapter.getPaths());
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 142) {
            if (resultCode == RESULT_OK) {
                editedImagePath = data.getStringExtra("/EDIT_IMG_PATH");
                if (editedImagePath != null) {
                    // The edited image takes the place of the page at currentPosition; a missing
                    // path leaves the page as it was and shows a failure toast.
                    adapter.replacePath(currentPosition, editedImagePath);
                } else {
                    ToastUtils.showToast(this, getString(R.string.doc_batch_edit_fail));
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_batch_preview);
        List<String> paths = getDocPaths();
        if (paths == null || paths.size() == 0) {
            ToastUtils.showToast(this, "No Doc Found");
            finish();// 异常情况直接关掉
            return;
        }
        // The adapter is built before initViews because initViews attaches it and reads its count
        // for the first counter text.
        adapter = new ImageGridAdapter(this, paths);
        initViews();
    }

    /**
     * 从FileUtils获取指定文件夹下的批量文档图片路径
     */
    private List<String> getDocPaths() {
        return FileUtils.listBatchDocPaths(getIntent().getStringExtra("/FILE_ROOT_PATH"));
    }

    private void initViews() {
        findViewById(R.id.go_back).setOnClickListener(this);
        findViewById(R.id.iv_delete).setOnClickListener(this);
        findViewById(R.id.iv_edit).setOnClickListener(this);
        previewList = findViewById(R.id.rcv_doc_batch_preview);
        previewList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        previewList.setAdapter(adapter);

        // Reads back the same manager set just above, kept in a field so updatePager can query the
        // visible position.
        layoutManager = (LinearLayoutManager) previewList.getLayoutManager();
        // 滚动停止（RecyclerView.SCROLL_STATE_IDLE）时，根据第一个完全显示的元素更新页码
        previewList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updatePager();
                }
            }
        });

        // Snapping stops each fling on a single page, so the first completely visible item is the
        // page in view.
        new PagerSnapHelper().attachToRecyclerView(previewList);
        pagerText = findViewById(R.id.tv_batch_pager);
        pagerText.setText("1/" + adapter.getItemCount());
    }

    private void updatePager() {
        currentPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        // If RangeUtils reports the position out of range for the current count, page 0 is used
        // instead; for example, position 2 with 5 pages shows "3/5".
        if (RangeUtils.isOutOfRange(currentPosition, adapter.getItemCount())) {
            currentPosition = 0;
        }
        pagerText.setText((currentPosition + 1) + "/" + adapter.getItemCount());
    }


}
