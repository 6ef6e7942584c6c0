/*
 * Pairs a Moment with a MomentExtra parsed from its subTitle. Compose-type lookups are delegated
 * to the moment.
 */
package app.moment;

import android.text.TextUtils;

import app.util2.StringHelper;

public class MomentEntry {
    public MomentExtra extra;
    public Moment moment;

    public MomentEntry(Moment moment) {
        this.moment = moment;
        // extra stays null when subTitle is null or empty, so readers must check for null. The
        // moment itself must not be null.
        if (!TextUtils.isEmpty(this.moment.subTitle)) {
            this.extra = new MomentExtra(this.moment.subTitle);
        }
    }

    public MomentComposeType getComposeType() {
        return this.moment.getComposeType();
    }

    @Override
    public String toString() {
        StringBuffer buffer = StringHelper.newStringBuffer("MomentEntry{", "moment=");
        buffer.append(this.moment);
        buffer.append('}');
        return buffer.toString();
    }
}
