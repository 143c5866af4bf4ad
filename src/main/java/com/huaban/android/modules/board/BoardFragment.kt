package com.huaban.android.modules.board

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Toast

import com.google.gson.Gson
import com.huaban.android.R
import com.huaban.android.base.BaseActivity
import com.huaban.android.base.BaseFragment
import com.huaban.android.common.Models.HBBoard
import com.huaban.android.common.Models.HBPin
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.BoardApi
import com.huaban.android.common.Services.api.PinApi
import com.huaban.android.events.BoardChangedEvent
import com.huaban.android.events.BoardFollowEvent
import com.huaban.android.extensions.avatarSmallUrl
import com.huaban.android.extensions.downloadImage
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.extensions.hide
import com.huaban.android.extensions.isFollowByCurrentUser
import com.huaban.android.extensions.runDelayed
import com.huaban.android.extensions.setIsFollowingByCurrentUser
import com.huaban.android.extensions.smallResizeOptions
import com.huaban.android.modules.board.create.BoardEditingActivity
import com.huaban.android.modules.board.followers.BoardFollowersFragment
import com.huaban.android.modules.main.MainActivity
import com.huaban.android.modules.pin.board.BoardPinListFragment
import com.huaban.android.modules.users.profile.UserViewPagerFragment
import com.huaban.android.vendors.UmengEvent
import com.huaban.android.vendors.loadUrl
import com.huaban.android.views.AppBarScrollStateHelper
import com.huaban.android.views.PinMenuDialog
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.fragment_board.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import me.yokeyword.fragmentation.SupportFragment

/**
 * 描述:画板详情页
 */
class BoardFragment : BaseFragment() {
    /**
     * Starts as the board parsed from the fragment arguments in onCreate, and is replaced by the
     * board from the remote fetch. The rendering, menu, follow and event-matching code all read
     * it, so it must be set before any of them runs.
     */
    lateinit var mBoard : HBBoard
    private var mPin : HBPin? = null

    // 滑动状态辨别提取 start
    internal val PERCENTAGE_TO_HIDE_TITLE = 0.1f
    /**
     * The three thresholds rise in order (0.1, 0.2, 0.6), and each is compared with the percent
     * that the app bar helper passes in. With a percent of 0.15, only the title has crossed its
     * threshold; the description and user rows stay as they are.
     */
    internal val PERCENTAGE_TO_HIDE_DESC = 0.2f
    internal val PERCENTAGE_TO_HIDE_TITLE_USER = 0.6f
    /**
     * The flags start true and hold the last state applied to each view, so hide is called only
     * when the percent crosses a threshold and not on every scroll callback.
     */
    internal var mIsTheTitleVisible = true
    internal var mIsTheTitleDescVisible = true
    internal var mIsTheTitleUserVisible = true

    /**
     * APPbar滑动回调监听帮助类
     */
    internal val mAppbarScrollStateHelper : AppBarScrollStateHelper by lazy {
        // The helper is built lazily on first use. Touch events reach it only through
        // mToucheListener, and only while the fragment is visible.
        AppBarScrollStateHelper(mBoardAppbarLayout, {
            percent : Float ->
                if (isResumed) {
                    if (percent >= PERCENTAGE_TO_HIDE_TITLE) {

                        if (mIsTheTitleVisible) {
                            mBoardTitle.hide(false)
                            mIsTheTitleVisible = false
                        }
                    } else {

                        if (!mIsTheTitleVisible) {
                            mBoardTitle.hide(true)
                            mIsTheTitleVisible = true
                        }
                    }

                    if (percent >= PERCENTAGE_TO_HIDE_DESC) {

                        if (mIsTheTitleDescVisible) {
                            mBoardDesc.hide(false)
                            mIsTheTitleDescVisible = false
                        }
                    } else {

                        if (!mIsTheTitleDescVisible) {
                            mBoardDesc.hide(true)
                            mIsTheTitleDescVisible = true
                        }
                    }

                    // Past 0.6, the user row and the toolbar title swap states. Dropping back
                    // below 0.6 swaps them back, and the flag records which side is active.
                    if (percent >= PERCENTAGE_TO_HIDE_TITLE_USER) {

                        if (mIsTheTitleUserVisible) {
                            // 确认隐藏Toolbar 提前显示
                            mBoardUserLayout.hide(false)
                            // The title is copied at switch time rather than once at setup, so it
                            // reflects mBoard after a remote refresh has replaced it.
                            mBoardToolbarTitle.text = mBoard.title
                            mBoardToolbarTitle.hide(true)
                            mIsTheTitleUserVisible = false
                        }
                    } else {

                        if (!mIsTheTitleUserVisible) {
                            mBoardUserLayout.hide(true)
                            mBoardToolbarTitle.hide(false)
                            mIsTheTitleUserVisible = true
                        }
                    }
                }
        })
    }

    /**
     * 画板Api
     */
    private val mBoardAPI : BoardApi by lazy {
        HBServiceGenerator.createService(BoardApi::class.java)
    }

    private val mPinAPI : PinApi by lazy {
        HBServiceGenerator.createService(PinApi::class.java)
    }

    // 滑动事件监听
    private val mToucheListener : MainActivity.TouchEventListener by lazy {
        // The host activity forwards raw touch events here. They are passed to the app bar helper
        // only while this fragment is visible and are dropped otherwise.
        object : MainActivity.TouchEventListener {
            override fun onTouchEvent(event: MotionEvent) {
                if (isVisible) {
                    mAppbarScrollStateHelper.dispatchTouchEvent(event)
                }
            }
        }
    }

    // 事件绑定
    private fun  bindEvent() {
        mBoardFollowingCount. setOnClickListener {
            // Opens the followers list for the current board id, which is read at click time.
            BoardFollowersFragment.start(mBoard.boardId,this)
        }
    }

    /**
     * 菜单栏视图初始化
     */
    private fun initMenus() {
        mBoardShare.visibility = View.VISIBLE
        // The && checks authorization first, so the current user is looked up only when someone is
        // signed in. The owner gets the edit button, and everyone else gets a follow button whose
        // image reflects the follow flag.
        if ((_mActivity as BaseActivity).isAuthrized && HBAuthManager.sharedManager().currentUser().userId == mBoard.userId) {
            // 是我创建的
            mBoardFollow.visibility = View.GONE
            mBoardEdit.visibility = View.VISIBLE
        } else {
            if (mBoard.isFollowByCurrentUser()) {
                mBoardEdit.visibility = View.GONE
                mBoardFollow.setImageResource(R.drawable.btn_followed)
                mBoardFollow.visibility = View.VISIBLE
            } else {
                mBoardEdit.visibility = View.GONE
                mBoardFollow.setImageResource(R.drawable.btn_follow)
                mBoardFollow.visibility = View.VISIBLE
            }
        }

        // The listeners are reassigned each time initMenus runs, which happens after every remote
        // load and follow toggle. Each view keeps only its latest listener.
        mBoardEdit.setOnClickListener {
            if (isAdded) {
                // The isAdded guard keeps the editor from starting while the fragment is detached
                // and activity is unavailable.
                BoardEditingActivity.startEditing(mBoard, activity)
            }
        }
        mBoardShare.setOnClickListener {
            shareBoard()
        }
        mBoardFollow.setOnClickListener {
            onFollowingClicked()
        }
    }

    /**
     * 初始化Toolbar
     */
    private fun initToolbar() {
        mBoardToolbar.setNavigationOnClickListener {
            pop()
        }
        initMenus()
    }

    /**
     * 加载画板数据
     */
    private fun loadContentFromRemote() {
        // The result is dropped when the response, its body or its board is null, or when the
        // fragment is no longer added. Otherwise the fetched board replaces mBoard, the header and
        // menus are rebuilt from it, and a pin list for that board is loaded into the
        // mBoardPinList container.
        val call = mBoardAPI.fetchBoard(mBoard.boardId)
        call.enqueueWithBlock {
            _, response ->
                response?.let {
                    response.body()?.let {
                        it.board?.takeIf { isAdded }?.let {
                            mBoard = it
                            showContent()
                            initMenus()
                            loadRootFragment(R.id.mBoardPinList, BoardPinListFragment.newInstance(mBoard))
                        }
                    }
                }
        }
    }

    /**
     * 点击follow
     */
    private fun onFollowingClicked() {
        // The analytics event is recorded before the login check, so it is counted for signed-out
        // taps too.
        MobclickAgent.onEvent(context, UmengEvent.CORE_BOARD_FOLLOW)

        // A signed-out user is sent to login and no request is made.
        if (!(_mActivity as BaseActivity).isAuthrized) {
            (_mActivity as BaseActivity).startLogin()
            return
        }

        // The current flag picks the request: unfollow when following, follow otherwise. Both
        // callbacks ignore failed or null responses and do nothing if the fragment is detached.
        if (mBoard.isFollowByCurrentUser()) {
            val call = mBoardAPI.unfollowBoard(mBoard.boardId)
            call.enqueueWithBlock {_, response ->
                if (!isAdded || response?.isSuccessful != true) {
                    return@enqueueWithBlock
                }

                // The local follow flag is flipped only once this callback runs with a successful
                // response and the fragment is still added. The menu is then rebuilt
                // from the new flag.
                mBoard.setIsFollowingByCurrentUser(!mBoard.isFollowByCurrentUser())
                // Posts the board id on the default EventBus so subscribers can react to the
                // follow state change.
                val unFollowEvent = mBoard.boardId.let {
                    BoardFollowEvent(it)
                }
                EventBus.getDefault().post(unFollowEvent)
                initMenus()
            }
        } else {
            val call =  mBoardAPI.followBoard(mBoard.boardId)
            call.enqueueWithBlock { _, response ->
                if (!isAdded || response?.isSuccessful != true) {
                    return@enqueueWithBlock
                }
                // The flag is negated from its value when the callback runs, then the change is
                // announced and the follow button image is refreshed through initMenus.
                mBoard.setIsFollowingByCurrentUser(!mBoard.isFollowByCurrentUser())
                val followEvent = mBoard.boardId.let {
                    BoardFollowEvent(it)
                }
                EventBus.getDefault().post(followEvent)
                initMenus()
            }
        }
    }

    /**
     * 分享当前画板
     */
    private fun shareBoard() {
        MobclickAgent.onEvent(context, UmengEvent.CORE_BOARD_SHARE)
        // Passes the current board into the menu dialog that is used for sharing.
        PinMenuDialog(_mActivity, board = mBoard)
    }

    /**
     * 绑定显示
     */
    private fun showContent() {
        // 标题
        mBoardTitle.text = mBoard.title
        // A null or empty description hides the description view entirely instead of showing blank
        // text.
        if (mBoard.description.isNullOrEmpty()) {
            mBoardDesc.visibility = View.GONE
        } else {
            mBoardDesc.text = mBoard.description
            mBoardDesc.visibility = View.VISIBLE
        }

        // With no user on the board, the avatar, name and click handler are left as they are in
        // the layout.
        if (mBoard.user != null) {
            mBoardUserAvatar.loadUrl(mBoard.user.avatar.avatarSmallUrl(),mBoard.user.avatar.smallResizeOptions())
            mBoardUsername.text = mBoard.user.username
            mBoardUserContainer.setOnClickListener {
                UserViewPagerFragment.start(mBoard.user.userId,this)
            }
        }
        // The counts are converted to strings and inserted into the shared format resources.
        mBoardPinCount.text = getString(R.string.common_pin_count, mBoard.pinCount.toString())
        mBoardFollowingCount.text = getString(R.string.common_follow_count,mBoard.followCount.toString())
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_board
    }

    /**
     * EventBus delivers to this method only while the fragment is registered, which runs from
     * onCreate to onDestroy. Events for other board ids are ignored.
     */
    @Subscribe
    fun myBoardChanged(event : BoardChangedEvent) {
        if (event.isDelete) {
            // Deleting the board shown here closes this page after 500 ms.
            if (event.boardId == mBoard.boardId) runDelayed(500) {
                _mActivity.onBackPressed()
            }
        } else {
            // An edit to this board triggers a fresh fetch, so the header, menus and pin list are
            // rebuilt from the server copy.
            if (event.boardId == mBoard.boardId) {
                loadContentFromRemote()
            }
        }
    }

    /**
     * Registration here is paired with unregistration in onDetach. The cast assumes the host is
     * MainActivity and throws a ClassCastException otherwise.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (_mActivity as MainActivity).registerTouchListener(mToucheListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // The JSON is written by createFragment under the same key. It must be parsed here, before
        // onLazyInitView reads mBoard.
        mBoard = Gson().fromJson(requireArguments().getString(BoardFragment.KEY_BOARD), HBBoard::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDetach() {
        super.onDetach()
        (_mActivity as MainActivity).unRegisterTouchListener(mToucheListener)
    }

    /**
     * The order matters. The menus and header first render the board passed in the arguments so
     * the page shows data at once, then the remote fetch refreshes them, and then the
     * follower-count click is bound.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initToolbar()
        showContent()
        loadContentFromRemote()
        bindEvent()
        MobclickAgent.onEvent(context, UmengEvent.CORE_BOARD_DETAIL)
    }

    /**
     * Ends the page timing started in onResume under the same page name.
     */
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("BoardFragment")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // request save pin
        if (requestCode == PinMenuDialog.REQUEST_STORAGE_PERMISSION_FOR_SAVE) {
            // an interrupted permission request delivers empty results
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadImage(_mActivity,mPin)
            } else {
                // A denied or interrupted request shows a toast instead of downloading.
                Toast.makeText(requireContext(), R.string.permission_storage,Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("BoardFragment")
    }

    /**
     * 页面统计
     */
    override fun getTrackPageName(): String {
        return TRACK_PAGE_NAME
    }

    override fun isTrackEnable(): Boolean {
        return true
    }

    companion object {
        private const val TRACK_PAGE_NAME = "画板详情页"
        private val KEY_BOARD = "key_board"

        /**
         * The board travels as a JSON string in the arguments Bundle, and onCreate parses it back
         * into mBoard.
         */
        private fun createFragment(board : HBBoard): BoardFragment {
            val args = Bundle()
            args.putString(KEY_BOARD, Gson().toJson(board))
            val fragment = BoardFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Builds the fragment from the board and pushes it through the given fragment's start.
         */
        fun startFragment(board: HBBoard, fragment : SupportFragment) {
            fragment.start(createFragment(board))
        }
    }
}
