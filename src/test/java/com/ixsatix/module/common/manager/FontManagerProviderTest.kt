/*
 * Gives FontManagerProvider a two-font catalogue parsed with Gson. It checks lookups by name,
 * alias and family, the empty results for an unknown name, and which names getUnregisteredNames
 * hands out. It then checks that loadFonts fails at once when there is no team.
 */
package com.ixsatix.module.common.manager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixsatix.foundations.framework.http.ApiException
import com.ixsatix.module.common.model.FontResource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FontManagerProviderTest {

    /**
     * The second entry has only id, name and ttf, so the lookups below also cover fonts without
     * alias, family, style or weight.
     */
    private val catalogue = """[
        {"id": 7, "name": "SourceHanSans-Bold", "alias": "思源黑体 粗", "family": "SourceHanSans", "style": "normal", "weight": 700, "ttf": "https://fonts.example/7.ttf"},
        {"id": 9, "name": "Kai", "ttf": "https://fonts.example/9.ttf"}
    ]"""

    @Test
    fun catalogueMapsADesignsFontNamesToItsFontsAndHandsEachOutForRegistrationOnce() {
        val fonts: List<FontResource> = Gson().fromJson(catalogue, object : TypeToken<List<FontResource>>() {}.type)
        val manager = FontManagerProvider.getInstance()
        manager.setFonts(fonts)

        // The catalogue's id and ttf come back as font_id and font_url.
        val bold = manager.getFontResource("SourceHanSans-Bold")!!
        assertEquals(7, bold.font_id)
        assertEquals("https://fonts.example/7.ttf", bold.font_url)
        // With no alias in the catalogue, Kai's alias reads as its name.
        assertEquals("Kai", manager.getFontResource("Kai")!!.alias)
        // getFontName resolves both an alias and a family to the font's name. An unknown name
        // gives an empty string here, while getFontResource gives null.
        assertEquals("SourceHanSans-Bold", manager.getFontName("思源黑体 粗"))
        assertEquals("SourceHanSans-Bold", manager.getFontName("SourceHanSans"))
        assertEquals("", manager.getFontName("Unknown"))
        assertNull(manager.getFontResource("Unknown"))
        // Both getters return the very same list instance.
        assertSame(manager.getCachedFonts(), manager.getAllFonts())

        // Duplicates are dropped in first-seen order, and a name handed out once is not handed out
        // again, so the second call for Kai comes back empty.
        assertEquals(listOf("Kai", "SourceHanSans-Bold"), manager.getUnregisteredNames(listOf("Kai", "SourceHanSans-Bold", "Kai")))
        assertEquals(listOf<String>(), manager.getUnregisteredNames(listOf("Kai")))
    }

    @Test
    fun loadingWithoutATeamFailsWithoutARequest() {
        var failure: ApiException? = null
        // failure is read right after loadFonts returns, so onFailure must be called before that
        // return.
        FontManagerProvider.getInstance().loadFonts(object : FontManagerProvider.LoadFontsCallback {
            override fun onSuccess(fontResources: List<FontResource>) {}
            override fun onFailure(exception: ApiException) {
                failure = exception
            }
        })
        assertEquals("no team, no fonts", failure!!.msg)
    }
}
