package com.ixsatix.analytics.android.sdk.analyticsa

/**
 * Each function here sends one "Account" record. The attribute map only takes non-null values, so
 * a null argument drops its key from the record rather than sending a null. Int and Long arguments
 * are always present.
 */
public object AccountWindLogUtils {

    /**
     * code is a Long here, unlike the Int codes in the other functions of this object, so values
     * outside the Int range are recorded unchanged.
     */
    fun authorize(status: String?, code: Long, error: String?, login_type: String?,)  {
        val map = mutableMapOf<String, Any>()

        if (status != null) {
            map["status"] = status
        }
        
        map["code"] = code
        
        if (error != null) {
            map["error"] = error
        }
        
        if (login_type != null) {
            map["login_type"] = login_type
        }
        
        // message is always "-"; everything that tells records apart sits in the attributes,
        // module and log type.
        GdLogDataWrapper.newWrapper()
        .setBackStore("sls")
        .module("Account")
        .logType("authorize")
        .message("-")
        .level("INFO")
        .attributes(map)
        .onTrackLog()

    }

    /**
     * Logged at WARN to "elk", while most records in this object are INFO.
     */
    fun loginError(msg: String?,)  {
        val map = mutableMapOf<String, Any>()

        if (msg != null) {
            map["msg"] = msg
        }
        
        GdLogDataWrapper.newWrapper()
        .setBackStore("elk")
        .module("Account")
        .logType("login_error")
        .message("-")
        .level("WARN")
        .attributes(map)
        .onTrackLog()

    }

    /**
     * Only an "elk" form exists for logout_trace; there is no "sls" counterpart in this object.
     */
    fun logoutTrace(reason: String?,)  {
        val map = mutableMapOf<String, Any>()

        if (reason != null) {
            map["reason"] = reason
        }
        
        GdLogDataWrapper.newWrapper()
        .setBackStore("elk")
        .module("Account")
        .logType("logout_trace")
        .message("-")
        .level("INFO")
        .attributes(map)
        .onTrackLog()

    }

    fun userAuthClear(stack_trace: String?, clear_type: String?,)  {
        val map = mutableMapOf<String, Any>()

        if (stack_trace != null) {
            map["stack_trace"] = stack_trace
        }
        
        if (clear_type != null) {
            map["clear_type"] = clear_type
        }
        
        GdLogDataWrapper.newWrapper()
        .setBackStore("sls")
        .module("Account")
        .logType("user_auth_clear")
        .message("-")
        .level("INFO")
        .attributes(map)
        .onTrackLog()

    }

    /**
     * Same attributes as userAuthClear, but sent to "elk" under a log type with an "_elk" suffix.
     * The two are separate calls, so a caller that wants the record in both stores must call both.
     */
    fun userAuthClearElk(stack_trace: String?, clear_type: String?,)  {
        val map = mutableMapOf<String, Any>()

        if (stack_trace != null) {
            map["stack_trace"] = stack_trace
        }
        
        if (clear_type != null) {
            map["clear_type"] = clear_type
        }
        
        GdLogDataWrapper.newWrapper()
        .setBackStore("elk")
        .module("Account")
        .logType("user_auth_clear_elk")
        .message("-")
        .level("INFO")
        .attributes(map)
        .onTrackLog()

    }

    /**
     * Overloaded by the four-argument userAuthEnd below, which writes the same "user_auth_end" log
     * type plus login_type. Records from this form simply lack that key.
     */
    @Deprecated(message = "LogDefine deprecated")
    fun userAuthEnd(state: Int, code: Int, error: String?,)  {
        val map = mutableMapOf<String, Any>()

        
        map["state"] = state
        
        map["code"] = code
        
        if (error != null) {
            map["error"] = error
        }
        
        GdLogDataWrapper.newWrapper()
        .setBackStore("sls")
        .module("Account")
        .logType("user_auth_end")
        .message("-")
        .level("INFO")
        .attributes(map)
        .onTrackLog()

    }

    /**
     * Shares "user_auth_end_elk" with the four-argument overload below; records from this form
     * carry no login_type.
     */
    @Deprecated(message = "LogDefine deprecated")
    fun userAuthEndElk(state: Int, code: Int, error: String?,)  {
        val map = mutableMapOf<String, Any>()

        
        map["state"] = state
        
        map["code"] = code
        
        if (error != null) {
            map["error"] = error
        }
        
        GdLogDataWrapper.newWrapper()
        .setBackStore("elk")
        .module("Account")
        .logType("user_auth_end_elk")
        .message("-")
        .level("INFO")
        .attributes(map)
        .onTrackLog()

    }

    /**
     * http_code is always sent, so a caller without an HTTP response still has to pass a number.
     * Whatever placeholder it picks cannot be told apart from a real status here.
     */
    fun userAuthError(type: String?, code: Int, url: String?, response: String?, http_code: Int,)  {
        val map = mutableMapOf<String, Any>()

        if (type != null) {
            map["type"] = type
        }
        
        map["code"] = code
        
        if (url != null) {
            map["url"] = url
        }
        
        if (response != null) {
            map["response"] = response
        }
        
        map["http_code"] = http_code
        
        GdLogDataWrapper.newWrapper()
        .setBackStore("sls")
        .module("Account")
        .logType("user_auth_error")
        .message("-")
        .level("INFO")
        .attributes(map)
        .onTrackLog()

    }

    fun userAuthErrorElk(type: String?, code: Int, url: String?, response: String?, http_code: Int,)  {
        val map = mutableMapOf<String, Any>()

        if (type != null) {
            map["type"] = type
        }
        
        map["code"] = code
        
        if (url != null) {
            map["url"] = url
        }
        
        if (response != null) {
            map["response"] = response
        }
        
        map["http_code"] = http_code
        
        GdLogDataWrapper.newWrapper()
        .setBackStore("elk")
        .module("Account")
        .logType("user_auth_error_elk")
        .message("-")
        .level("INFO")
        .attributes(map)
        .onTrackLog()

    }

    fun userAuthStart(login_type: String?,)  {
        val map = mutableMapOf<String, Any>()

        if (login_type != null) {
            map["login_type"] = login_type
        }
        
        GdLogDataWrapper.newWrapper()
        .setBackStore("sls")
        .module("Account")
        .logType("user_auth_start")
        .message("-")
        .level("INFO")
        .attributes(map)
        .onTrackLog()

    }

    fun userAuthStartElk(login_type: String?,)  {
        val map = mutableMapOf<String, Any>()

        if (login_type != null) {
            map["login_type"] = login_type
        }
        
        GdLogDataWrapper.newWrapper()
        .setBackStore("elk")
        .module("Account")
        .logType("user_auth_start_elk")
        .message("-")
        .level("INFO")
        .attributes(map)
        .onTrackLog()

    }

    /**
     * All six strings are optional, and each one that is non-null is passed through unchanged.
     */
    fun userInfoEncrypDecryp(type: String?, before_str: String?, key: String?, ago_str: String?, state: String?, error: String?,)  {
        val map = mutableMapOf<String, Any>()

        if (type != null) {
            map["type"] = type
        }
        
        if (before_str != null) {
            map["before_str"] = before_str
        }
        
        if (key != null) {
            map["key"] = key
        }
        
        if (ago_str != null) {
            map["ago_str"] = ago_str
        }
        
        if (state != null) {
            map["state"] = state
        }
        
        if (error != null) {
            map["error"] = error
        }
        
        GdLogDataWrapper.newWrapper()
        .setBackStore("sls")
        .module("Account")
        .logType("user_info_encryp_decryp")
        .message("-")
        .level("INFO")
        .attributes(map)
        .onTrackLog()

    }

    /**
     * state is always recorded. A record that holds only "state" is what a call with error,
     * user_data and ums_data all null produces.
     */
    fun userInit(state: Int, error: String?, user_data: String?, ums_data: String?,)  {
        val map = mutableMapOf<String, Any>()

        
        map["state"] = state
        
        if (error != null) {
            map["error"] = error
        }
        
        if (user_data != null) {
            map["user_data"] = user_data
        }
        
        if (ums_data != null) {
            map["ums_data"] = ums_data
        }
        
        GdLogDataWrapper.newWrapper()
        .setBackStore("sls")
        .module("Account")
        .logType("user_init")
        .message("-")
        .level("INFO")
        .attributes(map)
        .onTrackLog()

    }

    fun userInitElk(state: Int, error: String?, user_data: String?, ums_data: String?,)  {
        val map = mutableMapOf<String, Any>()

        
        map["state"] = state
        
        if (error != null) {
            map["error"] = error
        }
        
        if (user_data != null) {
            map["user_data"] = user_data
        }
        
        if (ums_data != null) {
            map["ums_data"] = ums_data
        }
        
        GdLogDataWrapper.newWrapper()
        .setBackStore("elk")
        .module("Account")
        .logType("user_init_elk")
        .message("-")
        .level("INFO")
        .attributes(map)
        .onTrackLog()

    }

    fun userLogout(reason: String?, stack_trace: String?,)  {
        val map = mutableMapOf<String, Any>()

        if (reason != null) {
            map["reason"] = reason
        }
        
        if (stack_trace != null) {
            map["stack_trace"] = stack_trace
        }
        
        GdLogDataWrapper.newWrapper()
        .setBackStore("sls")
        .module("Account")
        .logType("user_logout")
        .message("-")
        .level("INFO")
        .attributes(map)
        .onTrackLog()

    }

    fun userLogoutElk(reason: String?, stack_trace: String?,)  {
        val map = mutableMapOf<String, Any>()

        if (reason != null) {
            map["reason"] = reason
        }
        
        if (stack_trace != null) {
            map["stack_trace"] = stack_trace
        }
        
        GdLogDataWrapper.newWrapper()
        .setBackStore("elk")
        .module("Account")
        .logType("user_logout_elk")
        .message("-")
        .level("INFO")
        .attributes(map)
        .onTrackLog()

    }

    /**
     * Four-argument form. It shares the "user_auth_end" log type with the deprecated
     * three-argument overload, so queries on that type see records with and without login_type.
     */
    fun userAuthEnd(state: Int, code: Int, error: String?, login_type: String?,)  {
        val map = mutableMapOf<String, Any>()

        
        map["state"] = state
        
        map["code"] = code
        
        if (error != null) {
            map["error"] = error
        }
        
        if (login_type != null) {
            map["login_type"] = login_type
        }
        
        GdLogDataWrapper.newWrapper()
        .setBackStore("sls")
        .module("Account")
        .logType("user_auth_end")
        .message("-")
        .level("INFO")
        .attributes(map)
        .onTrackLog()

    }

    /**
     * "elk" counterpart of the overload above, with the same attributes under "user_auth_end_elk".
     */
    fun userAuthEndElk(state: Int, code: Int, error: String?, login_type: String?,)  {
        val map = mutableMapOf<String, Any>()

        
        map["state"] = state
        
        map["code"] = code
        
        if (error != null) {
            map["error"] = error
        }
        
        if (login_type != null) {
            map["login_type"] = login_type
        }
        
        GdLogDataWrapper.newWrapper()
        .setBackStore("elk")
        .module("Account")
        .logType("user_auth_end_elk")
        .message("-")
        .level("INFO")
        .attributes(map)
        .onTrackLog()

    }

}
