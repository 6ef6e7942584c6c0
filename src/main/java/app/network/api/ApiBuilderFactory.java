/*
 * Caches one factory per base URL and hands out builders that assemble a request URL step by step
 * into an ApiBean. forBaseUrl looks up or creates the factory, and reads the source-from value
 * from AppPrefs only when it creates one. A caller gets a RequestBuilder from newBuilder, sets the
 * method, appends one path, adds query parameters, may set a body, and then calls build. Paths may
 * hold the ${sourceFrom} placeholder, which is replaced with the factory's sourceFrom.
 * TypedRequestBuilder yields a SimpleHttpApiBean and passes on no body.
 */
package app.network.api;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.util.JsonUtils;
import app.util.trace.StackTraceFormatter;
import n.b.z.monitor.ClientException;
import app.util.Logger2;
import app.prefs.AppPrefs;

public final class ApiBuilderFactory {
    /**
     * Shared across threads and keyed by the exact base URL string; it is written only under the
     * class lock in forBaseUrl.
     */
    public static final Map<String, ApiBuilderFactory> builders = new HashMap();
    public String baseUrl;
    public CharSequence sourceFrom;

    /**
     * Throws IllegalArgumentException for a null or empty URL. The first call for a URL creates
     * and caches the factory, so its sourceFrom is read from preferences once and later preference
     * changes never reach a cached factory. If the stored value is empty, that empty value
     * replaces the default and a warning is logged.
     */
    public static synchronized ApiBuilderFactory forBaseUrl(String url) {
        ApiBuilderFactory builder;
        synchronized (ApiBuilderFactory.class) {
            if (TextUtils.isEmpty(url)) {
                throw new IllegalArgumentException("base url has no content");
            } else if (!builders.containsKey(url)) {
                builder = new ApiBuilderFactory(url);
                builder.sourceFrom = AppPrefs.getInstance().getSourceFrom();
                if (TextUtils.isEmpty(builder.sourceFrom)) {
                    Logger2.warn("ApiBuilderFactory", "source from is empty!!");
                    new ClientException(11002, "empty source from: " + StackTraceFormatter.format(Thread.currentThread().getStackTrace(), 20, true));
                }
                builders.put(url, builder);
            } else {
                builder = builders.get(url);
            }
        }
        return builder;
    }

    public RequestBuilder newBuilder() {
        return new RequestBuilder(this.baseUrl);
    }

    /**
     * Seeds sourceFrom with a default, which forBaseUrl then overwrites with the stored
     * preference.
     */
    public ApiBuilderFactory(String url) {
        this.sourceFrom = "3";
        this.baseUrl = url;
    }

    /**
     * Mutable and meant for one request: url starts as the base URL and grows with the path and
     * then the query string, so calls should come in that order.
     */
    public class RequestBuilder {
        public ApiBean.ApiBody body;
        public String originalPath;
        public Map<String, String> params;
        public String baseUrl;
        public ApiBean.RequestMethod requestMethod;
        public StringBuilder url;

        public RequestBuilder(String baseUrl) {
            this.baseUrl = baseUrl;
            this.url = new StringBuilder(baseUrl);
        }

        public RequestBuilder setRequestMethod(ApiBean.RequestMethod requestMethod) {
            this.requestMethod = requestMethod;
            return this;
        }

        public RequestBuilder appendPath(String path) {
            if (this.originalPath != null) {
                throw new IllegalStateException("a originalPath exists in current builder!");
            } else if (TextUtils.isEmpty(path)) {
                throw new NullPointerException("originalPath has no content!");
            } else {
                if (!path.startsWith("/")) {
                    this.url.append("/");
                }
                String resolvedPath = path.replace("${sourceFrom}", ApiBuilderFactory.this.sourceFrom);
                this.url.append(resolvedPath);
                this.originalPath = resolvedPath;
                return this;
            }
        }

        /**
         * A pair is skipped without error when the key or the value is null or empty. The "?" is
         * added once and "&" separates later pairs, so adding a=1 and then b=2 gives "?a=1&b=2".
         */
        public RequestBuilder addQueryParam(String key, String value) {
            if (!(TextUtils.isEmpty(key) || TextUtils.isEmpty(value))) {
                if (this.url.indexOf("?") == -1) {
                    this.url.append("?");
                }
                char lastChar = this.url.charAt(this.url.length() - 1);
                if (lastChar != '&' && lastChar != '?') {
                    this.url.append("&");
                }
                // The key is appended as given; the value is URL-encoded.
                this.url.append(key).append("=").append(Uri.encode(value));
            }
            return this;
        }

        /**
         * Flattens nested arrays and Iterables recursively, adding one key=value pair per leaf, so
         * ("id", 1, List.of(2, 3)) yields id=1&id=2&id=3. Null elements are dropped, but "?" is
         * still appended when every element is null.
         */
        public RequestBuilder addQueryParams(String key, Object... values) {
            if (values != null && values.length > 0) {
                if (this.url.indexOf("?") == -1) {
                    this.url.append("?");
                }
                for (Object value : values) {
                    if (value != null) {
                        if (value instanceof Object[]) {
                            addQueryParams(key, (Object[]) value);
                        } else if (value instanceof Iterable) {
                            for (Object item : (Iterable) value) {
                                addQueryParams(key, item);
                            }
                        } else {
                            addQueryParam(key, String.valueOf(value));
                        }
                    }
                }
            }
            return this;
        }

        /**
         * Only the first call takes effect. The model is turned into JSON right away, so changes
         * made to the model object later are not sent.
         */
        public <R> RequestBuilder setBody(R model) {
            if (this.body == null) {
                this.body = new ApiBean.ApiBody(JsonUtils.toJson(model));
            }
            return this;
        }

        /**
         * Throws IllegalArgumentException when the base URL is empty. If params is set and no body
         * was given, the map itself becomes the body. Both common-parameter flags on the result
         * are always false.
         */
        public <T> ApiBean<T> build(Class<T> modelClass) {
            if (!TextUtils.isEmpty(this.baseUrl) && !TextUtils.isEmpty(this.url)) {
                Map<String, String> paramMap = this.params;
                if (paramMap != null && this.body == null) {
                    this.body = new ApiBean.ApiBody(paramMap);
                }
                return new ApiBean<>(this.url.toString(), false, this.requestMethod, modelClass, this.body, false);
            }
            throw new IllegalArgumentException("path is null!");
        }
    }

    /**
     * Variant whose build returns a SimpleHttpApiBean carrying tag. It ignores body and params, so
     * setBody has no effect on its result.
     */
    public class TypedRequestBuilder extends RequestBuilder {
        public String tag;

        public TypedRequestBuilder(String baseUrl) {
            super(baseUrl);
        }

        @Override
        public RequestBuilder setRequestMethod(ApiBean.RequestMethod requestMethod) {
            this.requestMethod = requestMethod;
            return this;
        }

        @Override
        public TypedRequestBuilder appendPath(String path) {
            super.appendPath(path);
            return this;
        }

        @Override
        public RequestBuilder addQueryParam(String key, String value) {
            super.addQueryParam(key, value);
            return this;
        }

        @Override
        public RequestBuilder addQueryParams(String key, Object... values) {
            // The cast holds because the parent method returns this.
            return (TypedRequestBuilder) super.addQueryParams(key, values);
        }

        @Override
        public <T> SimpleHttpApiBean<T> build(Class<T> modelClass) {
            if (!TextUtils.isEmpty(this.baseUrl) && !TextUtils.isEmpty(this.url)) {
                return new SimpleHttpApiBean<>(this.url.toString(), false, this.requestMethod, modelClass, this.tag);
            }
            throw new IllegalArgumentException("path is null!");
        }
    }
}
