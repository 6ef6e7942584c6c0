/*
 * Maps between MIME type strings, compact byte codes and file extensions for images and videos.
 * getMimeIndex turns a string into a code. getMimeStr and getExtensionIndex then give back a
 * canonical MIME string and an extension for that code.
 */
package cn.lorriren.domain.core.entity

import app.util.Logger2

/**
 * OTHER marks an unrecognized MIME string and UNKNOWN an empty one. The numeric values don't
 * follow declaration order.
 */
const val MIME_TYPE_OTHER: Byte = -1
const val MIME_TYPE_UNKNOWN: Byte = 0
const val MIME_TYPE_JPEG: Byte = 1
const val MIME_TYPE_GIF: Byte = 2
const val MIME_TYPE_PNG: Byte = 3
const val MIME_TYPE_WEBP: Byte = 4
const val MIME_TYPE_BMP: Byte = 5
const val MIME_TYPE_MP4: Byte = 6
const val MIME_TYPE_H264: Byte = 11
const val MIME_TYPE_HEIF: Byte = 7
const val MIME_TYPE_HEIC: Byte = 8
const val MIME_TYPE_QUICKTIME: Byte = 9
const val MIME_TYPE_3GPP: Byte = 10
const val MIME_TYPE_TIFF: Byte = 12

/**
 * TIFF and HEIC have codes but are not in this list.
 */
fun allSupportedMimeTypes(): List<Byte> {
    return listOf(
        MIME_TYPE_JPEG,
        MIME_TYPE_GIF,
        MIME_TYPE_PNG,
        MIME_TYPE_WEBP,
        MIME_TYPE_BMP,
        MIME_TYPE_MP4,
        MIME_TYPE_H264,
        MIME_TYPE_HEIF,
        MIME_TYPE_QUICKTIME,
        MIME_TYPE_3GPP
    );
}

/**
 * Matches exactly and case-sensitively. Aliases share a code, so image/jpg maps to JPEG and
 * image/heic to HEIF. Any unlisted string is logged and returns OTHER.
 */
fun getMimeIndex(mime: String): Byte {
    return when (mime) {
        "image/jpeg", "image/jpg" -> MIME_TYPE_JPEG
        "image/gif" -> MIME_TYPE_GIF
        "image/png" -> MIME_TYPE_PNG
        "image/webp" -> MIME_TYPE_WEBP
        "image/bmp", "image/x-ms-bmp" -> MIME_TYPE_BMP
        "video/mp4" -> MIME_TYPE_MP4
        "video/avc" -> MIME_TYPE_H264
        // heic is indexed the same as heif
        "image/heif", "image/heic" -> MIME_TYPE_HEIF
        "video/quicktime" -> MIME_TYPE_QUICKTIME
        "video/3gpp" -> MIME_TYPE_3GPP
        "image/tiff" -> MIME_TYPE_TIFF
        "" -> MIME_TYPE_UNKNOWN
        else -> {
            Logger2.error("MimeType", "mime = $mime")
            MIME_TYPE_OTHER
        }
    }
}

/**
 * H264 shares mp4 with MP4. Codes without a branch, including OTHER, UNKNOWN and HEIC, return an
 * empty string.
 */
fun getExtensionIndex(key: Byte): String {
    return when (key) {
        MIME_TYPE_JPEG -> "jpg"
        MIME_TYPE_GIF -> "gif"
        MIME_TYPE_PNG -> "png"
        MIME_TYPE_WEBP -> "webp"
        MIME_TYPE_BMP -> "bmp"
        MIME_TYPE_MP4, MIME_TYPE_H264 -> "mp4"
        MIME_TYPE_HEIF -> "heic"
        MIME_TYPE_QUICKTIME -> "mov"
        MIME_TYPE_3GPP -> "3gp"
        MIME_TYPE_TIFF -> "tiff"
        else -> ""
    }
}

/**
 * Aliases come back as their first spelling: image/jpg becomes JPEG and then image/jpeg, and
 * image/heic returns as image/heif. OTHER and UNKNOWN give placeholder words, and HEIC falls
 * through to an empty string.
 */
fun getMimeStr(index: Byte): String {
    return when (index) {
        MIME_TYPE_JPEG -> "image/jpeg"
        MIME_TYPE_GIF -> "image/gif"
        MIME_TYPE_PNG -> "image/png"
        MIME_TYPE_WEBP -> "image/webp"
        MIME_TYPE_BMP -> "image/bmp"
        MIME_TYPE_MP4 -> "video/mp4"
        MIME_TYPE_H264 -> "video/avc"
        MIME_TYPE_OTHER -> "other"
        MIME_TYPE_UNKNOWN -> "unknown"
        MIME_TYPE_HEIF -> "image/heif"
        MIME_TYPE_QUICKTIME -> "video/quicktime"
        MIME_TYPE_3GPP -> "video/3gpp"
        MIME_TYPE_TIFF -> "image/tiff"
        else -> ""
    }
}
