/*
 * Moments tab showing moment rows built with the Outside placement. onViewCreated wires the
 * RecyclerView and adapter and shows a loading empty state. onActivityCreated gets
 * MomentTabViewModel and changes the empty message as emptyState changes. Each time the tab
 * becomes visible, moments are loaded, sorted newest first and built into rows off the main
 * thread. The main thread then shows either the empty view or the rows, and the subscription is
 * cleared when the tab becomes invisible.
 */
package app.moment.list;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.lorriren.lite.R;
import cn.lorriren.lite.ui.moment.MomentListAdapter;
import cn.lorriren.standard.ui.widget.IScrollableFragment;

import androidx.lifecycle.ViewModelProvider;

import java.util.Collections;
import java.util.List;

import app.space.router.AbsFragment;
import app.space.router.SpaceEmptyViewController;
import app.space.tracking.PageEvent;
import app.space.tracking.PageStay;
import app.space.tracking.SpaceStatTracker;
import app.moment.MomentEntry;
import app.moment.factory.MomentManager;
import app.moment.factory.MomentRecommender;
import app.util.Logger2;
import app.prefs.AppPrefs;
import n.b.z.u.EpSchedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class MomentTabFragment extends AbsFragment implements IScrollableFragment {
    public RecyclerView recyclerView;
    public MomentListAdapter adapter;
    public MomentTabViewModel viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_moment_tab;
    }

    @Override
    public PageStay createSceneConfig() {
        return new PageStay(PageEvent.ON_PAUSE, "tab_story");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.viewModel = new ViewModelProvider(this, getSpaceDelegate()).get(MomentTabViewModel.class);
        // true shows the loading text. false picks the shared-space or the normal empty notice,
        // and prepareSpaceContext is called before spaceContext is read, as in the other methods
        // here.
        this.viewModel.emptyState.observe(getViewLifecycleOwner(), c -> {
            int msgId;
            if (c) {
                msgId = R.string.loading;
            } else {
                prepareSpaceContext();
                if (this.spaceContext.isShareSpace()) {
                    msgId = R.string.share_space_moment_empty_notice;
                } else {
                    msgId = R.string.moments_empty_message;
                }
            }
            contentView.setMessage(getString(msgId));
        });
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        if (menu != null) {
            prepareSpaceContext();
            // Only a shared space keeps the items that super added.
            if (!spaceContext.isShareSpace()) {
                // 现在不显示菜单
                menu.clear();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items are matched by their title text, and only in debug mode. Any other item, and every
        // item outside debug mode, goes to super.
        if (AppPrefs.getInstance().isDebugMode()) {
            if (item.getTitle().equals("delete all")) {
                viewModel.repository.deleteAll();
                return true;
            }
            if (item.getTitle().equals("refresh all")) {
                MomentManager repository = viewModel.repository;
                // The current config-set name is copied to the recommender before it refreshes.
                String configSetName = AppPrefs.getInstance().getLibraConfig().getConfigSetName();
                MomentRecommender recommender = repository.repository;
                recommender.setConfigSetName(configSetName);
                recommender.refreshMoments();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        // subscribeWhenVisible reads this adapter's placement and the view model from
        // onActivityCreated, so both must exist before the tab first becomes visible.
        adapter = new MomentListAdapter(this, MomentItemsHelper.MomentPlacement.Outside);
        recyclerView.setAdapter(adapter);

        // With no item animator, notifyDataSetChanged swaps rows without change animations.
        recyclerView.setItemAnimator(null);

        SpaceEmptyViewController emptyController = this.contentView;
        emptyController.setImageRes(R.drawable.bg_moment_tabs_placeholder);
        emptyController.setMessage(getString(R.string.loading));
        // The empty view with the loading text stays until rows arrive or emptyState changes the
        // message.
        emptyController.showEmpty();
    }

    @Override
    public void scrollToTop() {
        if (this.recyclerView != null && !isDetached()) {
            this.recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void subscribeWhenVisible() {
        prepareSpaceContext();
        new SpaceStatTracker(this.spaceContext).reportClick("enter");
        super.subscribeWhenVisible();

        // Sorting runs on a background scheduler and sorts the emitted list in place. The rows are
        // built for the adapter's placement, and the results reach the adapter on the main thread.
        Disposable disposable = this.viewModel.repository.loadMoments().observeOn(EpSchedulers.background()).doOnNext((List<MomentEntry> t) -> {
            // 按时间倒序
            Collections.sort(t, (a, b) -> {
                long ta1 = a.moment.createTime;
                long ta2 = b.moment.createTime;
                // Descending createTime. For example, with a at 200 and b at 100, ta2 < ta1
                // returns -1, so a comes first.
                return (ta2 < ta1 ? -1 : (ta2 == ta1 ? 0 : 1));
            });
        }).map(mvs -> MomentItemsHelper.buildMomentItems(adapter.placement, mvs)).subscribeOn(EpSchedulers.background()).observeOn(AndroidSchedulers.mainThread()).doOnNext(items -> {
            // An empty row list shows the empty view and leaves the adapter's earlier items in
            // place.
            if (items.isEmpty()) {
                contentView.showEmpty();
            } else {
                contentView.showContent();
                adapter.items = items;
                Logger2.debug("MomentListAdapter", items.toString());
                adapter.notifyDataSetChanged();
            }
        }).subscribe();
        // Kept so unsubscribeWhenInvisible can clear it; each visible period adds one new
        // subscription.
        this.disposables.add(disposable);
    }

    @Override
    public void unsubscribeWhenInvisible() {
        super.unsubscribeWhenInvisible();
        this.disposables.clear();
    }
}
