/*
 * Fixes NGenericResponse1's type argument to NGetAssetFaceFeatureResponseData in a named class.
 */
package cn.lorriren.network.entity

class NGetAssetFaceFeatureResponse
    : NGenericResponse1<NGetAssetFaceFeatureResponseData>()
