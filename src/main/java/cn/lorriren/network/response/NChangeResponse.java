/*
 * Response envelope whose data payload deserializes as NChangeResult.
 */
package cn.lorriren.network.response;

import cn.lorriren.network.data.NChangeResult;

public
class NChangeResponse extends NGenericResponse<NChangeResult> {
}
