package memory.dump;

/**
 * Notified once when a heap dump job ends, whether or not a dump file was produced.
 */
public interface DumpCallback {

    /**
     * finish dump job, will call the method.
     */
    void onFinished();

}
