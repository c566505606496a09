/*
 * A RecyclerView adapter over HeaderListData rows. Headers get text only, and options also get an
 * icon and a click that goes to the listener. Subclasses change the shown text and icon through
 * getText and bindIcon.
 */
package sdk.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilebex.paysdk.pay.model.HeaderListData;

import java.util.List;

import paysdk.R;

/**
 * A list of a pay screen: plain HeaderListData rows are section headers, the others are options
 * that tell the listener when tapped.
 */
public abstract class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public OnItemClickListener listener;
    public final List<?> items;

    protected ListAdapter(List<?> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The check is an exact class match, so any subclass of HeaderListData counts as an option
        // (type 1) and only plain instances are headers.
        return items.get(position).getClass() == HeaderListData.class ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 uses the header layout and every other type the option layout. attachToRoot is
        // false because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType == 0 ? R.layout.pay_item_header : R.layout.pay_item_option, parent, false);
        // ViewHolder is abstract, so an empty anonymous subclass is used to wrap the view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Every item, options included, is cast to HeaderListData, so the list must hold only that
        // class or its subclasses.
        final HeaderListData data = (HeaderListData) items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.pay_item_text)).setText(getText(data));
        if (getItemViewType(position) == 0) {
            return;
        }
        bindIcon((ImageView) holder.itemView.findViewById(R.id.pay_item_icon), data);
        // Each bind sets a new listener, replacing the one left on a recycled view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time, since the item may have moved after
                    // binding; it can be RecyclerView.NO_POSITION.
                    listener.onItemClick(v, data, holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * The default shows the name; subclasses may override it.
     */
    protected String getText(HeaderListData data) {
        return data.getName();
    }

    /**
     * Empty by default, so the option icon keeps whatever the layout gives it unless a subclass
     * binds one.
     */
    protected void bindIcon(ImageView icon, HeaderListData data) {
    }

    public interface OnItemClickListener {
        void onItemClick(View view, HeaderListData data, int position);
    }
}
