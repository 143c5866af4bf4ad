/*
 * Holds one shared instance that stores the current login info given to its setter; the nested
 * holder class creates that instance on the first getInstance call.
 */
package app.account;

import com.ixsatix.rustaccount.shadow.LoginInfo;

/**
 * 账号管理
 * {@link LoginInfo}
 */
public class AccountManager {

    private AccountManager() {

    }

    static abstract class Holder {
        static final AccountManager instance = new AccountManager();
    }

    public static AccountManager getInstance() {
        return Holder.instance;
    }

    private LoginInfo loginInfo;

    public void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }
}
