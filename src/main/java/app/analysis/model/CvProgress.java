package app.analysis.model;

/**
 * Analysis progress of one round: media total, assets to do and done.
 */
public class CvProgress {
    public int total;
    public int todo;
    public int done;
    public boolean finished;
}
