package callback;

import model.UserInfo2;

/**
 * Result of a social login: the token first, then the user's profile.
 */
public interface LoginCallback {
    void onCancel();

    void onError(int code, String error);

    void onReceiveToken(String token, String refreshToken, long expiresIn, String rawResult);

    void onReceiveUserInfo(UserInfo2 userInfo);
}
