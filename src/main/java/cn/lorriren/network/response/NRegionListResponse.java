/*
 * Response envelope whose data payload is a JSON array of NRegion.
 */
package cn.lorriren.network.response;

import cn.lorriren.network.data.NRegion;

import java.util.List;

public
class NRegionListResponse extends NGenericResponse<List<NRegion>> {
}
