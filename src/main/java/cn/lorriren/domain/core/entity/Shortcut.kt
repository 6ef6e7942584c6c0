/*
 * Describes a shortcut to a group of assets: a type constant, ids, a display name, a creation
 * time, an optional cover entry and an optional person. equals and hashCode are written by hand,
 * so they also cover the body properties people and coverAssetEntry. getUri builds a key from the
 * type and ids only.
 */
package cn.lorriren.domain.core.entity

import app.people.People

data class Shortcut(
        val type: Int,
        var name: String,
        val idLong: Long = 0,
        val idStrList: ArrayList<String> = arrayListOf(),
        val idStr: String? = null,
        val createTime: Long = System.currentTimeMillis()
) {
        /**
         * Declared in the body, so the generated copy and componentN functions leave it out.
         */
        var people: People? = null
        /**
         * Example: type 1, idLong 5, an empty list and a null idStr give 1-5-[]-null. Name and
         * createTime are not part of the key.
         */
        fun getUri(): String {
                return "$type-$idLong-$idStrList-$idStr"
        }

        /**
         * Name feeds equals and hashCode, so renaming changes the hash. A Shortcut held in a set
         * or used as a map key should be removed before renaming.
         */
        fun updateName(name: String) {
                this.name = name
        }

        companion object {
                const val TYPE_ALBUM = 1
                const val TYPE_PEOPLE = 2
                const val TYPE_LOCATION = 3
                const val TYPE_FOLDER = 4
                const val TYPE_VIDEO = 5
                const val TYPE_GIF = 6
                const val TYPE_SCREENSHOT = 7
                const val TYPE_ENTITY = 8
        }

        private var coverAssetEntry: AssetEntry? = null

        var coverEntry: AssetEntry?
                get() = coverAssetEntry
                set(value) {
                        coverAssetEntry = value
                }

        /**
         * Compares every constructor field plus the cover entry and people.
         */
        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as Shortcut

                if (type != other.type) return false
                if (name != other.name) return false
                if (idLong != other.idLong) return false
                if (idStrList != other.idStrList) return false
                if (idStr != other.idStr) return false
                if (createTime != other.createTime) return false
                if (coverAssetEntry != other.coverAssetEntry) return false
                if (people != other.people) return false

                return true
        }

        override fun hashCode(): Int {
                var result = type
                result = 31 * result + name.hashCode()
                result = 31 * result + idLong.hashCode()
                result = 31 * result + idStrList.hashCode()
                result = 31 * result + (idStr?.hashCode() ?: 0)
                result = 31 * result + createTime.hashCode()
                result = 31 * result + (coverAssetEntry?.hashCode() ?: 0)
                result = 31 * result + (people?.hashCode() ?: 0)
                return result
        }

        /**
         * Example: 1-5-[]-null:Trip:null for a shortcut with no cover.
         */
        override fun toString(): String {
                return "${getUri()}:$name:$coverAssetEntry"
        }
}
