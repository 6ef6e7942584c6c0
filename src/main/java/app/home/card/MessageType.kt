/*
 * Message kinds; the adapter picks each card's text and button visibility by kind.
 */
package app.home.card

enum class MessageType {
  JOIN_SPACE_APPLY,
  LIKE_ACTIVITY,
  COMMENT_ACTIVITY,
  POST_ACTIVITY,
}
