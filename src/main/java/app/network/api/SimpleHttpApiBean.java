/*
 * Extends ApiBean with a raw string body, body2, kept alongside the url, verb and model class
 * passed to the superclass, and includes it in toString.
 */
package app.network.api;

public class SimpleHttpApiBean<T> extends ApiBean<T> {
    public String body2;

    public SimpleHttpApiBean(String url, boolean addCommonParam, ApiBean.RequestMethod requestMethod, Class<T> classOfModel, String body) {
        super(url, addCommonParam, requestMethod, classOfModel);
        this.body2 = body;
    }

    @Override
    public String toString() {
        StringBuffer sbNew = new StringBuffer("SimpleHttpApiBean{").append("body='");
        sbNew.append(this.body2).append('\'').append(", url='");
        sbNew.append(this.url).append('\'').append(", addCommonParam=");
        // body2 appears twice in the output, at the start and again at the end; a null value
        // prints as the text null.
        return sbNew.append(this.addCommonParam).append(", requestMethod=").append(this.requestMethod).append(", classOfModel=").append(this.classOfModel)
                .append(", body=").append(this.body2).append('}').toString();
    }
}
