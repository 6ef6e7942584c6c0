/*
 * Response type passing NShareAssetsResponseData to NGenericResponse1.
 */
package cn.lorriren.network.entity

class NShareAssetsResponse : NGenericResponse1<NShareAssetsResponseData>()
