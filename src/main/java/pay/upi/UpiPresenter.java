/*
 * Lists the installed UPI apps for an order as a sectioned list on the UPI activity. Task 1 takes
 * the candidate package names that CardUtils derives from the order's UPI pay type. It keeps each
 * package that is installed and has a non-empty label and an icon, appending it to upiApps.
 * onTaskFinished for task 1 then adds a header and sets the adapter on the activity's
 * RecyclerView.
 */
package pay.upi;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.activity.ComponentActivity;

import com.brilebex.paysdk.pay.model.HeaderListData;
import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.paysdk.pay.model.PaymentOption;
import com.brilebex.paysdk.pay.model.UpiClient;
import com.brilebex.paysdk.pay.mvp.upi.UpiClientActivity;

import java.util.List;

import gateway.pay.sdk.network.CardUtils;
import sdk.core.adapter.ListAdapter;
import sdk.core.adapter.UpiAdapter;
import sdk.util.Logger;
import p.paysdk.PayService;
import paysdk.R;

/**
 * UPI Presenter
 */
public class UpiPresenter extends BaseUpiPresenter {
    /**
     * Log Tag
     */
    public final Logger.LogTag logTag = new Logger.LogTag("UpiPresenter");

    /**
     * View
     */
    public final UpiViewRef<BaseUpiPresenter> view;

    /**
     * Upi List
     */
    public List<HeaderListData> upiApps;

    /**
     * Activity Use for Context
     */
    public ComponentActivity activity;

    /**
     * Order Id
     */
    public String orderId;

    /**
     * The view passed in must be a UpiClientActivity, since the constructor casts it to register
     * itself as that activity's presenter.
     */
    public UpiPresenter(ComponentActivity activity, UpiViewRef<BaseUpiPresenter> view) {
        this.activity = activity;
        this.view = view;
        ((UpiClientActivity) view).setPresenter(this);
    }

    @Override
    public void onTaskStarted(int taskId) {
        if (taskId == 1) {
            Activity activity = this.activity;
            // Without an activity, for example after onDestroy has cleared it, task 1 adds no
            // apps.
            if (activity == null) {
                return;
            }

            PackageManager packageManager = activity.getApplicationContext().getPackageManager();
            // With no order for orderId the UPI config stays null and is handed to CardUtils as
            // null.
            PayOrder payOrder = PayService.getInstance().getPayOrder(orderId);
            String upiConfig = payOrder == null ? null : payOrder.getPayType(PaymentOption.UPI, null);
            String[] listOfAllPackages = CardUtils.getUpiPackages(this.activity, upiConfig);

            for (String packageName : listOfAllPackages) {
                PackageInfo packageInfo;
                // A package that is not installed throws NameNotFoundException and is left out;
                // the loop goes on with the next one.
                try {
                    packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_GIDS);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    continue;
                }
                if (packageInfo != null) {
                    String appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                    Drawable drawable = packageInfo.applicationInfo.loadIcon(packageManager);
                    // Apps without a label or an icon are skipped, so every row that is added has
                    // a name and an image.
                    if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(appName) && drawable != null) {
                        UpiClient upiClient = new UpiClient(packageName, appName, drawable);
                        upiApps.add(upiClient);
                    }
                }
            }
        }
    }

    @Override
    public void onTaskFinished(int taskId) {
        if (taskId == 1) {
            // An empty list gets no header, but the adapter is still set below, so the screen
            // shows an empty list.
            if (upiApps.size() == 0) {
                Logger.error(logTag, "upi list null");
            } else{
                // Example: two apps found give [UPI header, app1, app2], with the header inserted
                // at index 0 after the apps.
                upiApps.add(0, new HeaderListData(activity.getString(R.string.pay_native_upi).toUpperCase()));
            }

            if (view != null) {
                UpiClientActivity uiClientActivity = (UpiClientActivity) view;
                ListAdapter adapter = new UpiAdapter(upiApps);
                adapter.listener = uiClientActivity;
                uiClientActivity.recyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Destroy View
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        activity = null;
    }
}
