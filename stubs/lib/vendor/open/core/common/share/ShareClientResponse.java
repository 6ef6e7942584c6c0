// Stand-in for the short-video app's share SDK, which can't be had here: the result of a share.
package lib.vendor.open.core.common.share;

import sdk.share.message.BaseResponse;

public class ShareClientResponse extends BaseResponse {
}
