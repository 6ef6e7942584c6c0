/*
 * Chooses which dialog layout and image treatment DialogStyleHelper uses.
 */
package cn.lorriren.standard.ui.widget.dialog

enum class DialogStyle {
    Normal, Closable
}
