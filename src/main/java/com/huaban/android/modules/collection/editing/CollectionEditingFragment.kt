/*
 * Serves both creating and editing a collection: it edits when a JSON-serialized HBCollection was
 * passed in its arguments, and creates otherwise. onLazyInitView builds the toolbar before the
 * views, because the create-mode title listener restyles a toolbar menu item. Tapping next or done
 * runs finishEditing, which sends an HBCreateCollection to either the create or the update call.
 * Delete is offered only when editing. Each request shows a progress dialog, skips its result once
 * the fragment is detached, and posts a CollectionChangedEvent on success.
 */
package com.huaban.android.modules.collection.editing

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson
import com.huaban.android.R
import com.huaban.android.base.BaseFragment
import com.huaban.android.common.Models.HBCollection
import com.huaban.android.common.Models.HBCollectionResult
import com.huaban.android.common.Models.HBCreateCollection
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.CollectionService
import com.huaban.android.events.CollectionChangedEvent
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.extensions.insertToolbar
import com.huaban.android.extensions.showProgressDialog
import com.huaban.android.modules.collection.boards.add.CollectionBoardsAddingActivity

import kotlinx.android.synthetic.main.fragment_collection_editing.*

import org.greenrobot.eventbus.EventBus

import retrofit2.Call

class CollectionEditingFragment: BaseFragment() {

  companion object {
    private const val KEY_COLLECTION = "key_collection"

    fun newInstance(collectionString: String?): CollectionEditingFragment {

      val fragment = CollectionEditingFragment()
      // With a null string no arguments bundle is set, so mCollection resolves to null and the
      // fragment opens in create mode.
      collectionString ?: return fragment
      val args = Bundle()
      args.putString(KEY_COLLECTION, collectionString)
      fragment.arguments = args

      return fragment
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.fragment_collection_editing
  }

  private val mAPI by lazy {
    HBServiceGenerator.createService(CollectionService::class.java)
  }
  /**
   * Parsed once on first access; null arguments yield null, which every branch below treats as
   * create mode.
   */
  private val mCollection by lazy {
    if (arguments != null) Gson().fromJson(requireArguments().getString(KEY_COLLECTION), HBCollection::class.java) else null
  }

  private var mToolbar: Toolbar? = null

  override fun onLazyInitView(savedInstanceState: Bundle?) {
    super.onLazyInitView(savedInstanceState)

    // Order matters: the menu-styling helpers dereference mToolbar with !!, and the text watcher
    // set up in initViews calls them.
    addToolbar()
    initViews()
  }

  private fun addToolbar() {

    val title = if (mCollection == null) {
      getString(R.string.collection_editing_toolbar_create)
    } else {
      getString(R.string.collection_editing_toolbar_edit)
    }
    val menuId = if (mCollection == null) {
      R.menu.menu_next
    } else {
      R.menu.menu_done_text
    }

    // The callback returns true for every item, marking it handled; only next and done trigger
    // saving.
    mToolbar = mCollectionEditingRootView.insertToolbar(activity = requireActivity(), title = title, drawableId = R.drawable.ic_close, menuId = menuId) { item ->
      if (item.itemId == R.id.action_next || item.itemId == R.id.action_done) {
        finishEditing()
      }

      true
    }

    // A new collection starts with an empty title, so next starts grey; an edited one already has
    // a title, so done starts red.
    if (mCollection == null) setNextMenuTextToInActive() else setDoneMenuTextToActive()
  }

  private fun initViews() {
    // create new collection
    if (mCollection == null) {
      mCollectionEditingDelete.visibility = View.GONE
      mCollectionEditingTitleTip.visibility = View.GONE
      mCollectionEditingLine.visibility = View.GONE

      mCollectionEditingTitleTV.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
          // Typing "a" turns next red; clearing the field turns it grey again. The styling is only
          // visual, so finishEditing still rejects an empty title.
          if (s == null || s.isEmpty()) setNextMenuTextToInActive() else setNextMenuTextToActive()
        }
      })
    } else { // update
      // The title is filled here, where no watcher is attached, so no menu restyling happens in
      // edit mode.
      mCollectionEditingTitleTV.setText(mCollection?.title)

      mCollectionEditingDelete.setOnClickListener {
        MaterialDialog.Builder(requireContext())
          .title(getString(R.string.collection_editing_delete_confirm))
          .content(getString(R.string.collection_editing_delete_tip))
          .positiveText(getString(R.string.common_delete))
          .onPositive { dialog, which ->
            deleteCollection()
          }
          .negativeText(getString(R.string.common_cancel))
          .show()
      }
    }
  }

  private fun setNextMenuTextToInActive() {
    // The !! throws if the inflated menu has no action_next item.
    val menuItem = mToolbar?.menu?.findItem(R.id.action_next)!!

    // The title is rebuilt from its plain string, so earlier spans are dropped rather than
    // stacked. Each span covers the whole text: colour, 14 dp size (true means dip units), and
    // bold.
    val spannableString = SpannableString(menuItem.title.toString())
    spannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.gc_0)), 0, spannableString.length, 0)
    spannableString.setSpan(AbsoluteSizeSpan(14, true), 0, spannableString.length, 0)
    spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, spannableString.length, 0)
    menuItem.title = spannableString
  }

  private fun setNextMenuTextToActive() {
    val menuItem = mToolbar?.menu?.findItem(R.id.action_next)!!

    val spannableString = SpannableString(menuItem.title.toString())
    spannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.keyred)), 0, spannableString.length, 0)
    spannableString.setSpan(AbsoluteSizeSpan(14, true), 0, spannableString.length, 0)
    spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, spannableString.length, 0)
    menuItem.title = spannableString
  }

  private fun setDoneMenuTextToActive() {
    val menuItem = mToolbar?.menu?.findItem(R.id.action_done)!!

    val spannableString = SpannableString(menuItem.title.toString())
    spannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.keyred)), 0, spannableString.length, 0)
    spannableString.setSpan(AbsoluteSizeSpan(14, true), 0, spannableString.length, 0)
    spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, spannableString.length, 0)
    menuItem.title = spannableString
  }

  private fun finishEditing() {
    val title = mCollectionEditingTitleTV.text.toString()
    // This check is the real gate, because the menu item can still be tapped while it is styled as
    // inactive.
    if (title.isEmpty()) {
      Toast.makeText(requireContext(), R.string.collection_editing_filled_toast, Toast.LENGTH_SHORT).show()
      return
    }
    // Only the title comes from the field. Description, board ids and seq are copied from the
    // loaded collection, so they are null when creating.
    val createCollection = HBCreateCollection(title, mCollection?.description, mCollection?.boardIds, mCollection?.seq)
    if (mCollection == null) createCollection(createCollection) else updateCollection(createCollection)
  }

  private fun createCollection(collection: HBCreateCollection) {
    val dialog: MaterialDialog? = requireActivity().showProgressDialog()
    val call: Call<HBCollectionResult> = mAPI.createCollection(collection)
    call.enqueueWithBlock { t, resp ->
      if (!isAdded) return@enqueueWithBlock
      dialog?.dismiss()

      // hasError stays true unless the response body carries a collection, so a failed call and an
      // empty body both end in the failure toast.
      var hasError = true

      resp?.body()?.collection?.run {
        EventBus.getDefault().post(CollectionChangedEvent(this, false))
        // This screen is closed first, then board adding opens for the newly created collection.
        _mActivity.onBackPressed()
        CollectionBoardsAddingActivity.startAdd(this, _mActivity)
        hasError = false
      }

      if (hasError) {
        Toast.makeText(requireContext(), R.string.common_editing_create_failed, Toast.LENGTH_SHORT).show()
      }
    }
  }

  private fun updateCollection(collection: HBCreateCollection) {
    val dialog: MaterialDialog? = requireActivity().showProgressDialog()
    val call: Call<HBCollection> = mAPI.updateCollection(collection, mCollection!!.collectionId)
    call.enqueueWithBlock { t, resp ->
      if (!isAdded) return@enqueueWithBlock
      dialog?.dismiss()
      // Success is judged only by the absence of a throwable; the response body is not read.
      if (t == null) {
        Toast.makeText(requireContext(), R.string.common_editing_edit_success, Toast.LENGTH_SHORT).show()
        // The event carries the collection as first loaded, not the title just sent.
        EventBus.getDefault().post(CollectionChangedEvent(mCollection, false))
        _mActivity.onBackPressed()
      } else {
        Toast.makeText(requireContext(), R.string.common_editing_edit_failed, Toast.LENGTH_SHORT).show()
      }
    }
  }

  private fun deleteCollection() {
    val dialog: MaterialDialog? = requireActivity().showProgressDialog()
    val call: Call<HBCollection> = mAPI.deleteCollection(mCollection!!.collectionId)
    call.enqueueWithBlock { t, resp ->
      if (!isAdded) return@enqueueWithBlock
      dialog?.dismiss()
      if (t == null) {
        Toast.makeText(requireContext(), R.string.common_editing_delete_success, Toast.LENGTH_SHORT).show()
        // The true flag marks a deletion. Unlike update, the whole host activity is finished
        // rather than just going back.
        EventBus.getDefault().post(CollectionChangedEvent(mCollection, true))
        _mActivity.finish()
      } else {
        Toast.makeText(requireContext(), R.string.common_editing_delete_failed, Toast.LENGTH_SHORT).show()
      }
    }
  }

}
