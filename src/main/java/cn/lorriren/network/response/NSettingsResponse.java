/*
 * Response envelope whose data payload deserializes as NSettings.
 */
package cn.lorriren.network.response;

public
class NSettingsResponse extends NGenericResponse<NSettings> {
}
