/*
 * Exercises the shared Gson from HlgGson.get(). Marks are written with a parseType tag and read
 * back as the subclass that tag names. An AttachObject's value is read as the class its parseType
 * names. Floats and doubles are written as two-decimal strings, and a nested object is read into a
 * JSONObject field.
 */
package com.ixsatix.module.common.gson

import com.ixsatix.module.common.gson.model.AttachObject
import com.ixsatix.module.common.model.WordMarkModel
import com.ixsatix.module.common.model.mark.BaseMarkContentModel
import com.ixsatix.module.common.model.mark.BaseMarkModel
import com.ixsatix.module.common.model.record.ImageRecord
import com.ixsatix.module.common.model.tag.TagContentModel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HlgGsonTest {

    private val gson = HlgGson.get()

    @Test
    fun marksTravelWithTheirParseTypeAndComeBackAsTheirSubclass() {
        // Serialising against the base type BaseMarkModel means the word tag cannot come from the
        // static type alone.
        assertTrue(gson.toJson(WordMarkModel(), BaseMarkModel::class.java).contains("\"parseType\":\"word\""))
        assertTrue(gson.fromJson("{\"parseType\":\"tag\"}", BaseMarkContentModel::class.java) is TagContentModel)
    }

    @Test
    fun attachedValuesDecimalsAndJsonObjectsAreReadAndWrittenByTheirRules() {
        // Here parseType is a full class name, unlike the short word and tag values used by the
        // marks.
        val attach = gson.fromJson(
            "{\"parseType\":\"${ImageRecord::class.java.name}\",\"value\":{\"originImageURL\":\"https://img.example/a.png\"}}",
            AttachObject::class.java
        )
        assertEquals("https://img.example/a.png", (attach.value as ImageRecord).originImageURL)

        // 1.234 rounds to 1.23 and 2.5 is padded to 2.50, and each is written as a quoted string
        // rather than a number.
        assertEquals("\"1.23\"", gson.toJson(1.234f))
        assertEquals("\"2.50\"", gson.toJson(2.5))

        val json = gson.fromJson("{\"a\":{\"b\":1}}", Holder::class.java).a
        assertEquals(1, json.getInt("b"))
    }

    /**
     * A plain class with a JSONObject field, used to read a nested JSON object through Gson.
     */
    class Holder(val a: JSONObject)
}
