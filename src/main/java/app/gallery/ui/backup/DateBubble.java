/*
 * Builds year, month and day labels for a timestamp, each made of a formatted number followed by a
 * localized unit word. ofTime fills in one static Date and loads the three unit strings once from
 * the app context, keeping them in static fields. The formatters come from DateFormats' per-call
 * get(), and the finished strings are stored in an immutable instance for the IDateBubble getters.
 */
package app.gallery.ui.backup;

import android.content.Context;

import app.share.dialog.DateFormats;
import cn.lorriren.presentation.R;
import cn.lorriren.standard.ui.widget.IDateBubble;

import java.util.Date;

import app.util.AppContextHolder;

public class DateBubble implements IDateBubble {
    public static Date sharedDate;
    public static String yearLabel;
    public static String monthLabel;
    public static String dayLabel;
    public static DateBubble ofTime(long timestamp) {
        // A single Date is made once and then reused for every call through setTime, so no new
        // Date is allocated per call.
        if (sharedDate == null) sharedDate = new Date();
        Context context = AppContextHolder.context;
        // Unit strings are loaded only once a context is available, and each is loaded just once.
        if (context != null) {
            if (yearLabel == null) yearLabel = context.getResources().getString(R.string.general_year);
            if (monthLabel == null) monthLabel = context.getResources().getString(R.string.general_month);
            if (dayLabel == null) dayLabel = context.getResources().getString(R.string.general_day);
        }
        sharedDate.setTime(timestamp);
        String year = DateFormats.yearNumberFormat.get().format(sharedDate) + yearLabel;
        String month = DateFormats.monthNumberFormat.get().format(sharedDate) + monthLabel;
        String day = DateFormats.dayNumberFormat.get().format(sharedDate) + dayLabel;
        return new DateBubble(year, month, day);
    }

    public final String year;
    public final String month;
    public final String day;

    public DateBubble(String year, String month, String day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public String getDay() {
        return day;
    }

    @Override
    public String getMonth() {
        return month;
    }

    @Override
    public String getYear() {
        return year;
    }
}
