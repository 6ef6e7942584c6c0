/*
 * Names the five member-management operations, from listing members to removing one.
 */
package app.space.feed

internal enum class SpaceMemberAction {
    MEMBER_LIST,
    SET_MANAGER,
    MANAGER_LIST,
    TRANSFER_OWNER,
    REMOVE_MEMBER
}
