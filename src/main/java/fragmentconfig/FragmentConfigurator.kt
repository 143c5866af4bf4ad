package fragmentconfig

import androidx.fragment.app.Fragment
import com.ixsatix.video.clip.edit.view.base.BaseVideoNavigationFragment
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentConfig

/**
 * Opens and closes the video editor's panel fragments: the config a panel is opened with, the
 * children a panel switches between, and its removal from the fragment manager that holds it.
 */
object FragmentConfigurator {

    fun applyConfig(fragment: Fragment, config: VideoFragmentConfig?) {
        fragment.configuration = config
    }

    /** Removes the panel from the fragment manager that holds it, with exitAnim (0: none). */
    @JvmOverloads
    fun close(fragment: Fragment, exitAnim: Int = 0) {
        if (!fragment.isAdded) return
        fragment.parentFragmentManager.beginTransaction()
            .setCustomAnimations(0, exitAnim)
            .remove(fragment)
            .commitAllowingStateLoss()
    }

    /** Whether host holds a child fragment under tag, and that child. */
    fun findFragment(host: Fragment, tag: String): Pair<Boolean, Fragment?> {
        val found = host.childFragmentManager.findFragmentByTag(tag)
        return Pair(found != null, found)
    }

    /**
     * Shows one child of host in containerId and hides the others there: fragment, added under tag,
     * or with fragment null the child already added under tag.
     */
    fun replaceFragment(host: Fragment, fragment: Fragment?, tag: String, enterAnim: Int, exitAnim: Int, containerId: Int) {
        val manager = host.childFragmentManager
        val transaction = manager.beginTransaction().setCustomAnimations(enterAnim, exitAnim)
        manager.fragments.filter { it.id == containerId && it.tag != tag }.forEach { transaction.hide(it) }
        val shown = fragment ?: manager.findFragmentByTag(tag) ?: return
        if (shown.isAdded) transaction.show(shown) else transaction.add(containerId, shown, tag)
        transaction.commitAllowingStateLoss()
    }

    /** Puts fragment over host's content, as host's child (host hears its results), in the container host keeps for them. */
    fun addFragment(host: BaseVideoNavigationFragment<*, *>, fragment: Fragment, tag: String? = null, enterAnim: Int, exitAnim: Int = 0) {
        host.childFragmentManager.beginTransaction()
            .setCustomAnimations(enterAnim, exitAnim)
            .add(host.containerID, fragment, tag)
            .commitAllowingStateLoss()
    }
}
