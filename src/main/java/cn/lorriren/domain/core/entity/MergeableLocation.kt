/*
 * Merges place hierarchies from several locations into one display location. Each instance keeps
 * up to three distinct candidate names per level, country through street, plus a separate list of
 * business-name lists. mergeWithTopLevelLocation folds the bottom location's candidates into the
 * top one. It then renders each level top-down. A level holding exactly one name passes through,
 * while the first level with several, empty or too many candidates is shortened, and every level
 * below it is blanked. The result shares the top location's candidate lists.
 */
package cn.lorriren.domain.core.entity

class MergeableLocation : Location {
    constructor() : super() {
        initIterableFieldByObjectField()
    }

    /**
     * Builds a merged result with an empty id. The given level lists are added by reference, not
     * copied, so later merges into this instance also change the caller's lists.
     */
    constructor(
        country: String?,
        province: String?,
        city: String?,
        district: String?,
        street: String?,
        business: Business?,
        iterableFieldList: List<MutableList<String>>,
        businessList: List<Business>
    ) : super("", country, province, city, district, street, business?.business) {
        val fieldIterator = iterableFieldList.iterator()
        while (fieldIterator.hasNext()) {
            val field = fieldIterator.next();
            iterableField.add(field)
        }
        val businessIterator = businessList.iterator()
        while (businessIterator.hasNext()) {
            val item = businessIterator.next();
            businesses.add(item)
        }
    }

    /**
     * Copies every scalar field of an existing Location, including its id, then seeds one
     * candidate per level.
     */
    constructor(location: Location) : super(
        location.id,
        location.country,
        location.province,
        location.city,
        location.district,
        location.street,
        location.business
    ) {
        initIterableFieldByObjectField()
    }

    /**
     * Wraps a business-name list and compares by list content. This lets contains in
     * mergeToListAndDistinct treat equal lists as duplicates.
     */
    class Business(val business: List<String>) {
        override fun equals(other: Any?): Boolean {
            return if (other is Business) {
                other.business == this.business
            } else {
                super.equals(other)
            }
        }

        override fun hashCode(): Int {
            return business.hashCode()
        }
    }

    val businesses = mutableListOf<Business>()

    /**
     * Holds five lists, one per level and indexed by COUNTRY through STREET. Business candidates
     * are kept in businesses instead.
     */
    val iterableField = ArrayList<MutableList<String>>(FIELD_COUNT - 1)

    private val countries: List<String>
        get() = iterableField[COUNTRY]
    private val provinces: List<String>
        get() = iterableField[PROVINCE]
    private val cities: List<String>
        get() = iterableField[CITY]
    private val districts: List<String>
        get() = iterableField[DISTRICT]
    private val streets: List<String>
        get() = iterableField[STREET]

    /**
     * Appends five fresh level lists and seeds each one with the current scalar value, with null
     * stored as an empty string. It appends rather than replaces, so it must run only once per
     * instance.
     */
    private fun initIterableFieldByObjectField() {
        for (i in 0 until FIELD_COUNT - 1) {
            iterableField.add(mutableListOf<String>())
        }
        iterableField[COUNTRY].add(country ?: "")
        iterableField[PROVINCE].add(province ?: "")
        iterableField[CITY].add(city ?: "")
        iterableField[DISTRICT].add(district ?: "")
        iterableField[STREET].add(street ?: "")
        val business = this.business
        if (business != null) {
            businesses.add(Business(business))
        }
    }

    companion object {
        /**
         * Six slots: five place levels plus business. Loops over iterableField therefore stop at
         * FIELD_COUNT - 1.
         */
        const val FIELD_COUNT = 6
        const val COUNTRY = 0
        const val PROVINCE = 1
        const val CITY = 2
        const val DISTRICT = 3
        const val STREET = 4
        const val BUSINESS = 5

        /**
         * Collapses a level's candidates into one string. The Boolean is true when the level was
         * shortened or dropped. Any empty candidate gives ("", true), and one name is kept as is.
         * Two names become A和B, and three become A和B等 with the third name left out. Zero or more
         * than three give ("", true).
         */
        private fun mergeToStr(list: List<String>): Pair<String, Boolean> {
            var isEmptyStr = false
            if (list.contains("")) {
                isEmptyStr = true
                return Pair("", isEmptyStr)
            } else {
                val location = when (list.size) {
                    1 -> {
                        list[0]
                    }

                    2 -> {
                        isEmptyStr = true
                        list[0] + "和" + list[1]
                    }

                    3 -> {
                        isEmptyStr = true
                        list[0] + "和" + list[1] + "等"
                    }

                    else -> {
                        isEmptyStr = true
                        ""
                    }
                }
                return Pair(location, isEmptyStr)
            }
        }

        /**
         * Same rules as mergeToStr, except that empty candidates are removed first instead of
         * blanking the level. Their presence still sets the flag, so ["", "A"] gives ("A", true).
         */
        private fun mergeToStrRegardEmptyAsLocation(list: List<String>): Pair<String, Boolean> {
            var isEmptyStr = false
            val tmp = if (list.contains("")) {
                isEmptyStr = true
                val newList = ArrayList<String>()
                list.forEach { if (it != "") newList.add(it) }
                newList
            } else {
                list
            }
            val location = when (tmp.size) {
                1 -> {
                    tmp[0]
                }

                2 -> {
                    isEmptyStr = true
                    tmp[0] + "和" + tmp[1]
                }

                3 -> {
                    isEmptyStr = true
                    tmp[0] + "和" + tmp[1] + "等"
                }

                else -> {
                    isEmptyStr = true
                    ""
                }
            }
            return Pair(location, isEmptyStr)
        }

        /**
         * Kotlin list plus splices the lists: [["A"], ["B"]] yields Business(["A", "和", "B"]), and
         * three entries append 等 without the third. Only a single entry is returned unflagged;
         * zero or more than three entries give null.
         */
        private fun mergeBusiness(businessList: List<Business>): Pair<Business?, Boolean> {
            var businessStr: Business?
            var isAbbr: Boolean = false
            when (businessList.size) {
                1 -> {
                    businessStr = businessList[0]
                }

                2 -> {
                    isAbbr = true
                    businessStr =
                        Business(businessList[0].business + "和" + businessList[1].business)
                }

                3 -> {
                    isAbbr = true
                    businessStr =
                        Business(businessList[0].business + "和" + businessList[1].business + "等")
                }

                else -> {
                    isAbbr = true
                    businessStr = null
                }
            }

            return Pair(businessStr, isAbbr)
        }

        /**
         * Adds items from others that the list doesn't already hold, in place, and stops once the
         * list holds three. A list that is already longer is not trimmed.
         */
        private fun <T> mergeToListAndDistinct(list: MutableList<T>, others: List<T>) {
            for (item in others) {
                if (list.size >= 3) break
                if (!list.contains(item)) {
                    list.add(item)
                }
            }
        }

        fun mergeWithTopLevelLocation(
            top: Location?,
            bottom: Location?
        ): Location? {
            var top = top
            var bottom = bottom
            // When both are null an empty location is returned. When only one is null, the other
            // is returned unchanged, without wrapping.
            if (top == null && bottom == null) {
                return MergeableLocation()
            }
            if (top == null) {
                return bottom
            } else if (bottom == null) {
                return top
            }
            // Plain Locations are wrapped so they gain candidate lists. A top that is already
            // mergeable is mutated in place by the loop below.
            if (top !is MergeableLocation) {
                top = MergeableLocation(top)
            }
            if (bottom !is MergeableLocation) {
                bottom = MergeableLocation(bottom)
            }

            for (item in 0 until MergeableLocation.FIELD_COUNT - 1) {
                mergeToListAndDistinct(top.iterableField[item], bottom.iterableField[item])
                // Businesses have no slot in iterableField, so they are merged once, during the
                // STREET pass.
                if (item == MergeableLocation.STREET) mergeToListAndDistinct(
                    top.businesses, bottom.businesses
                )
            }
            //遍历所有iterableField,去重后各取出3个元素合并
            var isAbbr = false
            // Holds five level strings plus a Business? in the last slot, hence Any?. The slots
            // are cast back when the result is built.
            val locationStrList = mutableListOf<Any?>()
            for (i in 0 until FIELD_COUNT) {
                locationStrList.add(null)
            }

            // once a level has been abbreviated, every lower level is left empty
            for (i in 0 until FIELD_COUNT - 1) {
                if (isAbbr) {
                    locationStrList[i] = ""
                    continue
                }
                // Example: country [中国], province [浙江], city [杭州, 宁波]. Country and province pass
                // through, city becomes 杭州和宁波 and sets isAbbr, so district and street become
                // empty.
                val hasPairSecond: Pair<String, Boolean> = MergeableLocation.mergeToStr(top.iterableField[i])
                isAbbr = isAbbr || hasPairSecond.second
                locationStrList[i] = hasPairSecond.first
            }
            if (!isAbbr) {
                // Business is rendered only when every level resolved to exactly one name.
                val hasPairSecond = MergeableLocation.mergeBusiness(top.businesses)
                locationStrList[BUSINESS] = hasPairSecond.first
            } else {
                locationStrList[BUSINESS] = null
            }
            return MergeableLocation(
                locationStrList[COUNTRY] as String?,
                locationStrList[PROVINCE] as String?,
                locationStrList[CITY] as String?,
                locationStrList[DISTRICT] as String?,
                locationStrList[STREET] as String?,
                locationStrList[BUSINESS] as Business?,
                top.iterableField,
                top.businesses
            )
        }
    }
}
