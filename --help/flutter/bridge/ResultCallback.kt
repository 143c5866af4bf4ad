package flutter.bridge

/**
 * The answer of one call made to Flutter through FlutterBridge.invokeFlutterMethod.
 */
interface ResultCallback {

    fun onSuccess(result: Any?)

    fun onError(errorCode: String, errorMessage: String?, errorDetails: Any?)
}
