/*
 * Holds a SpaceContext and paging settings for an asset query. Page size starts at 8, while offset
 * and ascending start as null. The constructor passes the context to AssetQuery.create.
 */
package app.people;

import cn.lorriren.domain.core.entity.AssetQuery;

import app.space.SpaceContext;

public class AssetQueryBuilder {
    public SpaceContext query;
    public int pageSize = 8;
    public Integer offset = null;
    public Boolean ascending = null;

    public AssetQueryBuilder(SpaceContext query) {
        this.query = query;
        AssetQuery.create(query);
    }
}
