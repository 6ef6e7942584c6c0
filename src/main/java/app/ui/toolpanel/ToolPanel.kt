/*
 * One tool tile's icon resource, name, styled extra text and click action.
 */
package app.ui.toolpanel

import android.text.Spannable

data class ToolPanel(
    val drawableRes: Int,
    val toolName: String,
    var extra: Spannable,
    val action: () -> Unit
)
