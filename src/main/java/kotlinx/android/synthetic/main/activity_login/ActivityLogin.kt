// Generated view accessors of layout activity_login, as kotlinx.android.synthetic writes them (no such
// compiler plugin runs here): one property per id, looked up by R.id.
@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.activity_login

import com.huaban.android.R

/**
 * Each property here runs findViewById again on every read and caches nothing; the !! throws a
 * NullPointerException when the activity's current content view holds no view with this id.
 */
val android.app.Activity.mLoginRBottomSheetLayout: com.flipboard.bottomsheet.BottomSheetLayout get() = findViewById<com.flipboard.bottomsheet.BottomSheetLayout>(R.id.mLoginRBottomSheetLayout)!!
val android.app.Activity.mRootView: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.mRootView)!!
val android.app.Activity.mLoginAccountET: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.mLoginAccountET)!!
val android.app.Activity.mClearIV: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.mClearIV)!!
val android.app.Activity.mLoginPwdET: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.mLoginPwdET)!!
/**
 * The activity_register package also declares mSeeIV, so a file that imports both must alias one,
 * or Kotlin reports the name as ambiguous.
 */
val android.app.Activity.mSeeIV: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.mSeeIV)!!
/**
 * If the layout puts a view that is not a Button under mLoginBtn, this read throws
 * ClassCastException at the cast instead of returning null.
 */
val android.app.Activity.mLoginBtn: android.widget.Button get() = findViewById<android.widget.Button>(R.id.mLoginBtn)!!
val android.app.Activity.mLoginForgetPwdTV: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.mLoginForgetPwdTV)!!
val android.app.Activity.mLoginRegisterTV: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.mLoginRegisterTV)!!
val android.app.Activity.rl_agree: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rl_agree)!!
/**
 * iv_agree is declared in activity_register too, with the same ImageView type, so the same
 * aliasing rule applies.
 */
val android.app.Activity.iv_agree: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_agree)!!
val android.app.Activity.tv_statement: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_statement)!!
val android.app.Activity.mLoginSocialWeibo: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.mLoginSocialWeibo)!!
val android.app.Activity.mLoginSocialQQ: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.mLoginSocialQQ)!!
val android.app.Activity.mLoginSocialWechat: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.mLoginSocialWechat)!!
val android.app.Activity.mLoginSocialMore: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.mLoginSocialMore)!!
