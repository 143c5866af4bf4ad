package com.huaban.android.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.huaban.android.R

/**
 * Offers the web page whose link the user copied for collecting: the site's icon, the page's title
 * and link, and a button that hands the tap to the collect listener and closes the dialog.
 */
class CollectDialog(context: Context) : Dialog(context) {
    private var iconUrl: String? = null
    private var url: String? = null
    private var webTitle: String? = null
    private var onCollectClickListener: ((View) -> Unit)? = null

    fun setIconUrl(iconUrl: String) = apply { this.iconUrl = iconUrl }

    fun setUrl(url: String) = apply { this.url = url }

    fun setWebTitle(webTitle: String) = apply { this.webTitle = webTitle }

    fun setOnCollectClickListener(listener: (View) -> Unit) = apply { onCollectClickListener = listener }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_collect)
        findViewById<TextView>(R.id.tv_collect_title).text = webTitle
        findViewById<TextView>(R.id.tv_collect_url).text = url
        Glide.with(context).load(iconUrl).into(findViewById<ImageView>(R.id.iv_collect_icon))
        findViewById<View>(R.id.btn_collect).setOnClickListener { view ->
            onCollectClickListener?.invoke(view)
            dismiss()
        }
        findViewById<View>(R.id.btn_collect_cancel).setOnClickListener { dismiss() }
    }
}
