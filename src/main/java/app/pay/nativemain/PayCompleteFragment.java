/*
 * Shows the outcome of a payment for one order, chosen by state: it fills the title and icon and
 * inflates the layout stub that matches the outcome. On success it also records the payment
 * locally. A successful card payment sets a preference flag for the card, and other options save
 * the session's result to PayHistory. The done flag guards the stubs, so each view is drawn at
 * most once.
 */
package app.pay.nativemain;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.paysdk.pay.model.PaymentOption;

import app.pay.sdk.base.BaseFragment;
import core.internal.pay.util.PrefsUtil;
import core.internal.pay.PayTransaction;
import paycore.pay.order.impl.ResultCallback;
import app.pay.sdk.core.helper.PayHistory;
import gateway.pay.sdk.network.CardUtils;

import p.paysdk.PayService;
import paysdk.main.core.R;

public class PayCompleteFragment extends BaseFragment {
    /**
     * Used to look up the amount, the order, the payment option and the session, and shown on the
     * pending and first failure layouts.
     */
    public String orderId;
    /**
     * NULL shows nothing; state must be set before the view is created for the result to appear.
     */
    public ResultState state = ResultState.NULL;
    /**
     * Set after a result is drawn, so a repeated call does not inflate the same stub again; each
     * stub can be inflated only once.
     */
    public boolean done;

    /**
     * Returns at once while state is NULL, the view is missing or the result is already drawn.
     */
    public final void showResult(View rootView) {
        if (state == ResultState.NULL || rootView == null || done) {
            return;
        }
        TextView tvTitle = rootView.findViewById(R.id.pay_complete_tv_title);
        ImageView iv = rootView.findViewById(R.id.pay_complete_iv_icon);
        switch (state) {
            case SUCCESSFUL: {
                ViewStub layoutSuccess = rootView.findViewById(R.id.pay_complete_layout_success);
                layoutSuccess.inflate();
                TextView tvSuccess = rootView.findViewById(R.id.pay_native_complete_success_text);
                // The amount comes from PayService by order id, not from the order object used
                // below.
                String amount = PayService.getInstance().getPayAmount(orderId);
                tvSuccess.setText(rootView.getResources().getString(R.string.pay_native_pay_amount, amount));
                tvTitle.setTextColor(rootView.getResources().getColor(R.color.pay_native_complete_success_title_color));
                tvTitle.setText(R.string.pay_complete_success_title);
                iv.setImageResource(R.drawable.pay_ic_pay_complete_success);
                done = true;
                //本地记录一下已经支付完成的保存。
                PayOrder payOrder = PayService.getInstance().getPayOrder(orderId);
                if(payOrder != null) {
                    PaymentOption option = PayService.getInstance().getPaymentOption(orderId);
                    if(PaymentOption.CARD == option){
                        //仅成功支付的卡才保存。
                        Context context = getContext();
                        String key = CardUtils.getCardKey(payOrder);
                        // The flag is stored under the card key plus "_card", only with a
                        // non-empty key and when isRealPhone is true.
                        if(context != null && !TextUtils.isEmpty(key) &&  payOrder.isRealPhone()){
                            PrefsUtil.put(context, key + "_card", Boolean.TRUE);
                        }
                    }else{
                        // For non-card options, history is saved only when a session with a result
                        // exists for the order; the pay type is looked up from that result's
                        // option and code.
                        ResultCallback currentResult = null;
                        PayTransaction  transaction = PayService.getSession(orderId);
                        if(transaction != null){
                            currentResult = transaction.result;
                        }
                        if(currentResult != null) {
                            String payType = payOrder.getPayType(currentResult.paymentOption, currentResult.paymentCode);
                            PayHistory.save(getContext() , payType, option , currentResult);
                        }
                    }
                }
                break;
            }
            case PENDING: {
                ViewStub layoutPending = rootView.findViewById(R.id.pay_complete_layout_pending);
                layoutPending.inflate();
                TextView tvPendingId = rootView.findViewById(R.id.pay_complete_tv_orderid);
                tvPendingId.setText(orderId);
                tvTitle.setText(R.string.pay_complete_pending_title);
                tvTitle.setTextColor(rootView.getResources().getColor(R.color.pay_native_complete_pending_title_color));
                iv.setImageResource(R.drawable.pay_ic_pay_complete_pending);
                done = true;
                break;
            }
            case FAILED_ERROR1: {
                ViewStub layoutError1 = rootView.findViewById(R.id.pay_complete_layout_fail);
                layoutError1.inflate();
                TextView tvErrorOrderId = rootView.findViewById(R.id.pay_complete_tv_orderid);
                tvErrorOrderId.setText(orderId);
                tvTitle.setText(R.string.pay_complete_fail_title);
                tvTitle.setTextColor(rootView.getResources().getColor(R.color.pay_native_complete_fail_title_color));
                iv.setImageResource(R.drawable.pay_ic_pay_complete_fail);
                done = true;
                break;
            }
            // Uses the same title and icon as the first failure, but a different layout and no
            // order id.
            case FAILED_ERROR2: {
                ViewStub layoutError2 = rootView.findViewById(R.id.pay_complete_layout_fail2);
                layoutError2.inflate();
                tvTitle.setText(R.string.pay_complete_fail_title);
                tvTitle.setTextColor(rootView.getResources().getColor(R.color.pay_native_complete_fail_title_color));
                iv.setImageResource(R.drawable.pay_ic_pay_complete_fail);
                done = true;
                break;
            }
        }
    }


    /**
     * The outcome that showResult draws; NULL means there is nothing to show yet.
     */
    public enum ResultState {
        SUCCESSFUL,
        PENDING,
        FAILED_ERROR1,
        FAILED_ERROR2,
        NULL
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pay_native_complete_frm, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A new view has its stubs again, so done is reset and the result is drawn on the new
        // view.
        super.onViewCreated(view, savedInstanceState);
        // A new view has its stubs again, so its result is drawn anew.
        done = false;
        //根据当前支付的结果来获取
        showResult(view);
    }

}
