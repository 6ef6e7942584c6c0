/*
 * Verification state code plus two identity strings.
 */
package app.config

data class VerifyInfo(
    val state: Int,
    val maskIdentityName: String,
    val maskIdentityCard: String
)
