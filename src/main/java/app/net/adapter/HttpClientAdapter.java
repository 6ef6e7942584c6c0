/*
 * Implements the h_2 request methods on top of the NetworkClient delegate held by
 * LorriRenDependImpl: a GET returning the raw body, a form POST and a raw-bytes POST. Each method
 * builds fresh RequestOptions and copies options.a into its compress flag when options is given.
 * The two POST variants turn a NetworkException into c with the same code and message, while the
 * GET variant lets whatever getRaw throws pass through unchanged.
 */
package app.net.adapter;

import android.util.Pair;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.video.frame.LorriRenDependImpl;
import app.network2.NetworkClient;
import app.network2.NetworkException;

import o.g.g.c.c;
import o.g.g.c.h_2;

public class HttpClientAdapter extends h_2 {
    public final LorriRenDependImpl client;

    public HttpClientAdapter(LorriRenDependImpl client) {
        this.client = client;
    }

    @Override
    public String a(String url, Map<String, String> headers, h_2.a options) throws Exception {
        NetworkClient.RequestOptions ops = new NetworkClient.RequestOptions();
        if (options != null) {
            ops.compress = options.a;
        }

        // getDelegate() is called on every request rather than being cached in this class.
        return this.client.getDelegate().getRaw(url, headers, ops);
    }

    @Override
    public String a(String url, List<Pair<String, String>> params, Map<String, String> headers, h_2.a options) throws c {
        NetworkClient.RequestOptions ops = new NetworkClient.RequestOptions();
        if (options != null) {
            ops.compress = options.a;
        }

        // Pairs are folded into an insertion-ordered map, so a repeated key keeps its first
        // position but its last value: [(a,1),(b,2),(a,3)] becomes {a=3, b=2}. A null params list
        // sends an empty map.
        HashMap paramsMap = new LinkedHashMap<>();
        if (params != null) {
            Iterator it = params.iterator();
            while (it.hasNext()) {
                Pair<String, String> pair = (Pair<String, String>) it.next();
                paramsMap.put(pair.first, pair.second);
            }
        }

        String result = null;
        try {
            result = this.client.getDelegate().postForm(url, paramsMap, headers, ops);
        } catch (NetworkException e) {
            // Callers of the h_2 methods see only c, which carries the network error code and
            // message.
            throw new c(e.code, e.getMessage());
        }
        return result;
    }

    @Override
    public String a(String url, byte[] body, Map<String, String> headers, h_2.a options) throws c {
        NetworkClient.RequestOptions ops = new NetworkClient.RequestOptions();
        if (options != null) {
            ops.compress = options.a;
        }
        String result = null;
        try {
            result = this.client.getDelegate().postBytes(url, body, headers, ops);
        } catch (NetworkException e) {
            throw new c(e.code, e.getMessage());
        }
        return result;
    }
}
