/*
 * Wraps a dialog image source of any type, which may be null.
 */
package cn.lorriren.standard.ui.widget.dialog

data class ImageTarget<out T>(val imageResource: T?)
