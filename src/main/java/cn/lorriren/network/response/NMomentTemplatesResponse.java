/*
 * Response envelope whose data payload deserializes as NMomentTemplates.
 */
package cn.lorriren.network.response;

import cn.lorriren.network.data.NMomentTemplates;

public
class NMomentTemplatesResponse extends NGenericResponse<NMomentTemplates> {
}
