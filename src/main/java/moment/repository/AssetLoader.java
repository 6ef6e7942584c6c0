package moment.repository;

import app.util.monitor.ApiException;
import moment.model.AssetDetail;

/**
 * Loads one asset's detail for a moment at the given version; failures surface as ApiException.
 */
public interface AssetLoader {
    AssetDetail loadAsset(String momentId, long version) throws ApiException;
}
