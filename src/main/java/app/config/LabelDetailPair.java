/*
 * A plain data holder that pairs a label string with a detail string; the no-argument constructor
 * leaves both fields null.
 */
package app.config;

public class LabelDetailPair {

    public String label;
    public String detail;

    public LabelDetailPair() {
    }

    public LabelDetailPair(String label, String detail) {
        this.label = label;
        this.detail = detail;
    }
}
