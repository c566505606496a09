/*
 * An immutable bundle handed to PayOptionLogic as its view: the service that receives errors, a
 * soft handle to the activity, the order, and the request code.
 */
package paykit.sdk.pay;

import android.app.Activity;

import com.brilebex.paysdk.pay.model.PayOrder;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;

import p.paysdk.PayService;
import pay.option.PayOptionLogic;

/**
 * What PayOptionLogic launches a pay type with: the activity, the order and the request code the
 * channel's screen answers under; errors go to the PayService.
 */
public class PayLauncher implements PayOptionLogic.PayOptionView {
    public final PayService payService;
    /**
     * The field is typed as Reference, but the constructor takes a SoftReference, whose activity
     * can be reclaimed under memory pressure, so get() may return null.
     */
    public final Reference<Activity> activityRef;
    public final PayOrder payOrder;
    /**
     * The request code of the channel's pay screen.
     */
    public final int requestCode;

    public PayLauncher(PayService payService, SoftReference<Activity> activityRef, PayOrder payOrder, int requestCode) {
        this.payService = payService;
        this.activityRef = activityRef;
        this.payOrder = payOrder;
        this.requestCode = requestCode;
    }
}
