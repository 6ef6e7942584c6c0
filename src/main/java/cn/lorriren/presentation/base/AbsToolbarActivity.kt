/*
 * Puts every subclass's content inside a shared base layout whose toolbar and content area are run
 * by a ToolbarHelper delegate. onCreate installs that layout, builds the delegate, makes its
 * toolbar the support action bar, and starts a PageLifecycleHelper that onDestroy stops. All
 * setContentView overloads, inflateContent and getPinnedBar go through the delegate. Subclasses
 * may call them only after super.onCreate, because the delegate is null before then and the !!
 * dereferences would throw. Titles are always shown in bold.
 */
package cn.lorriren.presentation.base

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.space.router.ToolbarHelper
import app.common.ui.base.ToolbarHost
import app.space.router.ToolbarStyle
import app.space.tracking.PageStay
import app.core.page.tracking.PageLifecycleHelper
import cn.lorriren.presentation.R
import cn.lorriren.standard.ui.widget.PinnedBar
import app.util.CommonHelpers

abstract class AbsToolbarActivity : BaseActivity(), ToolbarHost {

    /**
     * Set only in onCreate from the toolbar_layout view of the base layout; subclasses can read
     * it.
     */
    var toolbarLayout: ViewGroup? = null
        private set

    /**
     * Created in onCreate; every content and pinned-bar call dereferences it with !!.
     */
    private var delegate: ToolbarHelper? = null

    /**
     * Page-stay configuration resolved in onCreate; despite the name it is a PageStay, not the
     * ToolbarStyle that getToolbarStyle returns.
     */
    private var toolbarStyle: PageStay? = null
    private var toolbarHelper: PageLifecycleHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Calls super directly so the base layout goes to the activity itself; this class's own
        // override would hand it to a delegate that does not exist yet.
        super.setContentView(R.layout.layout_base_content)
        CommonHelpers.setTransparentLightStatusBar(window)
        toolbarLayout = findViewById(R.id.toolbar_layout)
        val root = findViewById<View>(R.id.ep_root) as ViewGroup
        // toolbarLayout!! throws if the base layout has no toolbar_layout view.
        delegate = ToolbarHelper(this, null, this, root, toolbarLayout!!, isToolbarEnabled())

        (delegate!!.activity as? AppCompatActivity)?.run {
            // Only when the delegate exposes a toolbar does it become the action bar and get a
            // navigation listener that calls the delegate's onBackClick.
            this@AbsToolbarActivity.delegate!!.toolbar?.let { toolbar ->
                setSupportActionBar(toolbar)
                toolbar.setNavigationOnClickListener((this@AbsToolbarActivity.delegate!!)::onBackClick)
            }
        }

        // Clears the title through the framework directly, skipping the bold-span override below.
        super.setTitle(null)
        // Falls back to PageStay.EMPTY when a subclass's createDefaultStyle returns null.
        toolbarStyle = toolbarStyle ?: createDefaultStyle() ?: PageStay.EMPTY
        toolbarHelper = PageLifecycleHelper(toolbarStyle!!).also { it.start() };
    }

    override fun onDestroy() {
        super.onDestroy()
        toolbarHelper?.stop()
    }

    /**
     * Subclasses override this to supply their own page-stay configuration.
     */
    open fun createDefaultStyle(): PageStay? = PageStay.EMPTY

    override fun setContentView(layoutResID: Int) {
        val inflater = LayoutInflater.from(this)
        // ep_root is passed only so the layout params resolve, with attachToRoot false; the
        // delegate then decides where the view goes.
        val contentView = inflater.inflate(
            layoutResID, findViewById(R.id.ep_root), false
        )
        delegate!!.addView(contentView)
    }

    /**
     * Runs the normal back handling, which in BaseActivity lets fragments act first, and always
     * reports the click as handled.
     */
    override fun onBackClick(): Boolean {
        onBackPressed()
        return true
    }

    override fun setTitle(title: CharSequence?) {
        // A null title becomes empty text; the span covers the whole text, so "Settings" gets a
        // bold span from 0 to 8.
        val text = title ?: ""
        val spannable = SpannableStringBuilder(text)
        spannable.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        super.setTitle(spannable)
    }

    open fun getPinnedBar(): PinnedBar {
        return delegate!!.setHasPinnedBar()
    }

    override fun setContentView(view: View) {
        delegate!!.addView(view)
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams) {
        // Content with explicit layout params goes through attachView instead of addView.
        delegate!!.attachView(view, params)
    }

    override fun inflateContent(res: Int, alignInParent: Boolean): View {
        return delegate!!.inflateContent(res, alignInParent)
    }

    override fun findView(id: Int): View? {
        return super.findView(id)
    }

    override fun getToolbarStyle(): ToolbarStyle {
        return super.getToolbarStyle()
    }

    /**
     * Read in onCreate when the delegate is built, so an override takes effect from creation.
     */
    override fun isToolbarEnabled(): Boolean {
        return super.isToolbarEnabled()
    }
}
