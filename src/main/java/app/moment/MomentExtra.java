/*
 * Splits a comma-separated text into first and second parts. Both stay null when the text is empty
 * or yields no parts.
 */
package app.moment;

import android.text.TextUtils;

public class MomentExtra {
    public String first;
    public String second;

    public MomentExtra(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        String[] split = value.split(",");
        // String.split drops trailing empty strings, so an input of "," produces a zero-length
        // array and leaves both fields null.
        if (split.length == 0) {
            return;
        }
        this.first = split[0];
        // With one part, second repeats it: "a" gives first=a and second=a. With "a,b,c", first=a
        // and second=b.
        this.second = split[Math.min(split.length - 1, 1)];
        if (split.length < 3) {
            return;
        }
        // The third part is read but not used.
        String third = split[2];
    }
}
