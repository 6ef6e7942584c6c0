// Stand-in for the short-video app's share SDK, which can't be had here: a response handed back to
// the entry page (type 4: the result of a share).
package sdk.share.message;

public class BaseResponse {
    public int type;
    public int errorCode;

    public int getType() {
        return type;
    }
}
