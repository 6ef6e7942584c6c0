/*
 * Builds request descriptions for back-end operations without sending them. Each public method
 * hands an operation name, a request object and the expected response class to post. post asks the
 * shared ApiBuilderFactory for a fresh builder and produces a typed ApiBean. The caller decides
 * when and how the bean runs. getDefault reuses the builder factory of LorrirenApi's default
 * instance, so both APIs share its host and settings.
 */
package app.network.api;

import cn.lorriren.network.entity.NCreateWeixinPayOrderRequest;
import cn.lorriren.network.entity.NCreateWeixinPayOrderResponse;
import cn.lorriren.network.entity.NGetCheckInRequest;
import cn.lorriren.network.entity.NGetCommonFeedbackRequest;
import cn.lorriren.network.entity.NGetCommonFeedbackResponse;
import cn.lorriren.network.entity.NGetCheckInResponse;
import cn.lorriren.network.entity.NGetStoriesRequest;
import cn.lorriren.network.entity.NGetStoriesResponse;
import cn.lorriren.network.entity.NGetUserFeedbackRequest;
import cn.lorriren.network.entity.NGetUserFeedbackResponse;
import cn.lorriren.network.entity.NIgnoreAllMessageRequest;
import cn.lorriren.network.entity.NMarkMessageAsReadRequest;
import cn.lorriren.network.entity.NPostUserFeedbackRequest;
import cn.lorriren.network.entity.NPostUserFeedbackResponse;
import cn.lorriren.network.entity.NQueryRealNameAuthRequest;
import cn.lorriren.network.entity.NQueryRealNameAuthResponse;
import cn.lorriren.network.entity.NRealNameVerifyRequest;
import cn.lorriren.network.entity.NRealNameVerifyResponse;
import cn.lorriren.network.response.NResponse;

/**
 * The app's back-end calls for check-in, feedback, messages, real name, stories and WeChat Pay
 * orders. Like LorrirenApi, each method returns an unsent ApiBean (a POST to
 * /sf/${sourceFrom}/v4/<operation> with the request as JSON), on the host LorrirenApi.getDefault()
 * picked.
 */
public final class BackendApi {
    public static volatile BackendApi defaultInstance;

    public final ApiBuilderFactory httpClient;

    public BackendApi(ApiBuilderFactory httpClient) {
        this.httpClient = httpClient;
    }

    /**
     * Double-checked locking on the volatile field creates one instance per process.
     * LorrirenApi.getDefault() is consulted only on that first creation, and the instance keeps
     * the factory it got then.
     */
    public static BackendApi getDefault() {
        if (defaultInstance == null) {
            synchronized (BackendApi.class) {
                if (defaultInstance == null) {
                    defaultInstance = new BackendApi(LorrirenApi.getDefault().httpClient);
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Every call takes its own builder, so settings never carry over between requests. The literal
     * text ${sourceFrom} goes into the path unreplaced here; for example, operation GetStories
     * yields /sf/${sourceFrom}/v4/GetStories. The response class tells the built bean what type to
     * decode the answer into.
     */
    private <T> ApiBean<T> post(String operation, Object request, Class<T> responseClass) {
        ApiBuilderFactory.RequestBuilder builder = this.httpClient.newBuilder();
        builder.setRequestMethod(ApiBean.RequestMethod.POST);
        builder.appendPath("/sf/${sourceFrom}/v4/" + operation);
        builder.setBody(request);
        return builder.build(responseClass);
    }

    public ApiBean<NGetCheckInResponse> getCheckIn() {
        // The only method here that takes no argument: it posts an empty NGetCheckInRequest
        // created on the spot.
        return post("GetCheckIn", new NGetCheckInRequest(), NGetCheckInResponse.class);
    }

    public ApiBean<NGetUserFeedbackResponse> getUserFeedbacks(NGetUserFeedbackRequest request) {
        return post("GetUserFeedback", request, NGetUserFeedbackResponse.class);
    }

    public ApiBean<NGetCommonFeedbackResponse> getCommonFeedback(NGetCommonFeedbackRequest request) {
        return post("GetCommonFeedback", request, NGetCommonFeedbackResponse.class);
    }

    public ApiBean<NPostUserFeedbackResponse> postUserFeedback(NPostUserFeedbackRequest request) {
        return post("PostUserFeedback", request, NPostUserFeedbackResponse.class);
    }

    /**
     * Both message operations decode into the plain NResponse type rather than an
     * operation-specific response class.
     */
    public ApiBean<NResponse> ignoreAllMessage(NIgnoreAllMessageRequest request) {
        return post("IgnoreAllMessage", request, NResponse.class);
    }

    public ApiBean<NResponse> markMessageAsRead(NMarkMessageAsReadRequest request) {
        return post("MarkMessageAsRead", request, NResponse.class);
    }

    public ApiBean<NRealNameVerifyResponse> verifyRealName(NRealNameVerifyRequest request) {
        return post("RealNameVerify", request, NRealNameVerifyResponse.class);
    }

    public ApiBean<NQueryRealNameAuthResponse> queryRealNameAuthInfo(NQueryRealNameAuthRequest request) {
        return post("QueryRealNameAuth", request, NQueryRealNameAuthResponse.class);
    }

    public ApiBean<NGetStoriesResponse> getStories(NGetStoriesRequest request) {
        return post("GetStories", request, NGetStoriesResponse.class);
    }

    public ApiBean<NCreateWeixinPayOrderResponse> createWeixinPayOrder(NCreateWeixinPayOrderRequest request) {
        return post("CreateWeixinPayOrder", request, NCreateWeixinPayOrderResponse.class);
    }
}
