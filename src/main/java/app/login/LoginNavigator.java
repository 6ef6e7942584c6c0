/*
 * Supplies the hooks that o.t.a.c declares: an application Context, a fixed host string, config
 * and dependency objects, fixed flags, an event callback and an HTTP client built on INetworkApi.
 * The client returned by f() has GET, form POST and multipart POST variants that share one path.
 * convertHeaders turns the incoming d list into Header objects, g_2.b splits the url into host and
 * path, INetworkApi is looked up for that host, and convertResponse turns the SsResponse into an
 * e. Each variant returns null when o.f.a.u.l.d.h(url) is true or when no INetworkApi is found.
 */
package app.login;

import android.content.Context;
import android.util.Pair;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.mime.TypedFile;
import com.bytedance.retrofit2.mime.TypedString;
import com.bytedance.ttnet.INetworkApi;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import o.g.h.d0.g_2;
import o.l.b.a.a.a;
import o.t.a.d;
import o.t.a.e;
import o.t.a.f.i.b;

import org.json.JSONObject;

import r.a.j_2;

import n.b.z.u.EpSchedulers;

public class LoginNavigator
        implements o.t.a.c {
    public Context context;

    public LoginNavigator(Context context) {
        this.context = context;
    }


    /**
     * The returned callback forwards a name and JSON object to a.a unchanged, and wraps its second
     * method's work in a Callable chained through j_2.a and EpSchedulers.background(), so the
     * static fields are written inside the Callable and not in the method body.
     */
    @Override
    public o.g.w.a.o.c a() {
        return new o.g.w.a.o.c() {
            @Override
            public void a(String s, JSONObject jsonobject) {
                a.a(s, jsonobject);
            }

            @Override
            public void a(final long l, final String s) {
                j_2.a((Callable) new Callable() {
                    @Override
                    public Boolean call() throws Exception {
                        // The order is kept as written: c0 holds l before d() runs on the current
                        // a0 instance, and d0 receives s only after d() returns, so d() still sees
                        // the earlier d0.
                        o.t.a.h.c.a.c0.set(l);
                        o.t.a.h.c.a instance = o.t.a.h.c.a.a0;
                        if (instance != null) {
                            instance.d();
                        }
                        o.t.a.h.c.a.d0 = s;
                        return Boolean.valueOf(true);
                    }
                }).b(EpSchedulers.background()).c();
            }
        };
    }


    @Override
    public Context g() {
        Context context = this.context;
        if (context != null) {
            return context.getApplicationContext();
        }
        return null;
    }


    @Override
    public b e() {
        return new LoginDependImpl();
    }


    @Override
    public LoginConfig h() {
        return new LoginConfig();
    }


    @Override
    public String c() {
        return ("openapi.gallery.example");

    }


    @Override
    public o.g.w.a.c f() {

        return new o.g.w.a.c() {
            @Override
            public o.t.a.e a(int limit, String url, List<d> list) throws Exception {

                e result = null;
                // Incoming d headers are converted up front; null entries are dropped there.
                List<Header> headers = LoginNavigator.convertHeaders(LoginNavigator.this, list);

                // A request is sent only when this check on the url is false; otherwise result
                // stays null.
                if (!o.f.a.u.l.d.h(url)) {
                    Map<String, String> queryMap = new LinkedHashMap<>();
                    // queryMap is given to g_2.b and then sent as the query map; the returned pair
                    // is read as host first and path second.
                    Pair<String, String> host_path = g_2.b(url, queryMap);
                    String host = host_path.first;
                    String path = host_path.second;
                    // The service is looked up on every request; a null service skips the call,
                    // and convertResponse then yields null.
                    INetworkApi iNetworkApi = o.g.y.j.d.a(host, INetworkApi.class);
                    // Each header is copied into a new Header before sending.
                    List<Header> header = new LinkedList<>();
                    if (!headers.isEmpty()) {
                        Iterator<Header> iterator = headers.iterator();
                        while (iterator.hasNext()) {
                            Header h = iterator.next();
                            if (h != null) {
                                header.add(new Header(h.getName(), h.getValue()));
                            }
                        }
                    }

                    SsResponse<String> ssResponse = null;
                    if (iNetworkApi != null) {
                        // execute() runs the call synchronously, and its exceptions propagate,
                        // since the method declares throws Exception.
                        ssResponse = iNetworkApi.doGet(true, limit, path, queryMap, header, null).execute();
                    }

                    result = LoginNavigator.convertResponse(LoginNavigator.this, ssResponse);
                }

                return result;

            }


            @Override
            public e a(int limit, String url, Map<String, String> map, List<d> list) throws Exception {

                // The form map is flattened to pairs and later rebuilt into an insertion-ordered
                // map, so field order follows the iteration order of the given map.
                List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
                if (map != null) {
                    Iterator iterator = map.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        params.add(new Pair(entry.getKey(), entry.getValue()));
                    }
                }

                List<Header> headers = LoginNavigator.convertHeaders(LoginNavigator.this, list);
                Object result = null;
                if (!o.f.a.u.l.d.h(url)) {
                    Map<String, String> queryMap = new LinkedHashMap<>();
                    Pair<String, String> host_path = g_2.b(url, queryMap);
                    String host = (String) host_path.first;
                    String path = (String) host_path.second;

                    INetworkApi iNetworkApi = o.g.y.j.d.a(host, INetworkApi.class);
                    List header = new LinkedList();
                    if (headers.size() != 0) {
                        Iterator iterator = headers.iterator();
                        while (iterator.hasNext()) {
                            Header h = (Header) iterator.next();
                            if (h != null) {
                                header.add(new Header(h.getName(), h.getValue()));
                            }
                        }
                    }

                    HashMap hashMap = new LinkedHashMap();
                    if (!params.isEmpty()) {
                        Iterator iterator = params.iterator();
                        while (iterator.hasNext()) {
                            Pair pair = (Pair) iterator.next();
                            hashMap.put(pair.first, pair.second);
                        }
                    }
                    // The form map is passed to o.g.j.b.b.c.e.a with true just before posting, so
                    // the body carries the map as it stands after that call.
                    o.g.j.b.b.c.e.a(hashMap, true);
                    SsResponse<String> ssResponse = null;
                    if (iNetworkApi != null) {
                        // Uses the same limit, path and queryMap handling as the GET variant, with
                        // the form fields sent as the body.
                        ssResponse = iNetworkApi.doPost(limit, path, queryMap, hashMap, header, null).execute();
                    }

                    result = LoginNavigator.convertResponse(LoginNavigator.this, ssResponse);
                }

                return (o.t.a.e) result;


            }

            @Override
            public e a(int limit, String url, Map<String, String> map, String fileKey, String filePath, List<d> list) throws Exception {

                List list2 = LoginNavigator.convertHeaders(LoginNavigator.this, list);
                List<Header> list3 = list2;
                e result = null;
                if (!o.f.a.u.l.d.h(url)) {

                    HashMap hashMap = new LinkedHashMap();
                    if (map != null && !map.isEmpty()) {
                        Iterator iterator = map.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry entry = (Map.Entry) iterator.next();
                            // Each form field is wrapped as a TypedString part.
                            hashMap.put(entry.getKey(), new TypedString((String) entry.getValue()));
                        }
                    }
                    // The file part is added after the fields, so a field named like fileKey is
                    // replaced by the file; the TypedFile is given no mime type (null).
                    hashMap.put(fileKey, new TypedFile(null, new File(filePath)));
                    // convertHeaders already dropped null entries, so each array element is read
                    // without a null check.
                    Header[] headerArray = (Header[]) list3.toArray(new Header[0]);
                    if (!o.f.a.u.l.d.h(url)) {
                        Map<String, String> queryMap = new LinkedHashMap<>();
                        Pair<String, String> host_path = g_2.b(url, queryMap);
                        String host = (String) host_path.first;
                        String path = (String) host_path.second;

                        INetworkApi iNetworkApi = o.g.y.j.d.a(host, INetworkApi.class);
                        List<Header> headerList = new LinkedList<>();
                        if (headerArray != null && headerArray.length != 0) {
                            for (Header header : headerArray) {
                                headerList.add(new Header(header.getName(), header.getValue()));
                            }
                        }
                        // A fresh empty map is passed to o.g.j.b.b.c.e.a, and whatever entries it
                        // holds afterwards become TypedString parts; they are added last, so they
                        // override a same-named form field or the file part.
                        Map<String, String> hashMap2 = new LinkedHashMap<>();
                        o.g.j.b.b.c.e.a(hashMap2, true);
                        if (!hashMap2.isEmpty()) {
                            Iterator iterator = hashMap2.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry entry = (Map.Entry) iterator.next();
                                if (entry == null) continue;
                                hashMap.put(entry.getKey(), new TypedString((String) entry.getValue()));
                            }
                        }

                        SsResponse<String> ssResponse = null;
                        if (iNetworkApi != null) {
                            ssResponse = iNetworkApi.postMultiPart(limit, path, queryMap, hashMap, headerList).execute();
                        }
                        result = LoginNavigator.convertResponse(LoginNavigator.this, ssResponse);
                    }
                }
                return result;


            }

            @Override
            public int a(Context context, Throwable throwable) {
                return 0;
            }
        };

    }

    /**
     * Fixed flags: b() and d() always return false and i() always returns true.
     */
    @Override
    public boolean b() {
        return false;
    }

    @Override
    public boolean d() {
        return false;
    }

    @Override
    public boolean i() {
        return true;
    }

    /**
     * Builds an e from the response. url and status default to the empty string and -1 when raw()
     * is null, null headers are skipped, and the body is cast to String. A null response gives a
     * null result, which is how a missing INetworkApi reaches callers.
     */
    public static e convertResponse(LoginNavigator navigator, SsResponse ssResponse) {
        if (navigator == null) {
            // throw null raises a NullPointerException, so a null navigator fails before any work
            // is done.
            throw null;
        }
        e result = null;
        if (ssResponse != null) {
            String url = "";
            int status = -1;
            if (ssResponse.raw() != null) {
                url = ssResponse.raw().getUrl();
                status = ssResponse.raw().getStatus();
            }

            List<d> headerList = new ArrayList<>();
            List<Header> responseHeaders = ssResponse.headers();
            if (responseHeaders != null && responseHeaders.size() > 0) {
                Iterator iterator = responseHeaders.iterator();
                while (iterator.hasNext()) {
                    Header header = (Header) iterator.next();
                    if (header != null) {
                        headerList.add(new d(header.getName(), header.getValue()));
                    }
                }
            }
            result = new e(url, status, headerList, (String) ssResponse.body());
        }
        return result;
    }

    /**
     * Turns each non-null d into a Header, using its a and b as name and value; a null or empty
     * list gives an empty list, never null.
     */
    public static List convertHeaders(LoginNavigator navigator, List list) {
        if (navigator == null) {
            throw null;
        }
        List<Header> headers = new ArrayList<Header>();
        if (list != null && !list.isEmpty()) {
            Iterator<d> iterator = list.iterator();

            while (iterator.hasNext()) {
                d item = (d) iterator.next();
                if (item != null) {
                    headers.add(new Header(item.a, item.b));
                }
            }
        }

        return headers;
    }
}
