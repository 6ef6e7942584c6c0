/*
 * Holds one query's mutable state: the asset loader it was built with, an initially empty assets
 * list, moment ids, a sort order and a version counter.
 */
package moment.query;

import java.util.ArrayList;
import java.util.List;

import app.moment.MomentConfig;
import moment.repository.AssetLoader;
import moment.sort.SortOrder;

public class QueryState {
    public volatile List<MomentConfig> assets;
    public List<String> momentIds;
    public AssetLoader loader;
    public SortOrder sortOrder;
    public volatile int version;

    public QueryState(AssetLoader loader) {
        this.assets = new ArrayList<>();
        this.loader = loader;
    }
}
