/*
 * Lets the signed-in user edit their profile: initView fills the fields from the cached current
 * user, the rows open pickers or the job screen, and the toolbar's done item sends every field in
 * one update call. After that call succeeds, the user is fetched again, stored in HBAuthManager,
 * events are posted and the screen closes. The avatar is different: it is uploaded and saved as
 * soon as it is picked, without waiting for done. The job chosen on SettingsJobActivity comes back
 * through onActivityResult and is held in `job` until submit.
 */
package com.huaban.android.modules.settings

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.huaban.android.R
import com.huaban.android.base.BaseActivity
import com.huaban.android.common.Models.HBJob
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.UserApi
import com.huaban.android.events.FollowStatusRefreshEvent
import com.huaban.android.events.JobChangedEvent
import com.huaban.android.extensions.avatarNormalUrl
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.extensions.insertToolbar
import com.huaban.android.extensions.normalResizeOptions
import com.huaban.android.extensions.squareNormalUrl
import com.huaban.android.vendors.ImagePickUtil
import com.huaban.android.vendors.loadUrl
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

class SettingsProfileActivity : BaseActivity() {
    private var toolbar: Toolbar? = null

    // 0:male,1:female,2:not disclosed
    private var genderIndex = 0
    /**
     * Built in onCreate before initView runs, because initView indexes into it.
     */
    private lateinit var genderList: List<String>
    private val imagePicker by lazy { ImagePickUtil(this) }
    /**
     * `by lazy` keeps the user object from first access, so a later setCurrentUser call does not
     * change what this screen reads.
     */
    private val currentUser by lazy { HBAuthManager.sharedManager().currentUser() }
    private val apiService by lazy { HBServiceGenerator.createService(UserApi::class.java) }
    /**
     * Null until the job screen returns a result; its id goes into the update and decides whether
     * JobChangedEvent is posted.
     */
    private var job: HBJob? = null

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SettingsProfileActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_profile)
        // Strings are looked up after setContentView and before initView, which reads genderList.
        genderList = arrayOf(
                getString(R.string.settings_profile_gender_male),
                getString(R.string.settings_profile_gender_female),
                getString(R.string.settings_profile_gender_secret)
        ).toList()
        setupToolbar()
        initView()
        bindClickListeners()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ImagePickUtil.REQUEST_PICK_IMAGE && data != null) {
            // The file is uploaded first, then its id is saved to the account straight away,
            // separate from the done button.
            imagePicker.pickedSingleFileAndUpload(data) { hbFile, _ ->
                val ivUserAvatar: SimpleDraweeView = findViewById(R.id.iv_user_avatar)
                // The preview is shown only once the server accepts the update.
                apiService.updateUserSettingsWithUserAvator(hbFile.id)
                        .enqueueWithBlock { _, response ->
                            if (response?.isSuccessful == true && !isFinishing) {
                                ivUserAvatar.loadUrl(hbFile.squareNormalUrl(), hbFile.normalResizeOptions())
                            }
                        }
            }
        } else if (requestCode == SettingsJobActivity.REQUEST_JOB && data != null) {
            // The job arrives as JSON under "KEY_JOB"; the label changes only when the parsed job
            // has a name.
            job = Gson().fromJson(data.getStringExtra("KEY_JOB"), HBJob::class.java)
            job?.name?.let { findViewById<TextView>(R.id.tv_job).setText(it) }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passed to imagePicker so its own permission requests receive their results.
        imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun bindClickListeners() {
        findViewById<SimpleDraweeView>(R.id.iv_user_avatar).setOnClickListener {
            imagePicker.startPickImage(true, false)
        }
        findViewById<RelativeLayout>(R.id.rl_birthday).setOnClickListener {
            showBirthdayPicker()
        }
        findViewById<RelativeLayout>(R.id.rl_gender).setOnClickListener {
            // options1 is the picked row of genderList, so row 0, 1 or 2 lines up with the
            // genderIndex coding.
            OptionsPickerBuilder(this) { options1, _, _, _ ->
                genderIndex = options1
                val textView: TextView = findViewById(R.id.tv_gender)
                textView.text = genderList[genderIndex]
            }.build<String>().apply {
                setPicker(genderList, null, null)
                show()
            }
        }
    }

    private fun showBirthdayPicker() {
        val c = Calendar.getInstance()
        DatePickerDialog(this, DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            val textView: TextView = findViewById(R.id.tv_account_birthday)
            // DatePickerDialog months start at zero: picking 5 March 2020 gives monthOfYear 2 and
            // the text "2020-3-5", with no zero padding.
            val month = monthOfYear + 1
            textView.text = "$year-$month-$dayOfMonth"
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun setupToolbar() {
        val rootContainer: LinearLayout = findViewById(R.id.mActivityLayoutRoot)
        // Only action_done triggers a submit; returning true marks every menu click as handled.
        toolbar = rootContainer.insertToolbar(this, getString(R.string.settings_profile_title), menuId = R.menu.menu_done) onMenuItemClick@{
            if (it.itemId == R.id.action_done) {
                submitProfile()
            }
            return@onMenuItemClick true
        }
    }

    private fun submitProfile() {
        val username = findViewById<EditText>(R.id.ed_account_username).text.toString()
        val location = findViewById<EditText>(R.id.ed_account_city).text.toString()
        val sex = genderIndex.toString()
        // While the birthday label still holds that fixed text, no date was picked, so an empty
        // birthday is sent.
        val birthday = if (findViewById<TextView>(R.id.tv_account_birthday).text.toString() == "选择生日") {
            ""
        } else {
            findViewById<TextView>(R.id.tv_account_birthday).text.toString()
        }
        val jobName = findViewById<TextView>(R.id.tv_job).text.toString()
        val url = findViewById<EditText>(R.id.ed_profile_website).text.toString()
        val about = findViewById<EditText>(R.id.ed_profile_about).text.toString()
        // job?.id is null unless a job was picked during this visit.
        apiService.updateUserSettingsWithUserInfo(
                job?.id,
                username,
                location,
                sex,
                birthday,
                jobName,
                url,
                about
        ).enqueueWithBlock { _, result ->
            if (isFinishing) return@enqueueWithBlock
            if (result?.isSuccessful != true) return@enqueueWithBlock
            // The user is fetched again so the copy stored in HBAuthManager reflects what the
            // server saved.
            apiService.fetchUserInfoByUserId(currentUser.userId).enqueueWithBlock { _, response ->
                val user = response?.body()
                if (isFinishing) return@enqueueWithBlock
                // If the fetch fails or has no body, the screen stays open and nothing is posted.
                if (user != null) {
                    EventBus.getDefault().post(FollowStatusRefreshEvent(user.userId))
                    HBAuthManager.sharedManager().setCurrentUser(user)
                    // JobChangedEvent goes out only when a job was picked during this visit.
                    job?.id?.let { EventBus.getDefault().post(JobChangedEvent(it)) }
                    finish()
                }
            }
        }
    }

    private fun initView() {
        // The edit icon is swapped in only when there is an avatar URL to show.
        currentUser.avatar?.let {
            if (!it.avatarNormalUrl().isNullOrEmpty()) {
                findViewById<SimpleDraweeView>(R.id.iv_user_avatar)
                        .loadUrl(it.avatarNormalUrl(), it.normalResizeOptions())

                findViewById<ImageView>(R.id.iv_user_avatar_edit).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_edit_edit))

            }

        }
        if (!currentUser.username.isNullOrEmpty()) {
            findViewById<EditText>(R.id.ed_account_username).setText(currentUser.username)

        }
        currentUser.profile?.let {
            if (!it.birthday.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_account_birthday).text = currentUser.profile.birthday

            }

            // 0:male,1:female,2:not disclosed
            genderIndex = currentUser.profile.sex?.toInt() ?: 0
            val textView: TextView = findViewById(R.id.tv_gender)
            textView.text = genderList[genderIndex]
            findViewById<EditText>(R.id.ed_account_city).setText(currentUser.profile.location)
            findViewById<TextView>(R.id.tv_job).setText(currentUser.profile.jobName)

            findViewById<EditText>(R.id.ed_profile_website).setText(currentUser.profile.url)
            findViewById<EditText>(R.id.ed_profile_about).setText(currentUser.profile.about)
        }
        // The job row's listener is attached here instead of in bindClickListeners.
        findViewById<RelativeLayout>(R.id.rl_job).setOnClickListener { onJobClick() }
    }

    private fun onJobClick() {
        val intent = Intent(this, SettingsJobActivity::class.java)
        (currentUser.extra?.jobId as? Number)?.toLong()?.let { intent.putExtra("KEY_JOB_ID", it) }
        // The free-text job name goes as "KEY_JOB" only when extra marks the job as other and the
        // profile's jobName is not exactly that fixed string.
        if (currentUser.extra?.isOtherJob() == true && !(currentUser.profile != null && currentUser.profile?.jobName != null && currentUser.profile?.jobName.equals("其他"))) {
            intent.putExtra("KEY_JOB", currentUser.profile?.jobName)
        }
        startActivityForResult(intent, SettingsJobActivity.REQUEST_JOB)
    }

}
