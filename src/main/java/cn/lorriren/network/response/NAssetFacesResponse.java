/*
 * Response envelope whose data payload deserializes as NAssetFaceResult.
 */
package cn.lorriren.network.response;

import cn.lorriren.network.data.NAssetFaceResult;

public
class NAssetFacesResponse extends NGenericResponse<NAssetFaceResult> {

}
