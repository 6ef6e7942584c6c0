package cn.lorriren.network.entity

/**
 * Reply to MGetAssetEnc: the download keys and chunks of the asked assets.
 */
class NMGetAssetEncResponse : NGenericResponse1<NMGetAssetEncResponseData>()
