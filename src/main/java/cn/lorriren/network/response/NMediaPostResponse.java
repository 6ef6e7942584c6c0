/*
 * Response envelope whose data payload deserializes as NAsset.
 */
package cn.lorriren.network.response;

import cn.lorriren.network.entity.NAsset;

public
class NMediaPostResponse extends NGenericResponse<NAsset> {
}
