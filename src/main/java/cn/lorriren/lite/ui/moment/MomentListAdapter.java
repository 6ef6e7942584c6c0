/*
 * Renders MomentItem rows, choosing a layout by item type. In a GridLayoutManager, each item's
 * colSpan sets how many columns it covers. Headers bind a year-month title and a "more" link to
 * that month's moments. Titles bind a plain string. The every-year strip inflates one moment cell
 * per entry into its container. Every other type binds a single MomentEntry through bindMoment,
 * which fills the text at once and loads the cover in the background. Callers replace items and
 * then notify the adapter. host supplies the space context for lookups and is the router's
 * starting point.
 */
package cn.lorriren.lite.ui.moment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import app.asset.glide.GlideAssetEntry;
import app.asset.glide.ImageLoader;
import app.di.SpaceComponents;
import app.moment.MomentEntry;
import app.moment.factory.MomentManager;
import app.moment.list.MomentItem;
import app.moment.list.MomentItemsHelper;
import app.space.router.SpaceContextHolder;
import app.space.router.SpaceRouter;
import cn.lorriren.lite.R;
import n.b.z.u.EpSchedulers;

/**
 * Moment list built by MomentItemsHelper: type 1 month header, 2 wide moment, 3 moment, 4 section
 * title, 5 the every-year strip. colSpan is the cell's width in a two-column grid.
 */
public class MomentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final SpaceContextHolder host;
    /**
     * Callers read placement back to build items for this adapter, as MonthMomentsActivity does
     * with buildMomentItems.
     */
    public final MomentItemsHelper.MomentPlacement placement;
    /**
     * Callers replace this list as a whole and then notify. It is read by position in
     * getItemViewType, onBindViewHolder and the span lookup, so it must be the list that was last
     * notified.
     */
    public List<MomentItem> items = new ArrayList<>();

    public MomentListAdapter(SpaceContextHolder host, MomentItemsHelper.MomentPlacement placement) {
        this.host = host;
        this.placement = placement;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a grid gets the span lookup. With any other layout manager, colSpan has no effect.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The span is read from the current list on each call. For example, in a
                    // two-column grid, colSpan 2 fills a row and colSpan 1 takes half of one.
                    return items.get(position).colSpan;
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId;
        // Types 2, 3 and any unknown type fall through to item_moment, so a wide and a normal
        // moment share a layout and differ only by span.
        if (viewType == 1) {
            layoutId = R.layout.item_moment_header;
        } else if (viewType == 4) {
            layoutId = R.layout.item_moment_title;
        } else if (viewType == 5) {
            layoutId = R.layout.item_moment_every_year;
        } else {
            layoutId = R.layout.item_moment;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // The holder is an empty subclass because RecyclerView.ViewHolder is abstract. Child views
        // are found by id at bind time instead.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MomentItem item = items.get(position);
        View view = holder.itemView;
        // The switch uses item.type, which matches the viewType the holder was created for,
        // because getItemViewType returns that same field.
        switch (item.type) {
            case 1: {
                // The header's month is the one its moments were grouped under; "more" opens that
                // month's moments.
                String monthDate = MomentItemsHelper.formatYearMonth(((MomentEntry) item.data).extra.first);
                ((TextView) view.findViewById(R.id.moment_title)).setText(monthDate);
                View more = view.findViewById(R.id.btn_all_moment);
                more.setVisibility(item.hasMore ? View.VISIBLE : View.GONE);
                more.setOnClickListener(v -> SpaceRouter.INSTANCE.openMonthMoments(host, monthDate));
                break;
            }
            case 4:
                ((TextView) view.findViewById(R.id.moment_title)).setText((String) item.data);
                break;
            case 5: {
                LinearLayout container = view.findViewById(R.id.moments_container);
                // A recycled strip still holds the cells from its previous bind. Without clearing
                // them, cells would pile up.
                container.removeAllViews();
                // For type 5, data must be a list of MomentEntry. Each entry gets its own
                // item_moment cell, bound the same way as a single moment.
                for (MomentEntry mv : (List<MomentEntry>) item.data) {
                    View child = LayoutInflater.from(view.getContext()).inflate(R.layout.item_moment, container, false);
                    bindMoment(child, mv);
                    container.addView(child);
                }
                break;
            }
            default:
                // For types other than 1, 4 and 5, data is cast to MomentEntry. Any other data
                // type throws ClassCastException here.
                bindMoment(view, (MomentEntry) item.data);
                break;
        }
    }

    /**
     * Cover, title (brief title first) and dates of one moment; a tap opens the moment's page.
     */
    private void bindMoment(View view, MomentEntry mv) {
        // A null or empty brief title falls back to the full title.
        String title = mv.moment.briefTitle;
        if (TextUtils.isEmpty(title)) {
            title = mv.moment.title;
        }
        ((TextView) view.findViewById(R.id.moment_title)).setText(title);
        TextView subTitle = view.findViewById(R.id.moment_sub_title);
        // extra.first is the start date and extra.second the end date. When the end is set and
        // differs from the start, the subtitle shows the start's year-month-day, a dash, then the
        // end's month-day. When the end is empty or equal to the start, only the start is shown.
        // With no extra at all, the subtitle is hidden.
        if (mv.extra != null) {
            String date = MomentItemsHelper.formatYearMonthDay(mv.extra.first);
            if (!TextUtils.isEmpty(mv.extra.second) && !mv.extra.second.equals(mv.extra.first)) {
                date += "-" + MomentItemsHelper.formatMonthDay(mv.extra.second);
            }
            subTitle.setText(date);
            subTitle.setVisibility(View.VISIBLE);
        } else {
            subTitle.setVisibility(View.GONE);
        }
        ImageView cover = view.findViewById(R.id.cover);
        // The placeholder goes in first, so a recycled view does not keep showing the previous
        // moment's cover while the new one loads.
        cover.setImageResource(ImageLoader.placeholderRes);
        // The tag records which moment the view now shows. The callback checks it before loading.
        cover.setTag(mv);
        // The cover is looked up in the entries already loaded (a wait until they are), off the
        // main thread; a recycled view only takes the cover of the moment it still shows.
        MomentManager manager = SpaceComponents.getSpaceComponent(host.getSpaceContext()).getMomentManager();
        // If getCoverAsset returns null, the Maybe completes empty and the placeholder stays.
        Maybe.fromCallable(() -> manager.getCoverAsset(mv, false))
                .subscribeOn(EpSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(coverAsset -> {
                    // Identity check: if the view was rebound to another moment before the lookup
                    // finished, this stale cover is dropped.
                    if (cover.getTag() == mv) {
                        // The cover is decoded at 360 by 360 and center-cropped into the view.
                        Glide.with(cover).asDrawable().load(new GlideAssetEntry(coverAsset, 360, 360))
                                .apply(ImageLoader.getDefaultOptions().centerCrop()).into(cover);
                    }
                });
        // A tap routes to the moment's page by its id.
        view.setOnClickListener(v -> SpaceRouter.INSTANCE.openMoment(host, mv.moment.id));
    }
}
