/*
 * Fixes NGenericResponse1's type argument to NGetAssetCvInfoResponseData in a named class.
 */
package cn.lorriren.network.entity

class NGetAssetCvInfoResponse
    : NGenericResponse1<NGetAssetCvInfoResponseData>()
