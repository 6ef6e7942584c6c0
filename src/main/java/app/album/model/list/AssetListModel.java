package app.album.model.list;

import cn.lorriren.domain.core.entity.AssetEntry;

import java.util.List;

import app.space.SpaceContext;
import app.space.router.SpaceViewModel;

import r.a.b0.e;

/**
 * Holds the latest asset list both as a field and as a stream for subscribers.
 */
public class AssetListModel extends SpaceViewModel {
    public e<List<AssetEntry>> assetsSubject = new r.a.b0.b<>();
    /**
     * Null until the first result arrives through AssetListCallback.
     */
    public List<AssetEntry> assets;

    public AssetListModel(SpaceContext spaceContext) {
        super(spaceContext);
    }
}
