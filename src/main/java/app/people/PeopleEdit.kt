/*
 * Edit requests against a PeopleMark. describe reports the Change to record, and apply takes the
 * current mark, stores an updated copy in the peopleMark field and returns whether the edit took
 * effect. Inside apply, the parameter shadows the field, so writes go through this.peopleMark.
 * Status values written here are 404, 2 and 3, and People.isVisible hides marks with 2 or 404.
 */
package app.people

import cn.lorriren.domain.core.entity.AbsEditReq
import cn.lorriren.domain.core.entity.Change
import cn.lorriren.domain.people.entity.ClusterCenter

sealed class PeopleEdit constructor(var peopleMark: PeopleMark) : AbsEditReq<PeopleMark> {

    class CreateEdit(peopleMark: PeopleMark) : PeopleEdit(peopleMark) {
        override fun describe(): Change<Long, Long> {
            return Change.PeopleCreate(peopleMark.id, peopleMark.id)
        }

        /**
         * Leaves the field untouched and always reports success.
         */
        override fun apply(peopleMark: PeopleMark): Boolean {
            return true
        }
    }

    class NameEdit(peopleMark: PeopleMark, val name: String, val relation: Relation) :
            PeopleEdit(peopleMark) {
        override fun describe(): Change<Long, Long> {
            return Change.PeopleUpdateName(this.peopleMark.id, this.peopleMark.id)
        }

        override fun apply(peopleMark: PeopleMark): Boolean {
            // Returns false without copying when both name and relation already match.
            if (peopleMark.name != name || peopleMark.relation != relation) {
                this.peopleMark = peopleMark.copy(name = name, relation = relation)
                return true
            }
            return false
        }
    }

    class CoverEdit(peopleMark: PeopleMark) : PeopleEdit(peopleMark) {
        override fun describe(): Change<*, *> {
            return Change.PeopleUpdateCover(peopleMark.id, peopleMark.id)
        }

        override fun apply(peopleMark: PeopleMark): Boolean {
            // Replaces the stored mark wholesale with the incoming one.
            this.peopleMark = peopleMark
            return true
        }
    }

    class CenterAddEdit(peopleMark: PeopleMark, val peopleIs: People) : PeopleEdit(peopleMark) {
        val centers: List<ClusterCenter>

        init {
            // The centers come from the person's mark when it is marked. Otherwise they come from
            // its cluster's center if it has one. If neither exists, the list is empty.
            val mark = peopleIs.peopleMark
            centers = if (mark == null) {
                if (peopleIs.cluster?.clusterCenter == null) {
                    emptyList()
                } else {
                    listOf(peopleIs.cluster!!.clusterCenter!!)
                }
            } else {
                if (mark.centers.isEmpty()) emptyList() else mark.centers
            }
        }

        override fun describe(): Change<Long, List<ClusterCenter>> {
            return Change.PeopleAddCenter(peopleMark.id, centers)
        }

        override fun apply(peopleMark: PeopleMark): Boolean {
            // An empty centers list makes apply return false and leaves the field unchanged.
            return if (centers.isEmpty()) {
                false
            } else {
                // Appends without removing duplicates. A mark with 2 centers plus 1 new one ends
                // with 3, and applying the same edit twice adds that center twice.
                this.peopleMark = peopleMark.copy(centers = peopleMark.centers + centers)
                true
            }
        }
    }

    class DeleteEdit(peopleMark: PeopleMark) : PeopleEdit(peopleMark) {
        override fun describe(): Change<Long, Long> {
            return Change.PeopleUpdateStatus(peopleMark.id, peopleMark.id)
        }

        override fun apply(peopleMark: PeopleMark): Boolean {
            // Deletion clears every center and sets status 404.
            this.peopleMark = peopleMark.copy(centers = listOf(), status = 404)
            return true
        }
    }

    class NormalStatusEdit(peopleMark: PeopleMark) : PeopleEdit(peopleMark) {
        override fun describe(): Change<Long, Long> {
            return Change.PeopleUpdateStatus(peopleMark.id, peopleMark.id)
        }

        override fun apply(peopleMark: PeopleMark): Boolean {
            this.peopleMark = peopleMark.copy(status = 2)
            return true
        }
    }

    class AutoStatusEdit(peopleMark: PeopleMark) : PeopleEdit(peopleMark) {
        override fun describe(): Change<Long, Long> {
            return Change.PeopleUpdateStatus(peopleMark.id, peopleMark.id)
        }

        // 临时的直接删除，否则改为状态 3
        override fun apply(peopleMark: PeopleMark): Boolean {
            // A temporary mark (see PeopleMark.isTemporary) is treated like DeleteEdit. Any other
            // mark gets status 3.
            this.peopleMark = if (peopleMark.isTemporary) {
                peopleMark.copy(centers = listOf(), status = 404)
            } else {
                peopleMark.copy(status = 3)
            }
            return true
        }
    }

    // 不变
    class IgnoreStatusEdit(peopleMark: PeopleMark) : PeopleEdit(peopleMark) {
        override fun describe(): Change<Long, Long> {
            return Change.PeopleUpdateStatus(peopleMark.id, peopleMark.id)
        }

        override fun apply(peopleMark: PeopleMark): Boolean {
            // The mark is left as is, but describe still reports a status change.
            return true
        }
    }
}
