/*
 * Fills a RecyclerView, shown inside a PackageListDialog, with one row per UPI app, each showing
 * its name and icon. Every bound row gets a PackageClickListener, which reads the adapter's
 * package-visible dialog and host fields to close the dialog and report the chosen package. The
 * host is the context cast to PaymentResultListener, so the context passed in must implement it.
 */
package com.payu.upisdk.upiintent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.payu.upisdk.PackageListDialog;
import com.payu.upisdk.UpiLayoutIds;
import com.payu.upisdk.ViewIdResources;
import com.payu.upisdk.listener.PaymentResultListener;
import com.payu.upisdk.util.UpiUtils;

import java.util.List;

public final class PackageListAdapter extends RecyclerView.Adapter {

    private List<UpiAppInfo> apps;
    private Context context;
    PaymentResultListener host;
    PackageListDialog dialog;

    public PackageListAdapter(List<UpiAppInfo> apps, Context context,
                              PackageListDialog dialog) {
        this.apps = apps;
        this.context = context;
        // Throws ClassCastException if the context does not implement PaymentResultListener.
        this.host = (PaymentResultListener) context;
        this.dialog = dialog;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder infoHolder, int position) {
        PackageViewHolder packageInfoHolder = (PackageViewHolder) infoHolder;
        final UpiAppInfo app = apps.get(packageInfoHolder.getAdapterPosition());
        packageInfoHolder.labelView.setText(app.appName);
        packageInfoHolder.iconView.setImageDrawable(
                UpiUtils.getAppIcon(context, app.packageName));
        // A new listener is attached on every bind, so a recycled row always reports the app it
        // currently shows.
        packageInfoHolder.container.setOnClickListener(new PackageClickListener(this, app));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {

        // The row is inflated without attaching it to the parent, because RecyclerView adds rows
        // itself.
        View view = LayoutInflater.from(context)
                .inflate(UpiLayoutIds.cb_layout_package_list, parent,
                        false);
        return new PackageViewHolder(view);
    }

    final class PackageViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        ImageView iconView;
        TextView labelView;

        public PackageViewHolder(View itemView) {
            super(itemView);

            // The root of the row layout must be a LinearLayout, or this cast fails.
            container = (LinearLayout) itemView;
            iconView = itemView.findViewById(
                    ViewIdResources.image);
            labelView = itemView.findViewById(ViewIdResources.text);
        }
    }
}
