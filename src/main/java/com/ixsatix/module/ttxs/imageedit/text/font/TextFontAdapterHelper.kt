package com.ixsatix.module.ttxs.imageedit.text.font

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.http.ApiException
import com.ixsatix.module.common.manager.FontManagerProvider
import com.ixsatix.module.common.model.FontResource
import com.ixsatix.module.ttxs.imageedit.bean.record.RecentBodyBean
import com.ixsatix.module.ttxs.imageedit.bean.record.RecentSourceFromType
import com.ixsatix.module.ttxs.imageedit.text.edit.TextOtherLicenseDialog
import com.ixsatix.module.ttxs.photoedit.R

/**
 * The font lists of the text and watermark font panels, from the font catalogue: all fonts,
 * Chinese ones (a CJK name), English ones (the rest) and VIP ones (not free); a list's page with
 * the fonts the page uses on top; the font licence; a font saved as recently used.
 */
object TextFontAdapterHelper {

    private const val RECENT_TYPE_FONT = "font"

    /** Answers on the main thread; all null when the catalogue can't be had. */
    @JvmStatic
    fun getTextFontListWithFilter(callback: (List<FontResource>?, List<FontResource>?, List<FontResource>?, List<FontResource>?) -> Unit) {
        val cached = FontManagerProvider.getInstance().getCachedFonts()
        if (cached != null) {
            answer(cached, callback)
            return
        }
        FontManagerProvider.getInstance().loadFonts(object : FontManagerProvider.LoadFontsCallback {
            override fun onSuccess(fontResources: List<FontResource>) = answer(fontResources, callback)

            override fun onFailure(exception: ApiException) = callback(null, null, null, null)
        })
    }

    private fun answer(all: List<FontResource>, callback: (List<FontResource>?, List<FontResource>?, List<FontResource>?, List<FontResource>?) -> Unit) {
        callback(all, all.filter { isChinese(it) }, all.filterNot { isChinese(it) }, all.filterNot { it.isFreeFont })
    }

    private fun isChinese(font: FontResource): Boolean = (font.alias ?: font.font_name ?: "").any { Character.UnicodeScript.of(it.code) == Character.UnicodeScript.HAN }

    /** The list of filter type (0 all, 1 Chinese, 2 English, else VIP): the fonts in use first, the current font marked. */
    @JvmStatic
    fun setupDataWithStickyItemDecoration(currentUseFontName: String?, usedFontNames: List<String?>, adapter: TextFontItemAdapter, recyclerView: RecyclerView, filterType: Int) {
        getTextFontListWithFilter { all, chinese, english, vip ->
            val list = when (filterType) {
                0 -> all
                1 -> chinese
                2 -> english
                else -> vip
            } ?: emptyList()
            val (used, others) = list.partition { usedFontNames.contains(it.font_name) }
            adapter.setSortedData(others.toMutableList())
            used.asReversed().forEach { adapter.addData(0, it) }
            currentUseFontName?.let { adapter.updateCurrentFont(it) }
            recyclerView.scrollToPosition(0)
        }
    }

    @JvmStatic
    fun showFontLicense(fontId: Long, fragmentManager: FragmentManager) {
        val font = FontManagerProvider.getInstance().getAllFonts()?.firstOrNull { it.font_id.toLong() == fontId } ?: return
        val context = IxsatixApplication.getContext()
        TextOtherLicenseDialog.newInstance(context.getString(R.string.mark_text_font_license, font.alias ?: font.font_name)).show(fragmentManager)
    }

    /** Saves the font on the user's recently used fonts (count: how often it was used now). */
    @JvmStatic
    fun saveFontRecentUsed(fontId: String, alias: String?, count: Int) {
        repeat(count) {
            TextFontDataSource.addRecentResource2(RecentBodyBean(fontId, RecentSourceFromType.DEFAULT_MATERIAL, RECENT_TYPE_FONT, alias)).execute()
        }
    }
}
