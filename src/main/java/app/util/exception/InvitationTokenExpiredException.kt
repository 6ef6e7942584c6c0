package app.util.exception

/**
 * An invitation token that is no longer valid.
 */
class InvitationTokenExpiredException(message: String) : Exception(message)
