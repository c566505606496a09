/*
 * Actions that the home list presenter offers to its fragment.
 */
package app.pay.nativemain;

import com.brilebex.paysdk.pay.model.PayNativeListData;

import checkout.sdk.core.base.BaseView;

public interface NativeMainView extends BaseView {
     void onItemClick(PayNativeListData data);
     void refresh();
}
