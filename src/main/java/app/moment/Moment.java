/*
 * A BaseMoment with its asset id list, cover, priority and timestamps. getCover falls back to the
 * first asset, and toString reports the asset count instead of the assets.
 */
package app.moment;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class Moment extends BaseMoment {
    public List<String> assets;
    public int cost;
    public int tag;
    public String cover;
    public long createTime;
    public String extra;
    public List<String> removedAssets;
    public int priority = 0;
    public long updateTime = 0;
    public long lastedContentTime = 0;

    /**
     * Starts with empty assets and removedAssets lists. createTime is set to the given updateTime,
     * so a new moment reports equal create and update times.
     */
    public Moment(BaseMoment baseMoment, int priority, long updateTime, long lastedContentTime) {
        super(baseMoment);
        this.assets = new ArrayList();
        this.removedAssets = new ArrayList();
        this.priority = priority;
        this.updateTime = updateTime;
        this.lastedContentTime = lastedContentTime;
        this.createTime = updateTime;
    }

    public String getCover() {
        // TextUtils.isEmpty treats both null and "" as no cover. The fallback then needs at least
        // one asset, because get(0) on an empty list throws IndexOutOfBoundsException.
        return TextUtils.isEmpty(this.cover) ? this.assets.get(0) : this.cover;
    }

    @Override
    public String toString() {
        return "Moment:id:" + this.id + "|title:" + this.title + "|briefTitle:" + this.briefTitle + "|cover:" + this.cover + "|subTitle:" + this.subTitle + "|type:" + this.type + "|composeType:" + getComposeType().toString() + "|country:" + this.country + "|province:" + this.province + "|city:" + this.city + "|person:" + this.person + "|priority:" + this.priority + "|createTime:" + this.createTime + "|updateTime:" + this.updateTime + "|lastedContentTime:" + this.lastedContentTime + "|assets:" + this.assets.size();
    }
}
