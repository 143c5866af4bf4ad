package com.huaban.android.common.Services.api;

import com.huaban.android.common.Models.HBIOConfig;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The configuration server's host settings (server and image hosts).
 */
public interface HostConfigApiService {

    @GET("config.json")
    Call<HBIOConfig> fetchConfig();
}
