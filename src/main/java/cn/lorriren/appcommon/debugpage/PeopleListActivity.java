/*
 * Debug screen that shows the people returned by the people query in a three-column grid and
 * reports vision-processing progress in the title. onCreate wires the start and stop buttons to
 * the progress toggler, then opens two subscriptions. Both are added to one CompositeDisposable
 * that onDestroy disposes. Each query result replaces the peoples list and refreshes
 * PeopleAdapter, which reads that list on every bind. Tapping a cell opens that person's photos,
 * long-pressing opens a marking screen, and a menu entry logs the people whose count is 1.
 */
package cn.lorriren.appcommon.debugpage;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lorriren.presentation.R;
import cn.lorriren.presentation.base.AbsToolbarActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.people.AssetQueryBuilder;
import app.people.People;
import app.space.route.RouteFactory;
import app.space.router.SpaceContextHolder;
import app.util.Logger2;
import n.b.z.u.EpSchedulers;

import lib.router.RouteBuilder;
import com.bumptech.glide.Glide;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class PeopleListActivity extends AbsToolbarActivity {
    /**
     * Starts empty so the grid has no cells until the query emits. It is replaced, not mutated, on
     * each result.
     */
    private List<People> peoples = new ArrayList<>();
    private PeopleAdapter peopleAdapter;
    /**
     * Holds both stream subscriptions; disposing it in onDestroy ends them with the activity, and
     * anything added after that is disposed at once.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peoples);

        // The start and stop buttons only flip the progress toggler's running flag; the resulting
        // progress arrives through the throttled stream below.
        findViewById(cn.lorriren.appcommon.R.id.btn_start).setOnClickListener(v -> {
            getSpaceComponent().getProgressToggler().setRunning(true);
        });

        findViewById(cn.lorriren.appcommon.R.id.btn_stop).setOnClickListener(v -> {
            getSpaceComponent().getProgressToggler().setRunning(false);
        });

        final RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        peopleAdapter = new PeopleAdapter();
        recyclerView.setAdapter(peopleAdapter);
        // The people query runs on the background scheduler and results are delivered on
        // the main thread before the adapter is refreshed.
        final Disposable d = getSpaceComponent().getPeopleQuery().queryPeoples(new AssetQueryBuilder(getSpaceContext()))
                .subscribeOn(EpSchedulers.background())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(peopleHits -> {
                    Logger2.debug("Ep_PeopleListActivity", peopleHits.toString());
                    peoples = peopleHits;
                    peopleAdapter.notifyDataSetChanged();
                }, error -> { });
        disposables.add(d);

        // throttleLast keeps only the newest progress value in each one-second window, timed on
        // the background scheduler. For example, 50 updates within one second produce a single
        // title such as 12/40 done:11.
        final Disposable v = getSpaceComponent().getCvProgressInfoProvider().getCvProgressInfo()
                .throttleLast(1L, TimeUnit.SECONDS, EpSchedulers.background())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(p -> {
                    setTitle(p.current + "/" + p.total + " done:" + p.finished);
                });
        disposables.add(v);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // The item is added with a title only, and onOptionsItemSelected matches it by that exact
        // title string, so both literals must stay identical.
        menu.add("print1People");
        return super.onCreateOptionsMenu(menu);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Logs the cover of each person with exactly one asset; returning true marks the item
        // handled so the base class never sees it.
        if (item.getTitle().equals("print1People")) {
            for (People p : peoples) {
                if (p.getCount() == 1) {
                    Logger2.debug("Ep_PeopleListActivity", "1People:" + p.getCover());
                }
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    class PeopleAdapter extends RecyclerView.Adapter {

        @Override public int getItemCount() {
            return peoples.size();
        }

        @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.grid_item_people, parent, false);
            return new PeopleHolder((ViewGroup) view);
        }

        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
            PeopleHolder holder = (PeopleHolder) holder1;
            final People people = peoples.get(position);

            holder.title.setText(
                    new StringBuilder("id:").append(people.getLocalId()).append(
                            "\ncount:").append(people.getCount()).append("\nname:").append(
                            people.getName()).append("\nType:")
                            .append(people.getType())
                            .toString());
            // Both listeners capture the People bound here, so each rebind replaces the listeners
            // of a recycled cell. A tap starts the //Photos/people route and a long press the
            // //demoPeoples/marked route, each passing the local id as peopleId.
            holder.itemView.setOnClickListener(v -> {
                long peopleId = people.getLocalId();
                RouteBuilder route = RouteFactory.INSTANCE.createRoute((SpaceContextHolder) PeopleListActivity.this, "//Photos/people", null);
                route.getIntent().putExtra("peopleId", peopleId);
                route.start();
            });
            holder.itemView.setOnLongClickListener(v -> {
                Logger2.debug("Ep_PeopleListActivity", "item:" + people);
                long peopleId = people.getLocalId();
                RouteBuilder route = RouteFactory.INSTANCE.createRoute((SpaceContextHolder) PeopleListActivity.this, "//demoPeoples/marked", null);
                route.getIntent().putExtra("peopleId", peopleId);
                route.start();
                return true;
            });

            String url = people.getCover().uri;
            // TextUtils.isEmpty covers both a null and an empty URI. Clearing the image in that
            // case keeps a recycled cell from showing the previous person's cover.
            if (!TextUtils.isEmpty(url)) {
                Glide.with(PeopleListActivity.this).load(Uri.parse(url)).into(holder.image);
            } else {
                holder.image.setImageDrawable(null);
            }
        }

        class PeopleHolder extends RecyclerView.ViewHolder {
            TextView title;
            ImageView image;

            PeopleHolder(@NonNull ViewGroup itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.title);
                image = (ImageView) itemView.findViewById(R.id.image);
            }
        }
    }
}
