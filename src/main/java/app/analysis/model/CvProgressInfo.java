package app.analysis.model;

/**
 * Analysis progress as shown to the user.
 */
public class CvProgressInfo {
    public int current;
    public int total;
    public boolean finished;

    @Override
    public String toString() {
        return "CvProgressInfo{current=" + current + ", total=" + total + ", finished=" + finished + '}';
    }
}
