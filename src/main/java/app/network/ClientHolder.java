package app.network;

import app.prefs.AppPrefs;
import v.g0.f.f;
import v.w_2;
import v.z;

public class ClientHolder {
    public static ClientHolder instance;
    public w_2 client;

    public ClientHolder() {
        w_2.b clientBuilder = new w_2.b();
        // Every request made through this client gets both auth headers, read from prefs on each
        // call so token changes take effect without rebuilding the client.
        clientBuilder.a(chain -> {
                    z oriRequest = ((f) chain).f;
                    if (oriRequest == null) {
                        throw null;
                    }
                    z.a requestBuilder = new z.a(oriRequest);

                    String token = AppPrefs.getInstance().getSessionToken();
                    requestBuilder.c.a("x-lorriren-token", token);

                    String accessToken = AppPrefs.getInstance().getAccessToken();
                    // If no access token is stored, the header value becomes "Bearer null".
                    requestBuilder.c.a("Authorization", "Bearer " + accessToken);
                    z request = requestBuilder.a();
                    f realChain = (f) chain;
                    // The chain is continued with its own existing components and only the request
                    // is replaced.
                    return realChain.a(request, realChain.b, realChain.c, realChain.d);
                });

        client = new w_2(clientBuilder);
    }

    public static ClientHolder getInstance() {
        if (instance == null) {
            synchronized (ClientHolder.class) {
                if (instance == null) {
                    instance = new ClientHolder();
                }
            }
        }

        return instance;
    }
}
