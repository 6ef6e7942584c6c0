/*
 * Pairs an asset id with its optional group key; TemplateExecutor builds these from query rows,
 * and a null key exempts the asset from per-group limits.
 */
package app.moment

data class ResultAssetMeta(val assetId: String, val groupKey: String?) {
    /**
     * Compares exactly the two constructor properties.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ResultAssetMeta) return false

        if (assetId != other.assetId) return false
        if (groupKey != other.groupKey) return false

        return true
    }

    override fun hashCode(): Int {
        var result = assetId.hashCode()
        result = 31 * result + (groupKey?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ResultAssetMeta(assetId=$assetId, groupKey=$groupKey)"
    }

}
