/*
 * Runs event reporting and bridge replies on one background HandlerThread. Callers post a numbered
 * message through sendMessage, and MessageHandler runs the matching EventReporter or dialog work
 * on that thread. Queue snapshots, uploads and bridge callbacks therefore happen one at a time, in
 * posting order. The process-wide instance lives in Holder, and startThread must run before any
 * message can be delivered.
 */
package selririx.verify;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.bytedance.selririx.VerifyDialog;

import selririx.verify.bridge.BridgeMessage;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageDispatcher {

  public HandlerThread thread;
  public MessageHandler handler;

  public static class Holder {
    public static MessageDispatcher instance = new MessageDispatcher();
  }

  /**
   * Double-checked creation: the outer test skips the lock once the thread exists, and the inner
   * test stops two racing callers from both starting a thread.
   */
  public void startThread() {
    if (thread == null) {
      synchronized (MessageDispatcher.class) {
        if (thread == null) {
          thread = new HandlerThread("TuringVerifyThread");
          thread.start();
          handler = new MessageHandler(thread.getLooper());
        }
      }
    }
  }

  /**
   * Until startThread has created handler, messages are dropped without any error.
   */
  public void sendMessage(int msg, Object obj) {
    if (handler != null) {
      Message message = handler.obtainMessage(msg, obj);
      handler.sendMessage(message);
    }
  }

  public class MessageHandler extends Handler {

    public MessageHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 3:
          // What 3 snapshots the event queue, wraps it in a payload and dispatches it with the
          // flag false; what 4 below dispatches a bridge reply with the flag true.
          String payload = EventReporter.buildPayload(EventReporter.toJsonArray(EventReporter.eventQueue));
          EventReporter.dispatch(payload, false);
          break;
        case 4:
          BridgeMessage outMsg = (BridgeMessage) msg.obj;
          EventReporter.reportBridgeCall(false, "bytedcert.getData");
          // A null snapshot becomes an empty array, so the getData reply always carries a data
          // field.
          JSONArray array = EventReporter.toJsonArray(EventReporter.eventQueue);
          if (array == null) {
            array = new JSONArray();
          }
          JSONObject result = new JSONObject();
          String data = null;
          try {
            result.put("data", array);
            data = BridgeMessage.buildResponse(1, "callback", result, outMsg)
                .toString();
          } catch (org.json.JSONException e) {
            e.printStackTrace();
          }
          // If building the response throws, data stays null and is dispatched anyway.
          EventReporter.dispatch(data, true);
          break;
        case 5:
          JSONArray errorData = EventReporter.toJsonArray(EventReporter.eventQueue);
          EventReporter.uploadEvents(errorData);
          break;
        case 6:
          // What 6 carries its own log array from LogDataHandler; a null array, left when the log
          // could not be read, is skipped.
          JSONArray arrayLog = (JSONArray) msg.obj;
          if (arrayLog != null) {
            EventReporter.uploadEvents(arrayLog);
          }
          break;
        case 7:
          // Keep polling every 500 ms while there is pending work
          if (EventReporter.flushBatch()) {
            // This reposts to the same handler, so the loop ends the first time flushBatch returns
            // false.
            if (handler != null) {
              handler.sendMessageDelayed(handler.obtainMessage(7, null), 500);
            }
          }
          break;
        case 8:
          Object object = msg.obj;
          if (object != null) {
            ((VerifyDialog) object).onJsCalled();
          }
          break;
        case 9:
          BridgeMessage touchMessage = (BridgeMessage) msg.obj;
          EventReporter.reportBridgeCall(false, "bytedcert.getTouch");
          String touchMsg = null;
          try {
            JSONObject touchData = new JSONObject();
            touchData.put("os_name", "android");
            EventReporter.touchLock.lockInterruptibly();
            // The touch events are copied into a JSON array and then cleared, so each getTouch
            // reply holds only the touches recorded since the previous reply.
            JSONArray array1 = new JSONArray(EventReporter.touchEvents);
            try {
              EventReporter.touchLock.lockInterruptibly();
              EventReporter.touchEvents.clear();
              EventReporter.touchLock.unlock();
            } catch (Exception e) {
              e.printStackTrace();
            }
            EventReporter.touchLock.unlock();
            touchData.put("touch", array1);
            touchMsg =
                BridgeMessage.buildResponse(1, "callback", touchData, touchMessage)
                    .toString();
          } catch (Exception e) {
            e.printStackTrace();
          }
          // The reply goes to whichever dialog is current when the copy finishes, and is skipped
          // if there is none.
          VerifyDialog dialog = TuringManager.Holder.instance.getCurrentDialog();
          if (dialog != null) {
            dialog.callJs(touchMsg);
          }
          break;
        case 11:
          EventReporter.resetSession();
          break;
        default:
          break;
      }
    }
  }
}
