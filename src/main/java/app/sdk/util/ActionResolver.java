/*
 * Gathers unrelated static helpers for downloading and reporting effect resources, calling an
 * open-platform HTTP API, reading device and hardware details, and driving observer-based streams.
 * Model file names follow one layout: buildModelFileName writes it, and getModelName and
 * parseSizeFromName take it apart, each using lastMatchIndex to find the file suffix. HTTP work
 * flows from requestOpenApi into openUrl, which sends a GET or a hand-built multipart POST through
 * a client from createHttpClient and signals failures by exception type; requestOpenApi retries
 * timeouts and turns other failures into numeric codes, partly through getErrorCode. The stream
 * helpers share request-count arithmetic (producedBy, addCapped, saturatedAdd) and send
 * undeliverable errors to reportError and its errorHandler. Apart from that handler, the only
 * shared state is appContext, which getAppContext returns as stored.
 */
package app.sdk.util;

import android.accounts.NetworkErrorException;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.ss.android.deviceregister.utils.HardwareUtils;
import com.ss.android.ugc.effectmanager.common.model.UrlModel;
import com.ss.android.ugc.effectmanager.effect.model.Effect;
import com.ss.android.ugc.effectmanager.model.ModelInfo;
import com.ss.ugc.effectplatform.model.ExceptionResult;
import com.ss.ugc.effectplatform.model.NetResponseChecker;
import com.tencent.open.b$g;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.CharConversionException;
import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.InvalidObjectException;
import java.io.NotActiveException;
import java.io.NotSerializableException;
import java.io.OptionalDataException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.StreamCorruptedException;
import java.io.SyncFailedException;
import java.io.UTFDataFormatException;
import java.io.UnsupportedEncodingException;
import java.io.WriteAbortedException;
import java.lang.reflect.Method;
import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.FileLockInterruptionException;
import java.nio.charset.Charset;
import java.nio.charset.MalformedInputException;
import java.nio.charset.UnmappableCharacterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.InvalidPropertiesFormatException;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLKeyException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;

import org.apache.http.ConnectionClosedException;
import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.MalformedChunkCodingException;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import r.a.ObservableSource;
import r.a.Observer;
import r.a.Scheduler;
import r.a.u.Disposable;
import r.a.v.CompositeException;
import r.a.v.MissingBackpressureException;
import r.a.v.OnErrorNotImplementedException;
import r.a.v.UndeliverableException;
import r.a.w.Consumer;
import r.a.w.Function;
import r.a.x.a.EmptyDisposable;
import r.a.x.b.ObjectHelper;
import r.a.x.c.SimplePlainQueue;
import r.a.x.c.SimpleQueue;
import r.a.x.e.c.ScalarDisposable;
import r.a.x.j.ExceptionHelper;

import t.Lazy;
import t.Pair;
import t.Result;
import t.SynchronizedLazyImpl;
import t.p.ArrayAsCollection;
import t.p.CollectionsKt;
import t.p.EmptyList;
import t.u.b.Function0;
import t.u.c.Intrinsics;
import t.y.FilteringSequence;
import t.y.Sequence;
import t.z.Charsets;

import app.auth.ui.OpenApiRequest;
import app.effect.api.EffectConfig;
import app.effect.api.NonBlankFilter;
import app.effect.api.ResolverFunction;
import app.effect.api.StringResolver;
import app.effect.api.charset.ChargeListInvoker;
import app.effect.api.encoding.ByteDecodeInvoker;
import app.effect.api.monitor.EffectMonitor;
import app.io.ByteArrayBuffer;
import app.io.ContentEncoding;
import app.open.SdkLog;
import app.open.StorageInfo;
import app.open.net.ConfigManager;
import app.open.net.HostResolver;
import app.open.net.HttpStatusException;
import app.open.net.JsonUtils;
import app.open.net.NetworkUnavailableException;
import app.open.net.ProxyConfig;
import app.open.net.TlsSocketFactory;
import app.secure.ta.TaReporter;
import app.util.QueryWriter;
import effect.Request2;
import effect.download.Downloader;
import effect.error.StatusCodeException;
import effect.fetch.http.BodyStream;
import effect.json.JsonConverter;
import effect.log.EffectLog;
import effect.model.ModelRegistry;
import effect.report.EventReporter;
import effect.result.LegacyExceptionResult;
import effect.service.ServiceLocator;

public class ActionResolver {
    /**
     * Application context read by getAppContext and, through it, by getPackageName2,
     * getHttpRetryCount and requestOpenApi callers; nothing in this class assigns it, so it stays
     * null until it is set from outside.
     */
    public static Context appContext;

    /**
     * Optional hook for reportError; volatile so a handler installed on one thread is seen by the
     * others, and reportError copies it into a local once so the null check and the call use the
     * same value.
     */
    public static volatile Consumer<? super Throwable> errorHandler;

    /**
     * Returns true if an array contains the specified element.
     */
    public static final <T> boolean arrayContains(T[] array, T element) {
        // Runs a linear scan that stops at the first match, so the cost grows with the element's
        // position; a null element is matched only against null slots with ==, never through
        // Intrinsics.a.
        Intrinsics.c(array, "$this$contains");
        Intrinsics.c(array, "$this$indexOf");
        int index = -1;
        if (element == null) {
            int length = array.length;
            for (int i2 = 0; i2 < length; i2++) {
                if (array[i2] == null) {
                    index = i2;
                    break;
                }
            }
        } else {
            int length2 = array.length;
            for (int i3 = 0; i3 < length2; i3++) {
                if (Intrinsics.a(element, array[i3])) {
                    index = i3;
                    break;
                }
            }
        }
        // Only whether an index was found matters; looking for "b" in ["a","b","b"] stops at index
        // 1 and returns true.
        return index >= 0;
    }

    /**
     * Returns a list containing only distinct elements from the given array.
     *
     * The elements in the resulting list are in the same order as they were in the source array.
     */
    public static final <T> List<T> distinctList(T[] array) {
        Intrinsics.c(array, "$this$distinct");
        Intrinsics.c(array, "$this$toMutableSet");
        // LinkedHashSet keeps the first occurrence of each element in insertion order, so
        // ["b","a","b"] yields ["b","a"]; a plain HashSet would lose that order.
        HashSet hashSet = new LinkedHashSet(t.p.e.b(array.length));
        Intrinsics.c(array, "$this$toCollection");
        Intrinsics.c(hashSet, "destination");
        for (T item : array) {
            hashSet.add(item);
        }
        return CollectionsKt.k(hashSet);
    }

    /**
     * Returns an immutable list containing only the specified object [element].
     */
    public static final <T> List<T> singletonList(T element) {
        // The returned list cannot be modified; toList and longArrayToList return it for
        // one-element input, so a caller that adds to their result gets an
        // UnsupportedOperationException in that case only.
        List<T> singletonList = Collections.singletonList(element);
        Intrinsics.b(singletonList, "java.util.Collections.singletonList(element)");
        return singletonList;
    }

    /**
     * Takes the text between the last "_v" and the start of the last model suffix, or the end of
     * the string when no suffix occurs: "face_v2.0.model" gives "2.0", while
     * "face_v2.0_size123.model" gives "2.0_size123" because "_size" is not cut off here as it is
     * in getModelName. When "_v" is missing or at index 0 the default "1.0" is returned.
     */
    public static String getVersionFromName(String str) {
        String str2 = "/";
        str.lastIndexOf(str2);
        String str3 = "_v";
        int lastIndexOf = str.lastIndexOf(str3);
        // The suffix pattern matches ".model" or "_model" anywhere in the string, but ".dat" only
        // at the very end, because the $ binds to the last alternative alone.
        int lastMatchIndex = lastMatchIndex(str, "\\.model|_model|\\.dat$");
        if (lastIndexOf > 0) {
            return str.substring(lastIndexOf + 2, lastMatchIndex < 0 ? str.length() : lastMatchIndex);
        }
        return "1.0";
    }

    /**
     * Tries Build.getSerial only when both the device and the app's target level are 26 or higher,
     * swallowing the SecurityException it throws when the caller lacks permission, then falls back
     * to Build.SERIAL. A null context returns null, while a serial that is still empty or
     * "unknown" after both tries returns an empty string, so callers can tell the two cases apart.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceSerial(Context context) {
        String str = null;
        if (context == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= 26 && context.getApplicationInfo().targetSdkVersion >= 26) {
            try {
                str = Build.getSerial();
            } catch (SecurityException unused) {
            }
        }
        if (QueryWriter.isEmpty(str) || TextUtils.equals(str, "unknown")) {
            str = Build.SERIAL;
        }
        if (QueryWriter.isEmpty(str) || TextUtils.equals(str, "unknown")) {
            return "";
        }
        return str;
    }

    /**
     * Always encodes with UTF-8 whatever the platform default charset is, so "é" becomes the two
     * bytes 0xC3 0xA9.
     */
    public static final byte[] toByteArray(String str) {
        Intrinsics.d(str, "$this$toByteArrayExt");
        Charset charset = Charsets.UTF_8;
        byte[] bytes = str.getBytes(charset);
        Intrinsics.a(bytes, "(this as java.lang.String).getBytes(charset)");
        return bytes;
    }

    /**
     * Returns the connection details only when the network info for type 1 reports CONNECTED and
     * the SSID is non-null; any failure on the way, such as a null service or null network info,
     * is caught, printed and turned into null. getMacAddress builds on this result.
     */
    public static WifiInfo getWifiInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            WifiInfo connectionInfo = ((WifiManager) context.getApplicationContext().getSystemService("wifi")).getConnectionInfo();
            if (((ConnectivityManager) context.getApplicationContext().getSystemService("connectivity"))
                    .getNetworkInfo(1).getState() != NetworkInfo.State.CONNECTED || connectionInfo.getSSID() == null) {
                return null;
            }
            return connectionInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Looks the registry up through ServiceLocator on every call instead of caching it in a field.
     */
    public static ModelRegistry getModelRegistry() {
        return ServiceLocator.get(ModelRegistry.class);
    }

    /**
     * Walks every match with find and keeps the start of the last one, so the result is the
     * rightmost match start or -1 when nothing matches; "a.model.model" with the model pattern
     * gives 7. The pattern is compiled anew on each call.
     */
    public static int lastMatchIndex(String str, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(str);
        int index = -1;
        while (matcher.find()) {
            index = matcher.start();
        }
        return index;
    }

    /**
     * From API level 22, returns one ICC ID per active subscription in list order, or null when
     * there are none; below that, returns a one-element array holding the SIM serial number. Any
     * Throwable is printed and the array built so far is returned, which is null if the failure
     * came before allocation and partly filled if it came inside the loop.
     */
    @SuppressLint("HardwareIds")
    public static String[] getSimIccIds(Context context) {
        if (context == null) {
            return null;
        }
        String[] strArr = null;
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            int i3 = 0;
            if (sdkInt >= 22) {
                List activeSubscriptionInfoList = SubscriptionManager.from(context).getActiveSubscriptionInfoList();
                if (activeSubscriptionInfoList == null || activeSubscriptionInfoList.isEmpty()) {
                    return null;
                }
                strArr = new String[activeSubscriptionInfoList.size()];
                while (i3 < activeSubscriptionInfoList.size()) {
                    strArr[i3] = ((SubscriptionInfo) activeSubscriptionInfoList.get(i3)).getIccId();
                    i3++;
                }
                return strArr;
            }
            strArr = new String[1];
            strArr[0] = ((TelephonyManager) context.getSystemService("phone")).getSimSerialNumber();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return strArr;
    }

    /**
     * Treats the device as online when an active network exists and reports itself available; a
     * null context, no active network or any exception (logged through EffectLog) gives false.
     * executeRequest uses this to pick its error for a missing response stream.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            EffectLog.warn("NetworkUtils", "isNetworkAvailable: " + e.toString());
            return false;
        }
    }

    /**
     * Pairs with wrapFailure: a Result.Failure has its stored exception rethrown unchanged through
     * sneakyThrow, so checked exceptions escape without a throws clause; any other value,
     * including null, returns normally.
     */
    public static final void throwIfFailure(Object obj) {
        if (obj instanceof Result.Failure) {
            throw sneakyThrow(((Result.Failure) obj).exception);
        }
    }

    /**
     * The Charset is obtained from ChargeListInvoker for the given encoding; readBodyText calls
     * this with ContentEncoding.Utf8.
     */
    public static final String decodeBytes(byte[] bytes, ContentEncoding contentEncoding) {
        Intrinsics.d(bytes, "$this$convertToEncoding");
        Intrinsics.d(contentEncoding, "contentEncoding");
        Charset charset = (Charset) new ChargeListInvoker(contentEncoding).invoke();
        return new String(bytes, charset);
    }

    /**
     * Rounds up to a power of two by counting the bits that value - 1 needs: 5 gives 1 << (32 -
     * 29) = 8, and 8 also gives 8. Java masks shift counts to five bits, so 0 yields 1 << 32,
     * which is 1, and any value above 2^30 yields 1 << 31, a negative number.
     */
    public static int nextPowerOfTwo(int value) {
        return 1 << (32 - Integer.numberOfLeadingZeros(value - 1));
    }

    /**
     * Runs cat on the cpu0 maximum-frequency file in a child process instead of opening the file
     * directly, and collects the output 24 bytes at a time using the platform charset. An
     * IOException gives "N/A", and the stream is closed in finally on both paths.
     */
    public static String getCpuMaxFreq() {
        InputStream inputStream = null;
        String result;
        try {
            ProcessBuilder processBuilder = new ProcessBuilder(new String[]{"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"});
            inputStream = processBuilder.start().getInputStream();
            byte[] buffer = new byte[24];
            result = "";
            while (inputStream.read(buffer) != -1) {
                result = result + new String(buffer);
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = "N/A";
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        // trim drops the trailing newline and, for output shorter than the buffer, the zero bytes
        // left in its unused tail, since trim strips every character up to U+0020 at both ends.
        return result.trim();
    }

    /**
     * Places the second argument before the first: buildChannelKey("a", "b") returns
     * "effectchannelba", so keys only match when callers pass the arguments in the same order.
     */
    public static String buildChannelKey(String str, String str2) {
        StringBuilder sb = new StringBuilder();
        sb.append("effectchannel");
        sb.append(str2);
        sb.append(str);
        return sb.toString();
    }

    /**
     * Rethrows the given throwable if it is fatal and the application must crash.
     */
    public static void rethrowIfFatal(Throwable th) {
        // Called from each catch block of tryScalarFlatMap so that these errors propagate instead
        // of reaching the observer; every other Throwable falls through and the method returns
        // normally.
        if (th instanceof VirtualMachineError) {
            throw (VirtualMachineError) th;
        } else if (th instanceof ThreadDeath) {
            throw (ThreadDeath) th;
        } else if (th instanceof LinkageError) {
            throw (LinkageError) th;
        }
    }

    /**
     * Unlike decodeBytes, takes its Charset from ByteDecodeInvoker and decodes only length bytes
     * starting at offset; the String constructor throws IndexOutOfBoundsException when that range
     * does not fit the array.
     */
    public static final String decodeBytesRange(byte[] bytes, int offset, int length, ContentEncoding contentEncoding) {
        Intrinsics.d(bytes, "$this$toString");
        Intrinsics.d(contentEncoding, "contentEncoding");
        Charset charset = (Charset) new ByteDecodeInvoker(contentEncoding).invoke();
        return new String(bytes, offset, length, charset);
    }

    /**
     * Strips directory, version and suffix from a model file name. When a "_v" lies after the last
     * "/", the part between them is the name, but only if the text after "_v" up to "_size", the
     * model suffix or the end passes the version check below; "dir/face_v2.0_size123_md5abc.model"
     * gives "face". If the check fails, the whole input comes back unchanged.
     */
    public static String getModelName(String str) {
        try {
            int lastIndexOf = str.lastIndexOf("/");
            int versionIndex = str.lastIndexOf("_v");
            int nameStart = lastIndexOf + 1;
            boolean valid = !TextUtils.isEmpty(str)
                    && !(nameStart < 0 || versionIndex < 0 || nameStart >= versionIndex || nameStart >= str.length()
                    || versionIndex > str.length());
            if (valid) {
                int length = str.length();
                int versionEnd;
                if (str.contains("_size")) {
                    versionEnd = str.lastIndexOf("_size");
                } else {
                    versionEnd = lastMatchIndex(str, "\\.model|_model|\\.dat$");
                }
                // Pattern.matches needs the whole slice to match, and the brackets form one
                // character class of digits, '.', '_', '|' and parentheses, so "2.0" and "1_2"
                // pass while "2a" fails.
                if (!Pattern.matches("^[0-9(.|_)]+", str.substring(versionIndex + 2, versionEnd > 0 ? versionEnd : length))) {
                    return str;
                }
                return str.substring(nameStart, versionIndex);
            }
            // Without a usable "_v", the name runs from after the last slash to the start of the
            // suffix, so "dir/face.model" gives "face"; with no suffix, or one at index 0, the
            // rest after the slash is returned. Any exception, including the one from a null
            // input, is logged and the input is returned.
            int suffixIndex = Math.min(lastMatchIndex(str, "\\.model|_model|\\.dat$"), str.length());
            if (suffixIndex > 0) {
                return str.substring(nameStart, suffixIndex);
            }
            return str.substring(nameStart, str.length());
        } catch (Exception e) {
            EffectLog.error("ModelNameProcessor", "getNameOfModel failed!", e);
            return str;
        }
    }

    /**
     * Scans /proc/meminfo for the first line containing "MemTotal", deletes every non-digit and
     * multiplies by 1024, so "MemTotal: 3809224 kB" gives 3900645376 bytes. Reaching the end
     * without that line, or any exception, returns -1.
     */
    public static long getTotalMemory() {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader("/proc/meminfo");
            bufferedReader = new BufferedReader(fileReader, 8192);
            String readLine;
            do {
                readLine = bufferedReader.readLine();
                if (readLine == null) {
                    return -1;
                }
            } while (TextUtils.isEmpty(readLine) || !readLine.contains("MemTotal"));
            return Long.parseLong(Pattern.compile("[^0-9]").matcher(readLine).replaceAll("").trim()) * 1024;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the wifi.interface system property by reflection on android.os.SystemProperties;
     * "wlan0" is passed as the property's fallback and is also returned when reflection fails.
     * getMacAddress compares interface names against this result.
     */
    public static String getWifiInterfaceName() {
        String str = "wlan0";
        try {
            Class cls = Class.forName("android.os.SystemProperties");
            return (String) cls.getMethod("get", new Class[]{String.class, String.class}).invoke(cls, new Object[]{"wifi.interface", str});
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    /**
     * Returns null when the effect has no file URL, otherwise that URL model's URI string.
     */
    public static final String getFileUri(Effect effect) {
        Intrinsics.d(effect, "$this$expectedMd5");
        UrlModel fileUrl = effect.getFileUrl();
        return fileUrl != null ? fileUrl.getUri() : null;
    }

    /**
     * Returns a fixed-size list backed by the given array.
     */
    public static final <T> List<T> asList(T[] array) {
        Intrinsics.c(array, "$this$asList");
        // The list writes through to the array and has a fixed size, so set changes the array
        // while add or remove throws.
        List<T> asList = Arrays.asList(array);
        Intrinsics.b(asList, "ArraysUtilJVM.asList(this)");
        return asList;
    }

    /**
     * Same child-process read as getCpuMaxFreq but for the minimum-frequency file, with the same
     * "N/A" result on IOException and the same trimming of the returned text.
     */
    public static String getCpuMinFreq() {
        InputStream inputStream = null;
        String result;
        try {
            ProcessBuilder processBuilder = new ProcessBuilder(new String[]{"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"});
            inputStream = processBuilder.start().getInputStream();
            byte[] buffer = new byte[24];
            result = "";
            while (inputStream.read(buffer) != -1) {
                result = result + new String(buffer);
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = "N/A";
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return result.trim();
    }

    public static <T> boolean isListEmpty(List<T> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Parses the digits between the last "size" and the following "_md5", or the model suffix when
     * the name has no "md5": "face_v2.0_size123_md5abc.model" gives 123. A name without "size"
     * returns 0, while an end marker that is missing or not after "size", or text that is not an
     * integer, returns -1, so 0 and -1 mean different things to callers.
     */
    public static int parseSizeFromName(String str) {
        int end;
        if (!str.contains("size")) {
            return 0;
        }
        int lastIndexOf = str.lastIndexOf("size");
        if (str.contains("md5")) {
            end = lastMatchIndex(str, "_md5");
        } else {
            end = lastMatchIndex(str, "\\.model|_model|\\.dat$");
        }
        if (lastIndexOf >= end) {
            return -1;
        }
        try {
            return Integer.parseInt(str.substring(lastIndexOf + 4, end));
        } catch (Exception unused) {
            return -1;
        }
    }

    /**
     * Reports the metric "effect_resource_unzip_success_rate" with value 0 on success and 1 on
     * failure, so the number counts failures. The map from t.p.e.b is cast to HashMap before
     * error_msg is added, so that call must return a HashMap or the cast throws; a null error
     * message is stored as an empty string.
     */
    public static final void reportEffectUnzip(EffectMonitor monitor, boolean success, EffectConfig effectConfig, com.ss.ugc.effectplatform.model.Effect effect, String errorMsg) {
        Intrinsics.d(monitor, "$this$mobEffectUnzip");
        Intrinsics.d(effectConfig, "config");
        Intrinsics.d(effect, "effect");
        String effect_id = effect.getEffect_id();
        // The app_id entry is filled from effectConfig.versionCode and access_key from
        // effectConfig.appId, each replaced by an empty string when null; the other four effect
        // and model report methods below build these two entries the same way.
        Map params = t.p.e.b(new Pair("effect_id", effect_id), new Pair("effect_name", effect.getName()), new Pair("effect_platform_type", Integer.valueOf(1)), new Pair("app_id", effectConfig.versionCode == null ? "" : effectConfig.versionCode), new Pair("access_key", effectConfig.appId == null ? "" : effectConfig.appId));
        if (!success) {
            if (errorMsg == null) {
                errorMsg = "";
            }
            ((HashMap) params).put("error_msg", errorMsg);
        }
        monitor.report("effect_resource_unzip_success_rate", !success ? 1 : 0, params);
    }

    /**
     * From API level 26, tries MEID and IMEI for slots 0 and 1, each lookup in its own try so one
     * failure does not skip the rest; below that, two entries typed "unknown" come from
     * getDeviceIdBySlot. Lookups that return no id still add an empty JSONObject through
     * buildDeviceIdJson, so hasIdInArray is needed to tell whether any real id was found.
     */
    public static JSONArray getDeviceIdsJson(Context context) throws JSONException {
        JSONArray jSONArray = new JSONArray();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                jSONArray.put(buildDeviceIdJson(telephonyManager.getMeid(0), 0, "meid"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                jSONArray.put(buildDeviceIdJson(telephonyManager.getMeid(1), 1, "meid"));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            try {
                jSONArray.put(buildDeviceIdJson(telephonyManager.getImei(0), 0, "imei"));
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            try {
                jSONArray.put(buildDeviceIdJson(telephonyManager.getImei(1), 1, "imei"));
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        } else {
            jSONArray.put(buildDeviceIdJson(getDeviceIdBySlot(context, 0), 0, "unknown"));
            jSONArray.put(buildDeviceIdJson(getDeviceIdBySlot(context, 1), 1, "unknown"));
        }
        return jSONArray;
    }

    /**
     * Starts from the address reported by the Wi-Fi connection; when that is empty or equals the
     * hard-coded constant, it walks the network interfaces and returns the formatted hardware
     * address of the one whose name equals getWifiInterfaceName. If no interface matches or the
     * enumeration throws, the first address, possibly null, is returned.
     */
    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        WifiInfo wifiInfo = getWifiInfo(context);
        String macAddress = wifiInfo != null ? wifiInfo.getMacAddress() : null;
        if ("02:00:00:00:00:00".equals(macAddress) || TextUtils.isEmpty(macAddress)) {
            try {
                Enumeration networkInterfaces = NetworkInterface.getNetworkInterfaces();
                String wifiInterfaceName = getWifiInterfaceName();
                while (networkInterfaces.hasMoreElements()) {
                    NetworkInterface networkInterface = (NetworkInterface) networkInterfaces.nextElement();
                    byte[] hardwareAddress = networkInterface.getHardwareAddress();
                    if (hardwareAddress != null && hardwareAddress.length != 0) {
                        StringBuilder sb = new StringBuilder();
                        int length = hardwareAddress.length;
                        for (int i2 = 0; i2 < length; i2++) {
                            // %02X applied to a Byte prints a negative byte as its unsigned value,
                            // so 0xAB becomes "AB:" rather than a sign-extended form; the colon
                            // after the last byte is removed just below.
                            sb.append(String.format("%02X:", new Object[]{Byte.valueOf(hardwareAddress[i2])}));
                        }
                        if (sb.length() > 0) {
                            sb.deleteCharAt(sb.length() - 1);
                        }
                        String address = sb.toString();
                        if (networkInterface.getName().equals(wifiInterfaceName)) {
                            return address;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return macAddress;
    }

    /**
     * Throwing null raises a NullPointerException without a message; requireNonNullWithMessage is
     * the variant that attaches one.
     */
    public static <T> T requireNonNullValue(T value) {
        if (value != null) {
            return value;
        }
        throw null;
    }

    /**
     * Returns an empty string rather than null while appContext is unset.
     */
    public static final String getPackageName2() {
        if (getAppContext() == null) {
            return "";
        }
        return getAppContext().getPackageName();
    }

    /**
     * Drains the stream in 1024-byte reads into a growable buffer until read returns a negative
     * count, closes it, and decodes the bytes as UTF-8 through decodeBytes. An empty body returns
     * "" at once without reading or closing the stream.
     */
    public static final String readBodyText(BodyStream bodyStream) {
        Intrinsics.d(bodyStream, "$this$convertToString");
        if (bodyStream.isEmpty()) {
            return "";
        }
        ByteArrayBuffer byteBuffer = new ByteArrayBuffer(32);
        byte[] bArr = new byte[1024];
        for (int read = bodyStream.read(bArr, 0, 1024); read >= 0; read = bodyStream.read(bArr, 0, 1024)) {
            byteBuffer.append(bArr, 0, read);
        }
        bodyStream.close();
        // copyOf trims the backing array to the number of bytes actually written, so unused
        // capacity is not decoded into the result.
        byte[] copyOf = Arrays.copyOf(byteBuffer.buffer, byteBuffer.size);
        Intrinsics.a(copyOf, "java.util.Arrays.copyOf(this, newSize)");
        return decodeBytes(copyOf, ContentEncoding.Utf8);
    }

    /**
     * Subtracts produced items from an outstanding request count in a compare-and-set retry loop,
     * so concurrent callers never lose an update. Long.MAX_VALUE means unbounded and is left
     * untouched. Example: requested 10 and produced 3 stores and returns 7; produced 12 sends an
     * IllegalStateException to reportError and clamps the count to 0.
     */
    public static long producedBy(AtomicLong requested, long produced) {
        long current;
        long remaining;
        do {
            current = requested.get();
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            remaining = current - produced;
            if (remaining < 0) {
                StringBuilder sb = new StringBuilder();
                sb.append("More produced than requested: ");
                sb.append(remaining);
                reportError(new IllegalStateException(sb.toString()));
                remaining = 0;
            }
        } while (!requested.compareAndSet(current, remaining));
        return remaining;
    }

    /**
     * extraMap is merged after the fixed entries, so any of its keys that repeat app_id,
     * access_key, effect_platform_type or panel override them; on failure error_msg is written
     * last and overrides an extraMap value of the same name. The metric value is 1 on failure and
     * 0 on success.
     */
    public static final void reportEffectList(EffectMonitor monitor, boolean success, EffectConfig effectConfig, String panel, Map<String, ? extends Object> extraMap, String errorMsg) {
        Intrinsics.d(monitor, "$this$mobEffectList");
        Intrinsics.d(effectConfig, "config");
        Intrinsics.d(panel, "panel");
        Intrinsics.d(extraMap, "extraMap");
        Map params = t.p.e.b(new Pair("app_id", effectConfig.versionCode == null ? "" : effectConfig.versionCode), new Pair("access_key", effectConfig.appId == null ? "" : effectConfig.appId), new Pair("effect_platform_type", Integer.valueOf(1)), new Pair("panel", panel));
        HashMap hashMap = (HashMap) params;
        hashMap.putAll(extraMap);
        if (!success) {
            if (errorMsg == null) {
                errorMsg = "";
            }
            hashMap.put("error_msg", errorMsg);
        }
        monitor.report("effect_list_success_rate", !success ? 1 : 0, params);
    }

    /**
     * Concatenates lines without their line terminators, so a file holding "a\nb" is read as "ab";
     * a missing file or an IOException gives "". Bytes are decoded with the platform default
     * charset through InputStreamReader.
     */
    public static String readFileText(String path) {
        File file = new File(path);
        StringBuilder sb = new StringBuilder();
        if (file.exists()) {
            FileInputStream fileInputStream = null;
            BufferedReader bufferedReader = null;
            try {
                fileInputStream = new FileInputStream(file);
                bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb.append(readLine);
                }
                return sb.toString();
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
            }
        }
        return "";
    }

    public static boolean isMapEmpty(Map map) {
        return map == null || map.isEmpty();
    }

    /**
     * Converts recursively together with jsonArrayToList, so nested objects become maps and nested
     * arrays become lists at any depth. JSONObject.NULL is neither type and is stored as it is, so
     * callers see that sentinel rather than null; key order is lost because the result is a
     * HashMap.
     */
    public static final Map<String, Object> jsonObjectToMap(JSONObject jSONObject) throws JSONException {
        Intrinsics.d(jSONObject, "$this$toMap");
        Map<String, Object> hashMap = new HashMap<>();
        Iterator keys = jSONObject.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            Object value = jSONObject.get(key);
            if (value instanceof JSONArray) {
                value = jsonArrayToList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = jsonObjectToMap((JSONObject) value);
            }
            Intrinsics.a((Object) key, "key");
            Intrinsics.a(value, "value");
            hashMap.put(key, value);
        }
        return hashMap;
    }

    /**
     * Returns the text after the first ':' of the first /proc/cpuinfo line whose key contains
     * "Hardware" or "model name", untrimmed, so "Hardware\t: X" yields " X". Null means no such
     * line was found or an IOException occurred.
     */
    public static String getCpuHardware() {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader("/proc/cpuinfo");
            bufferedReader = new BufferedReader(fileReader);
            String hardware = null;
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                if (readLine.contains(":")) {
                    String[] split = readLine.split(":");
                    if (split[0].contains("Hardware") || split[0].contains("model name")) {
                        hardware = split[1];
                        break;
                    }
                }
            }
            return hardware;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Only storage that is mounted, or mounted read-only, is measured; any other state returns
     * null. Block size and counts are widened to long before the products, so 4096-byte blocks
     * times 1000000 blocks gives 4096000000 without int overflow.
     */
    public static StorageInfo getExternalStorageInfo() {
        String state = Environment.getExternalStorageState();
        if (!"mounted".equals(state) && !"mounted_ro".equals(state)) {
            return null;
        }
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        StorageInfo storageInfo = new StorageInfo();
        storageInfo.dir = externalStorageDirectory;
        StatFs statFs = new StatFs(externalStorageDirectory.getAbsolutePath());
        long blockSize = statFs.getBlockSize();
        long totalBlocks = statFs.getBlockCount();
        long availableBlocks = statFs.getAvailableBlocks();
        storageInfo.total = totalBlocks * blockSize;
        storageInfo.available = availableBlocks * blockSize;
        return storageInfo;
    }

    /**
     * Null is ignored and an IOException from close is only printed; executeRequest uses this to
     * release the response stream. Unchecked exceptions from close still propagate to the caller.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps each item of the list through the resolver and keeps the results accepted by the filter.
     */
    public static final List<String> decryptList(StringResolver stringResolver, List<String> list) {
        Intrinsics.d(stringResolver, "$this$decryptList");
        // A null list returns null rather than an empty list; each element goes through a
        // ResolverFunction wrapping the resolver, and the FilteringSequence with true keeps the
        // results that NonBlankFilter accepts.
        if (list != null) {
            Sequence mapped = t.p.e.a(CollectionsKt.c((Iterable) list), new ResolverFunction(stringResolver));
            NonBlankFilter nonBlankFilter = NonBlankFilter.INSTANCE;
            Intrinsics.c(mapped, "$this$filter");
            Intrinsics.c(nonBlankFilter, "predicate");
            return t.p.e.a(new FilteringSequence(mapped, true, nonBlankFilter));
        }
        return null;
    }

    /**
     * Last stop for errors that cannot go to an observer. A null argument becomes a
     * NullPointerException; the six exception types listed in the check are kept as they are, and
     * anything else is wrapped in UndeliverableException before delivery. producedBy calls this
     * when more items were produced than requested.
     */
    public static void reportError(Throwable th) {
        Throwable error;
        Consumer<? super Throwable> handler = errorHandler;
        if (th == null) {
            error = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        } else {
            boolean isBug = false;
            if ((th instanceof OnErrorNotImplementedException) || (th instanceof MissingBackpressureException) || (th instanceof IllegalStateException) || (th instanceof NullPointerException) || (th instanceof IllegalArgumentException) || (th instanceof CompositeException)) {
                isBug = true;
            }
            if (!isBug) {
                th = new UndeliverableException(th);
            }
            error = th;
        }
        // If the handler itself throws, that second failure goes to the current thread's
        // uncaught-exception handler, and the original error is then printed and delivered there
        // as well; with no handler only that final path runs.
        if (handler != null) {
            try {
                handler.a(error);
                return;
            } catch (Throwable th3) {
                th3.printStackTrace();
                Thread currentThread = Thread.currentThread();
                currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, th3);
            }
        }
        error.printStackTrace();
        Thread currentThread2 = Thread.currentThread();
        currentThread2.getUncaughtExceptionHandler().uncaughtException(currentThread2, error);
    }

    public static final <T> Lazy<T> lazy(Function0<? extends T> initializer) {
        Intrinsics.c(initializer, "initializer");
        // Returns a SynchronizedLazyImpl around the initializer; the initializer runs on first
        // access of the returned Lazy, not here.
        return new SynchronizedLazyImpl(initializer, null, 2);
    }

    /**
     * Reads the string stored in front of a two-byte little-endian length at the end of the file.
     */
    public static String readTrailingString(String path) throws IOException {
        RandomAccessFile randomAccessFile = new RandomAccessFile(path, "r");
        try {
            // A file shorter than two bytes makes this seek position negative, and seek then fails
            // with an IOException.
            long lengthPosition = randomAccessFile.length() - 2;
            randomAccessFile.seek(lengthPosition);
            // Little-endian: the first byte read is the low byte, so the bytes 0x2C 0x01 give
            // 0x012C = 300.
            int length = (randomAccessFile.read() & 255) | ((randomAccessFile.read() & 255) << 8);
            // A zero length returns null; the finally block closes the file on this path too.
            if (length == 0) {
                return null;
            }
            // The text ends right where the length field begins, so reading starts length bytes
            // earlier; the bytes are decoded with the platform default charset.
            randomAccessFile.seek(lengthPosition - ((long) length));
            byte[] bArr = new byte[length];
            randomAccessFile.read(bArr);
            return new String(bArr);
        } finally {
            randomAccessFile.close();
        }
    }

    /**
     * Returns a [List] containing all elements of the original array.
     */
    public static final <T> List<T> toList(T[] array) {
        Intrinsics.c(array, "$this$toList");
        int length = array.length;
        // Empty input gives the shared EmptyList, one element an immutable singleton from
        // singletonList, and longer input a new ArrayList copied through ArrayAsCollection; none
        // of them tracks later changes to the array, and only the last accepts add or remove.
        if (length != 0) {
            if (length != 1) {
                Intrinsics.c(array, "$this$toMutableList");
                Intrinsics.c(array, "$this$asCollection");
                ArrayAsCollection collection = new ArrayAsCollection(array, false);
                return new ArrayList<>(collection);
            }
            return singletonList(array[0]);
        }
        return EmptyList.INSTANCE;
    }

    /**
     * Behaves exactly like requireNonNullValue.
     */
    public static <T> T requireNonNull(T value) {
        if (value != null) {
            return value;
        }
        throw null;
    }

    /**
     * Sends nothing unless QueryWriter.isEmpty rejects neither the first nor the second string;
     * the third string, both longs and the JSON payload go to EventReporter unchecked.
     */
    public static void reportEvent(Context context, String str, String str2, String str3, long j2, long j3, JSONObject jSONObject) {
        if (!QueryWriter.isEmpty(str) && !QueryWriter.isEmpty(str2)) {
            new EventReporter(str, str2, str3, j2, j3, jSONObject, context).send();
        }
    }

    /**
     * Asks the advertising-ID client synchronously; any failure returns null. Missing-class errors
     * are not even printed, so an app without that library gets null silently, and a call on the
     * main thread, which the library refuses, also ends as null.
     */
    public static String getAdvertisingId(Context context) {
        String str = null;
        try {
            AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (advertisingIdInfo != null) {
                str = advertisingIdInfo.getId();
            }
        } catch (Throwable th) {
            if (!(th instanceof ClassNotFoundException) && !(th instanceof NoClassDefFoundError)) {
                th.printStackTrace();
            }
        }
        return str;
    }

    /**
     * Keeps element order; nested values are converted the same way as in jsonObjectToMap.
     */
    public static final List<Object> jsonArrayToList(JSONArray jSONArray) throws JSONException {
        Intrinsics.d(jSONArray, "$this$toList");
        List<Object> arrayList = new ArrayList<>();
        int length = jSONArray.length();
        for (int i2 = 0; i2 < length; i2++) {
            Object value = jSONArray.get(i2);
            if (value instanceof JSONArray) {
                value = jsonArrayToList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = jsonObjectToMap((JSONObject) value);
            }
            Intrinsics.a(value, "value");
            arrayList.add(value);
        }
        return arrayList;
    }

    /**
     * Returns true as soon as one element is an object with a non-empty "id". Null input, empty
     * arrays, non-object elements and the empty objects that buildDeviceIdJson adds for missing
     * ids all give false, because optString returns "" for a missing key.
     */
    public static boolean hasIdInArray(JSONArray jSONArray) {
        if (jSONArray == null) {
            return false;
        }
        int length = jSONArray.length();
        if (length <= 0) {
            return false;
        }
        for (int i2 = 0; i2 < length; i2++) {
            JSONObject optJSONObject = jSONArray.optJSONObject(i2);
            if (!(optJSONObject == null || TextUtils.isEmpty(optJSONObject.optString("id")))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the request through downloader.requester and converts the JSON body into the checker
     * type. Status code 0 means success; any other code becomes a StatusCodeException carrying the
     * server message, and a null conversion result becomes a JSONException. A null stream becomes
     * a plain Exception saying the network is unavailable when isNetworkAvailable is false, and a
     * NetworkErrorException otherwise.
     */
    public static final <T extends NetResponseChecker<?>> T executeRequest(Downloader downloader, Request2 request, JsonConverter jsonConverter, Class<T> cls) throws Exception {
        Intrinsics.d(downloader, "$this$execute");
        Intrinsics.d(jsonConverter, "jsonConverter");
        InputStream stream = downloader.requester.request(request);
        if (stream != null) {
            NetResponseChecker checker = jsonConverter.convert(stream, cls);
            // Closed right after conversion, so the stream is released before the status is
            // examined or an exception thrown.
            closeQuietly(stream);
            if (checker != null) {
                int statusCode = checker.getStatusCode();
                if (statusCode == 0) {
                    return (T) checker;
                }
                throw new StatusCodeException(statusCode, checker.getResponseMessage());
            }
            throw new JSONException("Json convert fail");
        } else if (!isNetworkAvailable(downloader.context)) {
            throw new Exception("network unavailable");
        } else if (!TextUtils.isEmpty(null)) {
            throw new NetworkErrorException((String) null);
        } else {
            throw new NetworkErrorException("Download error");
        }
    }

    /**
     * Decides whether a drain loop must stop. When drainObserver.d_3 is true the queue is cleared
     * and the disposable disposed, so pending items are dropped. When done is true and the queue
     * is empty, the disposable (if any) is disposed before onComplete. Any other combination
     * returns false so the caller keeps emitting.
     */
    public static <T, U> boolean checkTerminated(boolean done, boolean empty, Observer<?> observer, boolean delayError, SimpleQueue<?> queue, Disposable disposable, r.a.x.d.j_2<T, U> drainObserver) {
        if (drainObserver.d_3) {
            queue.clear();
            disposable.dispose();
            return true;
        } else if (done) {
            if (delayError) {
                if (empty) {
                    if (disposable != null) {
                        disposable.dispose();
                    }
                    observer.onComplete();
                    return true;
                }
            } else if (empty) {
                if (disposable != null) {
                    disposable.dispose();
                }
                observer.onComplete();
                return true;
            }
        }
        return false;
    }

    public static <T> T requireNonNullWithMessage(T value, String message) {
        if (value != null) {
            return value;
        }
        throw new NullPointerException(message);
    }

    /**
     * Shortcut for flat-mapping a source that is a Callable: its value is computed at once instead
     * of subscribing. Returns false only when source is not a Callable, telling the caller to take
     * the normal path; every other outcome, errors and empty results included, has already been
     * delivered to the observer and returns true.
     */
    public static <T, R> boolean tryScalarFlatMap(ObservableSource<T> source, Observer<? super R> observer, Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
        if (source instanceof Callable) {
            Object value;
            try {
                value = ((Callable) source).call();
            } catch (Throwable th) {
                // Fatal errors are rethrown before anything reaches the observer; other failures
                // give the observer EmptyDisposable.INSTANCE followed by the throwable, the same
                // order used by each catch below.
                rethrowIfFatal(th);
                observer.a(EmptyDisposable.INSTANCE);
                observer.a(th);
                return true;
            }
            // A null value counts as empty: the observer gets EmptyDisposable.INSTANCE and then
            // onComplete, and the mapper is never called.
            if (value == null) {
                observer.a(EmptyDisposable.INSTANCE);
                observer.onComplete();
                return true;
            }
            ObservableSource mappedSource;
            try {
                Object mapped = mapper.apply((T) value);
                ObjectHelper.a(mapped, "The mapper returned a null ObservableSource");
                mappedSource = (ObservableSource) mapped;
            } catch (Throwable th2) {
                rethrowIfFatal(th2);
                observer.a(EmptyDisposable.INSTANCE);
                observer.a(th2);
                return true;
            }
            // When the mapped source is itself a Callable, its single value is emitted through a
            // ScalarDisposable that is handed to the observer before run is called; any other
            // source has its a method called with the observer.
            if (mappedSource instanceof Callable) {
                Object scalar;
                try {
                    scalar = ((Callable) mappedSource).call();
                } catch (Throwable th3) {
                    rethrowIfFatal(th3);
                    observer.a(EmptyDisposable.INSTANCE);
                    observer.a(th3);
                    return true;
                }
                if (scalar == null) {
                    observer.a(EmptyDisposable.INSTANCE);
                    observer.onComplete();
                    return true;
                }
                ScalarDisposable scalarDisposable = new ScalarDisposable(observer, scalar);
                observer.a(scalarDisposable);
                scalarDisposable.run();
            } else {
                mappedSource.a(observer);
            }
            return true;
        }
        return false;
    }

    /**
     * Empties the queue into the observer under a missed-counter scheme: each pass polls until the
     * queue is empty or checkTerminated says to stop, handing each value to
     * drainObserver.a(observer, value). When the queue runs dry, drainObserver.a(-missed) returns
     * the updated count; 0 ends the method, and a nonzero result starts another pass.
     */
    public static <T, U> void drainLoop(SimplePlainQueue<T> queue, Observer<? super U> observer, boolean delayError, Disposable disposable, r.a.x.d.j_2<T, U> drainObserver) {
        int missed = 1;
        while (!checkTerminated(drainObserver.e, queue.isEmpty(), observer, delayError, queue, disposable, drainObserver)) {
            while (true) {
                // done is read before poll, so a completion flag seen together with an empty poll
                // means no item can still be waiting; reading it after the poll could end the
                // stream while a late item sits in the queue.
                boolean done = drainObserver.e;
                T value = queue.poll();
                boolean empty = value == null;
                if (checkTerminated(done, empty, observer, delayError, queue, disposable, drainObserver)) {
                    return;
                }
                if (empty) {
                    missed = drainObserver.a(-missed);
                    if (missed == 0) {
                        return;
                    }
                    break;
                }
                drainObserver.a(observer, value);
            }
        }
    }

    public static final Context getAppContext() {
        Context context = appContext;
        return context == null ? null : context;
    }

    /**
     * Appends "?" and key=value pairs to the base text without any URL encoding, skipping entries
     * whose key or value is empty, so {"a":"1"} on "base" gives "base?a=1". An empty map returns
     * the base unchanged, and pairs follow the map's iteration order.
     */
    public static String appendQueryParams(Map<String, String> map, String str) {
        StringBuilder sb = new StringBuilder(str);
        int index = 0;
        if (map.size() > 0) {
            sb.append("?");
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    if (index == 0) {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(key);
                        sb2.append("=");
                        sb2.append(value);
                        sb.append(sb2.toString());
                    } else {
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append("&");
                        sb3.append(key);
                        sb3.append("=");
                        sb3.append(value);
                        sb.append(sb3.toString());
                    }
                }
                index++;
            }
        }
        return new String(sb);
    }

    /**
     * Adds n to the request count in a compare-and-set loop and returns the value from before the
     * addition, with overflow capped by saturatedAdd. Example: 5 plus 3 stores 8 and returns 5. A
     * count of Long.MAX_VALUE is treated as unbounded and never changes.
     */
    public static long addCapped(AtomicLong requested, long n) {
        long current;
        do {
            current = requested.get();
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
        } while (!requested.compareAndSet(current, saturatedAdd(current, n)));
        return current;
    }

    /**
     * Adds [exception] to the exceptions suppressed by [th].
     * Does nothing if both are the same instance.
     */
    public static final void addSuppressedException(Throwable th, Throwable exception) {
        Intrinsics.c(th, "$this$addSuppressed");
        Intrinsics.c(exception, "exception");
        if (th != exception) {
            t.s.b.a.a(th, exception);
        }
    }

    /**
     * Produces name_v<version>_size<type>_md5<md5>.model, the layout getModelName and
     * parseSizeFromName read; the slot after "_size" is filled from getType(). Name face, version
     * 2.0, type 123 and md5 abc give "face_v2.0_size123_md5abc.model", from which
     * parseSizeFromName returns 123.
     */
    public static String buildModelFileName(ModelInfo modelInfo) {
        StringBuilder sb = new StringBuilder();
        sb.append(modelInfo.getName());
        sb.append("_v");
        sb.append(modelInfo.getVersion());
        sb.append("_size");
        sb.append(modelInfo.getType());
        sb.append("_md5");
        sb.append(modelInfo.getMD5());
        sb.append(".model");
        return sb.toString();
    }

    /**
     * Compares dot-separated numeric parts from left to right: "1.10" is greater than "1.9"
     * because 10 > 9, and when all shared parts are equal the one with more parts wins, so "1.2.0"
     * is greater than "1.2". Null sorts below any string. If a part is not an integer, the whole
     * strings are compared lexicographically and that raw compareTo result, not only -1, 0 or 1,
     * is returned.
     */
    public static int compareVersions(String str, String str2) {
        if (str == null && str2 == null) {
            return 0;
        }
        if (str != null && str2 == null) {
            return 1;
        }
        if (str == null && str2 != null) {
            return -1;
        }
        String[] split = str.split("\\.");
        String[] split2 = str2.split("\\.");
        int i2 = 0;
        while (i2 < split.length && i2 < split2.length) {
            try {
                int parseInt = Integer.parseInt(split[i2]);
                int parseInt2 = Integer.parseInt(split2[i2]);
                if (parseInt < parseInt2) {
                    return -1;
                }
                if (parseInt > parseInt2) {
                    return 1;
                }
                i2++;
            } catch (NumberFormatException unused) {
                return str.compareTo(str2);
            }
        }
        if (split.length > i2) {
            return 1;
        }
        if (split2.length > i2) {
            return -1;
        }
        return 0;
    }

    /**
     * A configured 0 is replaced by 2; requestOpenApi reads the same key but falls back to 3
     * instead.
     */
    public static int getHttpRetryCount() {
        Context context = getAppContext();
        int retryCount = ConfigManager.getInstance(context, null).getInt("Common_HttpRetryCount");
        return retryCount == 0 ? 2 : retryCount;
    }

    /**
     * Returns extra as long value, if no such data exists return defaultValue. Note: if the
     * stored value is string, we will try to convert it to long.
     */
    public static long getLongExtra(Intent intent, String key, long defaultValue) {
        // A boxed Long is returned directly, but other boxed numbers such as an Integer fail the
        // cast and give defaultValue, so an extra stored as the int 5 is not read as 5.
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return defaultValue;
        }
        Object value = extras.get(key);
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof String) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException unused) {
                return defaultValue;
            }
        } else {
            try {
                return ((Long) value).longValue();
            } catch (ClassCastException unused2) {
                return defaultValue;
            }
        }
    }

    /**
     * Same map layout and override order as reportEffectList, keyed by effect_id, under
     * "effect_download_success_rate" with 1 on failure and 0 on success.
     */
    public static final void reportEffectDownload(EffectMonitor monitor, boolean success, EffectConfig effectConfig, String effectId, Map<String, ? extends Object> extraMap, String errorMsg) {
        Intrinsics.d(monitor, "$this$mobEffectDownload");
        Intrinsics.d(effectConfig, "config");
        Intrinsics.d(effectId, "effectId");
        Intrinsics.d(extraMap, "extraMap");
        Map params = t.p.e.b(new Pair("app_id", effectConfig.versionCode == null ? "" : effectConfig.versionCode), new Pair("access_key", effectConfig.appId == null ? "" : effectConfig.appId), new Pair("effect_platform_type", Integer.valueOf(1)), new Pair("effect_id", effectId));
        HashMap hashMap = (HashMap) params;
        hashMap.putAll(extraMap);
        if (!success) {
            if (errorMsg == null) {
                errorMsg = "";
            }
            hashMap.put("error_msg", errorMsg);
        }
        monitor.report("effect_download_success_rate", !success ? 1 : 0, params);
    }

    /**
     * Same layout again with resource_name and resource_type identifying the model; extraMap may
     * override any fixed entry and error_msg is added last on failure.
     */
    public static final void reportModelDownload(EffectMonitor monitor, boolean success, EffectConfig effectConfig, String modelName, String modelType, Map<String, ? extends Object> extraMap, String errorMsg) {
        Intrinsics.d(monitor, "$this$mobModelDownload");
        Intrinsics.d(effectConfig, "config");
        Intrinsics.d(modelName, "modelName");
        Intrinsics.d(modelType, "modelType");
        Intrinsics.d(extraMap, "extraMap");
        Map params = t.p.e.b(new Pair("app_id", effectConfig.versionCode == null ? "" : effectConfig.versionCode), new Pair("access_key", effectConfig.appId == null ? "" : effectConfig.appId), new Pair("effect_platform_type", Integer.valueOf(1)), new Pair("resource_name", modelName), new Pair("resource_type", modelType));
        HashMap hashMap = (HashMap) params;
        hashMap.putAll(extraMap);
        if (!success) {
            if (errorMsg == null) {
                errorMsg = "";
            }
            hashMap.put("error_msg", errorMsg);
        }
        monitor.report("resource_download_success_rate", !success ? 1 : 0, params);
    }

    /**
     * Takes no extra map; model_name identifies the lookup, and the metric value is again 1 only
     * on failure.
     */
    public static final void reportModelFind(EffectMonitor monitor, boolean success, EffectConfig effectConfig, String modelName, String errorMsg) {
        Intrinsics.d(monitor, "$this$mobModelFind");
        Intrinsics.d(effectConfig, "config");
        Intrinsics.d(modelName, "modelName");
        Map params = t.p.e.b(new Pair("app_id", effectConfig.versionCode == null ? "" : effectConfig.versionCode), new Pair("access_key", effectConfig.appId == null ? "" : effectConfig.appId), new Pair("effect_platform_type", Integer.valueOf(1)), new Pair("model_name", modelName));
        if (!success) {
            if (errorMsg == null) {
                errorMsg = "";
            }
            ((HashMap) params).put("error_msg", errorMsg);
        }
        monitor.report("find_resource_uri_success_rate", !success ? 1 : 0, params);
    }

    /**
     * Wraps the exception in a Result.Failure returned as a plain Object, the form that
     * throwIfFailure recognises and rethrows.
     */
    public static final Object wrapFailure(Throwable exception) {
        Intrinsics.c(exception, "exception");
        return new Result.Failure(exception);
    }

    /**
     * Sends an open-platform API call and returns the parsed JSON body. A path not starting with
     * "http" is prefixed with the host returned by HostResolver. Only connect and socket timeouts
     * are retried, up to Common_HttpRetryCount or 3 attempts; each other failure passes a numeric
     * code to b$g.c().a and is rethrown at once.
     */
    public static JSONObject requestOpenApi(OpenApiRequest openApiRequest, Context context, String path, Bundle bundle, String httpMethod) throws IOException, JSONException, NetworkUnavailableException, HttpStatusException {
        String requestUrl = path;
        String reportUrl;
        SdkLog.debug("openSDK_LOG.HttpUtils", "OpenApi request");
        if (!path.toLowerCase().startsWith("http")) {
            StringBuilder sb = new StringBuilder();
            sb.append(HostResolver.getInstance().resolve(context, "https://openmobile.qq.com/"));
            sb.append(path);
            requestUrl = sb.toString();
            StringBuilder sb2 = new StringBuilder();
            sb2.append(HostResolver.getInstance().resolve(context, "https://openmobile.qq.com/"));
            sb2.append(path);
            reportUrl = sb2.toString();
        } else {
            reportUrl = requestUrl;
        }
        // indexOf tests substrings, so "add_t" alone matches any path containing those characters,
        // including those already covered by the longer entries; the test runs on the original
        // path, not the prefixed URL.
        if (path.indexOf("add_share") > -1 || path.indexOf("upload_pic") > -1 || path.indexOf("add_topic") > -1 || path.indexOf("set_user_face") > -1 || path.indexOf("add_t") > -1 || path.indexOf("add_pic_t") > -1 || path.indexOf("add_pic_url") > -1 || path.indexOf("add_video") > -1) {
            String[] strArr = {path};
            if (TaReporter.loaded) {
                // applyTaConfig runs before the reflective call, and an exception from the invoke
                // is only printed, so it never stops the request.
                TaReporter.applyTaConfig(context, openApiRequest);
                try {
                    TaReporter.initMethod.invoke(TaReporter.taTarget, context, "requireApi", strArr);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }
        // Start time passed on with each outcome; it is reset after each retried timeout, so the
        // value passed on covers only the last attempt.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        int configRetryCount = ConfigManager.getInstance(context, openApiRequest.appId).getInt("Common_HttpRetryCount");
        StringBuilder sb3 = new StringBuilder();
        sb3.append("config 1:Common_HttpRetryCount            config_value:");
        sb3.append(configRetryCount);
        sb3.append("   appid:");
        sb3.append(openApiRequest.appId);
        sb3.append("     url:");
        sb3.append(reportUrl);
        SdkLog.debug("OpenConfig_test", sb3.toString());
        // A configured 0 means no override and leaves 3 attempts in total.
        int retryCount = 3;
        if (configRetryCount != 0) {
            retryCount = configRetryCount;
        }
        StringBuilder sb4 = new StringBuilder();
        sb4.append("config 1:Common_HttpRetryCount            result_value:");
        sb4.append(retryCount);
        sb4.append("   appid:");
        sb4.append(openApiRequest.appId);
        sb4.append("     url:");
        sb4.append(reportUrl);
        SdkLog.debug("OpenConfig_test", sb4.toString());
        JSONObject jSONObject = null;
        int resultCode;
        long requestSize;
        long responseSize;
        int attempt = 0;
        while (true) {
            attempt++;
            try {
                // A completed HTTP exchange ends the loop even when the body has no integer "ret",
                // in which case resultCode stays -4; the sizes come from the HttpResult so they
                // can be passed on with the code.
                JsonUtils.HttpResult result = openUrl(context, requestUrl, httpMethod, bundle);
                jSONObject = JsonUtils.parseJson(result.body);
                resultCode = -4;
                try {
                    resultCode = jSONObject.getInt("ret");
                } catch (JSONException ignored) {
                }
                requestSize = result.requestSize;
                responseSize = result.responseSize;
                break;
            } catch (ConnectTimeoutException e5) {
                e5.printStackTrace();
                resultCode = -7;
                if (attempt >= retryCount) {
                    b$g.c().a(reportUrl, elapsedRealtime, 0L, 0L, -7);
                    throw e5;
                }
                elapsedRealtime = SystemClock.elapsedRealtime();
            } catch (SocketTimeoutException e6) {
                e6.printStackTrace();
                resultCode = -8;
                if (attempt >= retryCount) {
                    b$g.c().a(reportUrl, elapsedRealtime, 0L, 0L, -8);
                    throw e6;
                }
                elapsedRealtime = SystemClock.elapsedRealtime();
            } catch (HttpStatusException e7) {
                e7.printStackTrace();
                String message = e7.getMessage();
                int statusCode;
                try {
                    statusCode = Integer.parseInt(message.replace("http status code error:", ""));
                } catch (Exception e8) {
                    e8.printStackTrace();
                    statusCode = -9;
                }
                b$g.c().a(reportUrl, elapsedRealtime, 0L, 0L, statusCode);
                throw e7;
            } catch (NetworkUnavailableException e9) {
                e9.printStackTrace();
                throw e9;
            } catch (MalformedURLException e10) {
                e10.printStackTrace();
                b$g.c().a(reportUrl, elapsedRealtime, 0L, 0L, -3);
                throw e10;
            } catch (IOException e11) {
                e11.printStackTrace();
                int errorCode = getErrorCode(e11);
                b$g.c().a(reportUrl, elapsedRealtime, 0L, 0L, errorCode);
                throw e11;
            } catch (JSONException e12) {
                e12.printStackTrace();
                b$g.c().a(reportUrl, elapsedRealtime, 0L, 0L, -4);
                throw e12;
            }
            if (attempt >= retryCount) {
                requestSize = 0;
                responseSize = 0;
                break;
            }
        }
        // Reached only after a completed exchange, so the sizes and resultCode here belong to that
        // last attempt.
        b$g.c().a(reportUrl, elapsedRealtime, requestSize, responseSize, resultCode);
        return jSONObject;
    }

    /**
     * True when at least one activity resolves the intent; null context or intent gives false
     * without querying, and flags 0 adds no filtering to the query.
     */
    public static boolean canHandleIntent(Context context, Intent intent) {
        return (context == null || intent == null || context.getPackageManager().queryIntentActivities(intent, 0).size() == 0) ? false : true;
    }

    public static final LegacyExceptionResult toOldExceptionResult(ExceptionResult exceptionResult) {
        Intrinsics.d(exceptionResult, "$this$toOldExceptionResult");
        // Copies error code, exception and message into the legacy result type; nothing else is
        // carried over.
        LegacyExceptionResult result = new LegacyExceptionResult(exceptionResult.getErrorCode(), exceptionResult.getException());
        result.msg = exceptionResult.getMsg();
        return result;
    }

    /**
     * Returns null for a null context, a device without an adapter or a disabled adapter, the last
     * two logged only in debug mode. When the adapter reports the hard-coded constant address, the
     * secure setting "bluetooth_address" is read instead, which may itself be null.
     */
    @SuppressLint("HardwareIds")
    public static String getBluetoothAddress(Context context) {
        String str = null;
        if (context == null) {
            return null;
        }
        try {
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            if (defaultAdapter != null) {
                if (defaultAdapter.isEnabled()) {
                    String address = defaultAdapter.getAddress();
                    if ("02:00:00:00:00:00".equals(address)) {
                        address = Settings.Secure.getString(context.getContentResolver(), "bluetooth_address");
                    }
                    str = address;
                } else if (Logger.debug()) {
                    Logger.d("hwinfo", "蓝牙未开启");
                }
            } else if (Logger.debug()) {
                Logger.d("hwinfo", "没有蓝牙设备");
            }
            return str;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps IOException subtypes to fixed negative codes, tested in the written order with the
     * first match winning and -2 for anything unlisted. The codes -3, -7 and -8 match those
     * requestOpenApi assigns in its own catches for malformed URLs and timeouts, so both paths
     * give the same code for the same cause.
     */
    public static int getErrorCode(IOException iOException) {
        if (iOException instanceof CharConversionException) {
            return -20;
        }
        if (iOException instanceof MalformedInputException) {
            return -21;
        }
        if (iOException instanceof UnmappableCharacterException) {
            return -22;
        }
        if (iOException instanceof HttpResponseException) {
            return -23;
        }
        if (iOException instanceof ClosedChannelException) {
            return -24;
        }
        if (iOException instanceof ConnectionClosedException) {
            return -25;
        }
        if (iOException instanceof EOFException) {
            return -26;
        }
        if (iOException instanceof FileLockInterruptionException) {
            return -27;
        }
        if (iOException instanceof FileNotFoundException) {
            return -28;
        }
        if (iOException instanceof HttpRetryException) {
            return -29;
        }
        if (iOException instanceof ConnectTimeoutException) {
            return -7;
        }
        if (iOException instanceof SocketTimeoutException) {
            return -8;
        }
        if (iOException instanceof InvalidPropertiesFormatException) {
            return -30;
        }
        if (iOException instanceof MalformedChunkCodingException) {
            return -31;
        }
        if (iOException instanceof MalformedURLException) {
            return -3;
        }
        if (iOException instanceof NoHttpResponseException) {
            return -32;
        }
        if (iOException instanceof InvalidClassException) {
            return -33;
        }
        if (iOException instanceof InvalidObjectException) {
            return -34;
        }
        if (iOException instanceof NotActiveException) {
            return -35;
        }
        if (iOException instanceof NotSerializableException) {
            return -36;
        }
        if (iOException instanceof OptionalDataException) {
            return -37;
        }
        if (iOException instanceof StreamCorruptedException) {
            return -38;
        }
        if (iOException instanceof WriteAbortedException) {
            return -39;
        }
        if (iOException instanceof ProtocolException) {
            return -40;
        }
        if (iOException instanceof SSLHandshakeException) {
            return -41;
        }
        if (iOException instanceof SSLKeyException) {
            return -42;
        }
        if (iOException instanceof SSLPeerUnverifiedException) {
            return -43;
        }
        if (iOException instanceof SSLProtocolException) {
            return -44;
        }
        if (iOException instanceof BindException) {
            return -45;
        }
        if (iOException instanceof ConnectException) {
            return -46;
        }
        if (iOException instanceof NoRouteToHostException) {
            return -47;
        }
        if (iOException instanceof PortUnreachableException) {
            return -48;
        }
        if (iOException instanceof SyncFailedException) {
            return -49;
        }
        if (iOException instanceof UTFDataFormatException) {
            return -50;
        }
        if (iOException instanceof UnknownHostException) {
            return -51;
        }
        if (iOException instanceof UnknownServiceException) {
            return -52;
        }
        if (iOException instanceof UnsupportedEncodingException) {
            return -53;
        }
        return iOException instanceof ZipException ? -54 : -2;
    }

    /**
     * Copies in 8192-byte chunks until end of stream and returns the total byte count; neither
     * stream is flushed or closed here, so the caller keeps ownership of both.
     */
    public static long copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] bArr = new byte[8192];
        long copied = 0;
        while (true) {
            int read = inputStream.read(bArr, 0, 8192);
            if (read == -1) {
                break;
            }
            outputStream.write(bArr, 0, read);
            copied += (long) read;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("-->copy, copyed size is: ");
        sb.append(copied);
        SdkLog.info("openSDK_LOG.SystemUtils", sb.toString());
        return copied;
    }

    /**
     * Performs one HTTP exchange for requestOpenApi and returns the UTF-8 body with the request
     * size. It fails fast with NetworkUnavailableException when the active network is missing or
     * unavailable, but skips that check when the context or the connectivity service is null.
     */
    public static JsonUtils.HttpResult openUrl(Context context, String url, String httpMethod, Bundle params) throws MalformedURLException, IOException, NetworkUnavailableException, HttpStatusException {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo == null || !networkInfo.isAvailable()) {
                    throw new NetworkUnavailableException("network unavailable");
                }
            }
        }
        Bundle bundle;
        if (params != null) {
            // new Bundle(params) copies the mappings, so the removal and the "method" entry added
            // below do not touch the caller's Bundle.
            bundle = new Bundle(params);
        } else {
            bundle = new Bundle();
        }
        String string = bundle.getString("appid_for_getting_config");
        bundle.remove("appid_for_getting_config");
        // The removed app id is not sent as a parameter; it only selects the ConfigManager that
        // createHttpClient reads timeouts from.
        HttpClient httpClient = createHttpClient(context, string);
        HttpUriRequest httpUriRequest = null;
        int requestSize;
        // GET: the query from buildQueryString is appended after "?" or, when the URL already has
        // a query, after "&"; requestSize counts only the length of that encoded query.
        if (httpMethod.equals("GET")) {
            String encodeUrl = buildQueryString(bundle);
            requestSize = encodeUrl.length() + 0;
            StringBuilder sb = new StringBuilder();
            sb.append("-->openUrl2 before url =");
            sb.append(url);
            SdkLog.debug("openSDK_LOG.HttpUtils", sb.toString());
            String requestUrl;
            if (url.indexOf("?") == -1) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(url);
                sb2.append("?");
                requestUrl = sb2.toString();
            } else {
                StringBuilder sb3 = new StringBuilder();
                sb3.append(url);
                sb3.append("&");
                requestUrl = sb3.toString();
            }
            StringBuilder sb4 = new StringBuilder();
            sb4.append("-->openUrl2 -- url = ");
            sb4.append(requestUrl);
            SdkLog.debug("openSDK_LOG.HttpUtils", sb4.toString());
            StringBuilder sb5 = new StringBuilder();
            sb5.append(requestUrl);
            sb5.append(encodeUrl);
            HttpGet httpGet = new HttpGet(sb5.toString());
            httpGet.addHeader("Accept-Encoding", "gzip");
            httpUriRequest = httpGet;
        } else if (httpMethod.equals("POST")) {
            HttpPost httpPost = new HttpPost(url);
            httpUriRequest = httpPost;
            httpPost.addHeader("Accept-Encoding", "gzip");
            Bundle bundle2 = new Bundle();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof byte[]) {
                    bundle2.putByteArray(key, (byte[]) value);
                }
            }
            if (!bundle.containsKey("method")) {
                bundle.putString("method", httpMethod);
            }
            httpPost.setHeader("Content-Type", "multipart/form-data; boundary=3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f");
            httpPost.setHeader("Connection", "Keep-Alive");
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byteArrayOutputStream.write(JsonUtils.toUtf8Bytes("--3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f\r\n"));
            StringBuilder sb6 = new StringBuilder();
            int size = bundle.size();
            int index = -1;
            for (String key : bundle.keySet()) {
                index++;
                Object value = bundle.get(key);
                // Only String values become text parts here; byte[] values are written in the next
                // block, and values of any other type are not sent.
                if (value instanceof String) {
                    StringBuilder sb7 = new StringBuilder();
                    sb7.append("Content-Disposition: form-data; name=\"");
                    sb7.append(key);
                    sb7.append("\"");
                    sb7.append("\r\n");
                    sb7.append("\r\n");
                    sb7.append((String) value);
                    sb6.append(sb7.toString());
                    if (index < size - 1) {
                        sb6.append("\r\n--3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f\r\n");
                    }
                }
            }
            byteArrayOutputStream.write(JsonUtils.toUtf8Bytes(sb6.toString()));
            // File parts use the key as both field name and filename with a generic content type;
            // a null array leaves the part body empty.
            if (!bundle2.isEmpty()) {
                int size2 = bundle2.size();
                byteArrayOutputStream.write(JsonUtils.toUtf8Bytes("\r\n--3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f\r\n"));
                int fileIndex = -1;
                for (String key : bundle2.keySet()) {
                    fileIndex++;
                    StringBuilder sb8 = new StringBuilder();
                    sb8.append("Content-Disposition: form-data; name=\"");
                    sb8.append(key);
                    sb8.append("\"; filename=\"");
                    sb8.append(key);
                    sb8.append("\"");
                    sb8.append("\r\n");
                    byteArrayOutputStream.write(JsonUtils.toUtf8Bytes(sb8.toString()));
                    byteArrayOutputStream.write(JsonUtils.toUtf8Bytes("Content-Type: content/unknown\r\n\r\n"));
                    byte[] byteArray = bundle2.getByteArray(key);
                    if (byteArray != null) {
                        byteArrayOutputStream.write(byteArray);
                    }
                    if (fileIndex < size2 - 1) {
                        byteArrayOutputStream.write(JsonUtils.toUtf8Bytes("\r\n--3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f\r\n"));
                    }
                }
            }
            // The closing delimiter ends with "--", which marks the end of a multipart body;
            // requestSize then counts the whole encoded body.
            byteArrayOutputStream.write(JsonUtils.toUtf8Bytes("\r\n--3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f--\r\n"));
            byte[] body = byteArrayOutputStream.toByteArray();
            requestSize = body.length + 0;
            byteArrayOutputStream.close();
            httpPost.setEntity(new ByteArrayEntity(body));
        } else {
            requestSize = 0;
        }
        HttpResponse response = httpClient.execute(httpUriRequest);
        int statusCode = response.getStatusLine().getStatusCode();
        // Any status other than 200, other 2xx codes included, is thrown; requestOpenApi parses
        // the number back out of this message.
        if (statusCode != 200) {
            StringBuilder sb9 = new StringBuilder();
            sb9.append("http status code error:");
            sb9.append(statusCode);
            throw new HttpStatusException(sb9.toString());
        }
        InputStream content = response.getEntity().getContent();
        ByteArrayOutputStream responseStream = new ByteArrayOutputStream();
        Header firstHeader = response.getFirstHeader("Content-Encoding");
        // The body is decompressed only when Content-Encoding mentions gzip, matching the
        // Accept-Encoding header sent with both methods, and is then decoded as UTF-8.
        if (firstHeader != null && firstHeader.getValue().toLowerCase().indexOf("gzip") > -1) {
            content = new GZIPInputStream(content);
        }
        byte[] bArr = new byte[512];
        while (true) {
            int read = content.read(bArr);
            if (read == -1) {
                break;
            }
            responseStream.write(bArr, 0, read);
        }
        String responseBody = new String(responseStream.toByteArray(), "UTF-8");
        content.close();
        return new JsonUtils.HttpResult(responseBody, requestSize);
    }

    /**
     * Builds a new client on every call with HTTP on port 80 and HTTPS on port 443. From API level
     * 23 the default SSL factory with strict hostname checks is registered, older versions get
     * TlsSocketFactory, and if setting either up throws, the default SSL factory is registered
     * without that change.
     */
    public static HttpClient createHttpClient(Context context, String appId) {
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
                socketFactory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
                schemeRegistry.register(new Scheme("https", socketFactory, 443));
            } else {
                schemeRegistry.register(new Scheme("https", new TlsSocketFactory(), 443));
            }
        } catch (Exception unused) {
            schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        }
        BasicHttpParams basicHttpParams = new BasicHttpParams();
        String str2 = "Common_SocketConnectionTimeout";
        ConfigManager configManager = context != null ? ConfigManager.getInstance(context, appId) : null;
        // Timeouts come from the ConfigManager for the given appId; a 0 value or a null context
        // falls back to 15000 ms to connect and 30000 ms for socket reads.
        int connectionTimeout = configManager != null ? configManager.getInt("Common_HttpConnectionTimeout") : 0;
        int socketTimeout = configManager != null ? configManager.getInt(str2) : 0;
        if (socketTimeout == 0) {
            socketTimeout = 30000;
        }
        if (connectionTimeout == 0) {
            connectionTimeout = 15000;
        }
        HttpConnectionParams.setConnectionTimeout(basicHttpParams, connectionTimeout);
        HttpConnectionParams.setSoTimeout(basicHttpParams, socketTimeout);
        HttpProtocolParams.setVersion(basicHttpParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(basicHttpParams, "UTF-8");
        StringBuilder sb = new StringBuilder();
        sb.append("AndroidSDK_");
        sb.append(Build.VERSION.SDK);
        sb.append("_");
        sb.append(Build.DEVICE);
        sb.append("_");
        sb.append(Build.VERSION.RELEASE);
        HttpProtocolParams.setUserAgent(basicHttpParams, sb.toString());
        DefaultHttpClient defaultHttpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(basicHttpParams, schemeRegistry), basicHttpParams);
        ProxyConfig proxyConfig = null;
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                // A proxy is applied only when the active network has type 0 and both
                // http.proxyHost and a parsable, non-negative http.proxyPort system property are
                // set; an unparsable port becomes -1 and leaves the proxy off.
                if (activeNetworkInfo != null && activeNetworkInfo.getType() == 0) {
                    String property = System.getProperty("http.proxyHost");
                    String property2 = System.getProperty("http.proxyPort");
                    int port;
                    if (!TextUtils.isEmpty(property2)) {
                        try {
                            port = Integer.parseInt(property2);
                        } catch (NumberFormatException unused2) {
                            port = -1;
                        }
                    } else {
                        port = -1;
                    }
                    if (!TextUtils.isEmpty(property) && port >= 0) {
                        proxyConfig = new ProxyConfig(property, port, null);
                    }
                }
            }
        }
        if (proxyConfig != null) {
            defaultHttpClient.getParams().setParameter("http.route.default-proxy", new HttpHost(proxyConfig.host, proxyConfig.port));
        }
        return defaultHttpClient;
    }

    /**
     * URL-encodes String and String[] values and joins pairs with "&" in the Bundle's key order,
     * skipping values of other types; null gives "". Array elements after the first get a comma
     * prefix before encoding, so {"ids": ["1","2"]} becomes "ids=1%2C2".
     */
    public static String buildQueryString(Bundle bundle) {
        if (bundle == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if ((value instanceof String) || (value instanceof String[])) {
                if (value instanceof String[]) {
                    if (first) {
                        first = false;
                    } else {
                        sb.append("&");
                    }
                    sb.append(URLEncoder.encode(key) + "=");
                    String[] stringArray = bundle.getStringArray(key);
                    if (stringArray != null) {
                        for (int i2 = 0; i2 < stringArray.length; i2++) {
                            if (i2 == 0) {
                                sb.append(URLEncoder.encode(stringArray[i2]));
                            } else {
                                StringBuilder sb2 = new StringBuilder();
                                sb2.append(",");
                                sb2.append(stringArray[i2]);
                                sb.append(URLEncoder.encode(sb2.toString()));
                            }
                        }
                    }
                } else {
                    if (first) {
                        first = false;
                    } else {
                        sb.append("&");
                    }
                    sb.append(URLEncoder.encode(key) + "=" + URLEncoder.encode(bundle.getString(key)));
                }
            }
        }
        return sb.toString();
    }

    /**
     * An empty or null id yields an empty object rather than null, so getDeviceIdsJson adds one
     * entry for each lookup that did not throw; hasIdInArray later ignores these empty entries.
     */
    public static JSONObject buildDeviceIdJson(String id, int slotIndex, @HardwareUtils.IdType String type) throws JSONException {
        JSONObject jSONObject = new JSONObject();
        if (!TextUtils.isEmpty(id)) {
            jSONObject.put("id", id);
            jSONObject.put("slot_index", slotIndex);
            jSONObject.put("type", type);
        }
        return jSONObject;
    }

    /**
     * Below API level 21 returns null. Otherwise it scans TelephonyManager's declared methods for
     * a getDeviceId overload with at least one parameter, looks that signature up on the runtime
     * class and invokes it with the slot number. A negative slot, no such overload or any
     * reflection failure leaves the result null.
     */
    public static String getDeviceIdBySlot(Context context, int slot) {
        Object deviceId = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            if (Build.VERSION.SDK_INT >= 21) {
                Class cls = telephonyManager.getClass();
                Class[] parameterTypes = null;
                try {
                    for (Method method : TelephonyManager.class.getDeclaredMethods()) {
                        if ("getDeviceId".equals(method.getName())) {
                            parameterTypes = method.getParameterTypes();
                            if (parameterTypes.length >= 1) {
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    e.getMessage();
                }
                Method getDeviceId = cls.getMethod("getDeviceId", parameterTypes);
                if (slot >= 0) {
                    deviceId = getDeviceId.invoke(telephonyManager, new Object[]{Integer.valueOf(slot)});
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            e2.getMessage();
        }
        return (String) deviceId;
    }

    /**
     * Copies a sub-array of elements from the original array into the `destination` array,
     * starting from `destinationOffset` position, and returns the `destination` array.
     * Bits 2, 4 and 8 of the mask select the default offset, start index and end index.
     */
    public static Object[] copyArrayInto(Object[] source, Object[] destination, int destinationOffset, int startIndex, int endIndex, int mask) {
        // Example: mask 14 sets all three bits, so the whole source is copied to the start of
        // destination and the passed offset and indices are ignored; System.arraycopy throws when
        // the ranges do not fit either array.
        if ((mask & 2) != 0) {
            destinationOffset = 0;
        }
        if ((mask & 4) != 0) {
            startIndex = 0;
        }
        int end = (mask & 8) != 0 ? source.length : endIndex;
        Intrinsics.c(source, "$this$copyInto");
        Intrinsics.c(destination, "destination");
        System.arraycopy(source, startIndex, destination, destinationOffset, end - startIndex);
        return destination;
    }

    /**
     * Copies a sub-array of elements from the original array into the `destination` array,
     * starting from `destinationOffset` position, and returns the `destination` array.
     */
    public static final byte[] copyBytesInto(byte[] source, byte[] destination, int destinationOffset, int startIndex, int endIndex) {
        // Copies endIndex - startIndex bytes: for source {1,2,3,4}, startIndex 1, endIndex 3 and
        // offset 0, destination then starts with {2,3}.
        Intrinsics.c(source, "$this$copyInto");
        Intrinsics.c(destination, "destination");
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
        return destination;
    }

    /**
     * Calls the factory once and returns its Scheduler; any Throwable from the call or the check
     * that follows is passed to ExceptionHelper.b, and what that returns is thrown.
     */
    public static Scheduler callScheduler(Callable<Scheduler> callable) {
        try {
            Scheduler scheduler = callable.call();
            ObjectHelper.a((Object) scheduler, "Scheduler Callable result can't be null");
            return scheduler;
        } catch (Throwable th) {
            throw ExceptionHelper.b(th);
        }
    }

    /**
     * Fills original array with the provided value.
     *
     * @param value a value to fill the array with.
     * @param fromIndex the start of the range (inclusive) to be filled.
     * @param toIndex the end of the range (exclusive) to be filled.
     */
    public static final <T> void fillRange(T[] array, T value, int fromIndex, int toIndex) {
        Intrinsics.c(array, "$this$fill");
        // Arrays.fill throws when fromIndex is greater than toIndex or the range leaves the array;
        // since toIndex is exclusive, the range 1 to 3 sets positions 1 and 2.
        Arrays.fill(array, fromIndex, toIndex, value);
    }

    /**
     * Returns the only element; empty input throws NoSuchElementException and two or more elements
     * throw IllegalArgumentException, so callers must already expect exactly one.
     */
    public static final char single(char[] cArr) {
        Intrinsics.c(cArr, "$this$single");
        int length = cArr.length;
        if (length == 0) {
            throw new NoSuchElementException("Array is empty.");
        } else if (length == 1) {
            return cArr[0];
        } else {
            throw new IllegalArgumentException("Array has more than one element.");
        }
    }

    /**
     * Mirrors toList: empty input gives EmptyList.INSTANCE, one element an immutable singleton,
     * and longer arrays a new ArrayList of boxed values.
     */
    public static final List<Long> longArrayToList(long[] jArr) {
        Intrinsics.c(jArr, "$this$toList");
        int length = jArr.length;
        if (length == 0) {
            return EmptyList.INSTANCE;
        }
        if (length != 1) {
            Intrinsics.c(jArr, "$this$toMutableList");
            ArrayList arrayList = new ArrayList(jArr.length);
            for (long value : jArr) {
                arrayList.add(Long.valueOf(value));
            }
            return arrayList;
        }
        return singletonList(Long.valueOf(jArr[0]));
    }

    /**
     * Treats a negative sum as overflow, which only holds for non-negative inputs: Long.MAX_VALUE
     * - 1 plus 5 wraps negative and returns Long.MAX_VALUE. addCapped relies on this for request
     * counts.
     */
    public static long saturatedAdd(long a, long b) {
        long sum = a + b;
        return sum < 0 ? Long.MAX_VALUE : sum;
    }

    /**
     * Turns a numeric error code into text through nested switches; codes without a case,
     * including 1 and gaps such as 1009 or 10008, give "Unknown error". For example, 2004 falls
     * past the 1000-range switch into the 2000-range one and returns "Effect is not existed".
     */
    public static String getErrorMessage(int code) {
        String message = "Unknown error";
        if (code != 1) {
            if (code != 10014) {
                if (code != 10016) {
                    if (code != 1100) {
                        if (code != 1101) {
                            switch (code) {
                                case 1000:
                                    message = "Arguments is illegal";
                                    break;
                                case 1001:
                                    message = "access_key is illegal";
                                    break;
                                case 1002:
                                    message = "app_version is illegal";
                                    break;
                                case 1003:
                                    message = "sdk_version is illegal";
                                    break;
                                case 1004:
                                    message = "device_id is illegal";
                                    break;
                                case 1005:
                                    message = "device_platform is illegal";
                                    break;
                                case 1006:
                                    message = "device_type is illegal";
                                    break;
                                case 1007:
                                    message = "channel is illegal";
                                    break;
                                case 1008:
                                    message = "app_channel is illegal";
                                    break;
                                default:
                                    switch (code) {
                                        case 2001:
                                            message = "No content updating";
                                            break;
                                        case 2002:
                                            message = "Effect is offline";
                                            break;
                                        case 2003:
                                            message = "The current device is not supported";
                                            break;
                                        case 2004:
                                            message = "Effect is not existed";
                                            break;
                                        case 2005:
                                            message = "is not in the allow-list";
                                            break;
                                        case 2006:
                                            message = "The app needs updating";
                                            break;
                                        default:
                                            switch (code) {
                                                case 10001:
                                                    message = "Cancel download";
                                                    break;
                                                case 10002:
                                                    message = "Download error";
                                                    break;
                                                case 10003:
                                                    message = "Sticker is null";
                                                    break;
                                                case 10004:
                                                    message = "Invalid effect list cache !!!";
                                                    break;
                                                case 10005:
                                                    message = "SDK error";
                                                    break;
                                                case 10006:
                                                    message = "No Downloaded Effects";
                                                    break;
                                                case 10007:
                                                    message = "panel is null";
                                                    break;
                                                default:
                                                    switch (code) {
                                                        case 10009:
                                                            message = "no local TAG cache";
                                                            break;
                                                        case 10010:
                                                            message = "MD5 error";
                                                            break;
                                                        case 10011:
                                                            message = "no network";
                                                            break;
                                                        case 10012:
                                                            message = "IO error";
                                                            break;
                                                        default:
                                                            break;
                                                    }
                                                    break;
                                            }
                                            break;
                                    }
                                    break;
                            }
                        } else {
                            message = "access_key not existed";
                        }
                    } else {
                        message = "The current application is not a test application";
                    }
                } else {
                    message = "link-selector context is null";
                }
            } else {
                message = "Effect id is invalid";
            }
        }
        return message;
    }

    /**
     * Returns its argument unchanged.
     */
    public static <T> r.a.j_2<T> identity(r.a.j_2<T> source) {
        return source;
    }

    /**
     * Maps the fixed request codes to action names; any other code returns null, which callers
     * must handle.
     */
    public static String getShareChannelName(int requestCode) {
        if (requestCode == 10103) {
            return "shareToQQ";
        }
        if (requestCode == 10104) {
            return "shareToQzone";
        }
        if (requestCode == 10105) {
            return "addToQQFavorites";
        }
        if (requestCode == 10106) {
            return "sendToMyComputer";
        }
        if (requestCode == 10107) {
            return "shareToTroopBar";
        }
        if (requestCode == 11101) {
            return "action_login";
        }
        if (requestCode == 10100) {
            return "action_request";
        }
        return null;
    }

    /** Throws the given throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes the cast to T unchecked at run time, so a checked exception leaves
        // without a throws clause; the RuntimeException return type only lets callers write throw
        // sneakyThrow(x) so the compiler sees that path end.
        throw (T) thrown;
    }
}
