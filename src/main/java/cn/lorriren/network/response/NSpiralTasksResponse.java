/*
 * Response envelope whose data payload deserializes as NSpiralTasks.
 */
package cn.lorriren.network.response;

import cn.lorriren.network.data.NSpiralTasks;

public
class NSpiralTasksResponse extends NGenericResponse<NSpiralTasks> {
}
