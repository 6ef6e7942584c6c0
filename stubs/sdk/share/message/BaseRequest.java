// Stand-in for the short-video app's share SDK, which can't be had here: a request the app sends.
package sdk.share.message;

public class BaseRequest {
}
