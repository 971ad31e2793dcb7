/*
 * Collects up to three text fields for one QR content type and passes the filled bean to the
 * encode screen. onCreate reads a type name, an optional existing bean and a db_mode number from
 * the launching intent, with TEXT given as the fallback type. initViews wires the views, and
 * fillViews shows and prefills the fields declared by the registry item for that type. The create
 * button runs save, which reads all three fields and asks buildBean for a bean; null shows an
 * empty-input toast, otherwise the bean and db_mode go to IntentHelper.openEncode. buildBean reads
 * the type and typeConfig fields set during onCreate, so fillViews must have run before any save.
 */
package com.tordenor.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cootek.business.base.BBaseActivity;
import com.tordenor.UsageRecorder;
import com.tordenor.bean.UserInputQRCodeBean;
import com.tordenor.constants.TypeEnum;
import com.tordenor.qrcode.QrCodeRegistry;
import com.tordenor.tips.TitleDelegate;
import com.tordenor.util2.Assertions;
import com.tordenor.util2.IntentHelper;
import com.tordenor.util2.LogUtils;
import com.tordenor.util2.ToastUtils;
import com.tordenor.util2.ViewUtils;
import com.tordenor.widget.XEditText;
import com.evrelia.common.utils.StringLengthUtils;
import com.document.pdf.scanner.docscan.R;

import java.util.ArrayList;

public class EditActivity extends BBaseActivity {

    private final String tag = EditActivity.class.getSimpleName();

    /**
     * Resolved once in onCreate; getTypeText uses it for usage events, and buildBean uses it as
     * the type of a newly created bean.
     */
    private TypeEnum type;
    private TextView createButton;
    private ScrollView scrollView;
    private ImageView iconView;
    private TextView typeView;
    private XEditText commonEditText;
    private XEditText secondEditText;
    private XEditText thirdEditText;
    /**
     * Registry entry for type, set by fillViews; when it is null, buildBean refuses to build any
     * bean.
     */
    private QrCodeRegistry.QrTypeItem typeConfig;
    /**
     * The three fields in on-screen order; getFocusedEditText searches them in this order.
     */
    private ArrayList<XEditText> editTexts = new ArrayList<>();
    UserInputQRCodeBean inputBean;
    /**
     * Defaults to 1 when the extra is missing. With no incoming bean, only mode 1 lets buildBean
     * create one, and the value is forwarded unchanged to the encode screen.
     */
    private int dbMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        Intent intent = getIntent();
        // Without an intent there is no type or bean to show, so the screen closes before any view
        // is filled.
        if (intent == null) {
            Assertions.fail();
            finish();
            return;
        }
        String typeString = intent.getStringExtra("qr_code_type");
        inputBean = intent.getParcelableExtra("input_bean");// NULLABLE
        dbMode = intent.getIntExtra("db_mode", 1);

        type = TypeEnum.valueOfBySafe(typeString, TypeEnum.TEXT);
        initViews();
        // fillViews writes into views found by initViews, so the two calls cannot swap order.
        fillViews(type, inputBean);
    }

    private String getTypeText() {
        return type == null ? "" : type.toString();
    }

    private void initViews() {
        new TitleDelegate(this).setTitle("").showBackButton();
        iconView = findViewById(R.id.iv_icon_create);
        typeView = findViewById(R.id.tv_type_create);
        createButton = findViewById(R.id.btn_create);
        commonEditText = findViewById(R.id.et_common_create);
        editTexts.add(commonEditText);
        secondEditText = findViewById(R.id.et_second_create);
        editTexts.add(secondEditText);
        thirdEditText = findViewById(R.id.et_third_create);
        editTexts.add(thirdEditText);
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        scrollView = findViewById(R.id.sv_edit);
        LinearLayout root = findViewById(R.id.ll_root_edit);
        // On every layout change of the root, for example a resize of the window, the focused
        // field is scrolled into view if the create button is not fully inside the scroll area.
        root.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                boolean isAllShow = ViewUtils.isViewInScrollArea(createButton, scrollView);
                if (!isAllShow) {
                    scrollToFocusedEditText();
                }
                LogUtils.logError(tag, "isAllShow " + isAllShow + ", " + createButton);
            }
        });
    }

    /**
     * Returns the first field in list order that has focus, or null when none does, in which case
     * no scroll happens.
     */
    private XEditText getFocusedEditText() {
        for (XEditText edit : editTexts) {
            if (edit.hasFocus()) {
                return edit;
            }
        }
        return null;
    }

    private void scrollToFocusedEditText() {
        // The scroll is posted 10 ms later so that it runs after the current layout pass rather
        // than inside the layout listener.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                XEditText editText = getFocusedEditText();
                if (editText != null) {
                    scrollView.smoothScrollTo(0, editText.getTop());
                }
            }
        }, 10);
    }

    /**
     * @param bean Nullable
     */
    private void fillViews(TypeEnum type, UserInputQRCodeBean bean) {
        typeConfig = QrCodeRegistry.getInstance().getItem(type);
        if (typeConfig == null) {
            Assertions.fail();
        } else {
            iconView.setImageResource(typeConfig.getIconRes());
            typeView.setText(typeConfig.getTitleRes());

            // Each of the three blocks makes its field visible and sets its hint and input type
            // only when the item declares that field. The selection call puts the cursor at the
            // end of the prefilled text, and with no bean the field is cleared.
            if (typeConfig.hasFirstHint()) {
                commonEditText.setVisibility(View.VISIBLE);
                commonEditText.setHint(typeConfig.getFirstHintRes());
                commonEditText.setInputType(typeConfig.getFirstInputType());
                if (bean != null) {
                    String text = bean.getContent1();
                    commonEditText.setText(text);
                    commonEditText.setSelection(StringLengthUtils.length(text));
                } else {
                    commonEditText.setText("");
                }
            }

            if (typeConfig.hasSecondHint()) {
                secondEditText.setVisibility(View.VISIBLE);
                secondEditText.setHint(typeConfig.getSecondHintRes());
                secondEditText.setInputType(typeConfig.getSecondInputType());
                if (bean != null) {
                    String text = bean.getContent2();
                    secondEditText.setText(text);
                    secondEditText.setSelection(StringLengthUtils.length(text));
                } else {
                    secondEditText.setText("");
                }
            }

            if (typeConfig.hasThirdHint()) {
                thirdEditText.setVisibility(View.VISIBLE);
                thirdEditText.setHint(typeConfig.getThirdHintRes());
                thirdEditText.setInputType(typeConfig.getThirdInputType());
                if (bean != null) {
                    String text = bean.getContent3();
                    thirdEditText.setText(text);
                    thirdEditText.setSelection(StringLengthUtils.length(text));
                } else {
                    thirdEditText.setText("");
                }
            }
        }
    }


    /**
     * All three fields are read even when some are not declared; buildBean ignores the second and
     * third unless the registry item declares them.
     */
    final void save() {
        String com1 = commonEditText.getText().toString();
        String com2 = secondEditText.getText().toString();
        String com3 = thirdEditText.getText().toString();
        UserInputQRCodeBean bean = buildBean(com1, com2, com3);
        if (bean == null) {
            ToastUtils.showToast(this, getString(R.string.toast_edit_empty));
        } else {
            IntentHelper.openEncode(this, bean, dbMode);
            // Recorded only when a bean was built and the encode screen was opened.
            UsageRecorder.recordJoined("/APP/CREATE_TYPE_CREATE", getTypeText());
        }
    }

    /**
     * Returns null when type or typeConfig is missing, the first field is empty, there is no bean
     * and dbMode is not 1, or a declared second or third field is empty. Example: a two-field type
     * with com1 "abc" and com2 "" writes "abc" into content1 and then returns null, so the stored
     * bean can be partly updated even though nothing is returned.
     */
    private UserInputQRCodeBean buildBean(String com1, String com2, String com3) {
        if (type == null || typeConfig == null) {
            Assertions.fail();
            return null;
        }
        if (TextUtils.isEmpty(com1)) {
            return null;
        }
        // A new bean is made only in mode 1 and is kept in the field, so a later save updates that
        // same object instead of creating another.
        if (inputBean == null) {
            if (dbMode == 1) {
                inputBean = new UserInputQRCodeBean(type);
            } else {
                return null;
            }
        }
        inputBean.setContent1(com1);
        if (typeConfig.hasSecondHint()) {
            if (TextUtils.isEmpty(com2)) {
                return null;
            }
            inputBean.setContent2(com2);
        }
        if (typeConfig.hasThirdHint()) {
            if (TextUtils.isEmpty(com3)) {
                return null;
            }
            inputBean.setContent3(com3);
        }
        return inputBean;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, including a return from the encode screen.
        UsageRecorder.recordJoined("/APP/CREATE_TYPE_SHOW", getTypeText());
    }

}
