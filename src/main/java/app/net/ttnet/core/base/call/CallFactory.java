package app.net.ttnet.core.base.call;

import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.client.SsCall;

import java.io.IOException;

/**
 * Makes the call that will carry one request.
 */
public interface CallFactory {
    SsCall newSsCall(Request request) throws IOException;
}
