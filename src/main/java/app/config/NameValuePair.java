/*
 * A plain data holder that pairs a name string with a value string; the no-argument constructor
 * leaves both null.
 */
package app.config;

public class NameValuePair {

    public String name;
    public String value;

    public NameValuePair() {

    }

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
