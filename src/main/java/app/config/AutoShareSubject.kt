/*
 * Data holder naming a target space, a type code and two identifiers.
 */
package app.config

data class AutoShareSubject(
    val toSpaceId: Long,
    val type: Int,
    val idLong: Long,
    val idStr: String = "")
