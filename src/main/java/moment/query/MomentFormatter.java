/*
 * Extracts text from a Moment: each FilterField pulls one value, stripping separator regexes from
 * location fields, or splitting the subtitle on commas and reformatting date pieces. Date
 * reformatting matches leading year, month and day digit runs, rebuilds them as dash-joined text
 * with a matching SimpleDateFormat pattern, then formats that into the caller's pattern. A field's
 * pattern lives on the enum constant itself, so every user of that constant shares it.
 */
package moment.query;

import android.text.TextUtils;

import app.util.CommonHelpers;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util2.StringHelper;
import app.moment.Moment;

public class MomentFormatter {
    //匹配${key} | ${key(pattern)}
    public static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("\\$\\{(.*?)(?:\\((.*?)\\))?\\}", Pattern.CASE_INSENSITIVE);
    /**
     * Anchored at the start: an optional 4-digit run, a required 2-digit run, then an optional
     * 2-digit run, with non-word characters allowed between them.
     */
    public static final Pattern DATE_PATTERN = Pattern.compile("^(?:(\\d{4}?)\\W*)?(\\d{2})(?:\\W*(\\d{2})\\W*)?");
    public static final Map<String, FilterField> FIELD_CACHE = new HashMap<>();

    public enum FilterField {
        Country("country") {
            @Override
            public String extract(Moment moment) {
                return removeSeparators(moment.country, pattern);
            }
        },
        Province("province") {
            @Override
            public String extract(Moment moment) {
                return removeSeparators(moment.province, pattern);
            }
        },
        City("city") {
            @Override
            public String extract(Moment moment) {
                return removeSeparators(moment.city, pattern);
            }
        },
        DateStart("date_start") {
            @Override
            public String extract(Moment moment) {
                String[] dateArr = splitDates(moment.subTitle);
                return dateArr != null ? formatDate(dateArr[0], pattern) : "";
            }
        },
        DateEnd("date_end") {
            @Override
            public String extract(Moment moment) {
                String[] dateArr = splitDates(moment.subTitle);
                // Takes element 1, or element 0 when the subtitle has no comma, so a single date
                // serves as both start and end.
                return dateArr != null ? formatDate(dateArr[Math.min(dateArr.length - 1, 1)], pattern) : "";
            }
        },
        DateDesc("date_desc") {
            @Override
            public String extract(Moment moment) {
                String[] dateArr = splitDates(moment.subTitle);
                return (dateArr != null && dateArr.length >= 3) ? dateArr[2] : "";
            }
        },
        Person("person") {
            @Override
            public String extract(Moment moment) {
                // Returned unmodified and possibly null, while the other fields give an empty
                // string for missing input.
                return moment.person;
            }
        };

        private FilterField(String key) {
            this.key = key;
        }

        public abstract String extract(Moment moment);

        public String key;
        /**
         * Mutable setting read by extract: separator regexes for the location fields, a
         * SimpleDateFormat pattern for DateStart and DateEnd; null or empty leaves the value
         * unchanged.
         */
        public String pattern;

        public static String[] splitDates(String s) {
            return s == null ? null : s.split(",");
        }
    }

    /**
     * 去除特定的分割符
     * <p>
     * separators 以 "-" 分隔, 每一项作为正则从 origin 中删除
     */
    public static String removeSeparators(String origin, String separators) {
        // Null or empty origin gives an empty string; a hyphen can never be removed since it is
        // the delimiter, and a dot in a piece matches any character.
        String result = TextUtils.isEmpty(origin) ? "" : origin;
        if (!TextUtils.isEmpty(origin) && !TextUtils.isEmpty(separators)) {
            String[] arr = separators.split("-");
            for (String s : arr) {
                result = result.replaceAll(s, "");
            }
        }
        return result;
    }

    public static String formatDate(String src, String pattern) {
        if (src == null || src.isEmpty()) {
            return "";
        }
        if (pattern == null || pattern.isEmpty()) {
            return src;
        }
        // With the ^ anchor, find matches only at the start of src; no match returns an empty
        // string.
        Matcher m = DATE_PATTERN.matcher(src);
        if (m.find()) {
            List<String> groups = new ArrayList<>();
            // Optional groups that did not match are null and skipped, so groups holds the present
            // runs in year, month, day order.
            for (int i = 1; i < m.groupCount() + 1; i++) {
                String s = m.group(i);
                if (s != null && !s.isEmpty()) {
                    groups.add(s);
                }
            }
            DateParts parts = new DateParts(groups);
            // Date text and parse pattern come from the same parts: with only year and month
            // present, the two runs are joined by a dash and the pattern is yyyy-MM.
            String finalDate = parts.join(parts.year, parts.month, parts.day, "-");
            String finalPattern = parts.join(TextUtils.isEmpty(parts.year) ? "" : "yyyy",
                    TextUtils.isEmpty(parts.month) ? "" : "MM",
                    TextUtils.isEmpty(parts.day) ? "" : "dd",
                    "-");
            SimpleDateFormat sdf = new SimpleDateFormat(finalPattern);
            Date date = sdf.parse(finalDate, new ParsePosition(0));
            String r = finalDate;
            try {
                // A failed parse leaves date null, so format throws, as it does for an invalid
                // caller pattern; the catch then returns the dash-joined digits unformatted.
                sdf = new SimpleDateFormat(pattern);
                r = sdf.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return r;
        } else {
            return "";
        }
    }

    public static class DateParts {
        public String year;
        public String month;
        public String day;

        // 按长度识别: 4 位为年, 不超过 2 位的依次为月、日
        public DateParts(List<String> parts) {
            if (CommonHelpers.isNullOrEmpty(parts)) {
                this.year = "";
                this.month = "";
                this.day = "";
                return;
            }
            for (String part : parts) {
                if (part.isEmpty()) {
                    continue;
                }
                // A second 4-digit run, or a 3-digit run, matches no branch and is skipped.
                if (part.length() == 4 && (this.year == null || this.year.isEmpty())) {
                    this.year = part;
                } else if (part.length() <= 2 && (this.month == null || this.month.isEmpty())) {
                    this.month = part;
                } else if (part.length() <= 2) {
                    this.day = part;
                    break;
                }
            }
        }

        public final String join(String year, String month, String day, String split) {
            // Joins the non-empty parts with split between them: empty year, MM and dd give MM-dd;
            // null parts count as empty.
            String result = TextUtils.isEmpty(year) ? "" : year;
            if (!TextUtils.isEmpty(month)) {
                result = TextUtils.isEmpty(result) ? StringHelper.concatStrings(result, month)
                        : StringHelper.concatStrings(StringHelper.concatStrings(result, split), month);
            }
            if (!TextUtils.isEmpty(day)) {
                result = TextUtils.isEmpty(result) ? StringHelper.concatStrings(result, day)
                        : StringHelper.concatStrings(StringHelper.concatStrings(result, split), day);
            }
            return result;
        }
    }


}
