/*
 * A help entry made of a title and an icon, whose text and drawable come from the helpTitle and
 * helpIcon attributes. Attributes are read first, then the layout is inflated and findViews
 * applies them. The stored values must therefore be set before findViews runs. Tapping the icon
 * opens the help page through ImageMarkDamUtils.
 */
package com.ixsatix.module.ttxs.imageedit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixsatix.foundations.sdk.core.StringUtils
import com.ixsatix.module.ttxs.imageedit.dam.ImageMarkDamUtils
import com.ixsatix.module.ttxs.photoedit.R

/**
 *  MarkAddLibraryHelpView 添加图库的帮助入口：标题和帮助图标
 */
class MarkAddLibraryHelpView : RelativeLayout{

    private var titleView : TextView ? = null
    private var iconView : ImageView ? = null

    private var helpTitle : String ? = null
    /**
     * The default icon, also used as the fallback when helpIcon is not set in XML.
     */
    private var helpIcon = R.drawable.mark_workbench_help_ic

    constructor(context: Context) : super(context){
        applyAttributes(context,null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        applyAttributes(context,attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        applyAttributes(context,attrs)
    }

    /**
     * Each call inflates the layout into this view again, so the constructors call it exactly
     * once.
     */
    fun applyAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MarkAddLibraryHelpView, 0, 0)
        helpIcon = typedArray.getResourceId(R.styleable.MarkAddLibraryHelpView_helpIcon,R.drawable.mark_workbench_help_ic)
        helpTitle = typedArray.getString(R.styleable.MarkAddLibraryHelpView_helpTitle)
        typedArray.recycle()

        // find
        LayoutInflater.from(context).inflate(R.layout.layout_photo_edit_add_library_help,this , true)
        findViews()

        // event
        setupClick()
    }

    fun setupClick() {
        // Only the icon is clickable; the title has no listener.
        iconView?.setOnClickListener {
            ImageMarkDamUtils.showHelpPage(context)
        }
    }


    fun findViews() {
        titleView = findViewById(R.id.tv_help_title)
        iconView = findViewById(R.id.iv_help_icon)

        // A missing or empty title hides the text view entirely, while the icon is still shown.
        if(StringUtils.isEmpty(helpTitle)){
            titleView?.visibility = GONE
        }else{
            titleView?.text = helpTitle
        }
        iconView?.setImageResource(helpIcon)
    }

}
