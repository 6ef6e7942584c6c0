/*
 * Feeds a RecyclerView from a list of MarkedPersonItem entries, picking one of two row layouts per
 * entry from its selected flag. Selected entries get a header row that is never filled with data;
 * the others get a person row with a Glide-loaded cover and a two-line name and id label. A click
 * on a person row is forwarded, with its position and PeopleMark, to the listener set in
 * clickListener. Callers replace or mutate items directly and must notify the adapter themselves.
 */
package app.debugui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.lorriren.appcommon.R;

import java.util.ArrayList;
import java.util.List;

import app.people.PeopleMark;

import com.bumptech.glide.Glide;

public class MarkedPeopleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public and mutable; getItemCount treats null as empty, but the other methods index it
     * directly.
     */
    public List<MarkedPersonItem> items = new ArrayList<>();

    /**
     * Optional; when null, clicks on person rows are ignored.
     */
    public ItemClickListener clickListener;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 (selected) maps to the header layout in onCreateViewHolder, 1 to a person
        // row, so the two methods must agree on these numbers.
        return items.get(position).selected ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders fall through without any binding, so a selected item's person data is
        // never shown.
        MarkedPersonItem item = items.get(position);
        if (holder instanceof PersonViewHolder) {
            PersonViewHolder personViewHolder = (PersonViewHolder) holder;

            // When the URI is null no load is started, so the view keeps whatever image it already
            // shows.
            if (item.person.coverImageUri != null) {
                // load the cover image into the avatar view
                Glide.with(holder.itemView.getContext()).load(item.person.coverImageUri)
                        .into(personViewHolder.avatar);
            }

            // For a person named Ann with id 7 the label reads "Ann" on one line and "cloudId: 7"
            // on the next.
            String name = item.person.name + "\n";
            String id = "cloudId: " + item.person.id;
            personViewHolder.nameView.setText(name + id);

            // The lambda captures the position at bind time, not the holder's current adapter
            // position.
            holder.itemView.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onPersonClick(position, item.person);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_marked_people_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_marked_people, parent, false);
            return new PersonViewHolder(view);
        }
    }

    /**
     * Looks up the cover image and name text views once, so binding does not search the view tree
     * again.
     */
    public static class PersonViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView nameView;

        public PersonViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_cover);
            nameView = itemView.findViewById(R.id.tv_people_name);
        }
    }

    /**
     * Holds no views, because header rows are not bound.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface ItemClickListener {
        void onPersonClick(int position, PeopleMark person);
    }
}
