/*
 * Debug screen that lists four environments and highlights the index saved in preferences. Picking
 * another one switches EnvironmentManager, saves the index and restarts the app. The list's row
 * order must match the index-to-environment mapping in the click handler, because only the
 * position links them.
 */
package com.huaban.android.debug

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import com.ixsatix.rustlib.RustLibManager
import com.ixsatix.foundations.framework.config.EnvironmentManager
import prefs.Preferences2 as PreferenceUtils
import com.huaban.android.R
import com.huaban.android.base.BaseActivity
import kotlinx.android.synthetic.main.activity_switch_env.*
import kotlin.system.exitProcess

class SwitchEnvActivity : BaseActivity() {


  private val networkTypeKey = "netWorkType"

  /**
   * Row adapter where mode is the selected index, and setting it redraws the list. getItem returns
   * null and getItemId returns 0 because clicks use only the position.
   */
  class NetTypeAdapter(private val activity: Activity, private val items: MutableList<String>, mode: Int) : BaseAdapter() {
    var mode: Int = mode
      set(value) {
        field = value
        notifyDataSetChanged()
      }

    override fun getCount(): Int {
      return items.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
      var v = convertView
      if (v == null) {
        v = activity.layoutInflater.inflate(R.layout.debug_item_net_type, null)
      }
      val textView = v as TextView
      textView.text = items[position]
      // Only the row at mode gets the gray background. Recycled views are set back to white so a
      // highlight does not carry over.
      if (mode == position) {
        textView.setBackgroundColor(activity.resources.getColor(R.color.gray_dddddd))
      } else {
        textView.setBackgroundColor(Color.WHITE)
      }
      return v
    }

    override fun getItem(position: Int): Any? {
      return null
    }

    override fun getItemId(position: Int): Long {
      return 0
    }


  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_switch_env)
    setupListView()
  }

  private fun getEnvNames(): MutableList<String> {
    return ArrayList<String>().apply {
      add("内网")
      add("预发")
      add("外网")
      add("FAT")
    }
  }

  private fun setupListView() {
    val adapter = NetTypeAdapter(this, getEnvNames(), getNetworkType(this))
    mListView.adapter = adapter
    initListViewBaseChildren(mListView, adapter)
    mListView.setOnItemClickListener { _, _, position, _ ->
      if (position == adapter.mode) {
        return@setOnItemClickListener
      }
      when (position) {
        0 -> EnvironmentManager.getInstance().switchEnv(EnvironmentManager.Environment.DEVELOP)
        1 -> EnvironmentManager.getInstance().switchEnv(EnvironmentManager.Environment.PRE_PRODUCT)
        2 -> EnvironmentManager.getInstance().switchEnv(EnvironmentManager.Environment.PRODUCT)
        3 -> EnvironmentManager.getInstance().switchEnv(EnvironmentManager.Environment.FAT)
      }
      RustLibManager.ab.setNeedsUpdateCache()
      setNetworkType(this, position)
      restartApp()
      adapter.mode = position
    }
  }

  private fun restartApp() {
    // FLAG_ACTIVITY_NEW_TASK is needed because the launch comes from the application context.
    // exitProcess then ends this process, so the relaunched app starts in a new one.
    val intent = applicationContext.packageManager.getLaunchIntentForPackage(packageName)
    intent?.let { it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
    applicationContext.startActivity(intent)
    exitProcess(0)
  }

  /**
   * Returns 0, the first list entry, when nothing has been saved.
   */
  fun getNetworkType(context: Context?): Int {
    return PreferenceUtils.getInt(context, networkTypeKey, 0)
  }

  /**
   * Sizes the ListView so every row shows without scrolling: the sum of measured row heights plus
   * one divider between each pair. For example, four 100 px rows with 2 px dividers give 400 + 2 ×
   * 3 = 406.
   */
  fun initListViewBaseChildren(lv: ListView, adapter: BaseAdapter) {
    val count = adapter.count
    var totalHeight = 0
    for (i in 0 until count) {
      val view = adapter.getView(i, null as View?, lv)
      view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
      totalHeight += view.measuredHeight
    }
    val layoutParams = lv.layoutParams
    layoutParams.height = totalHeight + lv.dividerHeight * (adapter.count - 1)
    lv.layoutParams = layoutParams
  }


  fun setNetworkType(context: Context?, mode: Int) {
    PreferenceUtils.putInt(context, networkTypeKey, mode)
  }

}
