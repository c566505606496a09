/*
 * Builds its list in code from the app list stored in the fragment arguments, so the list survives
 * the fragment being recreated. Outcomes go to the hosting activity, which must implement
 * PaymentResultListener or the casts throw ClassCastException.
 */
package com.payu.upisdk;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.payu.upisdk.bean.UpiConfig;
import com.payu.upisdk.listener.PaymentResultListener;
import com.payu.upisdk.upiintent.PackageListAdapter;
import com.payu.upisdk.upiintent.UpiAppInfo;
import com.payu.upisdk.upiintent.UpiPaymentResponse;

import java.util.ArrayList;

/**
 * The UPI app picker of the intent flow. A picked app goes to the payment screen; a cancelled
 * picker cancels the payment, and an empty one fails it.
 */
public class PackageListDialog extends DialogFragment {

    public static PackageListDialog newInstance(ArrayList<UpiAppInfo> apps, UpiPaymentResponse paymentResponse, UpiConfig upiConfig) {
        PackageListDialog dialog = new PackageListDialog();
        Bundle args = new Bundle();
        // Only the app list is stored. Both onCreateView and onStart read it back from these
        // arguments.
        args.putParcelableArrayList("apps", apps);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<UpiAppInfo> apps = requireArguments().getParcelableArrayList("apps");
        RecyclerView appList = new RecyclerView(requireContext());
        appList.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The adapter gets this dialog along with the activity.
        appList.setAdapter(new PackageListAdapter(apps, requireActivity(), this));
        return appList;
    }

    @Override
    public void onStart() {
        super.onStart();
        ArrayList<UpiAppInfo> apps = requireArguments().getParcelableArrayList("apps");
        if (apps == null || apps.isEmpty()) {
            // dismiss does not trigger onCancel, so this path reports only the failure
            // (isCancelled false), not a cancel as well.
            dismiss();
            ((PaymentResultListener) requireActivity()).finishWithStatus(false, "No Upi apps present");
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Reached when the user cancels the dialog, for example with back; isCancelled is true
        // here.
        super.onCancel(dialog);
        ((PaymentResultListener) requireActivity()).finishWithStatus(true, "Customer cancelled the app picker");
    }
}
