/*
 * Declares nullable year, month and day strings for a date bubble.
 */
package cn.lorriren.standard.ui.widget

interface IDateBubble {
    val year: String?
    val month: String?
    val day: String?
}
