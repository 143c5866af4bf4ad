/*
 * Keeps the signed-in user's access token and profile as JSON in encrypted preferences, with an
 * in-memory copy of each that is filled lazily on first read. sharedManager makes the one instance
 * and in the same call opens those preferences with a password derived from the device id and sets
 * up the Gson builder; every other method relies on that setup. The login and register methods
 * chain a token request, saveToken, a profile fetch and setCurrentUser, then post a LoginEvent,
 * while logout and resetUserData clear both stores and post a LogoutEvent.
 */
package com.huaban.android.common.Services;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.huaban.android.common.Models.HBAccessToken;
import com.huaban.android.common.Models.HBUser;
import com.huaban.android.common.Services.api.UserApi;
import com.securepreferences.SecurePreferences;

import java.lang.reflect.Field;

import okio.ByteString;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * Authoriztion helpers
 */
public class HBAuthManager implements HBAuthContract {

    // Synchronized: the instance is set before its preferences, and the user bridge reads it from
    // other threads too.
    public static synchronized HBAuthManager sharedManager() {
        // Creation and preference setup happen only in this branch; later calls just return the
        // existing instance.
        if (sharedInstance == null) {
            sharedInstance = new HBAuthManager();
            try {
                // The device id bytes are Base64-encoded here and encoded again by
                // ByteString.base64 below, so the preferences password is the id encoded twice,
                // and a different device id gives a different password.
                byte[] deviceId = Base64.encode(getDeviceId().getBytes(), Base64.DEFAULT);
                Context context = IxsatixApplication.getContext();
                preferences = new SecurePreferences(context, ByteString.of(deviceId).base64(), "pre-file");
            } catch (Exception e) {
                e.printStackTrace();
            }
            gsonBuilder = new GsonBuilder();
            // Maps camelCase Java fields to lowercase underscore JSON names, so a field userName
            // is read from and written as user_name.
            gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        }
        return sharedInstance;
    }

    @Override
    public HBUser currentUser() {
        // A null cache sends each call back to the preferences, so when nothing is stored every
        // call repeats the lookup.
        if (cachedUser == null) {
            String data = preferences.getString(USER_LOGIN_KEY, null);
            if (data == null) {
                cachedUser = null;
            } else {
                try {
                    cachedUser = gsonBuilder.create().fromJson(data, HBUser.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return cachedUser;
    }

    /**
     * Needs both a readable token and a readable user; a stored token without a stored user counts
     * as not signed in.
     */
    @Override
    public boolean isAuthrized() {
        return token() != null && currentUser() != null;
    }

    @Override
    public Observable<HBUser> loginIn(String thirdPartPlatform, String id, String name, String token) {
        HBServiceGenerator.resetRetrofitBuilder();

        // Nothing runs until subscription; then the token request comes first, its result is
        // stored through saveToken, and only after that is the profile request made.
        return HBServiceGenerator.createService(UserApi.class).loginViaThirdPart(id, name, thirdPartPlatform, token, "password")
                .flatMap(new Func1<HBAccessToken, Observable<HBUser>>() {
                    @Override
                    public Observable<HBUser> call(HBAccessToken hbAccessToken) {
                        HBAuthManager.sharedManager().saveToken(hbAccessToken);
                        return HBServiceGenerator.createService(UserApi.class).fetchCurrentUserInfo();
                    }
                }).observeOn(AndroidSchedulers.mainThread()).map(new Func1<HBUser, HBUser>() {
                    @Override
                    public HBUser call(HBUser hbUser) {
                        // Runs on the Android main thread because of the observeOn before it, so
                        // the user is stored and LoginEvent is posted there.
                        setCurrentUser(hbUser);
                        EventBus.getDefault().post(new LoginEvent(true));
                        return hbUser;
                    }
                });
    }

    @Override
    public void logout() {
        HBServiceGenerator.resetRetrofitBuilder();
        // The server logout is only enqueued and both callbacks ignore the outcome; local data is
        // cleared right after, without waiting for a reply.
        HBServiceGenerator.createService(UserApi.class).logout().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
        resetUserData();
    }

    @Override
    public Observable<HBUser> registerWithPhone(String phone, String code, String password, String username, String snsUid) {
        HBServiceGenerator.resetRetrofitBuilder();
        return HBServiceGenerator.createService(UserApi.class).registerWithPhone(phone, code, password, username, snsUid)
                .flatMap(new Func1<HBAccessToken, Observable<HBUser>>() {
                    @Override
                    public Observable<HBUser> call(HBAccessToken hbAccessToken) {
                        HBAuthManager.sharedManager().saveToken(hbAccessToken);
                        return HBServiceGenerator.createService(UserApi.class).fetchCurrentUserInfo();
                    }
                }).map(new Func1<HBUser, HBUser>() {
                    @Override
                    public HBUser call(HBUser hbUser) {
                        // This chain has no observeOn, so the user is stored and LoginEvent is
                        // posted on whichever thread emits the profile, unlike the two loginIn
                        // chains that switch to the main thread first.
                        HBAuthManager.this.setCurrentUser(hbUser);
                        EventBus.getDefault().post(new LoginEvent(true));
                        return hbUser;
                    }
                });
    }

    public void resetUserData() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(TOKEN_KEY);
        editor.remove(USER_LOGIN_KEY);
        // commit writes synchronously, so both keys are gone from storage before the caches are
        // cleared and LogoutEvent is posted.
        editor.commit();
        // The caches must be cleared too; token() and currentUser() read preferences only when
        // their cache is null, so otherwise they would keep returning the old values.
        cachedToken = null;
        cachedUser = null;
        EventBus.getDefault().post(new LogoutEvent(true));
    }

    public void setCurrentUser(HBUser user) {
        // The cache is updated first and the JSON is then committed synchronously, so reads in
        // this process and after a restart both return this user.
        this.cachedUser = user;
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = gsonBuilder.create();
        editor.putString(USER_LOGIN_KEY, gson.toJson(user));
        editor.commit();
    }

    @Override
    public HBAccessToken token() {
        if (cachedToken == null) {
            String data = preferences.getString(TOKEN_KEY, null);
            if (data == null) {
                cachedToken = null;
            } else {
                Gson gson = gsonBuilder.create();
                try {
                    cachedToken = gson.fromJson(data, HBAccessToken.class);
                } catch (Exception e) {
                    // A parse failure returns null without caching anything, so the stored string
                    // is parsed again on the next call.
                    return null;
                }
            }
        }
        return cachedToken;
    }

    @Override
    public void updateAccessToken(HBAccessToken accessToken) {
        saveToken(accessToken);
    }

    @Override
    public void updateUser(HBUser user) {
        setCurrentUser(user);
    }

    /**
     * Stores the token in memory and as JSON under TOKEN_KEY; the login chains reach it through
     * sharedManager(), which returns this same instance.
     */
    private void saveToken(HBAccessToken token) {
        this.cachedToken = token;
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = gsonBuilder.create();
        editor.putString(TOKEN_KEY, gson.toJson(token));
        editor.commit();
    }

    @Override
    public Observable<HBUser> loginIn(String usernme, String password) {
        HBServiceGenerator.resetRetrofitBuilder();

        return HBServiceGenerator.createService(UserApi.class).login(usernme, password, "password")
                .flatMap(new Func1<HBAccessToken, Observable<HBUser>>() {
                    @Override
                    public Observable<HBUser> call(HBAccessToken hbAccessToken) {
                        HBAuthManager.sharedManager().saveToken(hbAccessToken);
                        return HBServiceGenerator.createService(UserApi.class).fetchCurrentUserInfo();
                    }
                }).observeOn(AndroidSchedulers.mainThread()).map(new Func1<HBUser, HBUser>() {
                    @Override
                    public HBUser call(HBUser hbUser) {
                        // Same main-thread step as the third-party login: store the user, then
                        // post LoginEvent.
                        setCurrentUser(hbUser);
                        EventBus.getDefault().post(new LoginEvent(true));
                        return hbUser;
                    }
                });
    }

    @Override
    public Observable<HBUser> loginIn(HBAccessToken accessToken) {
        HBServiceGenerator.resetRetrofitBuilder();
        // The given token is stored before the profile request is built, so no token request is
        // sent on this path.
        updateAccessToken(accessToken);
        return HBServiceGenerator.createService(UserApi.class).fetchCurrentUserInfo().
                map(new Func1<HBUser, HBUser>() {
                    @Override
                    public HBUser call(HBUser hbUser) {
                        setCurrentUser(hbUser);
                        EventBus.getDefault().post(new LoginEvent(true));
                        return hbUser;
                    }
                });
    }

    /**
     * Set once by sharedManager; preferences and gsonBuilder are static as well and are assigned
     * in that same call, while the two caches belong to the instance.
     */
    private static HBAuthManager sharedInstance;
    /**
     * In-memory copies of the stored JSON; null means either not loaded yet or nothing stored.
     */
    private HBAccessToken cachedToken;
    private HBUser cachedUser;
    private static SharedPreferences preferences;
    private static GsonBuilder gsonBuilder;
    /**
     * Preference keys for the token JSON and the user JSON; resetUserData removes both.
     */
    private static final String TOKEN_KEY = "kToken";
    private static final String USER_LOGIN_KEY = "kUserLogin";


    /**
     * Reads Build.SERIAL through reflection; when it is empty or the lookup throws, the ANDROID_ID
     * secure setting is returned instead.
     */
    private static String getDeviceId() {
        Context context = IxsatixApplication.getContext();
        try {
            Field serial = Build.class.getField("SERIAL");
            String res = (String) serial.get(null);
            if (TextUtils.isEmpty(res))
                return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            else return res;
        } catch (Exception ignored) {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

    }

}
