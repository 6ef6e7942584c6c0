package core.base.utils

import app.util.DateUtils

/** Epoch ms of a server time text (ISO 8601 with or without fraction); null, empty or bad text gives 0. */
fun String?.parseDate(): Long = DateUtils.parseDate(this)
