/*
 * Builds the list once, in onCreate. The marks are read and wrapped as items on the background
 * scheduler, then handed to the adapter on the main thread, which redraws the whole list. The
 * subscription is kept so that onDestroy can dispose it and drop a result that comes after the
 * screen is gone.
 */
package cn.lorriren.appcommon.debugpage;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lorriren.appcommon.R;
import cn.lorriren.presentation.base.AbsToolbarActivity;

import java.util.ArrayList;
import java.util.List;

import app.debugui.MarkedPeopleAdapter;
import app.debugui.MarkedPersonItem;
import app.people.PeopleMark;
import n.b.z.u.EpSchedulers;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Debug screen listing the space's stored people marks (cover, name and cloud id), opened by a
 * long press in PeopleListActivity.
 */
public class MarkedPeopleListActivity extends AbsToolbarActivity {
    private final MarkedPeopleAdapter adapter = new MarkedPeopleAdapter();
    private Disposable disposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marked_people);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The marks are read from the space database on the background scheduler.
        disposable = Single.fromCallable(() -> {
            // With no stored marks this stays empty, and the empty list is still given to the
            // adapter.
            List<MarkedPersonItem> items = new ArrayList<>();
            for (PeopleMark mark : getSpaceComponent().getPeopleMarkHolder().getPeopleMarkRepository().getAll()) {
                items.add(new MarkedPersonItem(false, mark));
            }
            return items;
        }).subscribeOn(EpSchedulers.background())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    // The list is replaced whole, so the whole adapter is told it changed;
                    // observeOn puts this on the main thread.
                    adapter.items = items;
                    adapter.notifyDataSetChanged();
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops a read still running from delivering items to this screen's adapter
        // after it is destroyed.
        disposable.dispose();
    }
}
