package com.oblatix.adsdk.http.core.adapter.call;

import androidx.annotation.NonNull;

import com.oblatix.adsdk.exception.AdSDKException;
import com.oblatix.adsdk.http.bean.BaseResp;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets an API method answer the server's envelope (a BaseResp) directly: the call runs at once on
 * the calling thread; an HTTP failure or a resultCode other than 0 is thrown as AdSDKException, a
 * network failure as UncheckedIOException.
 */
public final class OblatixCallAdapterFactory extends CallAdapter.Factory {
    public static final OblatixCallAdapterFactory INSTANCE = new OblatixCallAdapterFactory();

    private OblatixCallAdapterFactory() {
    }

    @Override
    public CallAdapter<?, ?> get(@NonNull Type returnType, @NonNull Annotation[] annotations, @NonNull Retrofit retrofit) {
        if (!BaseResp.class.isAssignableFrom(getRawType(returnType))) {
            return null;
        }
        return new CallAdapter<BaseResp, BaseResp>() {
            @NonNull
            @Override
            public Type responseType() {
                return returnType;
            }

            @NonNull
            @Override
            public BaseResp adapt(@NonNull Call<BaseResp> call) {
                Response<BaseResp> response;
                try {
                    response = call.execute();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                BaseResp body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new AdSDKException(response.code(), response.message());
                }
                if (!body.isSuccess()) {
                    throw new AdSDKException(body.getResultCode(), body.getResultDes());
                }
                return body;
            }
        };
    }
}
