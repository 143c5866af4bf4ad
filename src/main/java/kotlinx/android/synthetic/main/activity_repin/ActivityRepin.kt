// Generated view accessors of layout activity_repin, as kotlinx.android.synthetic writes them (no such
// compiler plugin runs here): one property per id, looked up by R.id.
@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.activity_repin

import com.huaban.android.R

/**
 * Every property re-runs findViewById on the activity, so it works only while the content view
 * holds the id; otherwise the lookup returns null and the !! throws NullPointerException.
 */
val android.app.Activity.mTitleLayout: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.mTitleLayout)!!
val android.app.Activity.mRepinLeftBtn: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.mRepinLeftBtn)!!
val android.app.Activity.mRepinTitle: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.mRepinTitle)!!
val android.app.Activity.mRepinRightBtn: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.mRepinRightBtn)!!
val android.app.Activity.mPinLayout: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.mPinLayout)!!
val android.app.Activity.fl_img: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_img)!!
/**
 * Typed as Fresco's SimpleDraweeView, so if the layout holds a plain ImageView under mRepinImg,
 * this read throws ClassCastException.
 */
val android.app.Activity.mRepinImg: com.facebook.drawee.view.SimpleDraweeView get() = findViewById<com.facebook.drawee.view.SimpleDraweeView>(R.id.mRepinImg)!!
val android.app.Activity.mRepinFileCount: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.mRepinFileCount)!!
val android.app.Activity.mRepinDescET: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.mRepinDescET)!!
/**
 * mRepinFailure and mRepinFailureBoardName are each looked up from the activity root, not one from
 * the other, so each id must exist somewhere in the content view.
 */
val android.app.Activity.mRepinFailure: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.mRepinFailure)!!
val android.app.Activity.mRepinFailureBoardName: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.mRepinFailureBoardName)!!
val android.app.Activity.mSearchLayout: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.mSearchLayout)!!
val android.app.Activity.mBoardSearchTv: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.mBoardSearchTv)!!
val android.app.Activity.mRepinChooseBoardLayout: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.mRepinChooseBoardLayout)!!
/**
 * The same EditText instance comes back from each lookup while the activity keeps its views, so
 * reading its text gives the board name typed at the moment of the call.
 */
val android.app.Activity.mRepinCreateBoardNameET: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.mRepinCreateBoardNameET)!!
val android.app.Activity.mRepinBoardListContainer: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.mRepinBoardListContainer)!!
