package login

/** The answer of [LoginInterceptor.loginAndIntercept]: whether the signed-in user may use the editor, or why the login failed. */
interface LoginCallback {
    fun onSuccess(isSuccessToEditor: Boolean)

    fun onFail(errorCode: Int, errorMsg: String?)
}
