package app.util2

import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * 在edgeToEdge的情况下（API 35 及以上），为视图设置底部内边距，避免其被底部导航栏部分遮住。
 */
internal fun View.applyNavigationBarBottomInsetPadding() {
    // Below API 35 this does nothing and leaves the padding as it is.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) return
    // The padding is captured once, so repeated inset dispatches replace the extra bottom padding
    // instead of adding to it.
    val initialPaddingLeft = paddingLeft
    val initialPaddingTop = paddingTop
    val initialPaddingRight = paddingRight
    val initialPaddingBottom = paddingBottom

    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val navBarInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        v.setPadding(
            initialPaddingLeft,
            initialPaddingTop,
            initialPaddingRight,
            initialPaddingBottom + navBarInset.bottom
        )
        // Insets are passed on unconsumed, so child views still receive them.
        insets
    }
    // Asks for a new dispatch so the listener also runs when insets were already applied.
    ViewCompat.requestApplyInsets(this)
}

/**
 * 在edgeToEdge的情况下（API 35 及以上），在视图原有 top margin 的基础上加上状态栏高度，避免其被状态栏遮挡。
 */
internal fun View.applyStatusBarTopInsetMargin() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) return
    // Views without margin layout params are left unchanged.
    val lp = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    val initialTopMargin = lp.topMargin

    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val statusBarInset = insets.getInsets(WindowInsetsCompat.Type.statusBars())
        val params = v.layoutParams as? ViewGroup.MarginLayoutParams ?: return@setOnApplyWindowInsetsListener insets
        val newTopMargin = initialTopMargin + statusBarInset.top
        // The params are only reassigned when the margin changed, because assigning them triggers
        // a new layout pass.
        if (params.topMargin != newTopMargin) {
            params.topMargin = newTopMargin
            v.layoutParams = params
        }
        insets
    }
    ViewCompat.requestApplyInsets(this)
}
