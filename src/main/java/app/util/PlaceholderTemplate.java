/*
 * Keeps a message and the set of angle-bracketed word placeholders found in it.
 */
package app.util;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlaceholderTemplate {
    public static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("<(\\w+)>");
    public String template;
    public final Set<String> placeholders;

    public PlaceholderTemplate(String message) {
        this.template = message;
        this.placeholders = new HashSet();
        Matcher matcher = PLACEHOLDER_PATTERN.matcher(message);
        while (matcher.find()) {
            // group() includes the brackets, so "Hi <name>, <name>" stores "<name>" only once.
            this.placeholders.add(matcher.group());
        }
    }
}
