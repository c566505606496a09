/*
 * A RecyclerView adapter over a public list of PayNativeListData: a row with viewType 0 is a
 * header, and every other viewType shares one option layout. Options show their drawable or a
 * default icon and, when tapped, pass their data to the listener. Callers fill items and must call
 * a notify method themselves, since the adapter never does.
 */
package app.pay.sdk.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilebex.paysdk.pay.model.PayNativeListData;

import java.util.ArrayList;
import java.util.List;

import paysdk.main.core.R;

/**
 * The home list: section headers (viewType 0) and pay rows, which tell the listener when tapped.
 */
public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<PayNativeListData> items = new ArrayList<>();
    public final Context context;
    /**
     * The context the rows' icons are loaded with.
     */
    public final Context iconContext;
    public AdapterListener listener;

    public ItemAdapter(Context context) {
        this.context = context;
        this.iconContext = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Collapses the data's viewTypes to two layouts; for example 3, 5 and 7 all become 1.
        return items.get(position).viewType == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(viewType == 0 ? R.layout.pay_item_header : R.layout.pay_item_option, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PayNativeListData data = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.pay_item_text)).setText(data.data);
        if (data.viewType == 0) {
            // Headers get no icon and no click listener.
            return;
        }
        ImageView icon = holder.itemView.findViewById(R.id.pay_item_icon);
        if (data.iconDrawable != null) {
            icon.setImageDrawable(data.iconDrawable);
        } else {
            icon.setImageResource(R.drawable.pay_ic_item_default);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is read at tap time, so a listener set after binding still receives the
                // click.
                if (listener != null) {
                    listener.onItemClick(data);
                }
            }
        });
    }

    public interface AdapterListener {
        void onItemClick(PayNativeListData data);
    }
}
