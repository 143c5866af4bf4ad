package app.bridge4

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.ixsatix.webcontainer.databinding.BlankBaseConcreteViewBinding
import com.ixsatix.webcontainer.services.blank.GDWebContainerBlankCauseType
import com.ixsatix.webcontainer.services.blank.GDWebContainerBlankMonitorType

/**
 * Blank-page view with the back button hidden.
 */
class BlankViewHidden : DeviceInfo {
    private var cachedView: View? = null

    override fun isBlankHandled(): Boolean = true

    override fun onBlankReported(
        causeType: GDWebContainerBlankCauseType,
        monitorType: GDWebContainerBlankMonitorType,
        currentUrl: String,
        sourceUrl: String
    ) {
    }

    override fun createView(
        ctx: Context,
        causeType: GDWebContainerBlankCauseType,
        monitorType: GDWebContainerBlankMonitorType,
        clickAction: (() -> Unit)?,
        goBackAction: (() -> Unit)?
    ): View {
        // The first inflated view is reused. Context, cause and actions passed on later calls are
        // ignored.
        cachedView?.let { return it }

        val binding = BlankBaseConcreteViewBinding.inflate(LayoutInflater.from(ctx))
        // Null actions make the buttons do nothing.
        binding.reLoadText.setOnClickListener { view -> clickAction?.invoke() }
        binding.backButton.setOnClickListener { view -> goBackAction?.invoke() }
        // This is the only difference from BlankViewVisible.
        binding.backButton.visibility = View.GONE
        cachedView = binding.root
        return binding.root
    }
}
