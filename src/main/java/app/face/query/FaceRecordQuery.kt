/*
 * Loads the FaceGroup records for a list of face ids.
 */
package app.face.query

import app.analysis.model.FaceGroup

interface FaceRecordQuery {

    fun loadByIds(faceIds: List<Long>): List<FaceGroup>
}
