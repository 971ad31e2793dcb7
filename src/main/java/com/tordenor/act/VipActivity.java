/*
 * Premium purchase screen. It stays registered as purchase listener for the yearly subscription
 * SKU for its whole lifetime, starts that purchase from the activate button and restores either
 * subscription through a purchase query. On success it stores the premium type and purchase in
 * PremiumManager and switches the card to its purchased look. A new purchase also posts a
 * Placeholder event, which ResultActivity uses to hide its ad.
 */
package com.tordenor.act;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cootek.billing.BillingManager;
import com.cootek.billing.bean.PurchaseInfo;
import com.cootek.billing.client.PurchaseUtils;
import com.cootek.billing.client.callback.PurchaseListener;
import com.cootek.billing.client.callback.QueryPurchasesCallback;
import com.tordenor.UsageRecorder;
import com.tordenor.bean.placeholder.Placeholder;
import com.tordenor.premium.PremiumManager;
import com.tordenor.util2.DateFormatUtils;
import com.tordenor.util2.ToastUtils;
import com.tordenor.widget.LoadingAnimator;
import com.document.pdf.scanner.docscan.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class VipActivity extends BaseActivity implements View.OnClickListener, PurchaseListener {
    /**
     * Spinner shown while a restore query runs; it is stopped in onStop and when the query
     * finishes.
     */
    private LoadingAnimator loadingView;

    private TextView activateButton;

    private ViewGroup cardMask;
    private TextView priceView;
    private TextView validityView;
    private TextView dateView;
    private ViewGroup cardContainer;

    private TextView restoreButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set and unregistered in onDestroy with the same SKU, so
        // purchase callbacks can arrive at any time while the activity exists.
        BillingManager.getInstance().registerPurchaseListener("docscannerpremiumsubscriptionbyyear999", this);
        setContentView(R.layout.activity_vip);

        bindViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
        loadingView.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BillingManager.getInstance().unregisterPurchaseListener("docscannerpremiumsubscriptionbyyear999", this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                onBackPressed();
                break;
            case R.id.tv_activate_premium:
                // Starts a subscription purchase for the yearly SKU; the outcome arrives through
                // onPurchaseSuccess or onPurchaseFailed.
                BillingManager.getInstance().purchase(this, "docscannerpremiumsubscriptionbyyear999", "subs", "p:vip");
                UsageRecorder.recordJoined("/APP/DOC_SCAN_PREMIUM_CONFIRM");
                break;
            case R.id.tv_restore_purchase:
                queryProducts();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPurchaseSuccess(String tag, List<PurchaseInfo> productList) {
        // Only a list that contains the yearly SKU changes state; type 2 and the purchase are
        // stored before the event is posted.
        PurchaseInfo productInfo = PurchaseUtils.findPurchase("docscannerpremiumsubscriptionbyyear999", productList);
        if (productInfo != null) {
            showPurchasedState(productInfo);
            PremiumManager.getInstance().setPremiumType(2);
            PremiumManager.getInstance().setPurchaseInfo(productInfo);
            EventBus.getDefault().post(new Placeholder());
            UsageRecorder.recordJoined("/APP/DOC_SCAN_PREMIUM_ACTIVATED", "center");
        }
    }

    @Override
    public void onPurchaseFailed(int code, String tag, boolean isReconnect) {
        // Failures for other tags and failures during a reconnect produce no toast.
        if (TextUtils.equals(tag, "docscannerpremiumsubscriptionbyyear999") && !isReconnect) {
            ToastUtils.showToast(VipActivity.this, getString(R.string.activate_vip_fail));
        }
    }

    private void bindViews() {
        activateButton = findViewById(R.id.tv_activate_premium);
        cardMask = findViewById(R.id.ll_vip_card_mask);
        priceView = findViewById(R.id.tv_vip_price);
        validityView = findViewById(R.id.tv_validity);
        dateView = findViewById(R.id.tv_vip_date);
        cardContainer = findViewById(R.id.fl_vip_card_container);
        restoreButton = findViewById(R.id.tv_restore_purchase);
        restoreButton.setOnClickListener(this);
        activateButton.setOnClickListener(this);
        loadingView = new LoadingAnimator(findViewById(R.id.iv_loading));
        findViewById(R.id.go_back).setOnClickListener(this);

        // A premium user with stored purchase info opens straight into the purchased state;
        // without stored info the purchase layout stays.
        if(PremiumManager.getInstance().isPremiumUser()){
            PurchaseInfo info = PremiumManager.getInstance().getPurchaseInfo();
            if(info != null){
                showPurchasedState(info);
            }
        }
    }

    private void showPurchasedState(PurchaseInfo productInfo) {
        // Hides the price, activate and restore controls and reveals validity and date on a white
        // card.
        cardMask.setVisibility(View.GONE);
        priceView.setVisibility(View.INVISIBLE);
        activateButton.setVisibility(View.GONE);
        restoreButton.setVisibility(View.GONE);
        validityView.setVisibility(View.VISIBLE);
        dateView.setVisibility(View.VISIBLE);
        cardContainer.setBackgroundColor(Color.WHITE);

        String expiryDaysText = getString(R.string.vip_auto_renewing);

        // Subscription period: 1 = monthly, 2 = yearly, 0 = unknown
        int type = 0;
        if(productInfo.getSku().equals("docscannerpremiumsubscriptionbymonth1.99")){
            type = 1;
        } else if(productInfo.getSku().equals("docscannerpremiumsubscriptionbyyear999")){
            type = 2;
        }

        // The auto-renewing text is a format string filled with the expiry date derived from the
        // purchase time and period type; an unknown SKU passes type 0.
        expiryDaysText = String.format(expiryDaysText, DateFormatUtils.formatExpiryDate(productInfo.getPurchaseTime(), type));
        dateView.setText(expiryDaysText);
    }

    private void queryProducts(){
        loadingView.start();
        BillingManager.getInstance().queryPurchases(new QueryPurchasesCallback() {
            @Override
            public void onQueryFinished(int result, List<PurchaseInfo> productInfo) {
                // Only result code 0 changes premium state; any other code leaves it as it was,
                // but the spinner is stopped either way.
                if (result == 0) {
                    PurchaseInfo monthlyProductInfo = PurchaseUtils.findPurchase("docscannerpremiumsubscriptionbymonth1.99", productInfo);
                    PurchaseInfo yearlyProductInfo = PurchaseUtils.findPurchase("docscannerpremiumsubscriptionbyyear999", productInfo);

                    // A monthly purchase wins when both are present; with neither, the type is
                    // reset to 0 while the screen keeps its current look.
                    if(monthlyProductInfo != null){
                        PremiumManager.getInstance().setPremiumType(1);
                        PremiumManager.getInstance().setPurchaseInfo(monthlyProductInfo);
                        showPurchasedState(monthlyProductInfo);
                    } else if(yearlyProductInfo != null){
                        PremiumManager.getInstance().setPremiumType(2);
                        PremiumManager.getInstance().setPurchaseInfo(yearlyProductInfo);
                        showPurchasedState(yearlyProductInfo);
                    } else {
                        PremiumManager.getInstance().setPremiumType(0);
                    }
                }
                loadingView.stop();
            }
        });
    }
}
