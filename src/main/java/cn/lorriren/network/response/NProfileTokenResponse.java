/*
 * Response envelope whose data payload deserializes as NProfileToken.
 */
package cn.lorriren.network.response;

import cn.lorriren.network.data.NProfileToken;

public
class NProfileTokenResponse extends NGenericResponse<NProfileToken> {
}
