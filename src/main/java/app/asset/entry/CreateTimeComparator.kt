/*
 * Orders shortcuts by createTime descending, newest first; null times sort last.
 */
package app.asset.entry

import cn.lorriren.domain.core.entity.Shortcut

class CreateTimeComparator: Comparator<Shortcut> {
    override fun compare(o1: Shortcut, o2: Shortcut): Int {
        return compareValues(o2.createTime, o1.createTime)
    }
}
