/*
 * Supplies network call factories and records failures of the guarded one in shared static fields.
 * CallFactoryProvider returns the NetClient instance for the TTNet dependency's context, and
 * attaches current process info only in the main process. SafeCallFactoryProvider returns a lazily
 * created SafeCallFactory that builds a DefaultCall for each request. If that throws, it stores
 * the stack traces in lastError, sets failed, notifies cold start finish and hands the request to
 * a CallFactoryProvider. shouldStartInit writes NetClient.startState from readyChecker, which
 * leaves state 0 only once it is assigned.
 */
package app.net.bootstrap;

import android.content.Context;

import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.client.SsCall;
import com.bytedance.ttnet.TTNetInit;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Objects;

import app.net.bootstrap.info.ProcessInfo;
import app.net.ttnet.core.base.call.CallFactory;
import app.net.ttnet.core.base.call.client.impl.NetClient;
import app.net.ttnet.core.base.call.defaults.impl.RequestFactory;
import app.net.ttnet.core.base.call.util.MainProcessChecker;
import host.common.ttnet.depend.NetDepend;

public class NetworkBootstrap {
  public static final CallFactoryProvider callFactoryProvider = new CallFactoryProvider();
  public static final SafeCallFactoryProvider safeCallFactoryProvider =
      new SafeCallFactoryProvider();

  /**
   * Null until a fallback happens; it is also set to null if capturing the trace itself threw.
   */
  public static String lastError;
  /**
   * Set by any fallback in SafeCallFactory and never cleared in this class.
   */
  public static boolean failed = false;

  /**
   * Volatile so a checker assigned on one thread is seen by shouldStartInit on another.
   */
  public static volatile ReadyCheck readyChecker;

  /**
   * Records the start state on the net client; always reports false.
   */
  public static boolean shouldStartInit() {
    if (readyChecker == null) {
      NetClient.startState = 0;
      return false;
    }
    // When not ready, startState keeps whatever value it had before.
    if (!readyChecker.isReady()) {
      return false;
    }
    // Throws NullPointerException if the dependency is absent, so startState becomes 6 only once
    // it exists.
    Objects.requireNonNull((NetDepend) TTNetInit.getTTNetDepend());
    NetClient.startState = 6;
    return false;
  }

  public static class SafeCallFactory implements CallFactory {
    /**
     * Volatile so double-checked locking never publishes a partly built instance.
     */
    public static volatile SafeCallFactory instance;
    public RequestFactory requestFactory;

    public SafeCallFactory(RequestFactory requestFactory) {
      this.requestFactory = requestFactory;
    }

    /**
     * Only the first call's argument is used; later calls return the existing instance and ignore
     * theirs.
     */
    public static SafeCallFactory getInstance(RequestFactory requestFactory) {
      if (instance == null) {
        synchronized (SafeCallFactory.class) {
          if (instance == null) {
            instance = new SafeCallFactory(requestFactory);
          }
        }
      }
      return instance;
    }

    @Override
    public SsCall newSsCall(Request request) throws IOException {
      try {
        // A null requestFactory throws NullPointerException here, which also takes the fallback
        // path.
        return requestFactory.new DefaultCall(request);
      } catch (Throwable t) {
        // Remember the failure with its stack trace and fall back to the regular call factory
        failed = true;
        String trace = null;
        PrintWriter writer = null;
        try {
          StringWriter stringWriter = new StringWriter();
          writer = new PrintWriter(stringWriter);
          t.printStackTrace(writer);
          Throwable cause = t.getCause();
          if (cause != null) {
            cause.printStackTrace(writer);
            Throwable innerCause = cause.getCause();
            if (innerCause != null) {
              innerCause.printStackTrace(writer);
            }
          }
          trace = stringWriter.toString();
        } catch (Throwable e) {
          e.printStackTrace();
        } finally {
          if (writer != null) {
            writer.close();
          }
        }
        lastError = trace;
        TTNetInit.notifyColdStartFinish();
        // A fresh provider call resolves the NetClient for each failing request; exceptions from
        // it reach the caller.
        return callFactoryProvider.createCallFactory().newSsCall(request);
      }
    }
  }

  public static class CallFactoryProvider {

    public CallFactory createCallFactory() {
      Context context = ((NetDepend) TTNetInit.getTTNetDepend()).context;
      NetClient netClient = NetClient.getInstance(context);
      if (MainProcessChecker.isMainProcess(context)) {
        netClient.setProcessInfo(ProcessInfo.current());
      }
      return netClient;
    }
  }

  public static class SafeCallFactoryProvider extends CallFactoryProvider {

    @Override
    public CallFactory createCallFactory() {
      // RequestFactory.create runs on every call, but its result is discarded once the singleton
      // exists.
      return SafeCallFactory.getInstance(
          RequestFactory.create(((NetDepend) TTNetInit.getTTNetDepend()).context)
      );
    }
  }

  public interface ReadyCheck {
    boolean isReady();
  }
}
