/*
 * Defines one shared string constant, a key named for an asset page token.
 */
package cn.lorriren.repository

const val ASSET_PAGE_TOKEN = "assetPageToken"
