/*
 * Lets callers switch width-based proportion on or off for an implementing widget.
 */
package cn.lorriren.presentation.ui.widgets

interface Proportional {
    fun setUseWidthProportion(useWithProportion: Boolean)
}
