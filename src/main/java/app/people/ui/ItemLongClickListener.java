/*
 * Forwards a long click to the adapter's onItemLongClick with the subject and person captured at
 * construction, and always returns true so the click counts as handled.
 */
package app.people.ui;

import android.view.View;

import app.people.People;
import io.reactivex.subjects.Subject;

public final class ItemLongClickListener implements View.OnLongClickListener {
    private final PeopleListAdapter sectionListener;
    private final Subject item;
    private final People holder;

    public ItemLongClickListener(PeopleListAdapter adapter, Subject item, People people) {
        sectionListener = adapter;
        this.item = item;
        holder = people;
    }

    @Override
    public final boolean onLongClick(View view) {
        sectionListener.onItemLongClick(item, holder, view);
        return true;
    }
}
