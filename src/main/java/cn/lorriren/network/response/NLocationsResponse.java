/*
 * Response envelope whose data payload deserializes as NLocations.
 */
package cn.lorriren.network.response;

import cn.lorriren.network.data.NLocations;

public
class NLocationsResponse extends NGenericResponse<NLocations> {
}
