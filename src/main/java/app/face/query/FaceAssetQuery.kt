/*
 * Loads CvInfoResult records for a list of asset ids.
 */
package app.face.query

import app.analysis.model.CvInfoResult

interface FaceAssetQuery {

    fun loadByIds(assetIds: List<Long>): Collection<CvInfoResult>
}
