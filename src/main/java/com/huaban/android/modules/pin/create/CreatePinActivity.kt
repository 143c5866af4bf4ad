/*
 * Runs one screen that turns a repinned pin, a web image, or local album or camera files into new
 * pins on a board the user picks. The launching `start` overload fixes the source in the intent,
 * and `onCreate` branches on it to fill the preview and description before `setupViews` adds the
 * board list. A board tap, or a new board from `createBoard`, reaches `onBoardClicked`, which
 * either sends one pin request (`pinToBoard`) or uploads every local file then pins it
 * (`uploadAndPin`). `editState` is shared by the focus, search and add-board handlers and decides
 * what the left, right and back buttons do. Results go out as EventBus events, and the screen
 * closes 250 ms after success.
 */
package com.huaban.android.modules.pin.create

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog
import com.ashokvarma.bottomnavigation.utils.Utils
import com.ixsatix.foundations.framework.toast.ToastUtils
import com.google.gson.Gson
import com.huaban.android.R
import com.huaban.android.base.BaseActivity
import com.huaban.android.common.Models.HBBoard
import com.huaban.android.common.Models.HBCreateBoard
import com.huaban.android.common.Models.HBPin
import com.huaban.android.common.Services.FileRequestBody
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.BoardApi
import com.huaban.android.common.Services.api.PinApi
import com.huaban.android.common.Services.api.UserApi
import com.huaban.android.events.BoardChangedEvent
import com.huaban.android.events.MyPinChangedEvent
import com.huaban.android.events.PinRepinChangedEvent
import com.huaban.android.events.PinToastEvent
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.extensions.getResizeOption
import com.huaban.android.extensions.hideSoftKeyboard
import com.huaban.android.extensions.showProgressDialog
import com.huaban.android.extensions.showSoftKeyboardToEditText
import com.huaban.android.extensions.smallResizeOptions
import com.huaban.android.extensions.smallUrl
import com.huaban.android.modules.base.image.safelyGet
import com.huaban.android.modules.board.search.SearchBoardListFragment
import com.huaban.android.modules.board.simple.SimpleBoardListFragment
import com.huaban.android.tracking.AnalyticsTracker
import com.huaban.android.util.UiHandler
import com.huaban.android.vendors.loadLocalImage
import com.huaban.android.vendors.loadUrl

import java.io.File

import kotlinx.android.synthetic.main.activity_repin.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.imageResource

import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Acts as the board list's click listener, so board taps and the add-board row in the embedded
 * fragment call back into this activity.
 */
class CreatePinActivity : BaseActivity(),SimpleBoardListFragment.OnBoardClickedListener {

    private enum class PinCreateSource {
        REPIN, WEB_IMAGE, ALBUM, CAMERA
    }

    /**
     * Every `start` overload puts this extra, so the cast has a value when the activity is opened
     * through them.
     */
    private val createSource by lazy {
        intent.getSerializableExtra(KEY_CREATE_SOURCE) as PinCreateSource
    }

    /**
     * The pin arrives as a Gson JSON string written by `start(context, pin)` and is parsed back
     * here on first access; other sources give null.
     */
    private val repinedPin by lazy {
        if (intent.hasExtra(KEY_REPINED_PIN)) {
            Gson().fromJson(intent.getStringExtra(KEY_REPINED_PIN), HBPin::class.java)
        } else {
            null
        }
    }

    /**
     * An explicit description extra wins; otherwise a repin falls back to the pin's raw text, and
     * a value of null leaves the field empty. `onLeftBtnClicked` also reads it to undo unsaved
     * edits.
     */
    private val description by lazy {
        if (intent.hasExtra(KEY_DESCRIPTION)) {
            intent.getStringExtra(KEY_DESCRIPTION)
        } else {
            repinedPin?.rawText
        }
    }

    private val webImageUrl by lazy {
        intent.getStringExtra(KEY_WEB_IMAGE_URL)
    }

    private val webLink by lazy {
        intent.getStringExtra(KEY_WEB_LINK)
    }

    /**
     * Album and camera launches are the only ones that supply paths; other sources get an empty
     * list.
     */
    private val imageFiles by lazy {
        intent.getStringArrayListExtra(KEY_FILE_PATHS) ?: arrayListOf<String>()
    }

    /**
     * Screen mode: ORIGIN is choosing a board, EDITING_TEXT means the description has focus,
     * ADD_BOARDING shows the new-board name input, SEARCH_BOARDING has the search fragment on top.
     * Back and the left button undo the current mode one step, and only ORIGIN closes the screen.
     */
    private var editState = PinEditState.ORIGIN
    private enum class PinEditState {
        ORIGIN,
        EDITING_TEXT,
        ADD_BOARDING,
        SEARCH_BOARDING
    }

    private val pinApi by lazy { HBServiceGenerator.createService(PinApi::class.java) }
    private val userApi by lazy { HBServiceGenerator.createService(UserApi::class.java) }

    var boards: MutableList<HBBoard> = ArrayList()

    /**
     * Called by the board list fragment when the user asks to make a new board.
     */
    override fun onAddBoardClicked() {
        showAddBoardInput()
    }

    /**
     * Back goes through the same state-aware handler as the left button, so it leaves a sub-mode
     * before it closes the screen.
     */
    override fun onBackPressedSupport() {
        onLeftBtnClicked()
    }

    /**
     * Also called by `createBoard` with the board it just made. Local files must be uploaded
     * before pinning; repins and web images are pinned directly.
     */
    override fun onBoardClicked(hbBoard: HBBoard) {
        boardTitle = hbBoard.title
        if (createSource == PinCreateSource.ALBUM
                || createSource == PinCreateSource.CAMERA) {
            uploadAndPin(hbBoard, mRepinDescET.text.toString())
        } else {
            pinToBoard(hbBoard)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_repin)

        when (createSource) {
            PinCreateSource.REPIN -> {
                loadRepinContent()
            }
            PinCreateSource.WEB_IMAGE -> {
                loadWebImageContent()
            }
            PinCreateSource.ALBUM,
            PinCreateSource.CAMERA -> {
                showLocalImage()
            }
        }

        setupViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops result delivery from an upload still in progress so the dialog and finish
        // callbacks do not touch a destroyed activity.
        subscriber?.unsubscribe()
    }

    /**
     * Asks the server whether this pin was already collected. If so, the failure banner names the
     * board and fades in over 500 ms while sliding down by its own height.
     */
    private fun checkRepinStatus() {
        val call = pinApi.checkRepin(repinedPin?.pinId)
        enqueueWithBlock(call) { error, response ->
            if (error == null && !isFinishing) {
                // `animation` is the animator when the server reported an existing pin and null
                // otherwise, and null hides the banner.
                val animation = response?.body()
                        ?.let { it.existPin }
                        ?.let {
                            mRepinFailureBoardName.setText(getString(R.string.repin_failure_tip, it.board.title))
                            mRepinFailure.visibility = View.VISIBLE
                            mRepinFailure.alpha = 0F
                            mRepinFailure.animate()
                                    .translationY(mRepinFailure.height.toFloat())
                                    .setDuration(500)
                                    .alpha(1F)
                        }
                if (animation == null) {
                    mRepinFailure.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Creates a board from the typed name, then announces it and pins straight into it. A missing
     * response or board, including a network error, shows the add-failed toast instead.
     */
    private fun createBoard() {
        val call = HBServiceGenerator.createService(BoardApi::class.java)
                .createBoard(HBCreateBoard(mRepinCreateBoardNameET.text.toString()))
        enqueueWithBlock(call) { error, response ->
            if (isFinishing) {
                return@enqueueWithBlock
            }

            response?.body()?.board?.let {
                EventBus.getDefault().post(BoardChangedEvent(it.boardId, false))
                onBoardClicked(it)
            } ?: Toast.makeText(this, R.string.repin_add_failed, Toast.LENGTH_SHORT).show()

        }
    }

    private fun setupViews() {
        // The board list goes on the back stack so the search fragment, added later on top, can be
        // popped back to it.
        supportFragmentManager.beginTransaction()
                .add(R.id.mRepinBoardListContainer, SimpleBoardListFragment.newInstance())
                .addToBackStack(null)
                .commit()

        // Focus switches layouts: editing enlarges the preview to 64dp and hides the board list
        // and search bar, and losing focus restores the 48dp chooser. Losing focus does not reset
        // `editState`; the buttons do that.
        mRepinDescET.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                mRepinTitle.setText(R.string.repin_title_editing_desc)
                mRepinRightBtn.visibility = View.VISIBLE
                mRepinRightBtn.imageResource = R.drawable.ic_done_disable
                mRepinBoardListContainer.visibility = View.GONE
                mSearchLayout.visibility = View.GONE
                setImageSize(64F)
                editState = PinEditState.EDITING_TEXT
            } else {
                mRepinTitle.setText(R.string.repin_title_choose_board)
                mRepinBoardListContainer.visibility = View.VISIBLE
               mSearchLayout.visibility = View.VISIBLE
                setImageSize(48F)
                mRepinRightBtn.visibility = View.GONE
            }
        }
        // Search hides the title, preview and search bar and stacks a search fragment over the
        // board list, undone in `onLeftBtnClicked`.
        mBoardSearchTv.setOnClickListener {
            mTitleLayout.visibility=View.GONE
            mPinLayout.visibility=View.GONE
            mSearchLayout.visibility = View.GONE
            supportFragmentManager.beginTransaction()
                    .add(R.id.mRepinBoardListContainer, SearchBoardListFragment.newInstance())
                    .addToBackStack(null)
                    .commit()
            editState = PinEditState.SEARCH_BOARDING
        }
        // Any edit to the description turns on the done icon.
        mRepinDescET.addTextChangedListener(object: TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mRepinRightBtn.imageResource = R.drawable.ic_done
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {}
        })
        // The done icon is enabled only for a non-blank board name, matching the check in
        // `onRightBtnClicked`.
        mRepinCreateBoardNameET.addTextChangedListener(object: TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null || s.isBlank()) {
                    mRepinRightBtn.imageResource = R.drawable.ic_done_disable
                } else {
                    mRepinRightBtn.imageResource = R.drawable.ic_done
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {}
        })
        mRepinLeftBtn.setOnClickListener { onLeftBtnClicked() }
        mRepinRightBtn.setOnClickListener { onRightBtnClicked() }
    }

    /**
     * Tapping the preview returns RESULT_RETRY with the same paths and closes, so the caller can
     * pick again. Only the first file is previewed, and the count badge appears from two files up.
     * An empty list makes `first()` throw.
     */
    private fun showLocalImage() {
        mRepinImg.setOnClickListener {
            setResult(RESULT_RETRY, Intent().apply {
                putStringArrayListExtra(KEY_FILE_PATHS, imageFiles)
            })
            finish()
        }
        mRepinImg.loadLocalImage(imageFiles.first())

        val imageCount = imageFiles.size
        if (imageCount > 1) {
            mRepinFileCount.visibility = View.VISIBLE
            mRepinFileCount.text = imageCount.toString()
        }
        mRepinDescET.setText(description)
    }

    private fun loadRepinContent() {
        checkRepinStatus()
        mRepinImg.loadUrl(repinedPin?.file?.smallUrl(),
                repinedPin?.file?.smallResizeOptions())
        mRepinDescET.setText(description)
    }

    /**
     * Web images are loaded with a 300 by 300 resize option.
     */
    private fun loadWebImageContent() {
        mRepinImg.loadUrl(webImageUrl, getResizeOption(300, 300))
        mRepinDescET.setText(description)
    }

    /**
     * Done in text mode keeps the typed description and returns to ORIGIN. In add-board mode a
     * blank name does nothing.
     */
    private fun onRightBtnClicked() {
        when (editState) {
            PinEditState.EDITING_TEXT -> {
                mRepinDescET.clearFocus()
                hideSoftKeyboard()
                editState = PinEditState.ORIGIN
            }
            PinEditState.ADD_BOARDING -> {
                val checkString = mRepinCreateBoardNameET.text.toString()
                if (!checkString.isBlank()) {
                    createBoard()
                }
            }
            else -> { }
        }
    }
    /**
     * Kept so `onDestroy` can unsubscribe the running upload.
     */
    private var subscriber: Subscriber<Int>? = null
    /**
     * Holds the last pin created during an upload and the zero-based position of its source file,
     * used for the toast event when the upload completes.
     */
    var lastHBPin: Pair<HBPin, Int>? = null

    /**
     * Uploads files one by one on the IO scheduler, pins each uploaded file to the board as
     * private with the shared description, and reports progress on the main thread. Failed uploads
     * are filtered out before pinning, so they emit no progress step.
     */
    private fun uploadAndPin(board: HBBoard, desc: String) {
        var successCount = 0
        var index = 0
        var fileIndex = 0

        subscriber = object : Subscriber<Int>() {
            // Runs after every file has been handled. It posts the toast for the last created pin
            // with its local file path, refreshes the user's pins, and closes after 250 ms.
            override fun onCompleted() {
                progressDialog?.dismiss()
                lastHBPin?.run {
                    EventBus.getDefault().post(PinToastEvent(first,"file://${imageFiles.safelyGet(second)}"))
                }
                lastHBPin = null
                EventBus.getDefault().post(MyPinChangedEvent())

                hideSoftKeyboard()
                UiHandler.postDelayed({
                    finish()
                }, 250)
                trackUpload(successCount, imageFiles.size)
            }

            // On an error the dialog closes and a failure toast shows, but the screen stays open
            // so another board can be chosen.
            override fun onError(e: Throwable?) {
                progressDialog?.dismiss()
                Toast.makeText(this@CreatePinActivity, R.string.common_failed, Toast.LENGTH_SHORT).show()
                lastHBPin = null
                trackUpload(successCount, imageFiles.size)
            }

            override fun onNext(progress: Int) {
                progressDialog?.setProgress(progress)
            }
        }

        // Each file passes through all the maps before the next one starts. `fileIndex` is
        // therefore one past the current file when its pin is stored; for example, the third file
        // gives 3 - 1 = 2.
        Observable.from(imageFiles)
                .observeOn(Schedulers.io())
                .map { fileIndex++; userApi.uploadWithFile(FileRequestBody(File(it)), true).execute() }
                .filter { it.isSuccessful }
                .map {
                    // A response without a body becomes null here, and the next step treats that
                    // as a failed pin.
                    val hbFile = it.body() ?: return@map null
                    return@map pinApi
                            .pinToBoardWithFileId(board.boardId, desc, hbFile.id, isPrivate = true).execute()
                }
                .map {
                   val item= it?.body() ?.pin
                    if (item!=null){
                        lastHBPin= Pair(item,fileIndex - 1)
                    }
                    if (it != null && it.isSuccessful) {
                        successCount++
                    }
                    // the emitted value is the progress shown in the dialog
                    ++index
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Runs when the chain is subscribed, which happens from the board tap on the
                    // UI thread. The dialog cannot be cancelled, and its maximum is the file
                    // count.
                    progressDialog = MaterialDialog.Builder(this@CreatePinActivity)
                            .title(R.string.common_uploading)
                            .progress(false, imageFiles.size, true)
                            .cancelable(false)
                            .show().apply { show() }
                }
                .subscribe(subscriber)
    }

    private var progressDialog: MaterialDialog? = null

    /**
     * Used only for repin and web-image sources; other sources return before any dialog appears. A
     * missing repinned pin sends id 0.
     */
    private fun pinToBoard(board: HBBoard) {
        val desc = mRepinDescET.text.toString()
        val call = when (createSource) {
            PinCreateSource.REPIN ->
                pinApi.repin(board.boardId, repinedPin?.pinId ?: 0, desc)
            PinCreateSource.WEB_IMAGE ->
                pinApi.pinToBoard(board.boardId, desc, webLink, webImageUrl, null, null)
            else -> return
        }

        val progressDialog = showProgressDialog()
        enqueueWithBlock(call) { error, response ->
            if (isFinishing) {
                return@enqueueWithBlock
            }

            progressDialog?.dismiss()

            // On success, a null pin still refreshes the user's pins, but no toast event is sent.
            // A repin also posts a change event for the source pin.
            if (error == null) {
                val pin = response?.body()?.pin
                pin?.let {
                    EventBus.getDefault().post(PinToastEvent(it))
                }
                EventBus.getDefault().post(MyPinChangedEvent(pin?.pinId))

                if (PinCreateSource.REPIN == createSource) {
                    EventBus.getDefault().post(PinRepinChangedEvent(repinedPin?.pinId, 1))
                }
                hideSoftKeyboard()
                ToastUtils.showToast("采集成功")
                UiHandler.postDelayed({
                    finish()
                }, 250)

                if (createSource == PinCreateSource.WEB_IMAGE) {
                    AnalyticsTracker.trackUploadComplete(1, "全部成功", "网址采集")
                }
            } else {
                // On failure only web images are tracked; the dialog closes and the screen stays
                // open.
                if (createSource == PinCreateSource.WEB_IMAGE) {
                    AnalyticsTracker.trackUploadComplete(1, "全部失败", "网址采集")
                }
            }
        }
    }

    /**
     * Sets the preview frame to a square of the given dp size; the cast requires the frame's
     * parent to be a LinearLayout.
     */
    private fun setImageSize(dp: Float) {
        val layoutParam = fl_img.layoutParams as LinearLayout.LayoutParams
        layoutParam.width = Utils.dp2px(this, dp)
        layoutParam.height = Utils.dp2px(this, dp)
        fl_img.layoutParams = layoutParam
    }

    private var boardTitle :String?=null
    /**
     * Swaps the board chooser for the name input, opens the keyboard on it, and starts with a
     * disabled done icon until text is typed.
     */
    private fun showAddBoardInput() {
        mRepinChooseBoardLayout.visibility = View.GONE
        mRepinCreateBoardNameET.visibility = View.VISIBLE
        showSoftKeyboardToEditText(mRepinCreateBoardNameET)
        mRepinTitle.setText(R.string.repin_add_board)
        mRepinLeftBtn.imageResource = R.drawable.ic_back
        mRepinRightBtn.imageResource = R.drawable.ic_done_disable
        editState = PinEditState.ADD_BOARDING
    }

    /**
     * Reverses `showAddBoardInput` and returns the screen to ORIGIN.
     */
    private fun showChooseBoard() {
        mRepinChooseBoardLayout.visibility = View.VISIBLE
        mRepinCreateBoardNameET.visibility = View.GONE
        mRepinTitle.setText(R.string.repin_title_choose_board)
        mRepinRightBtn.visibility = View.GONE
        mRepinLeftBtn.imageResource = R.drawable.ic_close
        editState = PinEditState.ORIGIN
    }

    /**
     * Reports only album and camera uploads. For example, 3 files with 2 successes is partial
     * success, and 0 successes is all failed.
     */
    private fun trackUpload(successCount: Int,count:Int) {
        val action = when (createSource) {
            PinCreateSource.ALBUM -> "相册上传"
            PinCreateSource.CAMERA -> "拍照上传"
            else -> return
        }
        if (successCount==count){
            AnalyticsTracker.trackUploadComplete(count, "全部成功", action)
        }else if (successCount>0){
            AnalyticsTracker.trackUploadComplete(count, "部分成功", action)
        }else
            AnalyticsTracker.trackUploadComplete(count, "全部失败", action)
    }

    /**
     * EDITING_TEXT discards edits by restoring the launch description. SEARCH_BOARDING pops the
     * search fragment and shows the hidden header again.
     */
    fun onLeftBtnClicked() {
        when (editState) {
            PinEditState.EDITING_TEXT -> {
                mRepinDescET.clearFocus()
                mRepinDescET.setText(description)
                hideSoftKeyboard()
                editState = PinEditState.ORIGIN
            }
            PinEditState.ADD_BOARDING -> {
                showChooseBoard()
                hideSoftKeyboard()
            }
            PinEditState.ORIGIN -> finish()
            PinEditState.SEARCH_BOARDING -> {
                mTitleLayout.visibility=View.VISIBLE
                mPinLayout.visibility=View.VISIBLE
                mSearchLayout.visibility = View.VISIBLE
                supportFragmentManager.popBackStack()
                hideSoftKeyboard()
                editState = PinEditState.ORIGIN
            }
        }
    }
    companion object {
        private val KEY_REPINED_PIN = "key_repined_pin"

        private val KEY_WEB_IMAGE_URL = "key_web_image_url"
        private val KEY_WEB_LINK = "key_web_link"

        private val KEY_CREATE_SOURCE = "key_create_source"
        /**
         * Request and result codes are consecutive: recapture is one above repick, and retry is
         * two above.
         */
        val REQUEST_REPICK_IMAGE = 0x2021
        val REQUEST_RECAPTURE = REQUEST_REPICK_IMAGE + 1
        val RESULT_RETRY = REQUEST_RECAPTURE + 1

        private val KEY_DESCRIPTION = "key_description"

        internal val KEY_FILE_PATHS = "key_image_files"
        var pinPostEvent: PinToastEvent?= null
        /**
         * Repin launch; a null context makes this a no-op.
         */
        fun start(context: Context?, pin: HBPin) {
            val intent = Intent(context, CreatePinActivity::class.java)
            intent.putExtra(KEY_REPINED_PIN, Gson().toJson(pin))
            intent.putExtra(KEY_CREATE_SOURCE, PinCreateSource.REPIN)
            context?.startActivity(intent)
        }

        fun start(context: Context, imageUrl: String, link: String, desc: String) {
            val intent = Intent(context, CreatePinActivity::class.java)
            intent.putExtra(KEY_WEB_IMAGE_URL, imageUrl)
            intent.putExtra(KEY_WEB_LINK, link)
            intent.putExtra(KEY_DESCRIPTION, desc)
            intent.putExtra(KEY_CREATE_SOURCE, PinCreateSource.WEB_IMAGE)
            context.startActivity(intent)
        }

        /**
         * Album and camera launches expect a result, such as RESULT_RETRY from a preview tap. An
         * empty description selects REQUEST_REPICK_IMAGE; any other selects REQUEST_RECAPTURE.
         */
        fun start(context: Activity, filePathList: ArrayList<String>, desc: String, fromCamera: Boolean) {
            val intent = Intent(context, CreatePinActivity::class.java)
            intent.putStringArrayListExtra(KEY_FILE_PATHS, filePathList)
            intent.putExtra(KEY_DESCRIPTION, desc)
            intent.putExtra(KEY_CREATE_SOURCE, if (fromCamera) PinCreateSource.CAMERA else PinCreateSource.ALBUM)
            context.startActivityForResult(intent, if (TextUtils.isEmpty(desc)) REQUEST_REPICK_IMAGE else REQUEST_RECAPTURE)
        }
    }
}
