/*
 * Stores space members locally, and membersChange exposes an Int stream for observers of them.
 */
package app.space.repository

import app.di.providers.SpaceMember
import io.reactivex.Observable

interface SpaceMemberRepository {
    fun getSpaceMembers(): List<SpaceMember>

    fun saveMembers(members: List<SpaceMember>)

    fun membersChange(): Observable<Int>
}
