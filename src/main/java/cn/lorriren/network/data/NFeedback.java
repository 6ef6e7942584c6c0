/*
 * Holds a list of NMessage feedback items and a has_new_message flag; the fields carry no
 * SerializedName, so Gson matches them by their Java names.
 */
package cn.lorriren.network.data;

import java.util.List;

public class NFeedback {
    public List<NMessage> feedbacks;

    public boolean has_new_message;

    public List<NMessage> getFeedbacks() {
        return feedbacks;
    }

    public void setFeedbacks(List<NMessage> feedbacks) {
        this.feedbacks = feedbacks;
    }

    public boolean isHasNewMessage() {
        return has_new_message;
    }

    public void setHasNewMessage(boolean has_new_message) {
        this.has_new_message = has_new_message;
    }

}
