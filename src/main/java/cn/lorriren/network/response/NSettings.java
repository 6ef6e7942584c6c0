/*
 * Settings payload type that adds nothing to NData and only gives NSettingsResponse its own type.
 */
package cn.lorriren.network.response;

import cn.lorriren.network.data.NData;

public
class NSettings extends NData {
}
