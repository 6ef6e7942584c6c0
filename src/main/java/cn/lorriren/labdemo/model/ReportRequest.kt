package cn.lorriren.labdemo.model

/**
 * One lab report as the evaluation pages send it: the report id, the device, the task (id or
 * round) and its type, version or step, and the page's own result in data.
 */
data class ReportRequest(val id: Int, val device: DeviceInfo, val taskId: Int, val taskStep: Int, val data: Any)

data class DeviceInfo(val deviceId: String)

/** The judged photo. */
data class AssetInfo(val width: Int, val height: Int, val md5: String, val mime: String, val size: Long, val orientation: Int)

/** A swiped card of a tag: whether the tag is right for the photo. */
data class FlaggedReportPayload(val flagged: Boolean, val tagIds: List<Int>, val asset: AssetInfo)

/** A swiped card of a library sample, with the reasons picked for a low-quality photo. */
data class ReasonReportPayload(val flagged: Boolean, val reasons: List<String>, val asset: AssetInfo)

/** The recognised tags of a photo beside the tags the user expected. */
data class RecallResult(val cvTagIds: List<Int>, val expectTagIds: List<Int>, val asset: AssetInfo)

data class SpiralMeta(val id: String)

data class QuestionAnswer(val questionId: Int, val values: List<String>)

/** A questionnaire's answers, one per question in the task's order. */
data class SpiralReportBody(val meta: SpiralMeta?, val answers: List<QuestionAnswer>)
