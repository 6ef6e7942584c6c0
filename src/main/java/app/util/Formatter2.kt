/*
 * Turns a byte count into text scaled by powers of 1024, choosing the unit from the size.
 */
package app.util

import java.util.Locale

abstract class Formatter2<T, R> {
  class SizeFormatter(private val decimals: Int = 2) : Formatter2<Long, String>() {

    fun format(value: Long): String {
      val template: StringBuilder
      return when {
        0L == value -> ""
        // The cut-offs mix 1000 and 1024: from 1,048,576,000 bytes up the value is divided by
        // 1024³, so 2,147,483,648 gives 2.0. These products fit in Int.
        value >= 1024 * 1024 * 1000 -> {
          template = StringBuilder("")
          template.append(decimals).append("")
          String.format(Locale.getDefault(), template.toString(), value / 1024f / 1024 / 1024)
        }
        value >= 1024 * 1000 -> {
          template = StringBuilder("")
          template.append(decimals).append("")
          String.format(Locale.getDefault(), template.toString(), value / 1024f / 1024)
        }
        value > 1024 -> String.format(Locale.getDefault(), "", value / 1024f)
        else -> String.format(Locale.getDefault(), "", value)
      }
    }
  }
}
