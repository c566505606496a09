/*
 * Feeds a list of resolved UPI activities into an adapter view. getCount and getItem read the
 * shared list directly. getView inflates cf_item_upi_list only when no row can be recycled, caches
 * the name and icon views in a ViewHolder stored as the row's tag, and fills them from the package
 * manager.
 */
package app.upi.ui;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import payment.gateway.R;

import java.util.List;

public class UpiAppAdapter extends BaseAdapter {
    /**
     * Held by reference, so adapter positions index straight into the caller's list.
     */
    public List<ResolveInfo> apps;
    public PackageManager packageManager;

    public UpiAppAdapter(List<ResolveInfo> apps, PackageManager packageManager) {
        this.apps = apps;
        this.packageManager = packageManager;
    }

    @Override
    public int getCount() {
        return this.apps.size();
    }

    @Override
    public Object getItem(int position) {
        return this.apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row slot rather than the app in it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle; otherwise its tag is reused, so
        // every row built here must carry a ViewHolder tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cf_item_upi_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ResolveInfo info = this.apps.get(position);
        // The label is shown after a run of leading spaces that the format string puts before %s.
        holder.appName.setText(String.format("       %s", new Object[]{this.packageManager.getApplicationLabel(info.activityInfo.applicationInfo)}));
        holder.logoIcon.setImageDrawable(info.loadIcon(this.packageManager));
        return convertView;
    }

    public static class ViewHolder {
        public TextView appName;
        public ImageView logoIcon;

        public ViewHolder(View view) {
            appName = view.findViewById(R.id.appName);
            logoIcon = view.findViewById(R.id.logoIcon);
            view.findViewById(R.id.upiListItem);
        }
    }
}
