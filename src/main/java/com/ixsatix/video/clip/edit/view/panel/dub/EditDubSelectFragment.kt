/*
 * Lets the user pick a dubbing voice from a horizontal list, previews it, and on confirm turns the
 * current element's title text into speech that is added as an audio track. onViewCreated creates
 * dubViewModel and wires the list, so it must run before the adapter or selectedItem are touched,
 * because both read it. A tap on a row toggles selectedItem, and its setter redraws the list and
 * restarts the preview. Confirming either removes the panel at once or starts dub, which shows a
 * loading dialog, synthesizes, removes the panel, and then shows an error toast or adds the track
 * and a history step.
 */
package com.ixsatix.video.clip.edit.view.panel.dub

import analytics.Analytics
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.showToastByRes
import com.ixsatix.video.clip.base.showToastMessage
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.service.DubService
import com.ixsatix.video.clip.edit.view.panel.transition.TransitionDecoration
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.viewmodel.panel.EditDubViewModel
import com.ixsatix.video.databinding.FragmentEditDubSelectBinding
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EditDubSelectFragment : Fragment(R.layout.fragment_edit_dub_select) {

    companion object {
        fun newInstance(): EditDubSelectFragment {
            return EditDubSelectFragment()
        }
    }

    private val viewModel: EditViewModel by activityViewModels()

    private val binding: FragmentEditDubSelectBinding by viewBinding(CreateMethod.BIND)

    /**
     * Assigned in onViewCreated; the lazy adapter and the selectedItem setter both read it.
     */
    private lateinit var dubViewModel: EditDubViewModel

    /**
     * Every assignment, including null or the same item, redraws all rows and stops any preview;
     * only a non-null value starts a new preview, so deselecting just silences the audio.
     */
    private var selectedItem: EditDubViewModel.Item? = null
        set(value) {
            field = value
            adapter.notifyDataSetChanged()
            dubViewModel.stopPreview()
            if (value != null) {
                dubViewModel.playPreview(value)
            }
        }

    /**
     * Lazy so that it is built only on first use in onViewCreated, after dubViewModel exists,
     * taking its rows from dubViewModel.getItems().
     */
    private val adapter: BaseQuickAdapter<EditDubViewModel.Item, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<EditDubViewModel.Item, BaseViewHolder>(
            R.layout.item_dub_select,
            dubViewModel.getItems()
        ) {
            override fun convert(helper: BaseViewHolder, item: EditDubViewModel.Item) {
                // A row is selected when its item equals selectedItem; that row gets the selected
                // state and selectedIcon, and every other row gets the plain icon.
                val selected = item == selectedItem
                helper.itemView.isSelected = selected
                helper.setText(R.id.nameView, item.name)
                if (selected) {
                    helper.setImageResource(R.id.iconView, item.selectedIcon)
                } else {
                    helper.setImageResource(R.id.iconView, item.icon)
                }
            }
        }
    }

    /**
     * With no selection, this records an analytics event and closes the panel. If there is no
     * current element, or the host is not an EditActivity, it closes the panel without dubbing.
     * Otherwise it dubs the element's title, or an empty string, at the element's start.
     */
    private fun confirm() {
        val selectedItem = selectedItem
        if (selectedItem == null) {
            Analytics.trackFunctionClick(getString(R.string.video_clip_text), getString(R.string.video_clip_dub), null, false, 0)
            dismiss()
            return
        }

        val element = viewModel.currentElement
        if (element == null) {
            dismiss()
            return
        }

        val text = element.title ?: ""

        val activity = activity
        if (activity !is EditActivity) {
            dismiss()
            return
        }

        dub(text, selectedItem.type, element.start)
    }

    private fun dismiss() {
        // commitAllowingStateLoss keeps the removal from throwing when it runs after the host's
        // state has been saved, for example when dub finishes late.
        parentFragmentManager
            .beginTransaction()
            .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down)
            .remove(this@EditDubSelectFragment)
            .commitAllowingStateLoss()
    }

    private fun dub(text: String, style: Int, start: Long) {
        lifecycleScope.launch(Dispatchers.Main) {
            (activity as? EditActivity)?.let { it.showLoadingDialog(R.string.video_clip_dub_loading, it) }

            // The result is a pair of message and file. A StateThrowable becomes its message with
            // no file, so that message is shown. Cancellation is rethrown so the coroutine still
            // stops. Any other error gives null, which shows the network error toast.
            val result = try {
                dubViewModel.synthesize(text, style)
            } catch (e: DubService.StateThrowable) {
                Pair(e.state.message, null)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                null
            }

            (activity as? EditActivity)?.dismissLoadingDialog()

            // The panel is removed whatever the outcome, after the loading dialog is closed.
            dismiss()

            if (result == null) {
                showToastByRes(R.string.video_network_error)
                return@launch
            }

            // A missing file means synthesis gave only a message, which is shown as a toast, or an
            // empty one if it is null.
            if (result.second == null) {
                showToastMessage(result.first ?: "")
                return@launch
            }

            // The file is added at the element's start time with the message as its text, and then
            // a history step is recorded.
            viewModel.audioTrackViewModel.addRecordedTrack(result.second!!.absolutePath, start, result.first ?: "")
            viewModel.historyViewModel.update(R.string.video_clip_dub_add)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the preview so the voice does not keep playing after the panel's view is gone.
        dubViewModel.stopPreview()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dubViewModel = EditDubViewModel(requireContext())

        binding.apply {
            // The panel's height is set to the host EditActivity's timeline height.
            panelView.layoutParams.height = (activity as EditActivity).timelineHeight

            recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.addItemDecoration(TransitionDecoration(context))
            recyclerView.adapter = adapter

            adapter.setOnItemClickListener { adapter, _, position ->
                val item = adapter.getItem(position) as EditDubViewModel.Item
                // Tapping the selected row clears the selection without an analytics event;
                // tapping any other row records one and selects it.
                val newItem = if (item == selectedItem) {
                    null
                } else {
                    Analytics.videoFunTabClick(
                        viewModel.businessMode,
                        -1,
                        null,
                        getString(R.string.video_clip_audio),
                        getString(R.string.video_clip_dub),
                        getString(item.name)
                    )
                    item
                }
                selectedItem = newItem
            }

            confirmButton.setOnClickListener { confirm() }

            // A tap on the fragment's root view confirms too, just like the confirm button.
            view.setOnClickListener {
                confirm()
            }
        }
    }
}
