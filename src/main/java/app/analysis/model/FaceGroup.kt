/*
 * Holds one asset's faces together with refresh and dirty flags.
 */
package app.analysis.model

class FaceGroup {
    lateinit var assetId: String
    lateinit var faces: List<FaceInfo>
    var needsRefresh = false
    var isDirty = false
}
