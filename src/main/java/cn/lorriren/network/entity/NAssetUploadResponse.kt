/*
 * Specializes NGenericResponse1 with a nullable NAsset as its type argument.
 */
package cn.lorriren.network.entity

class NAssetUploadResponse : NGenericResponse1<NAsset?>()
