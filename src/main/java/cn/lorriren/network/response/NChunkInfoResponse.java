/*
 * Response envelope whose data payload deserializes as NChunkInfo.
 */
package cn.lorriren.network.response;

import cn.lorriren.network.data.NChunkInfo;

public
class NChunkInfoResponse extends NGenericResponse<NChunkInfo> {
}
