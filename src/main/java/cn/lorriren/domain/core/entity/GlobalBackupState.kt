/*
 * Value snapshot of the backup state for one space, compared field by field.
 */
package cn.lorriren.domain.core.entity

data class GlobalBackupState(val spaceId: Long, val state: Int, val remain: Int, val error: Int, val holdReason: Int) {

    /**
     * Equal only when the other object has exactly this class and all five fields match, the same
     * result a data class would generate.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GlobalBackupState

        if (spaceId != other.spaceId) return false
        if (state != other.state) return false
        if (remain != other.remain) return false
        if (error != other.error) return false
        return holdReason == other.holdReason
    }

    /**
     * Starts from the Long hash of spaceId, then applies result = 31 * result + field for each
     * remaining field, so objects that are equal always hash alike.
     */
    override fun hashCode(): Int {
        var result = spaceId.hashCode()
        result = 31 * result + state
        result = 31 * result + remain
        result = 31 * result + error
        result = 31 * result + holdReason
        return result
    }
}
