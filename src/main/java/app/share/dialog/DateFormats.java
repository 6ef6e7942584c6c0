/*
 * Turns timestamps into short display strings and answers calendar questions (same day, yesterday,
 * same month, same year) in the device's default time zone. SimpleDateFormat and Time objects are
 * kept per thread, and whether Chinese or English patterns are used is fixed once, when the class
 * loads. formatDateWithWeekday and formatRelativeTime choose a label by testing today, then
 * yesterday, then the current week (weekday form only), then the current year, and otherwise fall
 * back to a full date. Labels are read through AppContextHolder.context, which must be set before
 * these methods run.
 */
package app.share.dialog;

import android.content.Context;
import android.text.format.Time;

import cn.lorriren.utils.R;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.util.AppContextHolder;
import app.analytics.Analytics;

public final class DateFormats {
    /**
     * Each pattern lives in a ThreadLocal because SimpleDateFormat holds mutable state. A thread
     * builds its instance on its first get, after the static block has set isZHLocale, so the
     * pattern choice reflects the locale at class load.
     */
    public static ThreadLocal<java.text.SimpleDateFormat> dateTimeFormat;
    public static ThreadLocal<java.text.SimpleDateFormat> dayNumberFormat;
    public static ThreadLocal<java.text.SimpleDateFormat> fullDateFormat;
    public static ThreadLocal<java.text.SimpleDateFormat> hourMinuteFormat;
    public static ThreadLocal<java.text.SimpleDateFormat> isoDateFormat;
    /**
     * True only when the default locale's language and country both match simplified or
     * traditional Chinese; it is computed once.
     */
    public static boolean isZHLocale;
    /**
     * Per-thread android Time objects in the default zone. mTime keeps the formatted instant
     * between the steps of a formatter, and mTime2 holds the current time for the year comparison.
     */
    public static ThreadLocal<android.text.format.Time> mTime;
    public static ThreadLocal<android.text.format.Time> mTime2;
    public static ThreadLocal<java.text.SimpleDateFormat> monthDayFormat;
    public static ThreadLocal<java.text.SimpleDateFormat> monthNumberFormat;
    public static ThreadLocal<java.text.SimpleDateFormat> monthyearDateFormat;
    /**
     * Single Date shared by the formatting methods; each method sets its time just before
     * formatting it.
     */
    public static Date shr;
    public static int timeOffset;
    public static ThreadLocal<java.text.SimpleDateFormat> yearFormat;
    public static ThreadLocal<java.text.SimpleDateFormat> yearNumberFormat;

    static {
        mTime = new ThreadLocal<Time>() {
            @Override
            public Time initialValue() {
                return new Time();
            }
        };
        mTime2 = new ThreadLocal<Time>() {
            @Override
            public Time initialValue() {
                return new Time();
            }
        };
        shr = new Date();
        fullDateFormat = new java.lang.ThreadLocal<java.text.SimpleDateFormat>() {
            @Override
            public java.text.SimpleDateFormat initialValue() {
                return new java.text.SimpleDateFormat(DateFormats.isZHLocale ? "yyyy年M月d日" : "EEE MMM d yyyy", Locale.getDefault());
            }
        };
        isoDateFormat = new java.lang.ThreadLocal<java.text.SimpleDateFormat>() {
            @Override
            public java.text.SimpleDateFormat initialValue() {
                return new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            }
        };
        new java.lang.ThreadLocal<java.text.SimpleDateFormat>() {
            @Override
            public java.text.SimpleDateFormat initialValue() {
                return new java.text.SimpleDateFormat("yyyyMMdd_HHmm", Locale.getDefault());
            }
        };
        yearFormat = new java.lang.ThreadLocal<java.text.SimpleDateFormat>() {
            @Override
            public java.text.SimpleDateFormat initialValue() {
                return new java.text.SimpleDateFormat(DateFormats.isZHLocale ? "yyyy年" : "yyyy", Locale.getDefault());
            }
        };
        yearNumberFormat = new java.lang.ThreadLocal<java.text.SimpleDateFormat>() {
            @Override
            public java.text.SimpleDateFormat initialValue() {
                return new java.text.SimpleDateFormat("yyyy", Locale.getDefault());
            }
        };
        monthNumberFormat = new java.lang.ThreadLocal<java.text.SimpleDateFormat>() {
            @Override
            public java.text.SimpleDateFormat initialValue() {
                return new java.text.SimpleDateFormat("M", Locale.getDefault());
            }
        };
        monthyearDateFormat = new java.lang.ThreadLocal<java.text.SimpleDateFormat>() {
            @Override
            public java.text.SimpleDateFormat initialValue() {
                return new java.text.SimpleDateFormat(DateFormats.isZHLocale ? "yyyy年M月" : "EEE d yyyy", Locale.getDefault());
            }
        };
        dayNumberFormat = new java.lang.ThreadLocal<java.text.SimpleDateFormat>() {
            @Override
            public java.text.SimpleDateFormat initialValue() {
                return new java.text.SimpleDateFormat("d", Locale.getDefault());
            }
        };
        monthDayFormat = new java.lang.ThreadLocal<java.text.SimpleDateFormat>() {
            @Override
            public java.text.SimpleDateFormat initialValue() {
                return new java.text.SimpleDateFormat(DateFormats.isZHLocale ? "M月d日" : "EEE MMM d", Locale.getDefault());
            }
        };
        hourMinuteFormat = new java.lang.ThreadLocal<java.text.SimpleDateFormat>() {
            @Override
            public java.text.SimpleDateFormat initialValue() {
                return new java.text.SimpleDateFormat("HH:mm", Locale.getDefault());
            }
        };
        dateTimeFormat = new java.lang.ThreadLocal<java.text.SimpleDateFormat>() {
            @Override
            public java.text.SimpleDateFormat initialValue() {
                return new java.text.SimpleDateFormat(DateFormats.isZHLocale ? "yyyy年M月d日 HH:mm" : "yyyy MMM d HH:mm", Locale.getDefault());
            }
        };
        // && binds tighter than ||, so this reads (zh and CN) or (zh and TW); a locale such as
        // zh_HK gets the non-Chinese patterns.
        isZHLocale = Locale.SIMPLIFIED_CHINESE.getCountry().equals(Locale.getDefault().getCountry()) && Locale.SIMPLIFIED_CHINESE.getLanguage().equals(Locale.getDefault().getLanguage()) || (Locale.TRADITIONAL_CHINESE.getCountry().equals(Locale.getDefault().getCountry()) && Locale.TRADITIONAL_CHINESE.getLanguage().equals(Locale.getDefault().getLanguage()));
        // Raw offset only, with no daylight saving. Adding it to UTC millis gives local wall-clock
        // millis for week arithmetic; day checks use the offset in effect at each instant.
        timeOffset = TimeZone.getDefault().getRawOffset();
    }

    /**
     * Returns a day label followed directly by a weekday name, with no separator between them.
     */
    public static String formatDateWithWeekday(long time) {
        Context context = AppContextHolder.context;
        long currentTimeMillis = System.currentTimeMillis();
        String str = "";
        mTime.get().set(time);
        // Order matters: today and yesterday take priority over the week and year checks below.
        if (isSameDay(time, currentTimeMillis)) {
            str = context.getString(R.string.util_general_today);
        } else if (isYesterday(time, currentTimeMillis)) {
            str = context.getString(R.string.util_general_yesterday);
        } else if ((((long) timeOffset) + time) / 604800000 == (currentTimeMillis + ((long) timeOffset)) / 604800000) {
            shr.setTime(time);
            str = monthDayFormat.get().format(shr);
        } else {
            shr.setTime(time);
            mTime2.get().set(currentTimeMillis);
            str = mTime.get().year == mTime2.get().year ? monthDayFormat.get().format(shr) : fullDateFormat.get().format(shr);
        }
        // Time.weekDay runs from 0 for Sunday to 6 for Saturday, and that is the index used below.
        // mTime still holds time here because isSameDay and isYesterday never touch it.
        if (mTime.get().weekDay > 6) {
            Analytics.logWarning("DateUtils", "weekday bigger than 6");
        }
        String[] stringArray = context.getResources().getStringArray(R.array.group_weeks);
        // Falls back to seven built-in names whenever the resource array does not have exactly
        // seven entries, so the weekday index stays in range.
        if (stringArray.length != 7) {
            stringArray = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        }
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append(stringArray[mTime.get().weekDay]);
        return sb.toString();
    }

    /**
     * Compares the calendar years of both instants in the default zone, reusing this thread's
     * mTime for both.
     */
    public static synchronized boolean isSameYear(long time, long otherTime) {
        synchronized (DateFormats.class) {
            shr.setTime(time);
            mTime.get().set(time);
            int year = mTime.get().year;
            mTime.get().set(otherTime);
            return year == mTime.get().year;
        }
    }

    /**
     * Like isSameYear, but the months, which Time numbers from 0 to 11, must also match; the same
     * month in two different years gives false.
     */
    public static synchronized boolean isSameMonth(long time, long otherTime) {
        boolean same;
        synchronized (DateFormats.class) {
            shr.setTime(time);
            mTime.get().set(time);
            int year = mTime.get().year;
            int month = mTime.get().month;
            mTime.get().set(otherTime);
            if (year == mTime.get().year && month == mTime.get().month) {
                same = true;
            } else {
                same = false;
            }
        }
        return same;
    }

    /**
     * Labels by age: under five minutes gets the just label, then today or yesterday with HH:mm,
     * then month and day within the current year, and otherwise the full date.
     */
    public static String formatRelativeTime(long time) {
        Context context = AppContextHolder.context;
        long currentTimeMillis = System.currentTimeMillis();
        String str = "";
        mTime.get().set(time);
        // 300,000 ms is five minutes. A future time gives a negative difference, so it also takes
        // this branch.
        if (currentTimeMillis - time < 300000) {
            str = context.getString(R.string.util_general_just);
        } else if (isSameDay(time, currentTimeMillis)) {
            shr.setTime(time);
            StringBuilder sb = new StringBuilder();
            sb.append(context.getString(R.string.util_general_today));
            sb.append(" ");
            sb.append(hourMinuteFormat.get().format(shr));
            str = sb.toString();
        } else if (isYesterday(time, currentTimeMillis)) {
            shr.setTime(time);
            StringBuilder sb2 = new StringBuilder();
            sb2.append(context.getString(R.string.util_general_yesterday));
            sb2.append(" ");
            sb2.append(hourMinuteFormat.get().format(shr));
            str = sb2.toString();
        } else {
            shr.setTime(time);
            mTime2.get().set(currentTimeMillis);
            str = mTime.get().year == mTime2.get().year ? monthDayFormat.get().format(shr) : fullDateFormat.get().format(shr);
        }
        return str;
    }

    /**
     * Appends a space and HH:mm to the result of formatDateWithWeekday.
     */
    public static String formatDateTime(long time) {
        StringBuilder sb = new StringBuilder(formatDateWithWeekday(time));
        shr.setTime(time);
        sb.append(" ");
        sb.append(hourMinuteFormat.get().format(shr));
        return sb.toString();
    }

    /**
     * Maps each instant to a local day number using its own zone offset, so day boundaries stay
     * right across daylight saving changes.
     */
    public static boolean isSameDay(long time, long otherTime) {
        long day = localDay(time);
        return day == localDay(otherTime);
    }

    /**
     * Adds the zone offset in effect at t, then divides by 86,400,000 ms. In a zone eight hours
     * ahead, t = 57,600,000 gives (57,600,000 + 28,800,000) / 86,400,000 = 1, the local day after
     * the epoch day.
     */
    private static long localDay(long t) {
        return (t + TimeZone.getDefault().getOffset(t)) / 86400000;
    }

    /**
     * True only when otherTime's local day is exactly one after time's, for example 23:50 on day
     * 100 and 00:10 on day 101. A time later than otherTime gives false.
     */
    public static boolean isYesterday(long time, long otherTime) {
        return localDay(otherTime) - localDay(time) == 1;
    }
}
