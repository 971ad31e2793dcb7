/*
 * A title bar that inflates top_bar_layout with a back button, a title and a right-hand action
 * text, styled from the TopBar XML attributes. Clicks on the back button and action text go to
 * onClick, which wraps them in a join point and a TopBarClickClosure for ClickTracer. The closure
 * then calls handleClick, which forwards to the optional TopBarListener. setTitle and setRightText
 * can change the texts later.
 */
package com.tordenor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cootek.matrix.tracer.click.ClickTracer;
import com.tordenor.util2.DensityUtil;
import com.document.pdf.scanner.docscan.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class TopBar extends FrameLayout implements View.OnClickListener {
    /**
     * Created once in the static initializer and reused by every onClick to build that click's
     * join point.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("TopBar.java", TopBar.class);
        onClickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick", "com.tordenor.view.TopBar", "android.view.View", "v", "", "void"), 84);
    }

    private View contentView;

    private TextView titleView;
    private ImageView backButton;
    private TextView actionView;

    private String titleText;
    private int titleColor;
    private String actionText;
    private int actionColor;


    public interface TopBarListener {
        void onBackClick();

        void onActionClick();
    }

    /**
     * May be null or replaced at any time. handleClick reads it when the click arrives and ignores
     * the click when it is null.
     */
    private TopBarListener listener;

    public void setTopBarListener(TopBarListener listener) {
        this.listener = listener;
    }

    public TopBar(Context context) {
        this(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // A missing text attribute yields null.
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.TopBar);
        // Both colors default to white.
        titleText = ta.getString(R.styleable.TopBar_tbTitle);
        titleColor = ta.getColor(R.styleable.TopBar_tbTitleColor, getResources().getColor(R.color.white));
        actionText = ta.getString(R.styleable.TopBar_tbActionText);
        actionColor = ta.getColor(R.styleable.TopBar_tbActionTextColor, getResources().getColor(R.color.white));
        ta.recycle();

        setBackgroundColor(getResources().getColor(R.color.bg_toolbar));

        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated without a parent, so the layout root's own size attributes are dropped; the
        // size comes from the params built below.
        contentView = inflater.inflate(R.layout.top_bar_layout, null, false);

        backButton = contentView.findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        titleView = contentView.findViewById(R.id.tv_title);
        titleView.setTextColor(titleColor);
        titleView.setText(titleText);

        actionView = contentView.findViewById(R.id.tv_action);
        actionView.setTextColor(actionColor);
        actionView.setOnClickListener(this);

        // The bar content is full width, 80dp tall and centred inside this frame.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 80));
        params.gravity = Gravity.CENTER;

        addView(contentView, params);
    }

    static final void handleClick(TopBar bar, View v, JoinPoint joinPoint) {
        // Dispatches on view id. Only iv_back and tv_action are registered here, and any other id
        // does nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                if (bar.listener != null) {
                    bar.listener.onBackClick();
                }
                break;

            case R.id.tv_action:
                if (bar.listener != null) {
                    bar.listener.onActionClick();
                }
                break;

            default:
                break;
        }
    }

    // Click handling is routed through the click tracer aspect
    @Override
    public void onClick(View v) {
        // Each click is wrapped in a join point and a closure and handed to
        // ClickTracer.traceClick. The array order must match the casts in TopBarClickClosure.run.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        Object[] closureArgs = {this, v, joinPoint};
        ClickTracer.aspectOf().traceClick(new TopBarClickClosure(closureArgs).linkClosureAndJoinPoint(69648));
    }

    /**
     * The views are found in the constructor, so setTitle and setRightText work any time after
     * construction.
     */
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setRightText(String actionText) {
        if (actionView != null) {
            actionView.setText(actionText);
        }
    }
}
