package moment.db;

import x.e.a.i_2;
import x.e.a.s.k_2;

import app.util2.StringHelper;

public class TimeConverter {
    public static x.e.a.q.b formatter = x.e.a.q.b.k;

    /**
     * Null input returns null; text that cannot be parsed throws the formatter's parse exception.
     */
    public static i_2 parseDateTime(String dt) {
        i_2 result = null;
        if (dt != null) {
            x.e.a.q.b formatter = TimeConverter.formatter;
            k_2<i_2> query = i_2.c;
            if (formatter == null) {
                throw null;
            }
            t.p.e.a((Object) dt, "text");
            t.p.e.a(query, "type");
            Object parsed;
            try {
                x.e.a.q.a builder = formatter.a(dt, null);
                builder.a(formatter.d, formatter.e_3);
                parsed = query.a(builder);
            } catch (x.e.a.q.e e) {
                throw e;
            } catch (RuntimeException e) {
                // 过长的文本在异常信息中截断为 64 个字符
                String shown = dt.length() > 64 ? dt.subSequence(0, 64).toString() + "..." : dt.toString();
                throw new x.e.a.q.e(StringHelper.appendAll("Text '", shown, "' could not be parsed: ").append(e.getMessage())
                        .toString(), dt, 0, e);
            }
            result = (i_2) parsed;
        }
        return result;
    }

    /**
     * Null in gives null out, which the insert binds as SQL NULL.
     */
    public static String formatDateTime(i_2 dt) {
        if (dt == null) {
            return null;
        }
        x.e.a.q.b formatter = TimeConverter.formatter;
        t.p.e.a(formatter, "formatter");
        return formatter.a(dt);
    }
}
