// Generated view accessors of layout activity_register, as kotlinx.android.synthetic writes them (no such
// compiler plugin runs here): one property per id, looked up by R.id.
@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.activity_register

import com.huaban.android.R

/**
 * Each read looks the id up again on the activity's current content view, and the !! turns a
 * missing id into a NullPointerException instead of a null.
 */
val android.app.Activity.linearContainer: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.linearContainer)!!
val android.app.Activity.fillPhoneNumber: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.fillPhoneNumber)!!
/**
 * The EditText itself comes back, not its text, so each read of its text gives what is typed at
 * that moment.
 */
val android.app.Activity.phoneET: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.phoneET)!!
val android.app.Activity.fillAccount: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.fillAccount)!!
val android.app.Activity.phoneNumberTV: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.phoneNumberTV)!!
val android.app.Activity.captchaET: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.captchaET)!!
val android.app.Activity.sendCaptchaBtn: android.widget.Button get() = findViewById<android.widget.Button>(R.id.sendCaptchaBtn)!!
val android.app.Activity.passwordET: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.passwordET)!!
/**
 * R.id.mSeeIV is the same id that the activity_login package's mSeeIV looks up, so on any activity
 * either import returns the same view.
 */
val android.app.Activity.mSeeIV: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.mSeeIV)!!
val android.app.Activity.nicknameET: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.nicknameET)!!
/**
 * Like mSeeIV, this reads R.id.iv_agree, the same id that activity_login's iv_agree uses.
 */
val android.app.Activity.iv_agree: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_agree)!!
val android.app.Activity.tv_statement_register: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_statement_register)!!
/**
 * A view of another class under submitBtn makes this read throw ClassCastException.
 */
val android.app.Activity.submitBtn: android.widget.Button get() = findViewById<android.widget.Button>(R.id.submitBtn)!!
