/*
 * One adapter row: the person to show plus the selected flag that decides whether the row is drawn
 * as a header or as a person entry.
 */
package app.debugui;

import app.people.PeopleMark;

public class MarkedPersonItem {
    public boolean selected;
    public PeopleMark person;

    public MarkedPersonItem(boolean selected, PeopleMark person) {
        this.selected = selected;
        this.person = person;
    }
}
