/*
 * The three kinds of action an ActionResult reports on.
 */
package app.space.feed

internal enum class CommentAction {
    DELETE_FEED,
    DELETE_COMMENT,
    COMMENT
}
