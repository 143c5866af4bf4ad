/*
 * Binds the header row of a pin detail list: it sizes and fills the cover area with an image view
 * picked by the cover's height, fills in the text, counts, avatar and board thumbnail, and routes
 * taps to analytics events and screen navigation. The activity and the list fragment are held only
 * through weak references, and each handler returns early once either one is gone. Navigation
 * never uses the list fragment itself but its parent, cast to SupportFragment. loadCoverImage
 * builds the cover and loadInfoExceptCover binds everything else, including the click listeners.
 */
package com.huaban.android.modules.pin.detail

import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.github.piasy.biv.indicator.progresspie.ProgressPieIndicator
import com.github.piasy.biv.view.BigImageView
import com.huaban.android.R
import com.huaban.android.base.BaseActivity
import com.huaban.android.common.Models.HBPin
import com.huaban.android.extensions.avatarSmallUrl
import com.huaban.android.extensions.calTimeIntervalToNow
import com.huaban.android.extensions.getRatio
import com.huaban.android.extensions.isGif
import com.huaban.android.extensions.isVideo
import com.huaban.android.extensions.largeOrAnimateUrl
import com.huaban.android.extensions.middleUrl
import com.huaban.android.extensions.smallResizeOptions
import com.huaban.android.extensions.smallUrl
import com.huaban.android.modules.base.pins.PinMenuHelper
import com.huaban.android.modules.board.BoardFragment
import com.huaban.android.modules.comment.CommentFragment
import com.huaban.android.modules.common.WebViewActivity
import com.huaban.android.modules.pin.likes.PinLikedUsersFragment
import com.huaban.android.modules.pin.repin.PinRepinedBoardsFragment
import com.huaban.android.modules.pin.source.SameSourcePinsFragment
import com.huaban.android.modules.users.profile.UserViewPagerFragment
import com.huaban.android.vendors.PinDetailBigImgViewFactory
import com.huaban.android.vendors.UmengEvent
import com.huaban.android.vendors.loadUrl
import com.umeng.analytics.MobclickAgent
import java.lang.ref.WeakReference
import me.yokeyword.fragmentation.SupportFragment

class HeaderViewHolder(
        itemView: View,
        activity: BaseActivity,
        pinDetailPinListFragment: PinDetailPinListFragment
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Weak references keep the holder from holding the activity and fragment reachable, so every
     * use must check get() for null.
     */
    private val activityRef: WeakReference<BaseActivity> = WeakReference(activity)
    val fragmentRef: WeakReference<PinDetailPinListFragment> = WeakReference(pinDetailPinListFragment)

    /**
     * These four wrappers ignore the view and only forward to the lambda built in loadCoverImage.
     * The click variants discard the Boolean result.
     */
    private fun onCoverLongClick(clickEvent: (Unit) -> Boolean, view: View): Boolean {
        return clickEvent(Unit)
    }

    private fun onCoverClick(clickEvent: (Unit) -> Boolean, view: View) {
        clickEvent(Unit)
    }

    private fun onPhotoLongClick(clickEvent: (Unit) -> Boolean, view: View): Boolean {
        return clickEvent(Unit)
    }

    private fun onPhotoClick(clickEvent: (Unit) -> Boolean, view: View) {
        clickEvent(Unit)
    }

    /**
     * Height is the display width divided by the file's ratio, truncated to Int. For example, a
     * width of 1080 and a ratio of 0.5 give 2160. The width falls back to 1080 once the fragment
     * or its context is gone. A ratio of 0 gives Infinity, which toInt turns into Int.MAX_VALUE.
     */
    private fun computeCoverHeight(pin: HBPin): Int {
        return (fragmentRef.get()?.context?.resources?.displayMetrics?.widthPixels ?: 1080)
                .toFloat()
                .div(pin.file.getRatio()).toInt()
    }

    /**
     * The params are assigned back to the view so the new height takes effect. The view must
     * already have layout params, or p.height fails.
     */
    private fun applyCoverHeight(view: View, pin: HBPin) {
        computeCoverHeight(pin).let {
            val p: ViewGroup.LayoutParams = view.layoutParams
            p.height = it
            view.layoutParams = p
        }
    }

    private fun addBigImageView(
        layout: FrameLayout,
        pin: HBPin,
        clickEvent: (Unit) -> Boolean,
        longClickEvent: (Unit) -> Boolean
    ) {
        // Tall covers use this view. showImage takes the middle URL as the thumbnail and the large
        // or animated URL as the full image.
        BigImageView(layout.context).also {
            it.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            it.visibility = View.VISIBLE
            it.setImageViewFactory(PinDetailBigImgViewFactory())
            it.setOptimizeDisplay(true)
            it.setProgressIndicator(ProgressPieIndicator())
            it.setInitScaleType(2)
            it.showImage(
                Uri.parse(pin.file.middleUrl()),
                Uri.parse(pin.file.largeOrAnimateUrl())
            )
            // Taps and long presses go through the same lambdas that the photo view path uses.
            it.setOnClickListener { view -> onCoverClick(clickEvent, view) }
            it.setOnLongClickListener { view -> onCoverLongClick(longClickEvent, view) }
        }.also {
            layout.addView(it)
        }
    }

    private fun addPhotoView(
        layout: FrameLayout,
        pin: HBPin,
        clickEvent: (Unit) -> Boolean,
        longClickEvent: (Unit) -> Boolean
    ) {
        // Fills the container and loads the large or animated URL, with the middle URL as the
        // low-resolution placeholder.
        SimpleDraweeView(layout.context).also { simpleDraweeView ->
            simpleDraweeView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            simpleDraweeView.visibility = View.VISIBLE
            simpleDraweeView.loadUrl(pin.file.largeOrAnimateUrl(), lowResUrl = pin.file.middleUrl())
            simpleDraweeView.setOnClickListener { view ->
                onPhotoClick(clickEvent, view)
            }
            simpleDraweeView.setOnLongClickListener { view ->
                onPhotoLongClick(longClickEvent, view)
            }

            // This starts the animation only if the controller's animatable already exists at this
            // moment. If it is still null, nothing is started here.
            if (pin.isGif()) {
                simpleDraweeView.controller?.also { controller ->
                    controller.animatable?.also { anim ->
                        anim.start()
                    }
                }
            }

        }.also {
            layout.addView(it)
        }
    }

    private fun addVideoIcon(layout: FrameLayout) {
        // The icon is added after the cover view, so the FrameLayout draws it on top, centred.
        ImageView(layout.context).also {
            it.setImageResource(R.drawable.ic_video)
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.gravity = Gravity.CENTER
            it.layoutParams = layoutParams
        }.also {
            layout.addView(it)
        }
    }

    /**
     * Navigation targets the list fragment's parent. A missing parent throws the
     * NullPointerException, and a parent of another type throws ClassCastException from the cast.
     */
    private fun asSupportFragment(fragment: PinDetailPinListFragment): SupportFragment {
        return fragment.parentFragment as SupportFragment?
                ?: throw NullPointerException("null cannot be cast to non-null type me.yokeyword.fragmentation.SupportFragment")

    }

    private fun onLikeClick(holder: HeaderViewHolder, pin: HBPin, view: View) {
        // Logs the event, then opens the list of users who liked the pin, on top of the parent
        // fragment.
        val fragment = holder.fragmentRef.get() ?: return
        MobclickAgent.onEvent(
            fragment.context,
            UmengEvent.CORE_PIN_DETAIL_SOURCE_LIME
        )
        PinLikedUsersFragment.start(pin.pinId, holder.asSupportFragment(fragment))
    }

    private fun onRepinClick(holder: HeaderViewHolder, pin: HBPin, view: View) {
        // Logs the event, then opens the boards that repinned this pin.
        val fragment = holder.fragmentRef.get() ?: return
        MobclickAgent.onEvent(
            fragment.context,
            UmengEvent.CORE_PIN_DETAIL_SOURCE_REPIN
        )
        PinRepinedBoardsFragment.start(pin.pinId, holder.asSupportFragment(fragment))
    }

    /**
     * The analytics event is sent before the login check, so signed-out taps are counted too.
     * Signed-out users go to login and no comment screen opens. The extra true argument is the
     * only difference from onCommentClick.
     */
    private fun onDetailCommentClick(holder: HeaderViewHolder, pin: HBPin, view: View) {
        val activity = holder.activityRef.get() ?: return

        MobclickAgent.onEvent(activity, UmengEvent.CORE_PIN_DETAIL_SOURCE_COMMENT)
        if (!activity.isAuthrized) {
            activity.startLogin()
            return
        }
        val fragment = holder.fragmentRef.get() ?: return
        CommentFragment.start(pin, holder.asSupportFragment(fragment), true)
    }

    /**
     * Same gate as onDetailCommentClick, but it starts CommentFragment without the trailing flag.
     */
    private fun onCommentClick(holder: HeaderViewHolder, pin: HBPin, view: View) {
        val activity = holder.activityRef.get() ?: return

        MobclickAgent.onEvent(activity, UmengEvent.CORE_PIN_DETAIL_SOURCE_COMMENT)
        if (!activity.isAuthrized) {
            activity.startLogin()
            return
        }
        val fragment = holder.fragmentRef.get() ?: return
        CommentFragment.start(pin, holder.asSupportFragment(fragment))
    }

    /**
     * With no board on the pin, only the analytics event is sent.
     */
    private fun onBoardClick(holder: HeaderViewHolder, pin: HBPin, view: View) {
        val fragment = holder.fragmentRef.get() ?: return

        MobclickAgent.onEvent(fragment.context, UmengEvent.CORE_PIN_DETAIL_SOURCE_BOARD)
        pin.board?.also {
            BoardFragment.startFragment(it, holder.asSupportFragment(fragment))
        }
    }

    /**
     * Both references must be alive, even on the link path. A link wins and opens in a web view
     * with the source as the extra argument. With no link, a non-null source opens pins from the
     * same source. With neither, only the event is logged.
     */
    private fun onSourceClick(holder: HeaderViewHolder, pin: HBPin, view: View) {
        val activity = holder.activityRef.get() ?: return
        val fragment = holder.fragmentRef.get() ?: return

        MobclickAgent.onEvent(activity, UmengEvent.CORE_PIN_DETAIL_GOTO_SOURCE)
        if (pin.link != null) {
            WebViewActivity.start(activity, pin.link, pin.source)
        } else if (pin.source != null) {
            SameSourcePinsFragment.start(pin.source, holder.asSupportFragment(fragment))
        }
    }

    private fun onUserClick(holder: HeaderViewHolder, pin: HBPin, view: View) {
        val fragment = holder.fragmentRef.get() ?: return

        MobclickAgent.onEvent(
            fragment.context,
            UmengEvent.CORE_PIN_DETAIL_SOURCE_USER
        )
        pin.user?.also {
            UserViewPagerFragment.start(it.userId, holder.asSupportFragment(fragment))
        }
    }

    /**
     * Each listener captures this pin, so rebinding with another pin replaces the handlers with
     * ones for the new pin.
     */
    private fun bindActionListeners(pin: HBPin) {
        // pin action listeneres
        itemView.findViewById<TextView>(R.id.mPinCommentCountLabel).setOnClickListener {
            onCommentClick(this@HeaderViewHolder, pin, it)
        }
        itemView.findViewById<TextView>(R.id.mPinDetailComment).setOnClickListener {
            onDetailCommentClick(this@HeaderViewHolder, pin, it)
        }
        itemView.findViewById<TextView>(R.id.mPinLikeCountLabel).setOnClickListener {
            onLikeClick(this@HeaderViewHolder, pin, it)
        }
        itemView.findViewById<LinearLayout>(R.id.mPinDetailBoardContainer).setOnClickListener {
            onBoardClick(this@HeaderViewHolder, pin, it)
        }
        itemView.findViewById<TextView>(R.id.mPinRepinCountLabel).setOnClickListener {
            onRepinClick(this@HeaderViewHolder, pin, it)
        }
        itemView.findViewById<LinearLayout>(R.id.mPinDetailUserContainer).setOnClickListener {
            onUserClick(this@HeaderViewHolder, pin, it)
        }
        itemView.findViewById<TextView>(R.id.mPinSourceText).setOnClickListener {
            onSourceClick(this@HeaderViewHolder, pin, it)
        }
    }

    /**
     * Zero or negative counts hide the label entirely rather than showing "0".
     */
    private fun setCountText(count: Long, view: TextView) {
        if (count > 0) {
            view.visibility = View.VISIBLE
            view.text = count.toString()
        } else {
            view.visibility = View.GONE
        }
    }

    /**
     * If the activity is gone, the label is left as it was, visibility included.
     */
    private fun bindCreatedTime(pin: HBPin) {
        val activity = activityRef.get() ?: return
        itemView.findViewById<TextView>(R.id.mPinTextLabel).visibility = View.VISIBLE
        itemView.findViewById<TextView>(R.id.mPinTextLabel).text = calTimeIntervalToNow(pin.createdAt, activity)
    }

    private fun bindDescription(pin: HBPin) {
        // Null and empty text both hide the description.
        if (pin.rawText.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.mPinDesc).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.mPinDesc).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.mPinDesc).text = pin.rawText
        }
    }

    private fun bindSource(pin: HBPin) {
        // A blank source hides the label, which also hides its click target from
        // bindActionListeners.
        if (pin.source.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.mPinSourceText).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.mPinSourceText).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.mPinSourceText).text = pin.source
        }
    }

    /**
     * The thumbnail is chosen in order: the board cover, then the board's first pin, then the
     * pin's own file. With no board, the image view is not touched.
     */
    private fun bindBoardImage(pin: HBPin) {
        pin.board?.also { board ->
            if (board.cover != null) {
                itemView.findViewById<SimpleDraweeView>(R.id.mPinBoardImage).loadUrl(
                    url = board.cover.file.smallUrl()
                )
            } else {
                // A non-null but empty pins list falls through to the pin's own image.
                if (board.pins != null && board.pins.isNotEmpty()) {
                    itemView.findViewById<SimpleDraweeView>(R.id.mPinBoardImage).loadUrl(
                        url = board.pins.first().file.smallUrl(),
                        resizeOption = board.pins.first().file.smallResizeOptions()
                    )
                } else {
                    itemView.findViewById<SimpleDraweeView>(R.id.mPinBoardImage).loadUrl(url = pin.file.smallUrl())
                }
            }
        }
    }

    /**
     * Returns before touching any view if the activity is gone or the pin has no file. Otherwise
     * it sets the container height, then appends a new image view, and a video icon if needed, to
     * the container on each call.
     */
    fun loadCoverImage(pin: HBPin) {
        val activity = activityRef.get() ?: return
        if (pin.file == null) {
            return
        }
        applyCoverHeight(itemView.findViewById<FrameLayout>(R.id.mPinDetailCoverContainer), pin)
        // prepare click and longclick event callback
        val longClickEvent: (Unit) -> Boolean = {
            try {
                PinMenuHelper.showPinMenu(
                    itemView.findViewById<FrameLayout>(R.id.mPinDetailCoverContainer),
                    pin,
                    StartPinEditAction(activity, pin),
                    ShowPinMenuAction(activity, pin),
                    StartCreatePinAction(activity, pin),
                    LikePinAction(holder = this@HeaderViewHolder)
                )
                MobclickAgent.onEvent(activity, UmengEvent.CORE_PIN_DETAIL_BUBBLE_ACTIONS)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            true
        }
        // Passed where a (Unit) -> Boolean is expected, so it serves as the tap handler for either
        // cover view.
        val clickEvent = PinImageClickAction(pin, activity)

        // tall covers need the big image view, except GIFs below the pixel budget
        if (
            computeCoverHeight(pin) < 2048
                || (
                    pin.isGif()
                    && pin.file.width * pin.file.height * pin.file.frames < 26214400
                )
        ) {
            // use normal image view
            addPhotoView(
                itemView.findViewById<FrameLayout>(R.id.mPinDetailCoverContainer),
                pin,
                clickEvent,
                longClickEvent
            )
        } else {
            // use big image view
            addBigImageView(
                itemView.findViewById<FrameLayout>(R.id.mPinDetailCoverContainer),
                pin,
                clickEvent,
                longClickEvent
            )
        }

        // add video icon when it is video
        if (pin.isVideo()) {
            addVideoIcon(itemView.findViewById<FrameLayout>(R.id.mPinDetailCoverContainer))
        }
    }

    /**
     * The repin and comment counts are widened to Long to share setCountText with the like count.
     */
    fun loadInfoExceptCover(pin: HBPin) {
        bindDescription(pin)
        bindSource(pin)
        bindCreatedTime(pin)

        // setup count views
        setCountText(pin.repinCount.toLong(), itemView.findViewById<TextView>(R.id.mPinRepinCountLabel))
        setCountText(pin.likeCount, itemView.findViewById<TextView>(R.id.mPinLikeCountLabel))
        setCountText(pin.commentCount.toLong(), itemView.findViewById<TextView>(R.id.mPinCommentCountLabel))

        // With no user, the avatar and username keep whatever they showed before. A user without
        // an avatar still gets a username.
        pin.user?.also { user ->
            user.avatar?.also { avatar ->
                itemView.findViewById<SimpleDraweeView>(R.id.mPinUserAvatarImage).loadUrl(
                    url = avatar.avatarSmallUrl(),
                    resizeOption = avatar.smallResizeOptions()
                )
            }
            itemView.findViewById<TextView>(R.id.mPinUsername).text = user.username
        }

        bindBoardImage(pin)
        // The board name is only set when a board exists, matching bindBoardImage.
        pin.board?.also { board ->
            itemView.findViewById<TextView>(R.id.mPinBoardName).text = board.title
        }

        // Listeners are bound last, after all the labels they attach to have been filled.
        bindActionListeners(pin)
    }

}
