/*
 * Renders OCR language rows for BaseQuickAdapter, each showing the language's name and a selected
 * or unselected icon taken from its selected flag.
 */
package com.tordenor.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordenor.bean.Language;
import com.document.pdf.scanner.docscan.R;

public class OcrLanguageAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // Items are untyped, so every item added must be a Language or this cast throws.
        renderLanguage(holder, (Language) item);
    }

    public OcrLanguageAdapter() {
        super(R.layout.item_ocr_language);
    }

    protected void renderLanguage(BaseViewHolder holder, Language language) {
        // 设置语言名
        holder.setText(R.id.tv_ocr_language_name, language.getName());

        // 设置选中状态
        ImageView iv_ocr_select = holder.getView(R.id.iv_ocr_select);
        // Both branches set an icon so a recycled holder never keeps the previous row's image.
        if (language.isSelected()) {
            iv_ocr_select.setImageResource(R.mipmap.ocr_select);
        } else {
            iv_ocr_select.setImageResource(R.mipmap.ocr_unselect);
        }
    }
}
