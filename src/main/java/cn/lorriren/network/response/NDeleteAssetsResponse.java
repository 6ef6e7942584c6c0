/*
 * Response envelope whose data payload is a JSON array of NAssetDeleted.
 */
package cn.lorriren.network.response;

import cn.lorriren.network.data.NAssetDeleted;

import java.util.List;

public
class NDeleteAssetsResponse extends NGenericResponse<List<NAssetDeleted>> {
}
