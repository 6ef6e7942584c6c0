/*
 * Static helpers with no fields that build strings from mixed values, write log lines through
 * several loggers, and wrap small framework calls such as layout inflation, SQL execution and map
 * or list setup. The methods do not call one another; each works only on its arguments and the
 * loggers or objects passed in. Many take a caller's StringBuilder, append to it and return its
 * whole content, so the builder stays changed and the result keeps whatever it already held. Where
 * an int is passed to a StringBuilder constructor, it sets the initial capacity only and never
 * appears in the text.
 */
package app.util2;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.event.ErrorReporter;
import app.domain.repository.AssetExtraInfoRepository;
import app.util.Logger2;
import app.util.trace.StackTraceFormatter;

import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetExtraInfo;

import com.huawei.hms.support.log.HMSLog;
import com.ss.android.vesdk.VELogUtil;
import com.ss.ugc.effectplatform.model.Effect;

import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.exoplayer2.Format;
import o.v.c.d;

import org.xmlpull.v1.XmlPullParser;

import org.threeten.bp.temporal.TemporalAccessor;
import org.threeten.bp.temporal.TemporalUnit;

public class StringHelper {
    /**
     * Computes (sum + diff) * scale + offset in float; for 1, 2, 3, 4 this gives 3 * 3 + 4 = 13.
     */
    public static float sumScaleAdd(float sum, float diff, float scale, float offset) { return (sum + diff) * scale + offset; }
    /**
     * Integer division truncates toward zero before endFlag is added: (7 - 1) / 4 + 1 = 2; add
     * equal to 0 throws ArithmeticException.
     */
    public static int diffDivideAdd(int scale, int offset, int add, int endFlag) { return (scale - offset) / add + endFlag; }
    /**
     * The int product wraps silently on overflow, and a null w throws before any hashing.
     */
    public static int hashScale(String w, int h, int scale) { return (w.hashCode() + h) * scale; }
    /**
     * The inflater comes from parent's context, while root and attachToRoot decide where the view
     * is attached; parent itself is used only for that context.
     */
    public static View inflateLayout(ViewGroup parent, int id, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(id, root, attachToRoot);
    }
    public static View inflateLayoutChecked(ViewGroup parent, String p, int id, ViewGroup root, boolean attachToRoot) {
        // Throws when parent is null, reporting p as the parameter name, before any inflation
        // happens.
        Intrinsics.checkNotNullParameter(parent, p);
        return LayoutInflater.from(parent.getContext()).inflate(id, root, attachToRoot);
    }
    /**
     * The local id is null-checked with label p before the repository lookup.
     */
    public static AssetExtraInfo findExtraInfo(Asset asset, String p, AssetExtraInfoRepository repository) {
        String key = asset.getLocalId();
        Intrinsics.checkNotNullExpressionValue(key, p);
        return repository.get(key);
    }
    /**
     * offset counts back from the end: 1 yields the last element and size yields the first, while
     * 0 or anything beyond size throws IndexOutOfBoundsException.
     */
    public static Object getFromEnd(List list, int offset) { return list.get(list.size() - offset); }
    /**
     * Produces the decimal text of val followed by s1, so 7 and "px" give "7px"; a null s1 becomes
     * "null".
     */
    public static String concatIntString(int val, String s1) { return val + s1; }
    /**
     * capacity only presizes the builder, so 16, "id=", 5 gives "id=5"; a negative capacity throws
     * NegativeArraySizeException.
     */
    public static String joinIntStringInt(int capacity, String prefix, int value) {
        return new StringBuilder(capacity).append(prefix).append(value).toString();
    }
    public static String joinIntStringLongString(int anInt, String str1, long lv, String str2) {
        return new StringBuilder(anInt).append(str1).append(lv).append(str2).toString();
    }
    public static String joinIntThreeStrings(int anInt, String str, String str1, String str2) {
        return new StringBuilder(anInt).append(str).append(str1).append(str2).toString();
    }
    public static String appendPackageName(Context context, StringBuilder sb, String s2) {
        sb.append(context.getPackageName());
        sb.append(s2);
        return sb.toString();
    }
    /**
     * Appends one space and then the string forms of the view, its adapter, its layout manager and
     * its context; a null adapter or manager shows as "null".
     */
    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder sb) {
        sb.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:"
                + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return sb.toString();
    }
    public static String appendAbsolutePath(File file, StringBuilder sb) {
        sb.append(file.getAbsolutePath());
        return sb.toString();
    }
    public static String appendFileName(File file, StringBuilder sb, String s2) {
        sb.append(file.getName());
        sb.append(s2);
        return sb.toString();
    }
    public static String appendExceptionMessage(Exception exception, StringBuilder sb) {
        sb.append(exception.getMessage());
        return sb.toString();
    }
    public static String concatStringInt(String doFinal, int filterId) { return doFinal + filterId; }
    public static String concatStringIntString(String s, int len, String suffix) { return s + len + suffix; }
    public static String concatStringIntStringInt(String str, int num, String str2, int index) {
        return str + num + str2 + index;
    }
    public static String concatStringLong(String string, long l) { return string + l; }
    public static String concatStringUri(String tag, Uri uri) { return tag + uri; }
    public static String concatStringFragment(String tag, Fragment fragment, String actTag) {
        return tag + fragment + actTag;
    }
    public static String concatStringPair(String filterId, TableInfo eq, String recLen, TableInfo l) {
        return filterId + eq + recLen + l;
    }
    public static String concatStringObject(String filterFile, Object resourceFinder) {
        return filterFile + resourceFinder;
    }
    public static String concatStrings(String toFloatArray, String suffix) { return toFloatArray + suffix; }
    public static String concatThreeStrings(String filterId, String s1, String s2) {
        return filterId + s1 + s2;
    }
    public static String concatFourStrings(String s1, String s2, String s3, String s4) {
        return s1 + s2 + s3 + s4;
    }
    public static String concatStringWithType(String s1, TemporalUnit type) { return s1 + type; }
    /**
     * The int is written as decimal digits and the char as itself, so 640 and 'x' add "640x" after
     * any existing content.
     */
    public static String appendIntChar(StringBuilder sb, int widht, char ch) {
        sb.append(widht);
        sb.append(ch);
        return sb.toString();
    }
    public static String appendIntString(StringBuilder sb, int h, String path) {
        sb.append(h);
        sb.append(path);
        return sb.toString();
    }
    public static String appendLongString(StringBuilder sb, long cost, String msg) {
        sb.append(cost);
        sb.append(msg);
        return sb.toString();
    }
    public static String appendStringChar(StringBuilder sb, String name, char ch) {
        sb.append(name);
        sb.append(ch);
        return sb.toString();
    }
    public static String appendStringTwoChars(StringBuilder sb, String s2, char ch, char ch2) {
        sb.append(s2);
        sb.append(ch);
        sb.append(ch2);
        return sb.toString();
    }
    public static String appendTwoStrings(StringBuilder sb, String effectPath, String name) {
        sb.append(effectPath);
        sb.append(name);
        return sb.toString();
    }
    public static String appendThreeStrings(StringBuilder sb, String buildIn, String userDir, String y) {
        sb.append(buildIn);
        sb.append(userDir);
        sb.append(y);
        return sb.toString();
    }
    public static String appendFourStrings(StringBuilder sb, String a, String tag, String b, String last) {
        sb.append(a);
        sb.append(tag);
        sb.append(b);
        sb.append(last);
        return sb.toString();
    }
    public static String appendParserPosition(XmlPullParser parser, StringBuilder sb, String name) {
        sb.append(parser.getPositionDescription());
        sb.append(name);
        return sb.toString();
    }
    public static String appendClassName(TemporalAccessor value, StringBuilder sb) {
        sb.append(value.getClass().getName());
        return sb.toString();
    }
    /**
     * Arrays.copyOf pads with nulls when pageSize exceeds the array length and truncates when it
     * is smaller, so pattern "%s-%s" with pageSize 2 and the one-element array {"a"} prints
     * "a-null".
     */
    public static String formatArgs(Object[] objArray, int pageSize, String page, String endFlag) {
        String result = String.format(page, Arrays.copyOf(objArray, pageSize));
        // Throws, using endFlag as the expression label, if format returned null.
        Intrinsics.checkNotNullExpressionValue(result, endFlag);
        return result;
    }
    /**
     * Appends ch as a character, not as its numeric code.
     */
    public static StringBuilder newBuilderWithChar(char ch) { return new StringBuilder().append(ch); }
    public static StringBuilder newBuilderFourParts(int flag, String prefix, String name, String path, String text) {
        return new StringBuilder(flag).append(prefix).append(name).append(path).append(text);
    }
    public static StringBuilder newBuilderWithString(String effectPath) {
        return new StringBuilder().append(effectPath);
    }
    public static StringBuilder newBuilderMixed(String name, int value, String middle, int len, String suffix) {
        return new StringBuilder().append(name).append(value).append(middle).append(len).append(suffix);
    }
    public static StringBuilder newBuilderWithLong(String name, long cost, String suffix) {
        return new StringBuilder().append(name).append(cost).append(suffix);
    }
    public static StringBuilder newBuilderFiveStrings(String msg, String name, String ex, String preRelease, String v) {
        return new StringBuilder().append(msg).append(name).append(ex).append(preRelease).append(v);
    }
    public static StringBuilder newBuilderWithObject(String name, TemporalAccessor value, String path) {
        return new StringBuilder().append(name).append(value).append(path);
    }
    /**
     * The argument is not used after the null check; the returned list is always new and empty.
     */
    public static ArrayList checkedNewList(List list, String ex) {
        Intrinsics.checkNotNullParameter(list, ex);
        return new ArrayList();
    }
    /**
     * The entry is stored first; the returned set is new and empty, presized with capacity it, and
     * has no link to the map.
     */
    public static HashSet putAndCreateSet(HashMap map, String key, TableInfo.Column value, int it) {
        map.put(key, value);
        return new HashSet(it);
    }
    /**
     * The value from source.a() is added to u2 before a new b is created and given uClass; that
     * new instance is returned, not source, so u2 grows by one per call.
     */
    public static o.g.r.i_2.b addResultAndBind(o.g.r.i_2.b source, ArrayList u2, Class uClass) {
        u2.add(source.a());
        o.g.r.i_2.b target = new o.g.r.i_2.b();
        target.a(uClass);
        return target;
    }
    /**
     * Only the id is set; every other field stays at the builder's default until the caller sets
     * it.
     */
    public static Format.Builder createBuilderWithId(int songId) {
        Format.Builder ab = new Format.Builder();
        ab.setId(songId);
        return ab;
    }
    /**
     * count is the builder capacity and is not logged; the message is name followed by n.
     */
    public static void logWarnWithCount(int count, String name, int n, String tag) {
        Log.w(tag, new StringBuilder(count).append(name).append(n).toString());
    }
    /**
     * stringPlus joins ex and the boxed int into one message, so "size=" and 3 give "size=3".
     */
    public static void logFormattedInt(int result, String ex, String tag) {
        Logger2.debug(tag, Intrinsics.stringPlus(ex, Integer.valueOf(result)));
    }
    /**
     * A new event d is created for each call and handed to the listener.
     */
    public static void sendEventInt(int id, String name, String tag, o.v.c.b listener) {
        listener.a(new d(id, name, tag));
    }
    /**
     * Note the argument order: tag becomes the message prefix and ex is the log tag.
     */
    public static void logFormattedLong(long id, String tag, String ex) {
        Logger2.debug(ex, Intrinsics.stringPlus(tag, Long.valueOf(id)));
    }
    public static void addEffectModel(Effect effect, ArrayList effects) {
        // Each platform Effect is wrapped in a new effect-manager Effect before it is added, so
        // the list holds wrapper instances.
        effects.add(new com.ss.android.ugc.effectmanager.effect.model.Effect(effect));
    }
    /**
     * Statements run in argument order as separate execSQL calls; if one throws, the later ones
     * are not run and this method does not undo the earlier ones.
     */
    public static void execAllSql(SupportSQLiteDatabase db, String a, String c, String d, String e) {
        db.execSQL(a);
        db.execSQL(c);
        db.execSQL(d);
        db.execSQL(e);
    }
    /**
     * The exception message is appended to sb before logging, so sb stays changed after the call.
     */
    public static void logErrorWithBuilder(Exception exception, StringBuilder sb, String tag) {
        sb.append(exception.getMessage());
        HMSLog.e(tag, sb.toString());
    }
    /**
     * The warning is logged before the map entry is written, and an existing key is overwritten.
     */
    public static void logWarnAndPut(String s, int errorCode, String tag, HashMap map, String key, String value) {
        Log.w(tag, s + errorCode);
        map.put(key, value);
    }
    /**
     * Uses the exception's toString, so the text holds its class name and message but no stack
     * trace.
     */
    public static void logErrorException(String str, Exception exception, String string) {
        Log.e(string, str + exception);
    }
    public static void logErrorThrowable(String name, Throwable throwable, String tag) {
        Log.e(tag, name + throwable);
    }
    public static void logInfoBoolean(String s1, boolean success, String tag) {
        VELogUtil.i(tag, s1 + success);
    }
    /**
     * The char is written as a character between the two strings; nothing is returned, and the
     * buffer itself holds the result.
     */
    public static void appendBufferChar(StringBuffer buffer, String newLineTag, char name, String s) {
        buffer.append(newLineTag);
        buffer.append(name);
        buffer.append(s);
    }
    /**
     * Appends h, path, y and tag in that order, so 10, "x", 20, "" give "10x20".
     */
    public static void appendIntStringIntString(StringBuilder sb, int h, String path, int y, String tag) {
        sb.append(h);
        sb.append(path);
        sb.append(y);
        sb.append(tag);
    }
    public static void appendStringCharString(StringBuilder sb, String a, char ch, String name) {
        sb.append(a);
        sb.append(ch);
        sb.append(name);
    }
    public static void appendStringLongString(StringBuilder sb, String auId, long cost, String suffix) {
        sb.append(auId);
        sb.append(cost);
        sb.append(suffix);
    }
    /**
     * The order is the exception message, then message, then the stack trace as formatted with
     * thresholdMs and lastEntryOnly; prefix goes only at the front of the reported text, not into
     * sb.
     */
    public static void logStackTrace(Throwable exception, StringBuilder sb, String message, int thresholdMs, boolean lastEntryOnly, String prefix, String tag, String string) {
        sb.append(exception.getMessage());
        sb.append(message);
        sb.append(StackTraceFormatter.format(exception.getStackTrace(), thresholdMs, lastEntryOnly));
        ErrorReporter.report(tag, string, Intrinsics.stringPlus(prefix, sb.toString()));
    }
    public static float diffScaleAdd(float sum, float diff, float scale, float offset) { return (sum - diff) * scale + offset; }
    /**
     * String.valueOf turns a null str into "null", so null and 3 give 4 + 3 = 7 instead of
     * throwing.
     */
    public static int lengthPlusInt(String str, int i) { return String.valueOf(str).length() + i; }
    /**
     * name seeds the buffer's content, not its capacity, and a null name throws
     * NullPointerException.
     */
    public static StringBuffer newStringBuffer(String name, String appendStr) {
        return new StringBuffer(name).append(appendStr);
    }
    public static StringBuilder newBuilderStringIntString(String str, int i, String str2) {
        return new StringBuilder().append(str).append(i).append(str2);
    }
    public static StringBuilder newBuilderThreeStrings(String a, String b, String tag) {
        return new StringBuilder().append(a).append(b).append(tag);
    }
    /**
     * If a equals tag, the second put replaces the first and the map ends up with one entry.
     */
    public static HashMap mapOfPairs(String a, String key, String tag, String pageName) {
        HashMap map = new HashMap();
        map.put(a, key);
        map.put(tag, pageName);
        return map;
    }
    /**
     * sb is logged after i is appended and keeps that change.
     */
    public static void logAppendInt(StringBuilder sb, int i, String str) {
        sb.append(i);
        VELogUtil.i(str, sb.toString());
    }
    public static void appendThreeStringsOnly(StringBuilder sb, String model, String name, String file) {
        sb.append(model);
        sb.append(name);
        sb.append(file);
    }
    public static void appendFourStringsOnly(StringBuilder sb, String prefix, String version, String name, String path) {
        sb.append(prefix);
        sb.append(version);
        sb.append(name);
        sb.append(path);
    }
    /**
     * A relative path resolves against the process working directory, and the result is true for
     * directories as well as files.
     */
    public static boolean fileExists(String variant) { return new File(variant).exists(); }
    public static StringBuilder newBuilderConcat(String filterNames, String fuFilterPath) {
        return new StringBuilder(filterNames).append(fuFilterPath);
    }
    public static void logDebugInt(String str, int i, String str2) { Log.d(str2, str + i); }
    public static void logErrorConcat(String s1, String s2, String x) { Log.e(x, s1 + s2); }
    public static void logDebugConcat(String s1, String s2, String x, String tag) { Log.d(tag, s1 + s2 + x); }
    public static StringBuilder newBuilderPair(String en, String cn) {
        return new StringBuilder().append(en).append(cn);
    }
    public static void logInfoHms(String s2, int i, String str) { HMSLog.i(str, s2 + i); }
    public static HashMap singletonMap(String key, String value) {
        HashMap tag = new HashMap();
        tag.put(key, value);
        return tag;
    }
    public static void logErrorVe(String str, int i, String name) { VELogUtil.e(name, str + i); }
    public static void logInfoVe(String str, int i, String name) { VELogUtil.i(name, str + i); }
}
