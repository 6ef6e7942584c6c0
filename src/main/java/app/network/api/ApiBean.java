/*
 * Holds the description of one HTTP call: URL, method, optional body, the class the response is
 * read into, and two flags about common parameters. All fields are final, so a bean is fixed once
 * it is built.
 */
package app.network.api;

public class ApiBean<T> {
    public final String url;

    public final boolean addCommonParam;

    public final boolean skipCommonParam;

    public final Class<T> classOfModel;

    public final ApiBody body;

    public final RequestMethod requestMethod;

    /**
     * Shorthand for calls without a payload: body is null and skipCommonParam is false, so only
     * addCommonParam is up to the caller.
     */
    public ApiBean(String url, boolean addCommonParam, RequestMethod requestMethod, Class<T> classOfModel) {
        this.url = url;
        this.addCommonParam = addCommonParam;
        this.requestMethod = requestMethod;
        this.classOfModel = classOfModel;
        this.body = null;
        this.skipCommonParam = false;
    }

    public ApiBean(String url, boolean addCommonParam, RequestMethod requestMethod, Class<T> classOfModel, ApiBody body, boolean skipCommonParam) {
        this.url = url;
        this.addCommonParam = addCommonParam;
        this.requestMethod = requestMethod;
        this.classOfModel = classOfModel;
        this.body = body;
        this.skipCommonParam = skipCommonParam;
    }

    /**
     * Wraps a request payload; ApiBuilderFactory stores either a JSON string or a parameter map
     * here. Its toString returns an empty string, which hides the payload when an ApiBean is
     * printed.
     */
    public static class ApiBody<R> {
        public int type = 0;
        public R value;

        public ApiBody(R value) {
            this.value = value;
        }

        public String toString() {
            return "";
        }
    }

    public enum RequestMethod {
        GET, POST, DELETE, PATCH, PUT
    }

    /**
     * skipCommonParam is left out; a present body prints as "body=" with nothing after it, and an
     * absent one as "body=null".
     */
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer("ApiBean{").append("url='");
        stringBuffer.append(this.url).append('\'').append(", addCommonParam=");
        stringBuffer.append(this.addCommonParam);
        stringBuffer.append(", requestMethod=");
        stringBuffer.append(this.requestMethod);
        stringBuffer.append(", classOfModel=");
        stringBuffer.append(this.classOfModel);
        stringBuffer.append(", body=");
        stringBuffer.append(this.body);
        stringBuffer.append('}');
        return stringBuffer.toString();
    }
}
