package app.people.ui;

import android.view.View;

import app.people.People;
import r.a.b0.e;

public final class ItemLongClickListener implements View.OnLongClickListener {
    private final PeopleListAdapter sectionListener;
    private final e item;
    private final People holder;

    public ItemLongClickListener(PeopleListAdapter adapter, e item, People people) {
        sectionListener = adapter;
        this.item = item;
        holder = people;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Returning true consumes the long press, so no normal click follows it.
        PeopleListAdapter.PeopleViewHolder.onItemLongClick(sectionListener, item, holder, view);
        return true;
    }
}
