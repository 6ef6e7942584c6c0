/*
 * Caps a base retry policy at four delays. nextDelay defers to the base only while fewer than four
 * delays have been handed out, and reset clears both counters.
 */
package ws.channel.handler.retry;

import android.content.Context;

public class RetryTimesPolicy extends BaseRetryPolicy {
    public final int maxRetryTime;
    public int currRetryTime;

    public RetryTimesPolicy(Context context) {
        super(context);
        maxRetryTime = 4;
    }

    @Override
    public long nextDelay() {
        long delay = -1;
        if (currRetryTime < maxRetryTime) {
            delay = super.nextDelay();
        }
        // Only a real delay counts, so a -1 from the base uses up no attempt. After four delays
        // every call returns -1 until reset.
        if (delay != -1L) {
            ++currRetryTime;
        }
        return delay;
    }

    @Override
    public void reset() {
        attemptCount = 0;
        currRetryTime = 0;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("RetryTimesPolicy{");
        builder.append("mMaxRetryTime=");
        builder.append(maxRetryTime);
        builder.append(", mCurrRetryTime=");
        builder.append(currRetryTime);
        builder.append('}');
        return builder.toString();
    }
}
