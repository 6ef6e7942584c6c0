package app.moment;

import java.util.List;

/**
 * One moment template set as read from its resource package: the moment limit (version), the
 * pre-SQL statements run before the templates (momentIds), the templates (assets) and the key of
 * the order moments are sorted in (sortOrderKey).
 */
public class MomentTemplateConfig {
    public int version;
    public List<String> momentIds;
    public List<MomentConfig> assets;
    public String sortOrderKey;

    public MomentTemplateConfig(int version, List<String> momentIds, List<MomentConfig> assets, String sortOrderKey) {
        this.version = version;
        this.momentIds = momentIds;
        this.assets = assets;
        this.sortOrderKey = sortOrderKey;
    }
}
