/*
 * Response envelope whose data payload deserializes as NProfile.
 */
package cn.lorriren.network.response;

import cn.lorriren.network.data.NProfile;

public
class NProfileResponse extends NGenericResponse<NProfile> {
}
