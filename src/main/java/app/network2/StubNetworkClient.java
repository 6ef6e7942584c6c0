/*
 * Placeholder NetworkClient that NetworkClient.instance holds at class load. All six abstract
 * transport methods throw NetworkException with code 0 and the message "not implemented". The
 * inherited postBytesRaw, fetchRaw and postJson defaults still return null or an empty string
 * instead of failing.
 */
package app.network2;

import java.util.Map;

public class StubNetworkClient extends NetworkClient {
    @Override // app.network2.NetworkClient
    public String postFile(String str, FileBody fileBody, Map<String, String> map, NetworkClient.RequestOptions requestOptions) throws NetworkException {
        // Code 0 is also what execute uses for gzip failures, so callers cannot tell the two apart
        // by code alone.
        throw new NetworkException(0, "not implemented");
    }

    @Override // app.network2.NetworkClient
    public String postForm(String str, Map<String, String> map, Map<String, String> map2, NetworkClient.RequestOptions requestOptions) throws NetworkException {
        throw new NetworkException(0, "not implemented");
    }

    @Override // app.network2.NetworkClient
    public String postMultipart(String str, Map<String, FileBody> map, Map<String, String> map2, NetworkClient.RequestOptions requestOptions) throws NetworkException {
        throw new NetworkException(0, "not implemented");
    }

    @Override // app.network2.NetworkClient
    public String getRaw(String str, Map<String, String> map, NetworkClient.RequestOptions requestOptions) throws NetworkException {
        throw new NetworkException(0, "not implemented");
    }

    @Override // app.network2.NetworkClient
    public ApiMarker fetch(String str, Map<String, String> map) throws NetworkException {
        throw new NetworkException(0, "not implemented");
    }

    @Override // app.network2.NetworkClient
    public String postBytes(String url, byte[] bArr, Map<String, String> header, NetworkClient.RequestOptions options) throws NetworkException {
        // NetworkClient.execute posts through this method, so every execute call fails here while
        // the stub is installed.
        throw new NetworkException(0,"not implemented");
    }
}
