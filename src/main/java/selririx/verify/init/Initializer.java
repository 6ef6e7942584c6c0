/*
 * Initializes the SDK with a HostConfig whose getters read TuringManager's config on each call, so
 * values set there after init are still picked up. It also registers a listener that turns request
 * results into reports.
 */
package selririx.verify.init;

import android.content.Context;
import android.os.Looper;

import selririx.verify.EventReporter;
import selririx.verify.MessageDispatcher;
import selririx.verify.TuringManager;
import selririx.verify.net.HttpClient;
import selririx.verify.sdk.HostConfig;
import selririx.verify.sdk.ResultListener2;
import selririx.verify.sdk.Sdk;

public class Initializer {

  public static ResultListener2.Callback eventListener = new ResultListener2.Callback() {
    @Override
    public void onResult(int code, String msg, long time) {
      // Any code other than 200 is reported as a failure (0); the time is passed through
      // unchanged.
      EventReporter.reportRequest(time, (code == 200 ? 1 : 0));
    }
  };

  public static void init(Context context) {
    Sdk.instance.init(context, new HostConfig() {
      @Override
      public String getInstallId() {
        return TuringManager.Holder.instance.config.installId;
      }

      @Override
      public String getLanguage() {
        return TuringManager.Holder.instance.config.language;
      }

      @Override
      public String getAppId() {
        return TuringManager.Holder.instance.config.appId;
      }

      @Override
      public String getAppName() {
        return TuringManager.Holder.instance.config.appName;
      }

      @Override
      public String getChannel() {
        return TuringManager.Holder.instance.config.channel;
      }

      @Override
      public String getDeviceId() {
        return TuringManager.Holder.instance.config.deviceId;
      }

      @Override
      public String getRegion() {
        return TuringManager.Holder.instance.config.region.value;
      }

      @Override
      public String getSdkVersion() {
        return "2.0.1-rc.2";
      }

      // Relies on MessageDispatcher.startThread having run before the SDK asks for a looper,
      // because thread is null until then; the SDK is given the dispatcher thread's own looper.
      @Override
      public Looper getLooper() {
        return MessageDispatcher.Holder.instance.thread.getLooper();
      }

      @Override
      public HttpClient getHttpClient() {
        return TuringManager.Holder.instance.config.httpClient;
      }

      @Override
      public String getAppVersion() {
        return TuringManager.Holder.instance.config.appVersion;
      }
    });
    Sdk.instance.setListener(eventListener);
  }
}
