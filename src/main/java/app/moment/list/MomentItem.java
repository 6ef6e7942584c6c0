/*
 * Row model for the moments list: a type code, a payload and a column span. hasMore starts false
 * and is set later on group header rows that overflow. toString prints every field except the
 * payload.
 */
package app.moment.list;

import app.util2.StringHelper;

public class MomentItem<Data> {
    public boolean hasMore;
    public Data data;
    public int type;
    public int colSpan;

    public MomentItem(int type, Data data, int colSpan) {
        this.type = type;
        this.data = data;
        this.colSpan = colSpan;
    }

    @Override
    public String toString() {
        StringBuffer item = StringHelper.newStringBuffer("Item{", "type=").append(type).append(", colSpan=").append(colSpan).append(", hasMore=").append(hasMore).append('}');
        return item.toString();
    }
}
