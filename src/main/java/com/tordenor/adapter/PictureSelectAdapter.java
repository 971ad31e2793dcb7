/*
 * Renders picture-picker cells for BaseQuickAdapter. Each FileInfo shows a checked or unchecked
 * mark, and its name is the source loaded through GlideUtils, with its hidden flag passed
 * alongside.
 */
package com.tordenor.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordenor.bean.FileInfo;
import com.tordenor.util2.GlideUtils;
import com.document.pdf.scanner.docscan.R;

/**
 * 选择图片适配器
 */
public class PictureSelectAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // Items are untyped here too, so only FileInfo objects may be added.
        renderPicture(holder, (FileInfo) item);
    }

    public PictureSelectAdapter() {
        super(R.layout.item_picture_select);
    }

    protected void renderPicture(BaseViewHolder holder, FileInfo item) {
        // 设定选中状态
        ImageView selectImageView = holder.getView(R.id.iv_select_state);
        // Both branches set an icon so a recycled cell never keeps the previous item's mark.
        if (item.isChecked()) {
            selectImageView.setImageResource(R.mipmap.ocr_select);
        } else {
            selectImageView.setImageResource(R.mipmap.ocr_unselect);
        }

        // 显示图片
        ImageView pictureImageView = holder.getView(R.id.iv_picture);
        GlideUtils.loadImageWithTransform(pictureImageView, item.getName(), item.isHidden());
    }
}
