/*
 * Schedule rule settings; reserved is accepted but not kept as a property.
 */
package app.config

class ScheduleRule (
    val enabled: Boolean,
    val ruleId: Long,
    val label: String?,
    val repeatCount: Int,
    val startTime: Long,
    val endTime: Long,
    reserved: Int,
    val priority: Int
)
