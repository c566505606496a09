/*
 * Shows a customer-ID step. The checkbox tracks whether to remember the ID. The Continue button
 * works only when customerId is non-empty: it saves or removes the ID in the payment session,
 * under a key built from the folder of the page URL, and then passes the URL to the listener's
 * onCustomerIdNext. The fields customerId, url, rememberLabel, savedDataStore, eventLogger and
 * listener are assigned from outside and must be set before the view is used.
 */
package app.zenvovo.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import app.analytics.Analytics;
import app.sdk.prefs.PaymentSession;
import app.sdk.report.EventLogger;
import app.sdk.state.MapStorage;

import payment.gateway.R;

import java.net.URL;

public class CustomerIdFragment extends Fragment {
    public CheckBox rememberCheckBox;
    public CustomerIdListener listener;
    public PaymentSession savedDataStore;
    public String customerId;
    public String url;
    public String rememberLabel;
    public EventLogger eventLogger;
    /**
     * Starts true, so the ID is saved if the checkbox is never toggled, because its listener fires
     * only on a change.
     */
    public boolean rememberCustomer = true;

    /**
     * Static setter used by the checkbox listener; it returns the value it set.
     */
    public static boolean setRememberCustomer(CustomerIdFragment customerIdFragment, boolean remember) {
        customerIdFragment.rememberCustomer = remember;
        return remember;
    }

    // Saves or clears the customer ID, keyed by the URL of the page's folder.
    public void updateSavedCustomerId() {
        if (this.rememberCustomer) {
            if (this.customerId != null && !this.customerId.isEmpty()) {
                try {
                    URL url = new URL(this.url);
                    // 47 is '/', so the file part is cut at its last slash. Example: a path of
                    // /a/b/login?x=1 becomes /a/b. The key is then NB: followed by protocol, ://,
                    // host and /a/b, which drops any port.
                    String file = url.getFile().substring(0, url.getFile().lastIndexOf(47));
                    String folderUrl = url.getProtocol() + "://" + url.getHost() + file;
                    this.savedDataStore.put("NB:" + folderUrl, this.customerId);
                } catch (Exception e) {
                    // A malformed URL, or a file part with no slash (lastIndexOf gives -1, so
                    // substring throws), is only printed, and nothing is saved.
                    e.printStackTrace();
                }
            }
            // The saved event is logged even when customerId is empty and nothing was stored.
            this.eventLogger.log(Analytics.AnalyticsEvent.CUST_ID_SAVED, this.toString(), null);
            return;
        }
        try {
            URL url = new URL(this.url);
            String file = url.getFile().substring(0, url.getFile().lastIndexOf(47));
            String folderUrl = url.getProtocol() + "://" + url.getHost() + file;
            // The entry is removed straight from the values map behind the session, so its store
            // must be a MapStorage.
            PaymentSession session = this.savedDataStore;
            ((MapStorage) session.store).values.remove("NB:" + folderUrl);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        this.eventLogger.log(Analytics.AnalyticsEvent.CUST_ID_CLEAR, this.toString(), null);
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Makes the window shrink above the soft keyboard instead of being covered by it.
        this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cf_customer_id, container, false);
        Button continueBtn = view.findViewById(R.id.continue_btn);
        this.rememberCheckBox = view.findViewById(R.id.remember_cb);
        this.rememberCheckBox.setText(String.format("Remember %s", this.rememberLabel));
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue does nothing while customerId is null or empty; this fragment never
                // sets the field itself.
                if (CustomerIdFragment.this.customerId != null && !CustomerIdFragment.this.customerId.isEmpty()) {
                    CustomerIdFragment.this.updateSavedCustomerId();
                    CustomerIdFragment.this.listener.onCustomerIdNext(CustomerIdFragment.this.url);
                }
            }
        });
        this.rememberCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CustomerIdFragment.setRememberCustomer(CustomerIdFragment.this, isChecked);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only onCustomerIdNext is called from this fragment, with the page URL, after the ID has been
     * saved or cleared.
     */
    public interface CustomerIdListener {
        void onCustomerIdSet(String customerId, String url);

        void onCustomerIdNext(String url);
    }
}
