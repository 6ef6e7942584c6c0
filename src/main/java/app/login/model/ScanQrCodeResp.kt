/*
 * Scan result passed to ScanQrCodeUseCase.Callback: token, csrfToken and csrfTs strings.
 */
package app.login.model

data class ScanQrCodeResp(
    val csrfToken: String,
    val token: String,
    val csrfTs: String
)
