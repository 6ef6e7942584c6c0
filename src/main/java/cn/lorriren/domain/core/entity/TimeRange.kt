/*
 * Defines named time spans, either a whole calendar year or a month-day window that is solar or
 * lunar, and tests whether a timestamp falls inside one. A timestamp is reduced to a four-digit
 * month-day number (month × 100 + day) and checked against the window, which wraps across the year
 * end when its end is below its start. A shared map, filled once by the companion's init block,
 * holds the predefined spans by id and is read through getPredefined.
 */
package cn.lorriren.domain.core.entity

import common.util.ToastUtils
import java.util.Calendar
import java.util.Date

/**
 * 公用的时间段定义
 */
class TimeRange {
    /**
     * A negative id marks a lunar span (see isLunar); the id is also the key in RANGE_MAP.
     */
    var id = 0
    var name = ""
    /**
     * The year constructor leaves dayStart and dayEnd at 0, and the day constructor leaves year at
     * 0; isInRange relies on this to pick its branch.
     */
    var year = 0
    var dayStart = 0
    var dayEnd = 0

    constructor(id: Int, name: String, year: Int) {
        this.id = id
        this.name = name
        this.year = year
    }

    constructor(id: Int, name: String, dayStart: Int, dayEnd: Int) {
        this.id = id
        this.name = name
        this.dayStart = dayStart
        this.dayEnd = dayEnd
    }

    private fun isInYearRange(year: Int): Boolean {
        return this.year == year
    }

    /**
     * 判断指定时间戳是否在时间段内
     *
     * @param timestamp 指定时间戳
     * @return 是否在时间段内
     */
    fun isInRange(timestamp: Long): Boolean {
        // A non-zero dayStart takes precedence over year; a span with neither set matches nothing.
        if (dayStart != 0) {
            // lunarMonthDay is called for the following day first, and for the timestamp itself
            // only when that day is not 101.
            val md: Int = if (isLunar) {
                // 除夕是腊月最后一天，腊月可能只有29天，所以次日是正月初一的那天按1230算
                if (ToastUtils.lunarMonthDay(timestamp + 24 * 60 * 60 * 1000L) == 101) 1230 else ToastUtils.lunarMonthDay(timestamp)
            } else {
                // Solar spans use the plain month-day of the timestamp, e.g. 5 April gives 405.
                ToastUtils.monthDay(timestamp)
            }
            return isInDayRange(md, dayStart, dayEnd)
        } else if (year != 0) {
            val date = Date(timestamp)
            // Calendar.getInstance uses the default time zone, so the year is the local year of
            // the timestamp.
            val calendar = Calendar.getInstance()
            calendar.time = date
            return isInYearRange(calendar[Calendar.YEAR])
        }
        return false
    }

    /**
     * 判断是否是时间段是否是农历
     *
     * @return true - 是农历
     */
    val isLunar: Boolean get() = id < 0

    override fun toString(): String {
        return name
    }

    companion object {
        /**
         * Public and mutable; keyed by span id, so a later addRange with the same id replaces the
         * earlier entry.
         */
        val RANGE_MAP: MutableMap<Int, TimeRange> = HashMap()

        private fun addRange(id: Int, name: String, year: Int) {
            RANGE_MAP[id] = TimeRange(id, name, year)
        }

        private fun addRange(id: Int, name: String, dayStart: Int, dayEnd: Int) {
            RANGE_MAP[id] = TimeRange(id, name, dayStart, dayEnd)
        }

        /**
         * 判断指定日期是否在时间段内
         *
         * @param date  日期，被特殊处理了，4位数字，高2位是月份，低2位是日期。
         * @param start 时间段开始，同date
         * @param end   时间段结束，同date
         * @return 是否在时间段范围内
         */
        private fun isInDayRange(date: Int, start: Int, end: Int): Boolean {
            // Example: 清明节 404..406 with date 405 gives true; 冬天 1222..320 with date 105 has end <
            // start, so it recurses into 1222..1231 (false) and 101..320 (true).
            return if (end >= start) {
                start <= date && date <= end
            } else {
                // 12月跨年的也算在内
                return isInDayRange(date, start, 1231) ||
                    isInDayRange(date, 101, end)
            }
        }

        /**
         * Returns null for any id not added in the init block.
         */
        fun getPredefined(marker: Int): TimeRange? {
            return RANGE_MAP[marker]
        }

        /**
         * Must stay below the RANGE_MAP declaration: companion initializers run in source order,
         * so this block would otherwise write into a map not yet created.
         */
        init {
            // Negative ids make 春节, 元宵节, 端午节, 七夕节, 中秋节, 除夕, 正月 and 腊月 lunar; 春节 wraps from lunar
            // 1230 to 106.
            addRange(-101, "春节", 1230, 106)
            addRange(-115, "元宵节", 115, 115)
            addRange(214, "情人节", 214, 214)
            addRange(308, "妇女节", 308, 308)
            addRange(404, "清明节", 404, 406)
            addRange(501, "五一", 501, 505)
            addRange(601, "六一", 601, 601)
            addRange(-505, "端午节", 505, 505)
            addRange(-707, "七夕节", 707, 707)
            addRange(-815, "中秋节", 815, 815)
            addRange(-1230, "除夕", 1230, 1230)
            addRange(910, "教师节", 910, 910)
            addRange(1001, "十一", 1001, 1007)
            addRange(1101, "万圣节", 1101, 1101)
            addRange(1111, "双十一", 1111, 1111)
            addRange(1224, "平安夜", 1224, 1224)
            addRange(1225, "圣诞节", 1225, 1225)
            // The id is positive, so 元旦 is solar and wraps from 1230 to 103.
            addRange(101, "元旦", 1230, 103)
            // Seasons share their boundary days, so 621, 923, 1222 and 320 each match two seasons.
            addRange(320, "春天", 320, 621)
            addRange(621, "夏天", 621, 923)
            addRange(923, "秋天", 923, 1222)
            addRange(1222, "冬天", 1222, 320)
            // Every month span ends at day 31; a real month-day never exceeds its month's length,
            // so each span covers the whole month.
            addRange(10131, "1月", 101, 131)
            addRange(20131, "2月", 201, 231)
            addRange(30131, "3月", 301, 331)
            addRange(40131, "4月", 401, 431)
            addRange(50131, "5月", 501, 531)
            addRange(60131, "6月", 601, 631)
            addRange(70131, "7月", 701, 731)
            addRange(80131, "8月", 801, 831)
            addRange(90131, "9月", 901, 931)
            addRange(100131, "10月", 1001, 1031)
            addRange(110131, "11月", 1101, 1131)
            addRange(120131, "12月", 1201, 1231)
            addRange(-4184, "正月", 101, 130)
            addRange(-120130, "腊月", 1201, 1230)
            // Year spans match on Calendar.YEAR alone; these ids are positive, so they never count
            // as lunar.
            addRange(20230101, "2023年", 2023)
            addRange(20220101, "2022年", 2022)
            addRange(20210101, "2021年", 2021)
            addRange(20200101, "2020年", 2020)
            addRange(20190101, "2019年", 2019)
            addRange(20180101, "2018年", 2018)
            addRange(20170101, "2017年", 2017)
            addRange(20160101, "2016年", 2016)
            addRange(20150101, "2015年", 2015)
            addRange(20140101, "2014年", 2014)
            addRange(20130101, "2013年", 2013)
            addRange(20120101, "2012年", 2012)
            addRange(20110101, "2011年", 2011)
            addRange(20100101, "2010年", 2010)
            addRange(20090101, "2009年", 2009)
            addRange(20080101, "2008年", 2008)
            addRange(20070101, "2007年", 2007)
            addRange(20060101, "2006年", 2006)
            addRange(20050101, "2005年", 2005)
            addRange(20040101, "2004年", 2004)
            addRange(20030101, "2003年", 2003)
            addRange(20020101, "2002年", 2002)
            addRange(20010101, "2001年", 2001)
            addRange(20000101, "2000年", 2000)
            addRange(19990101, "1999年", 1999)
            addRange(19980101, "1998年", 1998)
            addRange(19970101, "1997年", 1997)
            addRange(19700101, "1970年", 1970)
        }
    }
}
