/*
 * Returns the uri of file_url, or null when file_url is null.
 */
package com.ss.ugc.effectplatform.model.algorithm

fun ModelInfo.getMD5(): String? {
    return file_url?.uri
}
