/*
 * Deletes each given member with its own delete call, then reports on the main thread whether
 * every call succeeded.
 */
package app.space.feed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteMembersCoroutine(
    private val members: List<SpaceMemberItem>,
    private val viewModel: SpaceMemberViewModel,
    private val callback: (success: Boolean) -> Unit
) {

    suspend fun run() {
        val success = Ref.BooleanRef().also { it.element = true }
        members.forEach {
            it.spaceMember?.let { member ->
                try {
                    viewModel.editSpace.deleteMemberCall(
                        viewModel.spaceContext.spaceId, listOf(member.userId)
                    )
                } catch (e: Exception) {
                    // A failure only clears the flag, so the remaining members are still tried;
                    // items with no spaceMember are skipped and count as success.
                    success.element = false
                }
            }
        }
        withContext(Dispatchers.Main) {
            callback.invoke(success.element)
        }
    }
}
