/*
 * Response envelope whose data payload deserializes as NAssetToken.
 */
package cn.lorriren.network.response;

import cn.lorriren.network.data.NAssetToken;

public
class NAssetTokenResponse extends NGenericResponse<NAssetToken> {
}
