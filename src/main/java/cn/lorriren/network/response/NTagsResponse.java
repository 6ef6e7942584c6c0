/*
 * Response envelope whose data payload deserializes as NTagsData.
 */
package cn.lorriren.network.response;

import cn.lorriren.network.data.NTagsData;

public
class NTagsResponse extends NGenericResponse<NTagsData> {
}
