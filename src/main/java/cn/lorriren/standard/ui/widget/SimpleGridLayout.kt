/*
 * Lays out item views in a grid built from nested LinearLayouts: this vertical layout holds
 * horizontal rows, and each row takes up to columnCount items. addItemView fills the last row and
 * opens a new one once it is full, keeping a parallel list of row wrappers that store each row's
 * item count. Removing rows, one by one or all at once, also drops their wrappers so the list
 * stays in step with the real children.
 */
package cn.lorriren.standard.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.util.AppContextHolder
import cn.lorriren.standard.ui.R

@Suppress("FINITE_BOUNDS_VIOLATION_IN_JAVA")
class SimpleGridLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Holds one wrapper per row, in the same order as the rows were added as children.
     */
    private val lls = mutableListOf<WrapLinearLayout>()

    private var maxRowCount = 0

    private var maxColumnCount = 0

    init {
        init(context, attrs)
    }

    /**
     * Setting weightSum to the column count gives each weight-1 item 1/columnCount of the row
     * width, so a part-filled row leaves empty space on the right instead of stretching its items.
     */
    private fun extendRow(): WrapLinearLayout {
        val ll = LinearLayout(context)
        val layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        ll.orientation = HORIZONTAL
        ll.layoutParams = layoutParams
        addView(ll)
        ll.weightSum = maxColumnCount.toFloat()
        val wrapLL = WrapLinearLayout(ll, 0)
        lls.add(wrapLL)
        return wrapLL
    }

    /**
     * Without the styleable attributes, columnCount falls back to COLUMN_COUNT, which is 1, so
     * each item gets its own row.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.SimpleGridLayout)
        try {
            maxRowCount = a.getInt(R.styleable.SimpleGridLayout_rowCount, 1)
            maxColumnCount = a.getInt(R.styleable.SimpleGridLayout_columnCount, COLUMN_COUNT)
        } finally {
            a.recycle()
        }
        orientation = VERTICAL
    }


    /**
     * With columnCount 3, adding seven items yields rows holding 3, 3 and 1 item. The main-thread
     * check runs before the row list is read.
     */
    fun addItemView(child: View) {
        var lastRow = AppContextHolder.assertMainThread()
            .let { lls.lastOrNull() }
        if (lastRow == null) {
            lastRow = extendRow()
        }
        if (lastRow.childCount >= maxColumnCount) {
            lastRow = extendRow()
        }
        // Any layout params that are not LinearLayout params are replaced, since a weight can only
        // be set on LinearLayout params.
        var params = child.layoutParams
        if (params !is LayoutParams) {
            params = LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
            child.layoutParams = params
        }

        params.gravity = Gravity.LEFT
        params.weight = 1f
        params.width = 0

        lastRow.ll.addView(child)
        // This counter, not ll.childCount, is what the column limit is checked against, and only
        // this method raises it.
        lastRow.childCount++
    }

    /**
     * Returns the items row by row, left to right, flattened into one new list.
     */
    fun listAllItemViews(): List<View> {
        return lls.fold(mutableListOf(), { acc: MutableList<View>, wrapCls: WrapLinearLayout ->
            val list = mutableListOf<View>()
            for (i in 0 until wrapCls.ll.childCount) {
                val view = wrapCls.ll.getChildAt(i)
                list.add(view)
            }
            acc.addAll(list)
            acc
        })
    }

    /**
     * Runs when a child of this layout goes away; if that child is one of the rows, its wrapper is
     * removed as well, while other views leave the list alone.
     */
    override fun onViewRemoved(child: View?) {
        // Drop the wrapper of the removed row
        child?.let { v ->
            lls.indexOfFirst { wll -> return@indexOfFirst wll.ll == v }.takeIf { it >= 0 }
        }?.let { idx ->
            lls.removeAt(idx)
        }
    }

    /**
     * Clears the wrapper list as well, so the next addItemView starts a fresh first row.
     */
    override fun removeAllViews() {
        super.removeAllViews()
        lls.clear()
    }

    override fun removeAllViewsInLayout() {
        super.removeAllViewsInLayout()
        lls.clear()
    }

    /**
     * Pairs a row with the number of items added to it through addItemView.
     */
    class WrapLinearLayout(val ll: LinearLayout, var childCount: Int)

    companion object {
        private const val TAG = "SimpleGridLayout"
        const val ROW_COUNT = 0
        const val COLUMN_COUNT = 1
    }
}
