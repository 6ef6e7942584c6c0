package cn.lorriren.user.domain.entity

/**
 * What a QR code of this app carries, as JSON: codeType 0 is a login scan id for the server, 1 an
 * invite token for a shared space; content is that id or token.
 */
class QrCodeData(val codeType: Int, val content: String)
