/*
 * Parses and formats java.util.Date values with SimpleDateFormat patterns, given directly or taken
 * from a DateStyle. Every parse and format call goes through getThreadFormat. It keeps one
 * non-lenient formatter per thread and applies the requested pattern before each use. detectStyle
 * tries each DateStyle that is not show-only against a string, and when several match it lets
 * closestTimestamp choose among the resulting times; parseAuto then parses with that style.
 * Failures become null instead of exceptions, and daysBetween reports them as -1.
 */
package com.liulishuo.kion.base.utils.date

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * desc: Date 日期工具类
 */
object DateUtils {

    /**
     * One formatter per thread, because SimpleDateFormat holds mutable parse state; each thread
     * creates its own on first use and then reuses it for every pattern.
     */
    private val formatCache = ThreadLocal<SimpleDateFormat>()

    private val mLock = arrayOf<Int>()

    /**
     * 获取 SimpleDateFormat
     *
     * @param pattern 日期格式
     *
     * @return SimpleDateFormat对象
     * @throws RuntimeException 异常：非法日期格式
     */
    @Throws(RuntimeException::class)
    private fun getThreadFormat(pattern: String): SimpleDateFormat? {
        var format = formatCache.get()
        if (format == null) {
            synchronized (mLock) {
                if (format == null) {
                    // The default locale is fixed when a thread first creates its formatter; later
                    // locale changes do not reach that thread's instance.
                    format = SimpleDateFormat(pattern, Locale.getDefault())
                    // Leniency is off, so out-of-range fields such as month 13 make parsing fail
                    // instead of rolling over into the next year.
                    format!!.isLenient = false
                    formatCache.set(format)
                }
            }
        }
        if (format != null) {
            // The pattern is reapplied on every call, so the returned instance is only good for
            // the pattern last requested on this thread; an invalid pattern throws
            // IllegalArgumentException here or in the constructor, which the public callers catch.
            format!!.applyPattern(pattern)
        }
        return format
    }

    /**
     * 获取最近时间
     *
     * @param array 时间集合 (毫秒数)
     * @return 最近时间
     */
    private fun closestTimestamp(array: List<Long>?): Date? {
        // Records every pairwise gap in list and, per gap, the pair that produced it in spice;
        // when two pairs have the same gap, only the pair seen later is kept.
        val spice = HashMap<Long, LongArray>()
        val list = ArrayList<Long>()
        var reference: Long = 0
        if (array != null && array.size > 0) {
            if (array.size <= 1) {
                reference = array[0]
            } else {
                for (i in 0 until array.size) {
                    for (j in i + 1 until array.size) {
                        val diff = Math.abs(array[i] - array[j])
                        list.add(diff)
                        val longList = longArrayOf(array[i], array[j])
                        spice[diff] = longList
                    }
                }
                // Finds the smallest gap; for [100, 300, 310] the gaps are 200, 210 and 10, so the
                // pair (300, 310) is picked.
                var nearest: Long = -1
                if (list.isNotEmpty()) {
                    nearest = list[0]
                    for (i in 1 until list.size) {
                        if (nearest > list[i]) {
                            nearest = list[i]
                        }
                    }
                }
                if (nearest != -1L) {
                    val closestTimestamp = spice[nearest]
                    if (closestTimestamp != null) {
                        val left = closestTimestamp[0]
                        val right = closestTimestamp[1]
                        if (list.size > 1) {
                            // reference is still 0 here, so each diff is the timestamp's own
                            // distance from 0 and the later of the pair wins: for (300, 310), 300
                            // > 310 is false, so 310 is chosen.
                            val leftDiff = Math.abs(if (reference - left > 0) reference - left else left - reference)
                            val rightDiff = Math.abs(if (reference - right > 0) reference - right else right - reference)
                            reference = if (leftDiff > rightDiff) {
                                left
                            } else {
                                right
                            }
                        } else {
                            reference = 0L
                        }
                    } else {
                        reference = 0L
                    }
                } else {
                    reference = 0L
                }
            }
        } else {
            reference = 0L
        }

        // A single input is returned unchanged; a reference of 0 means nothing was chosen and
        // becomes null.
        return if (reference != 0L) Date(reference) else null

    }

    /**
     * 将字符串日期转换成Date
     *
     * @param date 字符串日期
     * @param style 日期风格
     * @return Date
     */
    fun parseWithStyle(date: String?, style: DateStyle?): Date? {
        return if (style != null) {
            parseWithPattern(date, style.value)
        } else {
            null
        }
    }

    /**
     * 两个日期间的天数
     */
    fun daysBetween(date: Date, otherDate: Date): Int {
        // Formatting to the YYYY_MM_DD style and parsing back drops the time of day, so 23:00 on
        // one day and 01:00 the next count as 1; the absolute gap is divided by 86,400,000 ms with
        // integer division, and -1 means a conversion failed.
        val d1 = parseWithStyle(formatDate(date), DateStyle.YYYY_MM_DD)
        val d2 = parseWithStyle(formatDate(otherDate), DateStyle.YYYY_MM_DD)
        return if (d1 != null && d2 != null) {
            ((Math.abs(d1.time - d2.time) / (1000 * 60 * 60 * 24)).toInt())
        } else -1
    }

    /**
     * 将字符串日期按照指定格式转换成Date
     *
     * @param date 字符串日期
     * @param pattern 日期格式
     * @return Date
     */
    fun parseWithPattern(date: String?, pattern: String): Date? {
        if (date == null) {
            return null
        }
        try {
            val format = getThreadFormat(pattern)
            return if (format != null) {
                // DateFormat.parse(String) need not consume the whole text, so trailing characters
                // after a matching date are accepted; a non-matching string throws ParseException,
                // which ends as null below.
                format.parse(date)
            } else {
                null
            }
        } catch (e: Exception) {
            return null
        }

    }

    /**
     * 将Date转换成字符串yyyy-MM-dd
     *
     * @param date Date
     * @return string 日期
     */
    fun formatDate(date: Date): String? {
        return formatWithStyle(date, DateStyle.YYYY_MM_DD)
    }

    /**
     * 将字符串日期按照内置的DateStyle转换成Date
     *
     * @param date 字符串日期
     * @return Date
     */
    fun parseAuto(date: String): Date? {
        return parseWithStyle(date, detectStyle(date))
    }

    /**
     * 自动识别风格并返回日期格式
     *
     * @param date yyyy-MM-dd HH:mm
     * @return 日期格式
     */
    fun detectStyle(date: String?): DateStyle? {
        val spice = HashMap<Long, DateStyle>()
        val list = ArrayList<Long>()
        for (style in DateStyle.values()) {
            if (style.isShowOnly) {
                continue
            }
            var curr: Date? = null
            if (date != null) {
                // Parsing with a ParsePosition returns null on a mismatch instead of throwing, and
                // the index check rejects a style that matched only a prefix of the string.
                val pos = ParsePosition(0)
                try {
                    val format = getThreadFormat(style.value)
                    curr = format?.parse(date, pos)
                    if (pos.index != date.length) {
                        curr = null
                    }
                } catch (e: Exception) {
                    continue
                }

            }
            if (curr != null) {
                list.add(curr.time)
                // Styles that yield the same time overwrite each other, so the one later in
                // DateStyle order is kept for that time.
                spice[curr.time] = style
            }
        }
        // With one match, that style is returned; with several, closestTimestamp picks a time and
        // its style is looked up; a null date or no match gives null.
        val date2 = closestTimestamp(list)
        return if (date2 != null) spice[date2.time] else null

    }

    /**
     * 将Date日期按照指定格式转换成字符串
     * @param date Date
     * @param pattern 日期格式
     * @return string 日期表示形式
     */
    fun formatWithPattern(date: Date?, pattern: String): String? {
        if (date == null) {
            return null
        }
        // Returns null for a null date or for a pattern the formatter rejects.
        try {
            val format = getThreadFormat(pattern)
            return if (format != null) {
                format.format(date)
            } else {
                null
            }
        } catch (e: Exception) {
            return null
        }

    }

    /**
     * 将Date按照内置的日期风格转换成字符串
     *
     * @param date Date
     * @param style 时间风格
     * @return string 日期
     */
    fun formatWithStyle(date: Date, style: DateStyle?): String? {
        return if (style != null) {
            formatWithPattern(date, style.value)
        } else {
            null
        }
    }
}
