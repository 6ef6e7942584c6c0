/*
 * Response envelope whose data payload deserializes as NValidateResult.
 */
package cn.lorriren.network.response;

import cn.lorriren.network.data.NValidateResult;

public
class NValidateResponse extends NGenericResponse<NValidateResult> {
}
