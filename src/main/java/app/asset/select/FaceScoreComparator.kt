/*
 * Orders faces by quality, highest first, with null quality last.
 */
package app.asset.select

import app.analysis.model.FaceInfo

class FaceScoreComparator : Comparator<FaceInfo> {
    override fun compare(o1: FaceInfo, o2: FaceInfo): Int {
        return compareValues(o2.quality?.quality, o1.quality?.quality)
    }
}
