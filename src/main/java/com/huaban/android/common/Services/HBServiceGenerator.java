/*
 * Builds Retrofit service proxies that share one OkHttp client setup, a Gson with custom enum
 * deserializers, and one interceptor that puts Authorization, Accept and User-Agent headers on
 * every request. The static authorization string is shared state. createService sets it to a
 * bearer token when HBAuthManager has one, and otherwise to a signed Basic value built from the
 * client id, the current second and an MD5 of the secret plus that second. The interceptor buffers
 * each response body and parses it as JSON. On an error payload it either refreshes an expired
 * token and retries once, posts a NeedLoginEvent, leaves the error to the caller, or posts an
 * HBErrorEvent and throws.
 */
package com.huaban.android.common.Services;

import android.text.TextUtils;
import android.util.Log;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.huaban.android.R;
import com.huaban.android.common.Models.Adapter.BoardTypeDeserializer;
import com.huaban.android.common.Models.Adapter.DirectMessageDeserializer;
import com.huaban.android.common.Models.Adapter.NotificationActionDeserializer;
import com.huaban.android.common.Models.Adapter.NotificationTypeDeserializer;
import com.huaban.android.common.Models.Enums.BoardPrivateType;
import com.huaban.android.common.Models.Enums.DirectMessageType;
import com.huaban.android.common.Models.Enums.NotificationAction;
import com.huaban.android.common.Models.Enums.NotificationType;
import com.huaban.android.common.Models.HBAccessToken;
import com.huaban.android.common.Models.HBError;
import com.huaban.android.managers.AppContextHolder;
import com.huaban.android.vendors.OkHttpDns;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.ByteString;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

public class HBServiceGenerator {

    /**
     * Minimum gap in milliseconds between refresh attempts. With 1000, an expired-token response
     * that arrives within one second of the last attempt is returned without another refresh.
     */
    private static final Long                        refreshInterval   = 1000L;

    /**
     * Read by buildBasicAuthorization. The static block runs after these initializers, so the
     * first Basic value is built from this initial value before setClientIDAndSecret can run.
     */
    static private String                            clientId          = "YOUR_CLIENT_ID";

    static private String                            clientSecret      = "YOUR_CLIENT_SECRET";

    private static String                            userAgent         = "unKnow";

    /**
     * Used by the interceptor to parse error bodies and refreshed tokens. setGson replaces it only
     * there, because Retrofit's converter gets its own instance from createGson.
     */
    private static Gson                              gson              = createGson();

    /**
     * A single shared builder. Interceptors added through addOKHttpInterceptor reach only the
     * clients built by later createService calls.
     */
    private static OkHttpClient.Builder              okHttpClientBuilder;

    private static Retrofit.Builder                  retrofitBuilder;

    /**
     * The header value the interceptor puts on every request. It is rewritten by createService, by
     * requests to the token endpoint and by a successful refresh.
     */
    private static String                            authorization;

    /**
     * Set before the refresh request is sent, so a failed attempt also starts the refreshInterval
     * gap.
     */
    private static Long                              lastRefreshTime   = 0L;

    private static HeaderPreProcessor                headerPreProcessor;

    static {
        okHttpClientBuilder = createOkHttpClientBuilder();
        retrofitBuilder = createRetrofitBuilder();
        // Gives authorization a non-null initial value, because buildBasicAuthorization returns
        // either a Basic value or an empty string.
        authorization = buildBasicAuthorization();

    }

    static String getAuthorization() {

        return authorization;
    }

    /**
     * Added interceptors run inside the built-in one. They see requests that already carry its
     * headers, and their responses still pass through its error handling.
     */
    public static void addOKHttpInterceptor(Interceptor interceptor) {
        okHttpClientBuilder.addInterceptor(interceptor);
    }

    /**
     * Picks the Authorization mode from the current login state, then builds a new client and
     * Retrofit from the shared builders. Because authorization is static, the choice made here
     * applies to requests from every service, including services created earlier.
     */
    public static <S> S createService(Class<S> serviceClass) {
        if (HBAuthManager.sharedManager().token() != null) {
            authorization = "bearer " + HBAuthManager.sharedManager().token().getAccessToken();
        } else {
            authorization = buildBasicAuthorization();
        }

        OkHttpClient.Builder builder = okHttpClientBuilder;
        OkHttpClient client = builder
                .build();
        // Retrofit tries call adapter factories in order. The RxJava 1 factory added in
        // createRetrofitBuilder comes first, so RxJava 2 types fall through to this one.
        // The API host may have changed since the builder was made (HBHostManager), so each service takes the current one.
        Retrofit retrofit = retrofitBuilder.baseUrl(HBHostManager.HB_SERVER_HOST).client(client).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        return retrofit.create(serviceClass);
    }

    /**
     * The key is clientId, the Unix time in seconds and md5(clientSecret + time) joined by colons,
     * then Base64-encoded as ISO-8859-1. For clientId "a" and time 100, the key is "a:100:"
     * followed by the 32 hex digits of md5(clientSecret + "100"). If the charset is missing, it
     * returns an empty string.
     */
    private static String buildBasicAuthorization() {
        Long time = System.currentTimeMillis() / 1000;
        String key = clientId + ":" + time + ":" + md5(clientSecret + time);

        try {
            byte[] data = key.getBytes("ISO-8859-1");
            return "Basic " + ByteString.of(data).base64();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Maps snake_case JSON names to camelCase fields, for example error_description to
     * errorDescription. It routes the four enum types through their own deserializers.
     */
    private static Gson createGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        gsonBuilder.registerTypeAdapter(BoardPrivateType.class, new BoardTypeDeserializer());
        gsonBuilder.registerTypeAdapter(DirectMessageType.class, new DirectMessageDeserializer());
        gsonBuilder.registerTypeAdapter(NotificationAction.class, new NotificationActionDeserializer());
        gsonBuilder.registerTypeAdapter(NotificationType.class, new NotificationTypeDeserializer());
        return gsonBuilder.create();
    }

    /**
     * Converters are tried in the order added, so ResponseConverterFactory gets the first chance
     * at each type and Gson handles the rest. RxJava 1 calls are subscribed on the io scheduler.
     */
    private static Retrofit.Builder createRetrofitBuilder() {
        return new Retrofit.Builder()
                .baseUrl(HBHostManager.HB_SERVER_HOST)
                .addConverterFactory(ResponseConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()));
    }

    private static OkHttpClient.Builder createOkHttpClientBuilder() {
        return new OkHttpClient.Builder()
                .dns(new OkHttpDns())
                .addNetworkInterceptor(new StethoInterceptor())
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Response response = null;

                        // Token endpoint calls get a freshly timed Basic value. This also replaces
                        // the shared authorization, so any bearer token is dropped for later
                        // requests until createService or a refresh sets one again.
                        if (request.url().toString().contains("oauth/access_token")) {
                            authorization = buildBasicAuthorization();
                        }

                        // header() replaces an existing value while addHeader() appends. A
                        // caller's own Accept header therefore stays, and a second Accept header
                        // is added.
                        Request.Builder requestBuilder = request.newBuilder()
                                .header("Authorization", getAuthorization())
                                .addHeader("Accept", "application/json")
                                .header("User-Agent", userAgent)
                                .method(request.method(), request.body());

                        // The hook runs after the default headers are set, so it can overwrite any
                        // of them.
                        if (headerPreProcessor != null) {
                            headerPreProcessor.headerProcess(requestBuilder);
                        }

                        request = requestBuilder.build();

                        // Connection, DNS and timeout failures post an HBErrorEvent with a
                        // localized message and are rethrown, so callers still get the
                        // IOException. Other IOExceptions pass through without an event.
                        try {
                            response = chain.proceed(request);
                        } catch (ConnectException | UnknownHostException e) {
                            HBError hbError = new HBError();
                            hbError.setMsg(AppContextHolder.getContext().getString(R.string.network_error));
                            EventBus.getDefault().post(new HBErrorEvent(hbError));
                            Log.w("HBServiceGenerator", "path: " + request.url().encodedPath());
                            e.printStackTrace();
                            throw e;
                        } catch (SocketTimeoutException e) {
                            HBError hbError = new HBError();
                            hbError.setMsg(AppContextHolder.getContext().getString(R.string.network_timeout));
                            EventBus.getDefault().post(new HBErrorEvent(hbError));
                            Log.w("HBServiceGenerator", "path: " + request.url().encodedPath());
                            e.printStackTrace();
                            throw e;
                        }

                        // string() consumes the one-shot body. The response is rebuilt from the
                        // buffered text so that callers can still read it.
                        String responseBodyString = response.body().string();

                        // recreate response body
                        ResponseBody responseBody = ResponseBody.create(response.body().contentType(), responseBodyString);
                        response = response.newBuilder().body(responseBody).build();

                        // process response body
                        HBError error = null;
                        HBAccessToken token = null;

                        try {
                            // A body that is not a JSON object, such as an array or plain text,
                            // throws JSONException here. It is logged and leaves error null, so
                            // the response passes through unchanged.
                            JSONObject object = new JSONObject(responseBodyString);

                            // parse error when an error field exists
                            if (!object.isNull("err") || !object.isNull("error") || !object.isNull("errorDescription")) {
                                // isNull is also true for absent keys, so a body whose only error
                                // field is null is not parsed. A JsonSyntaxException leaves error
                                // null.
                                try {
                                    error = gson.fromJson(responseBodyString, HBError.class);
                                } catch (JsonSyntaxException ignored) {

                                }
                            }

                        } catch (JSONException e) {
                            Log.w("HBServiceGenerator", "path: " + request.url().encodedPath());

                            e.printStackTrace();
                        }

                        // Requests to this host skip all error handling, although their body was
                        // still buffered above.
                        if (request.url().toString().contains("https://www.klm123.com")) {
                            return response;
                        }

                        // Any nonzero err code or any non-null error, description or msg counts as
                        // a failure. For example, a body whose err is 404 qualifies even with no
                        // message.
                        if (error != null && (error.getErr() != 0 || error.getError() != null || error.getErrorDescription() != null || error.getMsg() != null)) {
                            // Only these two texts start a refresh, and the check is a substring
                            // match on the raw body.
                            if (responseBodyString.contains("Expired Access Token") || responseBodyString.contains("Invalid Access Token")) {
                                String refreshToken = null;

                                if (HBAuthManager.sharedManager().token() != null) {
                                    refreshToken = HBAuthManager.sharedManager().token().getRefreshToken();
                                }

                                // With no refresh token, or within refreshInterval of the last
                                // attempt, the error response is returned unchanged and no event
                                // is posted.
                                if (refreshToken != null && System.currentTimeMillis() - lastRefreshTime > refreshInterval) {
                                    lastRefreshTime = System.currentTimeMillis();

                                    final Request tokenRequest = new Request.Builder()
                                            .header("Authorization", buildBasicAuthorization())
                                            .url(HBHostManager.HB_SERVER_HOST + "oauth/access_token")
                                            .header("User-Agent", userAgent)
                                            .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "grant_type=refresh_token&refresh_token=" + refreshToken))
                                            .build();
                                    // Sent on a separate plain client, so this interceptor, Stetho
                                    // and any added interceptors never see it, and it cannot
                                    // trigger another refresh.
                                    Response tokenResponse = new OkHttpClient().newBuilder().dns(new OkHttpDns()).build().newCall(tokenRequest).execute();

                                    // A non-200 status, or a body Gson cannot parse, leaves token
                                    // null and leads to NeedLoginEvent below.
                                    if (tokenResponse.code() == 200) {
                                        try {
                                            token = gson.fromJson(tokenResponse.body().string(), HBAccessToken.class);
                                        } catch (Exception ex) {
                                            Log.e("refresh token error", ex.toString());
                                        }
                                    }

                                    tokenResponse.close();

                                    if (token != null) {
                                        HBAuthManager.sharedManager().updateAccessToken(token);
                                        authorization = "bearer " + token.getAccessToken();
                                        requestBuilder.header("Authorization", "bearer " + token.getAccessToken());
                                        // The retried response replaces the error response and is
                                        // returned without being checked again.
                                        response = chain.proceed(requestBuilder.build());
                                    } else {
                                        // refreshing the token failed, ask for a new login
                                        EventBus.getDefault().post(new NeedLoginEvent());
                                    }
                                }
                            } else if (responseBodyString.contains("用户不存在")) {
                                // Posts NeedLoginEvent for this fixed message text and returns the
                                // error response unchanged.
                                EventBus.getDefault().post(new NeedLoginEvent());
                            } else if (request.header("fixDataErrorBySelf") != null && !"false".equals(request.header("fixDataErrorBySelf"))) {
                                // the caller handles the error itself
                            } else {
                                Log.w("HBServiceGenerator", "path: " + request.url().encodedPath());
                                EventBus.getDefault().post(new HBErrorEvent(error));
                                // Throwing after the event is posted makes the error payload a
                                // failed call for the caller.
                                throw new IOException("Request failed");
                            }
                        }

                        return response;
                    }
                });
    }

    /**
     * Returns the lowercase hex MD5 of content's bytes in the platform default charset, and an
     * empty string for null or empty input. Each byte is masked with 0xFF so negatives become 0 to
     * 255, and single digits get a leading zero: byte 0x0A becomes "0a", not "a".
     */
    public static String md5(String content) {

        if (TextUtils.isEmpty(content)) {
            return "";
        }

        String cacheKey;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(content.getBytes());
            cacheKey = "";
            for (byte b : mDigest.digest()) {
                String hex = Integer.toHexString(b & 0xFF);

                if (hex.length() == 1) {
                    hex = "0" + hex;
                }

                cacheKey += hex;
            }

            return cacheKey;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Replaces the builder with a new default one. This discards a builder set through
     * setRetrofitBuilder and any call adapters that earlier createService calls added.
     */
    static void resetRetrofitBuilder() {
        retrofitBuilder = createRetrofitBuilder();
    }

    /**
     * Affects only Basic values built after this call. The current authorization stays until the
     * next createService, token endpoint request or refresh.
     */
    public static void setClientIDAndSecret(String InputClientID, String InputClientSecret) {
        clientId = InputClientID;
        clientSecret = InputClientSecret;
    }

    public static void setGson(Gson inputGson) {
        gson = inputGson;
    }

    public static void setHeaderPreProcessHeaderListener(HeaderPreProcessor inputHeaderPreProcessor) {
        headerPreProcessor = inputHeaderPreProcessor;
    }

    /**
     * Later createService calls still override this builder's base URL and client and add the
     * RxJava 2 adapter to it.
     */
    public static void setRetrofitBuilder(Retrofit.Builder builder) {
        retrofitBuilder = builder;
    }

    public static void setUserAgent(String inputUserAgent) {
        userAgent = inputUserAgent;
    }

    /**
     * Called once per intercepted request. It is not called again for the retry after a token
     * refresh, which reuses the already processed builder.
     */
    public interface HeaderPreProcessor {
        void headerProcess(Request.Builder builderWithoutPostFix);
    }

}
