package cn.lorriren.network.entity

import o.k.c.d0.b

/**
 * Carries version numbers reported by the server; ocrVersion is null when absent.
 */
class NVersionClub(
    @b("ocr_version")
    val ocrVersion: Long?,
)
