/*
 * Lays out item views in a grid built from nested LinearLayouts: this vertical layout stacks
 * horizontal rows. Each view passed to addItemView goes into the last row until that row holds
 * maxColumnCount items, and then a new row is started. lls mirrors the rows in order, and each
 * entry counts the items added to its row. The remove overrides keep lls in step with the real row
 * views, so later adds go to a row that still exists.
 */
package cn.lorriren.presentation.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import cn.lorriren.presentation.R
import j.a.x.o

class SimpleGridLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : LinearLayout(context, attrs, defStyleAttr) {
    private val lls = mutableListOf<WrapLinearLayout>()
    private var maxColumnCount = 0
    private var maxRowCount = 0

    init {
        init(context, attrs)
    }

    // Appends a new horizontal row sized for maxColumnCount equally weighted items.
    private fun extendRow(): WrapLinearLayout {
        val ll = LinearLayout(this.context)
        val lp = LayoutParams(-1, -2)
        ll.orientation = LinearLayout.HORIZONTAL
        ll.layoutParams = lp
        this.addView(ll)
        // weightSum gives each weight-1 item 1/maxColumnCount of the width, even in a partial row.
        // With 3 columns and 2 items, each item takes a third and the last third stays empty.
        ll.weightSum = maxColumnCount.toFloat()
        val row = WrapLinearLayout(ll, 0)
        this.lls.add(row)
        return row
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SimpleGridLayout)
        try {
            this.maxRowCount = ta.getInt(R.styleable.SimpleGridLayout_rowCount, 1)
            this.maxColumnCount = ta.getInt(R.styleable.SimpleGridLayout_columnCount, 1)
        } finally {
            ta.recycle()
        }
        this.orientation = LinearLayout.VERTICAL
    }

    fun addItemView(child: View) {
        o.b()
        var row = this.lls.lastOrNull()
        if (row == null) {
            row = this.extendRow()
        }
        // A full row starts a new one. With 3 columns, the 4th item sees childCount 3 and lands
        // first in a second row.
        if (row.childCount >= maxColumnCount) {
            row = extendRow()
        }
        val lp = child.layoutParams
        val params = if (lp is LayoutParams) {
            lp
        } else {
            val newLp = LayoutParams(0, -2)
            child.layoutParams = newLp
            newLp
        }
        // Width 0 with weight 1 lets the row's weightSum share out the width. params is the same
        // object the child holds, so these changes take effect when the child is added.
        params.apply {
            this.gravity = Gravity.LEFT
            this.weight = 1f
            this.width = 0
            row.ll.addView(child)
            row.childCount = row.childCount + 1
        }
    }

    fun listAllItemViews(): List<View> {
        val views = mutableListOf<View>()
        for (ll in this.lls) {
            val rowViews = mutableListOf<View>()
            val n = ll.ll.childCount
            for (i in 0 until n) {
                rowViews.add(ll.ll.getChildAt(i))
            }
            views.addAll(rowViews)
        }
        return views
    }

    // Keeps the row list in sync when a row view is removed.
    override fun onViewRemoved(child: View?) {
        child?.let {
            val index = this.lls.indexOfFirst { row -> row.ll == child }
            if (index != -1) {
                this.lls.removeAt(index)
            }
        }
    }

    override fun removeAllViews() {
        super.removeAllViews()
        this.lls.clear()
    }

    override fun removeAllViewsInLayout() {
        super.removeAllViewsInLayout()
        this.lls.clear()
    }

    private class WrapLinearLayout(val ll: LinearLayout, var childCount: Int)

    companion object {
        const val COLUMN_COUNT = 1
        const val ROW_COUNT = 0
        const val TAG = "SimpleGridLayout"
    }
}
