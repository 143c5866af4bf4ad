package com.huaban.android.common.Services;

import com.huaban.android.common.Models.HBAccessToken;
import com.huaban.android.common.Models.HBUser;

import rx.Observable;

/**
 * What the app asks of its sign-in manager: the stored token and user, and the ways to sign in,
 * register and sign out.
 */
public interface HBAuthContract {

    HBUser currentUser();

    boolean isAuthrized();

    HBAccessToken token();

    void updateAccessToken(HBAccessToken accessToken);

    void updateUser(HBUser user);

    Observable<HBUser> loginIn(String usernme, String password);

    Observable<HBUser> loginIn(String thirdPartPlatform, String id, String name, String token);

    Observable<HBUser> loginIn(HBAccessToken accessToken);

    Observable<HBUser> registerWithPhone(String phone, String code, String password, String username, String snsUid);

    void logout();
}
