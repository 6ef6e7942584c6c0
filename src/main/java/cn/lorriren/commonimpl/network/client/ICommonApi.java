/*
 * Retrofit-style declaration of generic HTTP calls in which every method takes a full request URL
 * through @Url instead of a fixed path, so one interface can reach any endpoint. The library
 * builds the implementation, and each method returns an unexecuted Call whose body is read as a
 * String, or as a raw TypedInput for the download and the byte-array post. Most methods also take
 * a per-call @AddCommonParam flag and a list of extra headers.
 */
package cn.lorriren.commonimpl.network.client;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.PATCH;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.PUT;
import com.bytedance.retrofit2.http.Streaming;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.MultipartTypedOutput;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.retrofit2.mime.TypedOutput;

import java.util.List;
import java.util.Map;

public interface ICommonApi {

    @GET
    Call<String> get(
            @AddCommonParam boolean addCommonParams,
            @Url String url
    );

    @GET
    Call<String> get(
            @AddCommonParam boolean addCommonParams,
            @Url String url,
            @HeaderList List<Header> headers
    );

    @GET
    @Streaming
    Call<TypedInput> downloadFile(
            @Url String url,
            @HeaderList List<Header> headers
    );

    /**
     * The form methods disagree on argument order: putField and patchField take headers before
     * fields, while postForm takes fields before headers.
     */
    @FormUrlEncoded
    @PUT
    Call<String> putField(
            @AddCommonParam boolean addCommonParams,
            @Url String url,
            @HeaderList List<Header> headers,
            @FieldMap(encode = true) Map<String, String> fields
    );

    @FormUrlEncoded
    @PATCH
    Call<String> patchField(
            @AddCommonParam boolean addCommonParams,
            @Url String url,
            @HeaderList List<Header> headers,
            @FieldMap(encode = true) Map<String, String> fields
    );

    @FormUrlEncoded
    @POST
    Call<String> postForm(
            @AddCommonParam boolean addCommonParams,
            @Url String url,
            @FieldMap(encode = true) Map<String, String> fields,
            @HeaderList List<Header> headers
    );

    /**
     * The body methods put the URL first and the flag last, unlike the GET and form methods; here
     * the byte array is sent as the raw request body.
     */
    @POST
    Call<TypedInput> postMsgPack(
            @Url String url,
            @Body byte[] body,
            @HeaderList List<Header> headers,
            @AddCommonParam boolean addCommonParams
    );

    @POST
    Call<String> postData(
            @Url String url,
            @Body TypedOutput body,
            @HeaderList List<Header> headers,
            @AddCommonParam boolean addCommonParams
    );

    @POST
    Call<String> postMultipart(
            @Url String url,
            @Body MultipartTypedOutput body,
            @HeaderList List<Header> headers,
            @AddCommonParam boolean addCommonParams
    );
}
