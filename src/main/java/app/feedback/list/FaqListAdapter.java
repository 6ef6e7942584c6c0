/*
 * Shows a list of Feedback entries in a RecyclerView, one row per entry with its name and a
 * divider, and reports row taps to an OnItemClickListener. onCreateViewHolder inflates each row,
 * and onBindViewHolder hands the entry at that position to ItemViewHolder.bindData. bindData
 * stores the entry and position on the holder and sets the holder as the row's tag. onClick reads
 * that tag back to find which entry was tapped, so the adapter itself is the one click listener
 * for every row. Rows appear only once the public items list has been assigned.
 */
package app.feedback.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;
import com.bytedance.common.utility.Logger;

import java.util.ArrayList;
import java.util.List;

import app.config.Feedback;
import app.util2.StringHelper;

import cn.lorriren.lite.R;

import org.json.JSONObject;

public class FaqListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    public static final String TAG = FaqListAdapter.class.getSimpleName();
    /**
     * Backing list for the rows, read directly by getItemCount and onBindViewHolder; a null or
     * empty list yields zero rows.
     */
    public List<Feedback> items;
    public boolean loaded;
    public List<JSONObject> jsonItems;
    public Context context;
    /**
     * Receives row taps; clicks are ignored while it is null.
     */
    public OnItemClickListener listener;

    public FaqListAdapter(Context context) {
        this.context = context;
        this.jsonItems = new ArrayList<JSONObject>();
    }

    public void checkItems() {

        synchronized (FaqListAdapter.class) {
            if (jsonItems != null && jsonItems.size() != 0) {
                return;
            }
        }
    }

  

    @Override
    public int getItemCount() {

        Logger.d(TAG, "getItemCount ");
        // Null and empty lists both report zero, so the list shows nothing until items is filled.
        if (items != null && items.size() > 0) {
            Logger.d(TAG, StringHelper.newBuilderWithString("getItemCount size ").append(items.size()).toString());

            return items.size();
        }

        Logger.d(TAG, "getItemCount 0");

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        Logger.d(TAG, "onBindViewHolder ");

        // Indexing is safe only because getItemCount returned a positive size, which already
        // required items to be non-null.
        Feedback item = items.get(position);

        // A null entry is not bound, so a recycled row keeps whatever it showed last.
        if (item != null) {
            viewHolder.bindData(item, position);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.d(TAG, "onCreateViewHolder ");
        LayoutInflater mInflater = LayoutInflater.from(context);
        View item = mInflater.inflate(R.layout.feedback_faq_list_item_layout, parent, false);
        return new ItemViewHolder(item);
    }

    @Override
    public void onClick(View v) {
        // The click is reported to ClickAgent first, whether or not a listener is set.
        ClickAgent.onClick(v);

        if (listener != null && v != null) {
            // bindData set the holder as the tag, so this recovers the entry and the position
            // recorded at bind time.
            ItemViewHolder viewHolder = (ItemViewHolder) v.getTag();
            if (viewHolder != null) {
                listener.onItemClick(viewHolder.position, viewHolder.item);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, Feedback item);
    }

    /**
     * Caches the row's views and remembers the entry and position last bound, so onClick can
     * report them.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public View divider;
        public Feedback item;
        public int position;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.feedback_faq_list_name);
            divider = itemView.findViewById(R.id.divider);
        }

        public void bindData(Feedback item, int position) {
            Logger.w(TAG, "bindData ");
            this.item = item;
            this.position = position;
            titleView.setText(item.getName());
            itemView.setOnClickListener(FaqListAdapter.this);
            // Storing the holder as the tag is what lets onClick map a tapped view back to its
            // entry.
            itemView.setTag(this);
            // Only the last row hides its divider; for example, with 5 items, position 4 hides it
            // and positions 0 to 3 keep it.
            if (position == getItemCount() -1) {
                divider.setVisibility(View.GONE);
            } else {
                // Rows are recycled, so a divider hidden while the row was last shows it again for
                // any other position.
                if (divider.getVisibility() == View.GONE) {
                    divider.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
