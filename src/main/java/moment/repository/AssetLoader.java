/*
 * Declares loading a moment's template config by id and version, failing with ApiException.
 */
package moment.repository;

import app.util.monitor.ApiException;
import app.moment.MomentTemplateConfig;

public interface AssetLoader {
    MomentTemplateConfig loadAsset(String momentId, long version) throws ApiException;
}
