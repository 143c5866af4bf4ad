package errors

import com.ixsatix.foundations.framework.http.bean.ErrorBodyBean

object ErrorBodyUtils {
    /**
     * The message of an error body, or "" for none.
     */
    fun getErrorMessage(errorBody: ErrorBodyBean?): String = errorBody?.message ?: ""
}
