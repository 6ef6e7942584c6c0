/*
 * Base for the feedback tabs: each subclass supplies the title its tab shows.
 */
package app.feedback.fragment

import app.space.router.AbsFragment

abstract class BaseFeedbackFragment : AbsFragment() {

    val className: String = this.javaClass.simpleName

    abstract fun getTitle(): String
}
