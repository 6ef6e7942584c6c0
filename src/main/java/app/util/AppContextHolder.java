/*
 * Static helpers for the monitoring code. They hold the application Context, classify the active
 * connection, build exception reports as JSON and queue events for background dispatch. They also
 * offer precondition, state, index and null checks, plus small iterable, string and hash
 * utilities. init must run before getAppContext, getActiveNetworkInfo2 or getNetworkType, since
 * these read the static context. Exception reports go to ProviderHolder's ensure provider when one
 * is set; otherwise reportCoreException and reportThrowable build a JSON record, add custom data
 * through putCustom and pass it to ExceptionMonitor. Events are stamped by withTimestamp and
 * submitted to BackgroundExecutor, and the failing checks build their messages through the lenient
 * format method.
 */
package app.util;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.apm.internal.ApmDelegate;
import com.bytedance.services.apm.api.IEnsure;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.BindException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.checkerframework.checker.nullness.compatqual.NonNullDecl;
import org.checkerframework.checker.nullness.compatqual.NullableDecl;
import org.checkerframework.checker.nullness.qual.EnsuresNonNull;
import org.checkerframework.dataflow.qual.Pure;
import org.json.JSONException;
import org.json.JSONObject;

import app.apm.LogEvent;
import app.apm.MetricEvent;
import app.apm.ServiceMonitorEvent;
import app.apm.dispatch.BackgroundExecutor;
import app.apm.monitor.ExceptionMonitor;
import app.apm.net.MultipartUtility;
import app.apm.util.StackUtils;
import app.hook.PayloadData;
import app.hook.ProviderHolder;
import app.json.QueryWriter;

public class AppContextHolder {
    /**
     * Only init assigns this, so it stays null until init runs. getAppContext,
     * getActiveNetworkInfo2, getNetworkType and ensureInit read it. It is static and
     * unsynchronized, so init has to happen before other threads read it.
     */
    public static Context context;
    public static int counterB = 0;
    public static int counterC = 0;
    public static int counterD = 0;

    public AppContextHolder() {
    }

    public static Context getAppContext() {
        return context;
    }

    /**
     * Compares the calling thread's Looper with the main Looper, so a thread with no Looper
     * (myLooper returns null) passes. The failure is an IllegalArgumentException, not an
     * IllegalStateException.
     */
    public static void assertNotMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalArgumentException("must be called on async thread");
        }
    }

    /**
     * The inverse check: any thread whose Looper is not the main one throws, including a thread
     * with no Looper at all.
     */
    public static void assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("must be called on main thread");
        }
    }

    /**
     * Requires init to have been called first. Otherwise context is null and this call
     * throws.
     */
    public static NetworkInfo getActiveNetworkInfo2() {
        return ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
    }

    public static NetworkType getNetworkType() {
        // NETWORK_NO is the result when there is no active network or it is not available.
        NetworkType type = NetworkType.NETWORK_NO;
        NetworkInfo info = getActiveNetworkInfo2();
        if (info != null && info.isAvailable()) {
            // Connection type 1 maps to Wi-Fi, type 0 goes to the cellular subtype table, and any
            // other type gives NETWORK_UNKNOWN.
            if (info.getType() == 1) {
                type = NetworkType.NETWORK_WIFI;
            } else if (info.getType() != 0) {
                type = NetworkType.NETWORK_UNKNOWN;
            } else {
                // Subtype codes are grouped into 2G, 3G and 4G buckets; for example, subtype 13
                // yields NETWORK_4G.
                switch (info.getSubtype()) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                    case 16:
                        type = NetworkType.NETWORK_2G;
                        break;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                    case 17:
                        type = NetworkType.NETWORK_3G;
                        break;
                    case 13:
                    case 18:
                        type = NetworkType.NETWORK_4G;
                        break;
                    default:
                        // Codes outside the table fall back to the subtype name. A
                        // case-insensitive match on TD-SCDMA, WCDMA or CDMA2000 gives NETWORK_3G,
                        // and anything else gives NETWORK_UNKNOWN.
                        String subTypeName = info.getSubtypeName();
                        if (!subTypeName.equalsIgnoreCase("TD-SCDMA") && !subTypeName.equalsIgnoreCase("WCDMA") && !subTypeName.equalsIgnoreCase("CDMA2000")) {
                            type = NetworkType.NETWORK_UNKNOWN;
                            break;
                        } else {
                            type = NetworkType.NETWORK_3G;
                            break;
                        }
                }
            }
        }
        return type;
    }

    /**
     * Returns null for null input. An Application is returned as is; any other context is replaced
     * by its application context, cast to Application.
     */
    public static Application toApplication(Context context) {
        if (context == null) {
            return null;
        } else {
            return (Application) (!(context instanceof Application) ? context.getApplicationContext() : context);
        }
    }

    /**
     * With an ensure provider registered, the message goes only to ensureNotReachHere. Otherwise
     * the current stack becomes a JSON exception record marked exception_type 1 and is_core 1.
     */
    public static void reportCoreException(String msg) {
        if (ProviderHolder.ensure != null) {
            IEnsure iEnsure = ProviderHolder.ensure;
            if (iEnsure != null) {
                iEnsure.ensureNotReachHere(msg);
            }
        } else {
            StackTraceElement[] stackTraceElementArr = Thread.currentThread().getStackTrace();
            if (stackTraceElementArr != null) {
                try {
                    // Needs more than four frames and attributes the report to the frame at index
                    // 3. A shorter stack sends nothing.
                    if (stackTraceElementArr.length > 4) {
                        StackTraceElement stackTraceElement = stackTraceElementArr[3];
                        if (stackTraceElement != null) {
                            String className = stackTraceElement.getClassName();
                            String methodName = stackTraceElement.getMethodName();
                            int lineNumber = stackTraceElement.getLineNumber();
                            String stack = StackUtils.getStackString(stackTraceElementArr);
                            JSONObject jSONObject = new JSONObject();
                            jSONObject.put("event_type", "exception");
                            jSONObject.put("timestamp", System.currentTimeMillis());
                            jSONObject.put("class_ref", className);
                            jSONObject.put("method", methodName);
                            jSONObject.put("line_num", lineNumber);
                            jSONObject.put("stack", stack);
                            jSONObject.put("exception_type", 1);
                            jSONObject.put("is_core", 1);
                            if (!TextUtils.isEmpty(msg)) {
                                // A message longer than 1024 chars is cut to its first 1024. A
                                // null or empty message leaves out the message key.
                                if (msg.length() > 1024) {
                                    jSONObject.put("message", msg.substring(0, 1024));
                                } else {
                                    jSONObject.put("message", msg);
                                }
                            }
                            // A null map makes putCustom add no custom key.
                            putCustom((Map<String, String>) null, jSONObject);
                            ExceptionMonitor.getInstance().monitorException("core_exception_monitor", jSONObject.toString(), msg, true);
                        }
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }
    }

    @NonNullDecl
    @CanIgnoreReturnValue
    public static <T extends Object> T checkNotNull2(@NonNullDecl T t) {
        // Throws a NullPointerException with no message for null; otherwise returns the same
        // reference, so the check can be used inline.
        if (t == null) {
            throw new NullPointerException();
        } else {
            return t;
        }
    }

    @CanIgnoreReturnValue
    public static int checkIndex(int index, int size) {
        // Accepts 0 through size inclusive, so index == size passes, unlike checkElementIndex. For
        // example, index 5 with size 5 returns 5, while index 6 throws "index (6) must not be
        // greater than size (5)".
        if (index >= 0 && index <= size) {
            return index;
        }
        throw new IndexOutOfBoundsException(badIndexMessage(index, size, "index"));
    }

    public static void checkPositionIndexes(int start, int end, int size) {
        String str;
        // Valid only when 0 <= start <= end <= size. The message reports a bad start first, then a
        // bad end, then the order. For example, start 5, end 3, size 10 gives "end index (3) must
        // not be less than start index (5)".
        if (start < 0 || end < start || end > size) {
            if (start < 0 || start > size) {
                str = badIndexMessage(start, size, "start index");
            } else if (end < 0 || end > size) {
                str = badIndexMessage(end, size, "end index");
            } else {
                str = format("end index (%s) must not be less than start index (%s)", new Object[]{Integer.valueOf(end), Integer.valueOf(start)});
            }
            throw new IndexOutOfBoundsException(str);
        }
    }

    public static void reportException(Throwable th, String msg) {
        // With an ensure provider, the throwable is handed to ProviderHolder.ensureNotReachHere.
        // Otherwise it is reported only when shouldReport accepts it, attributed to stack frame 3
        // and flagged as core.
        if (ProviderHolder.ensure != null) {
            ProviderHolder.ensureNotReachHere(th, msg);
        } else if (shouldReport(th)) {
            reportThrowable(3, Thread.currentThread().getStackTrace(), th, msg, true, true, null);
        }
    }

    public static PayloadData postMultipart(String url, List<File> list, Map<String, String> map) {
        try {
            // Builds one multipart request: file parts first, then form fields, then finish sends
            // it and returns the response text.
            MultipartUtility request = new MultipartUtility(url, "UTF-8", false);
            if (list != null && !list.isEmpty()) {
                for (File file : list) {
                    // Files that do not exist are skipped silently. Each existing file is added
                    // under its own name with an empty header map.
                    if (file.exists()) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        request.addFilePart(file.getName(), file, hashMap);
                    }
                }
            }
            if (map != null && !map.isEmpty()) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    request.addFormField(entry.getKey(), entry.getValue());
                }
            }
            String response = request.finish();
            // An empty response returns null, and so do an IOException and unparsable JSON, so a
            // null result does not say which step failed.
            if (TextUtils.isEmpty(response)) {
                return null;
            }
            try {
                JSONObject jSONObject = new JSONObject(response);
                // error_code defaults to 0 and message to an empty string. The message is encoded
                // with the platform default charset.
                return new PayloadData(jSONObject.optInt("error_code", 0), jSONObject.optString("message", "").getBytes());
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } catch (IOException e) {
            return null;
        }
    }

    public static void requireArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    // Murmur3 32-bit mixing step
    public static int hashInt(int h) {
        // Multiplying in long and then narrowing keeps the same low 32 bits as int multiplication
        // with overflow, so the result matches plain int arithmetic.
        return (int) (((long) Integer.rotateLeft((int) (((long) h) * -862048943L), 15)) * 461845907L);
    }

    @CanIgnoreReturnValue
    public static int checkElementIndex(int index, int size) {
        // The valid range is 0 to size-1. A non-negative index with a negative size throws
        // IllegalArgumentException. For example, index 3 with size 3 gives "index (3) must be less
        // than size (3)", and index -1 gives "index (-1) must not be negative".
        if (index >= 0 && index < size) {
            return index;
        }
        String message;
        if (index >= 0) {
            if (size < 0) {
                throw new IllegalArgumentException("negative size: " + size);
            }
            message = format("%s (%s) must be less than size (%s)", "index", Integer.valueOf(index), Integer.valueOf(size));
        } else {
            message = format("%s (%s) must not be negative", new Object[]{"index", Integer.valueOf(index)});
        }
        throw new IndexOutOfBoundsException(message);
    }

    @EnsuresNonNull({"#1"})
    @Pure
    public static <T extends Object> T checkNotNull(T t, Object errorMessage) {
        // Unlike the one-argument checkNotNull, a null here throws IllegalStateException. The
        // message comes from String.valueOf, so a null message becomes "null".
        if (t != null) {
            return t;
        }
        throw new IllegalStateException(String.valueOf(errorMessage));
    }

    @Deprecated
    public static void sendEventWithExtras(String category, JSONObject metricJson, JSONObject logExtraObj) {
        // Stamps only the extras through withTimestamp and queues a MetricEvent; metricJson is
        // passed on as given.
        JSONObject finalLogExtra = withTimestamp(logExtraObj);
        BackgroundExecutor.INSTANCE.submit(new MetricEvent(category, metricJson, finalLogExtra));
    }

    public static void checkArgument(boolean expression, @NullableDecl String errorMessageTemplate, @NullableDecl Object p1) {
        // The message is built only on failure, with p1 substituted into the first %s by format.
        if (!expression) {
            throw new IllegalArgumentException(format(errorMessageTemplate, new Object[]{p1}));
        }
    }

    public static void sendEvent(String category, JSONObject logObj) {
        // Queues a LogEvent carrying the timestamped object; the false flag is passed straight
        // through to LogEvent.
        JSONObject finalLogObj = withTimestamp(logObj);
        BackgroundExecutor.INSTANCE.submit(new LogEvent(category, finalLogObj, false));
    }

    public static String format(@NullableDecl String template, @NullableDecl Object... args) {
        Object arg;
        // Lenient %s substitution that never throws because of an argument. A null template
        // becomes the text "null".
        String valueOf = String.valueOf(template);
        int i = 0;
        // A null args array is treated as a single argument that describes it.
        if (args == null) {
            args = new Object[]{"(Object[])null"};
        } else {
            // Converts each argument to a String in place, overwriting the caller's varargs array.
            // If an argument's toString throws, the error is logged and the argument is replaced
            // by a placeholder naming its class, identity hash and exception type.
            for (int i2 = 0; i2 < args.length; i2++) {
                Object obj = args[i2];
                try {
                    arg = String.valueOf(obj);
                } catch (Exception e) {
                    String str = obj.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(obj));
                    Logger logger = Logger.getLogger("com.google.common.base.Strings");
                    Level level = Level.WARNING;
                    logger.log(level, "Exception during lenientFormat for " + str, e);
                    arg = "<" + str + " threw " + e.getClass().getName() + ">";
                }
                args[i2] = arg;
            }
        }
        // Capacity is a guess of 16 chars per argument plus the template length.
        StringBuilder sb = new StringBuilder((args.length * 16) + valueOf.length());
        int i3 = 0;
        // Fills placeholders left to right until either the arguments or the %s markers run out.
        // For example, format("a %s b %s", 1) yields "a 1 b %s".
        while (i < args.length) {
            int indexOf = valueOf.indexOf("%s", i3);
            if (indexOf == -1) {
                break;
            }
            sb.append(valueOf, i3, indexOf);
            sb.append(args[i]);
            i++;
            i3 = indexOf + 2;
        }
        sb.append(valueOf, i3, valueOf.length());
        // Leftover arguments are appended in brackets; format("x %s", 1, 2) gives "x 1 [2]".
        if (i < args.length) {
            sb.append(" [");
            sb.append(args[i]);
            int i4 = i + 1;
            while (i4 < args.length) {
                sb.append(", ");
                sb.append(args[i4]);
                i4++;
            }
            sb.append(']');
        }
        return sb.toString();
    }

    public static void sendEventWithExtras(String category, JSONObject metricJson, JSONObject commonData, JSONObject logExtraObj) {
        // Same as sendEventWithType with an empty event type.
        sendEventWithType(category, "", metricJson, commonData, logExtraObj);
    }

    public static final String dropLast(String $this$dropLast, int n) {
        // Removes the last n characters and clamps at zero length: dropLast("hello", 2) is "hel"
        // and dropLast("hi", 5) is "". A negative n throws IllegalArgumentException.
        if (n >= 0) {
            int length = $this$dropLast.length() - n;
            if (length < 0) {
                length = 0;
            }
            if (length >= 0) {
                String substring = $this$dropLast.substring(0, length > $this$dropLast.length() ? $this$dropLast.length() : length);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(substring, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                return substring;
            }
            throw new IllegalArgumentException(("Requested character count " + length + " is less than zero.").toString());
        }
        throw new IllegalArgumentException(("Requested character count " + n + " is less than zero.").toString());
    }

    // Network errors are not reported when the network filter is active
    public static boolean shouldReport(Throwable th) {
        boolean filterNetwork;
        if (ApmDelegate.c.a.f_3 && !ApmDelegate.c.a.a("exception_filter_network")) {
            filterNetwork = true;
        } else {
            filterNetwork = false;
        }
        // Matching uses instanceof, so subclasses of the listed types are also suppressed. Any
        // other throwable, or any throwable while filtering is off, returns true.
        if (filterNetwork) {
            try {
                if (th instanceof ConnectTimeoutException) {
                    return false;
                }
                if (th instanceof SocketTimeoutException) {
                    return false;
                }
                if (th instanceof BindException) {
                    return false;
                }
                if (th instanceof ConnectException) {
                    return false;
                }
                if (th instanceof NoRouteToHostException) {
                    return false;
                }
                if (th instanceof PortUnreachableException) {
                    return false;
                }
                if (th instanceof SocketException) {
                    return false;
                }
                if (th instanceof UnknownHostException) {
                    return false;
                }
                if (th instanceof NoRouteToHostException) {
                    return false;
                }
                if (th instanceof ProtocolException) {
                    return false;
                }
                if (th instanceof SSLException) {
                    return false;
                }
                if (th instanceof ConnectTimeoutException) {
                    return false;
                }
                if (th instanceof SSLHandshakeException) {
                    return false;
                }
            } catch (Throwable th2) {
                // A failure during the type checks is printed, and the throwable is still
                // reported.
                th2.printStackTrace();
            }
        }
        return true;
    }

    public static void sendEventWithType(String category, String eventType, JSONObject metric, JSONObject commonData, JSONObject logExtraObj) {
        try {
            // Passes commonData and metric through QueryWriter.copy and stamps the extras before
            // queuing a ServiceMonitorEvent. Any exception drops the event silently.
            JSONObject finalCommonData = QueryWriter.copy(commonData);
            JSONObject finalMetric = QueryWriter.copy(metric);
            JSONObject finalLogExtra = withTimestamp(logExtraObj);
            BackgroundExecutor.INSTANCE.submit(new ServiceMonitorEvent(category, eventType, finalMetric, finalCommonData, finalLogExtra));
        } catch (Exception e) {
        }
    }

    public static void reportThrowable(int methodOffset, StackTraceElement[] stacks, Throwable t, String extra, boolean mainThread, boolean isCore, Map<String, String> customContent) {
        Throwable e = t;
        // A null throwable sends nothing. stacks[methodOffset] supplies the class, method and line
        // the report is attributed to; an offset out of range is caught below and printed, so
        // nothing is sent.
        if (e != null) {
            try {
                StackTraceElement ele = stacks[methodOffset];
                String clazz = ele.getClassName();
                String method = ele.getMethodName();
                int line = ele.getLineNumber();
                StringWriter writer2 = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer2);
                // Writes the trace of t, then the traces of its cause and of that cause's cause,
                // into one string.
                e.printStackTrace(printWriter);
                Throwable cause = t.getCause();
                if (cause != null) {
                    cause.printStackTrace(printWriter);
                    Throwable cause2 = cause.getCause();
                    if (cause2 != null) {
                        cause2.printStackTrace(printWriter);
                    }
                }
                String stack2 = writer2.toString();
                printWriter.close();
                // Only the first 1024 chars of the combined trace are kept, so a 3000-char trace
                // is cut to 1024.
                if (stack2.length() > 1024) {
                    stack2 = stack2.substring(0, 1024);
                }
                String substring = stack2;
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("event_type", "exception");
                jSONObject.put("timestamp", System.currentTimeMillis());
                jSONObject.put("class_ref", clazz);
                jSONObject.put("method", method);
                jSONObject.put("line_num", line);
                jSONObject.put("stack", substring);
                // exception_type 0 marks these throwable-based reports; reportCoreException uses
                // 1.
                jSONObject.put("exception_type", 0);
                if (isCore) {
                    jSONObject.put("is_core", 1);
                } else {
                    jSONObject.put("is_core", 0);
                }
                if (!TextUtils.isEmpty(extra)) {
                    if (extra.length() > 1024) {
                        jSONObject.put("message", extra.substring(0, 1024));
                    } else {
                        jSONObject.put("message", extra);
                    }
                }
                putCustom(customContent, jSONObject);
                // extra is also passed separately here, without the 1024-char cut.
                ExceptionMonitor.getInstance().monitorException("core_exception_monitor", jSONObject.toString(), extra, mainThread);
            } catch (Throwable th2) {
                th2.printStackTrace();
            }
        }
    }

    public static JSONObject withTimestamp(JSONObject logObj) {
        try {
            // Starts from QueryWriter.copy of the input, or from a new object when that returns
            // null.
            JSONObject obj = QueryWriter.copy(logObj);
            if (obj == null) {
                obj = new JSONObject();
            }
            // Sets timestamp only when the key is missing or JSON null, so a timestamp the caller
            // supplied is kept.
            if (obj.isNull("timestamp")) {
                obj.put("timestamp", System.currentTimeMillis());
            }
            return obj;
        } catch (Exception e) {
            // On any exception, the original argument is returned unchanged.
            return logObj;
        }
    }

    public static void putCustom(Map<String, String> customParam, JSONObject jsonBuild) {
        try {
            // Copies every map entry into a nested custom object on jsonBuild. A null map adds
            // nothing, and an empty map adds an empty custom object.
            JSONObject customs = new JSONObject();
            if (customParam != null) {
                for (String key : customParam.keySet()) {
                    customs.put(key, customParam.get(key));
                }
                jsonBuild.put("custom", customs);
            }
        } catch (Throwable th) {
        }
    }

    public static String badIndexMessage(int index, int size, @NullableDecl String desc) {
        // A negative index is reported first. Otherwise a negative size throws
        // IllegalArgumentException instead of returning a message.
        if (index < 0) {
            return format("%s (%s) must not be negative", new Object[]{desc, Integer.valueOf(index)});
        } else if (size >= 0) {
            return format("%s (%s) must not be greater than size (%s)", desc, Integer.valueOf(index), Integer.valueOf(size));
        } else {
            throw new IllegalArgumentException("negative size: " + size);
        }
    }

    public static void init(Context appContext2) {
        // Stores the context as given, without converting it to the application context. A later
        // call replaces the stored value.
        context = appContext2;
    }

    /** Fails when init has not set the application context yet. */
    public static void ensureInit() {
        if (context == null) {
            throw new IllegalStateException("AppContextHolder.init has not been called");
        }
    }

    public static int hashObject(@NullableDecl Object object) {
        // Null hashes as 0 before mixing, so null and any object whose hashCode is 0 give the same
        // result.
        return hashInt(object == null ? 0 : object.hashCode());
    }

    public static boolean isNetworkConnected(Context context) {
        try {
            // Uses the context passed in, not the stored one, so it works before init. Any
            // exception, such as one from a null context, returns false.
            NetworkInfo ni = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            if (ni != null && ni.isConnected()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    @EnsuresNonNull({"#1"})
    @Pure
    public static <T extends Object> T checkNotNull(T p1) {
        // A null throws NullPointerException with no message.
        if (p1 != null) {
            return p1;
        }
        throw new NullPointerException();
    }

    @Pure
    public static void checkState(boolean p1) {
        // Throws IllegalStateException with no message.
        if (!p1) {
            throw new IllegalStateException();
        }
    }

    public static boolean equal(@NullableDecl Object object, @NullableDecl Object object2) {
        // Null-safe: two nulls are equal, a null and a non-null are not, and otherwise equals
        // decides.
        return object == object2 || (object != null && object.equals(object2));
    }

    @Pure
    public static void check(boolean p1) {
        // Behaves like requireArgument(boolean): an IllegalArgumentException with no message.
        if (!p1) {
            throw new IllegalArgumentException();
        }
    }

    public static void requireArgument(boolean expression, @NullableDecl Object errorMessage) {
        if (!expression) {
            // The message goes through String.valueOf, so a null message becomes "null".
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    @Pure
    public static void checkArgument(boolean p1, Object p2) {
        // Same behaviour as requireArgument with a message.
        if (!p1) {
            throw new IllegalArgumentException(String.valueOf(p2));
        }
    }

    @NullableDecl
    public static <T> T firstOrDefault(Iterable<? extends T> iterable, @NullableDecl T t) {
        // Returns the first element, or t when the iterable is empty. A null first element is
        // returned as null, not replaced by the default.
        Iterator<? extends T> it = iterable.iterator();
        return it.hasNext() ? it.next() : t;
    }

    public static void checkState(boolean expression, @NullableDecl String errorMessageTemplate, int p2) {
        if (!expression) {
            // The int is boxed and substituted into the first %s only when the check fails.
            throw new IllegalStateException(format(errorMessageTemplate, new Object[]{Integer.valueOf(p2)}));
        }
    }

    @Pure
    public static void checkState(boolean p1, Object p2) {
        if (!p1) {
            throw new IllegalStateException(String.valueOf(p2));
        }
    }

    @EnsuresNonNull({"#1"})
    @Pure
    public static <T extends Object> T checkStateNonNull(T p1) {
        // Like checkNotNull, but a null throws IllegalStateException instead.
        if (p1 != null) {
            return p1;
        }
        throw new IllegalStateException();
    }

    public static <T> T last(Iterable<T> iterable) {
        T value;
        // A List is read by index in one step; any other iterable is walked to its end. An empty
        // list throws NoSuchElementException directly, and an empty non-list iterable throws from
        // its iterator's first next call.
        if (iterable instanceof List) {
            List<T> list = (List<T>) iterable;
            if (!list.isEmpty()) {
                return list.get(list.size() - 1);
            }
            throw new NoSuchElementException();
        }
        Iterator<T> iterator = iterable.iterator();
        do {
            value = iterator.next();
        } while (iterator.hasNext());
        return value;
    }

    @Pure
    public static int checkRange(int index, int start, int end) {
        // The range is half-open: start is valid and end is not, so checkRange(5, 0, 5) throws.
        if (index < start || index >= end) {
            throw new IndexOutOfBoundsException();
        }
        return index;
    }

    public static void drain(Iterator<?> it) {
        if (it == null) {
            throw new NullPointerException();
        }
        // Empties the backing collection by calling remove after each next, which needs an
        // iterator that supports remove.
        while (it.hasNext()) {
            it.next();
            it.remove();
        }
    }
}
