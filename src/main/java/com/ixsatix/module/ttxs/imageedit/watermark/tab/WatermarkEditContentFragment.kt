/*
 * Lists the watermark's logo row and its contact lines in a RecyclerView. Each edit is written
 * back to the model through the presenter, and then the parent fragment, if it implements
 * Callback, is told so it can redraw. The model comes from the fragment's arguments and can be
 * replaced with update, which reloads the lines. Adapter rows are one ahead of the contacts list
 * because row 0 is the logo. Holders are reused: each binds a contact index, and its listeners act
 * only while that index is set.
 */
package com.ixsatix.module.ttxs.imageedit.watermark.tab

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentWatermarkEditContentBinding
import com.ixsatix.module.ttxs.photoedit.databinding.HeaderPhotoEditWatermarkEditContentBinding
import com.ixsatix.module.ttxs.photoedit.databinding.ItemPhotoEditWatermarkEditContentBinding
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.painter.editor.model.watermark.WatermarkContact
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel
import com.ixsatix.painter.editor.model.watermark.WatermarkElementUtils
import com.ixsatix.module.ttxs.imageedit.watermark.WatermarkContactCacheManager

/**
 * Title: 图片标记编辑界面 编辑二级菜单底部面板 编辑内容
 * The watermark's logo (shown or not) and its contact lines: each line's text is edited in place and
 * its tick shows or hides it on the watermark. The ticked lines are kept for the next watermark
 * (saveContacts).
 */
class WatermarkEditContentFragment : ImageMarkBaseFragment<`WatermarkEditContentContract$View`, `WatermarkEditContentContract$Presenter`>(),
    `WatermarkEditContentContract$View` {

    /** What the content tab asks of the watermark editor. */
    interface Callback {
        /**
         * Called after a line's tick is toggled and the template's info lines are rebuilt.
         */
        fun onContactsCheckChanged()

        /**
         * Receives the text element that shows the edited line on the watermark.
         */
        fun onInputTextUpdated(textElementModel: TextElementModel)

        /**
         * Receives the wanted logo state, the opposite of the current one; this fragment does not
         * change isLogoEnable itself.
         */
        fun onLogoChosen(logoVisible: Boolean)

        fun onLogoChanged(logoElementModel: ImageBoxElementModel)
    }

    private var elementModel: WatermarkElementModel? = null
    /**
     * Editable copies of the model's lines, refilled by loadContacts; the adapter reads them by
     * index.
     */
    private val contacts = mutableListOf<WatermarkContact>()
    private val adapter = ContentAdapter()

    override fun getPanelViewId(): Int = 0

    override fun getLayoutId(): Int = R.layout.fragment_watermark_edit_content

    override fun createPresenter(): `WatermarkEditContentContract$Presenter` = WatermarkEditContentPresenter()

    override fun isEnterCancelEditState() = false

    override fun initArguments() {
        // A missing or non-watermark argument leaves the model null, and the list then has no
        // rows.
        elementModel = arguments?.getSerializable(EXTRA_ELEMENT) as? WatermarkElementModel
        setDisableEnterAnim(true)
        setDisableExitAnim(true)
    }

    override fun setupViews(rootView: View) {
        val recyclerView = FragmentWatermarkEditContentBinding.bind(rootView).contentRecyclerView
        recyclerView.layoutManager = LinearLayoutManager(rootView.context)
        recyclerView.adapter = adapter
    }

    override fun setupData() {
        super.setupData()
        loadContacts()
    }

    /**
     * Without a Callback parent, edits still reach the model but nothing is told to redraw.
     */
    private fun callback(): Callback? = parentFragment as? Callback

    private fun loadContacts() {
        val model = elementModel ?: return
        // Cleared first so a reload never appends to the old lines; with no presenter the list
        // stays empty.
        contacts.clear()
        presenter?.getContacts(model)?.let { contacts.addAll(it) }
        adapter.notifyDataSetChanged()
    }

    fun update(model: WatermarkElementModel) {
        elementModel = model
        loadContacts()
    }

    /** The ticked lines are kept for the next watermark the user adds. */
    fun saveContacts() {
        // Nothing is saved when no lines are loaded.
        if (contacts.isEmpty()) return
        WatermarkContactCacheManager().saveCheckedContacts(contacts.filter { it.isCheck })
    }

    private fun applyContacts() {
        val model = elementModel ?: return
        // A null content leaves the title out; the presenter passes only the ticked lines to the
        // template.
        presenter?.updateContacts(model, null, contacts)
    }

    private fun onContactChecked(position: Int) {
        val contact = contacts.getOrNull(position) ?: return
        contact.isCheck = !contact.isCheck
        applyContacts()
        callback()?.onContactsCheckChanged()
        // The row is position + 1 because row 0 is the logo.
        adapter.notifyItemChanged(position + 1)
    }

    private fun onContactTextChanged(position: Int, text: String) {
        val contact = contacts.getOrNull(position) ?: return
        // Unchanged text does nothing, so the template is rebuilt only on a real edit.
        if (contact.placeholdertext == text) return
        contact.placeholdertext = text
        applyContacts()
        val model = elementModel ?: return
        // the line's place among the shown (ticked) lines is its info group on the watermark
        val shownIndex = contacts.take(position + 1).count { it.isCheck } - 1
        // An unticked line is not on the watermark, so only the model is updated.
        if (!contact.isCheck || shownIndex < 0) return
        val group = WatermarkElementUtils.getInfoGroupList(model.fixedTemplate).getOrNull(shownIndex) ?: return
        WatermarkElementUtils.findInfoTextElement(group)?.let { callback()?.onInputTextUpdated(it) }
    }

    private fun onLogoClicked() {
        val model = elementModel ?: return
        callback()?.onLogoChosen(!model.isLogoEnable)
        // Row 0 is rebound from the model, so the icon follows whatever state the parent has set.
        adapter.notifyItemChanged(0)
    }

    /** Row 0 is the logo, then one row a contact line. */
    private inner class ContentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * No rows at all until a model is set; otherwise there is the logo row plus one row for
         * each line.
         */
        override fun getItemCount(): Int = if (elementModel == null) 0 else contacts.size + 1

        override fun getItemViewType(position: Int): Int = if (position == 0) TYPE_LOGO else TYPE_CONTACT

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return if (viewType == TYPE_LOGO) {
                LogoHolder(HeaderPhotoEditWatermarkEditContentBinding.inflate(inflater, parent, false))
            } else {
                ContactHolder(ItemPhotoEditWatermarkEditContentBinding.inflate(inflater, parent, false))
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Contact rows bind with position - 1, which turns the adapter row into a contacts
            // index.
            when (holder) {
                is LogoHolder -> holder.bind()
                is ContactHolder -> holder.bind(position - 1)
            }
        }
    }

    private inner class LogoHolder(val binding: HeaderPhotoEditWatermarkEditContentBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            // A null model shows the logo unticked.
            val logoShown = elementModel?.isLogoEnable == true
            binding.logoCheckIcon.setImageResource(if (logoShown) R.drawable.ic_checkbox_down else R.drawable.ic_checkbox_nomal)
            binding.logoCheckIcon.setOnClickListener { onLogoClicked() }
        }
    }

    private inner class ContactHolder(val binding: ItemPhotoEditWatermarkEditContentBinding) : RecyclerView.ViewHolder(binding.root) {
        private var index = -1

        init {
            binding.contentEdit.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    if (index >= 0) onContactTextChanged(index, s?.toString() ?: "")
                }
            })
            binding.checkIcon.setOnClickListener { if (index >= 0) onContactChecked(index) }
        }

        fun bind(position: Int) {
            // The index is cleared before setText so the text watcher, which ignores -1, does not
            // write this row's text into the previously bound contact. It is set again only after
            // binding.
            index = -1
            val contact = contacts[position]
            binding.contentEdit.hint = contact.placeholder
            binding.contentEdit.setText(contact.placeholdertext)
            binding.checkIcon.setImageResource(if (contact.isCheck) R.drawable.ic_checkbox_down else R.drawable.ic_checkbox_nomal)
            index = position
        }
    }

    companion object {
        private const val EXTRA_ELEMENT = "element_model"
        private const val TYPE_LOGO = 0
        private const val TYPE_CONTACT = 1

        @JvmStatic
        fun newInstance(elementModel: WatermarkElementModel): WatermarkEditContentFragment = WatermarkEditContentFragment().apply {
            // Only the model goes into the arguments, as a Serializable.
            arguments = Bundle().apply { putSerializable(EXTRA_ELEMENT, elementModel) }
        }
    }
}
