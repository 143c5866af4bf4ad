package app.common.toast

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import app.thread.MainThread
import com.ixsatix.foundations.framework.R
import com.ixsatix.foundations.framework.application.IxsatixApplication

/**
 * Toast助手类
 */
object ToastUtils {

    /**
     * 获取Toast的Context
     *
     * @param context context
     * @return context
     */
    private fun getContext(context: Context?): Context {
        // A null context falls back to the application context.
        return context?: IxsatixApplication.getContext()
    }

    /**
     * 通过res id加载string
     */
    private fun getString(resId: Int): String {
        // Resources always come from the application context, even when a caller supplies its own
        // context.
        val ctx = IxsatixApplication.getContext()
        return ctx.resources.getString(resId)
    }

    @JvmStatic
    @JvmOverloads
    fun showToast(context: Context?, msg: String?, isLongToast: Boolean = false) {
        // A null message shows nothing; an empty message still shows a toast.
        msg ?: return
        val ctx = getContext(context)
        // The display is handed to MainThread.post rather than done inline, so it happens after
        // this call returns.
        MainThread.post {
            showToastView(ctx, msg, isLongToast)
        }
    }

    private fun showToastView(context: Context, msg: String, isLongToast: Boolean) {
        // The empty text and short duration are placeholders. The inflated layout and the duration
        // set below replace them before show.
        val result = Toast.makeText(context, "", Toast.LENGTH_SHORT)
        val contentView = LayoutInflater.from(context).inflate(R.layout.layout_framework_toast, null)
        contentView.findViewById<TextView>(R.id.tvToast).text = msg
        result.view = contentView
        // Toasts are always centered, whatever context is used.
        result.setGravity(Gravity.CENTER, 0, 0)
        result.duration = if (isLongToast) Toast.LENGTH_LONG else  Toast.LENGTH_SHORT
        result.show()
    }

    @JvmStatic
    fun showResToast(@StringRes resId: Int) {
        val msg = getString(resId)
        showToast(null, msg)
    }
    
    /**
     * 显示消息提示语
     * @param ctx 如果所处的Activity还存活就传入Activity，如果有Dialog就传入Dailog
     * @param resId 提示语资源id
     */
    @JvmStatic
    fun showResToastIn(ctx: Context?, @StringRes resId: Int) {
        val msg = getString(resId)
        showToast(ctx, msg)
    }

    /**
     * 显示消息提示语
     * @param ctx 如果所处的Activity还存活就传入Activity，如果有Dialog就传入Dailog
     * @param msg 提示语
     */
    @JvmStatic
    fun showMessage(ctx: Context?, msg: String?) {
        showToast(ctx, msg)
    }

    /**
     * 显示消息提示语
     * @param ctx 如果所处的Activity还存活就传入Activity，如果有Dialog就传入Dailog
     * @param msg 提示语
     * @param isLongToast 提示消息的展示时间（true:展示时间更长，false: 展示时间较短）
     */
    @JvmStatic
    fun showMessageOn(ctx: Context?, msg: String?, isLongToast: Boolean) {
        showToast(ctx, msg, isLongToast)
    }

    /**
     * 显示消息提示语(使用应用的上下文)
     * @param msg 提示语
     */
    @JvmStatic
    fun showText(msg: String?) {
        showToast(null, msg)
    }

    @JvmStatic
    fun show(@StringRes resId: Int) = showResToast(resId)

    @JvmStatic
    fun show(msg: String?) = showText(msg)

    @JvmStatic
    fun show(ctx: Context?, @StringRes resId: Int) = showResToastIn(ctx, resId)

    @JvmStatic
    fun show(ctx: Context?, msg: String?) = showMessage(ctx, msg)

    @JvmStatic
    fun showToast(@StringRes resId: Int) = showResToast(resId)

    @JvmStatic
    fun showToast(msg: String?) = showText(msg)

    @JvmStatic
    fun showToast(ctx: Context?, @StringRes resId: Int) = showResToastIn(ctx, resId)
}
