/*
 * Keeps the category list in the default Realm and tracks recently visited categories through a
 * lastVisitTime field, where 0 means not visited. The bundled categories.json asset seeds the
 * table the first time a reader finds it empty. setIsLatestVisited stamps or clears that time.
 * checkVisitedLimit clears the oldest stamp once the visited count reaches
 * RECENT_VISITED_CATEGORY_MAX_COUNT. getRecentCategoryIdList merges visited ids with random picks
 * from a filtered pool and hands RECOMMEND_COUNT ids to a callback. Each method opens its own
 * instance with Realm.getDefaultInstance().
 */
package com.huaban.android.managers

import android.content.Context
import android.widget.Toast

import com.google.gson.Gson
import com.huaban.android.common.Models.HBCategory
import com.huaban.android.common.Models.HBCategoryResult

import io.realm.Realm
import io.realm.Sort

import java.io.IOException
import java.io.InputStreamReader
import java.util.HashSet
import java.util.Random

class CategoryManager {
    companion object {
        /**
         * Target number of ids that getRecentCategoryIdList passes to its callback.
         */
        private val RECOMMEND_COUNT = 5
        val RECENT_VISITED_CATEGORY_MAX_COUNT = 5

        /**
         * Parses categories.json with Gson and upserts the list by primary key in a single
         * transaction. An IOException from opening the asset propagates to the caller, and the
         * list returned is the parsed objects rather than the Realm-managed copies.
         */
        private fun loadCategoriesFromAssets(context: Context, realm: Realm): List<HBCategory>? {
            val gson = Gson()
            val inputStream = context.assets.open("categories.json")
            val reader = InputStreamReader(inputStream)
            val categories = reader.use { gson.fromJson<HBCategoryResult>(it, HBCategoryResult::class.java) }
            realm.beginTransaction()
            realm.copyToRealmOrUpdate(categories.categories)
            realm.commitTransaction()

            return categories.categories
        }

        private fun getRecentVisitedCategoryIds(): List<String> {
            val realm = Realm.getDefaultInstance()
            // A lastVisitTime above 0 marks a visited category, and setIsLatestVisited writes 0 to
            // unmark one.
            val results = realm.where(HBCategory::class.java).greaterThan("lastVisitTime", 0).findAll()
            val visitedCategoryIds = ArrayList<String>()
            results?.map {
                visitedCategoryIds.add(it.id)
            }

            realm.close()
            return visitedCategoryIds
        }

        fun checkVisitedLimit() {
            val realm = Realm.getDefaultInstance()
            // Oldest visit comes first, so index 0 is the entry to evict; e.g. five visited
            // entries stamped 100 to 500 leave four after the one at 100 is reset to 0. This runs
            // only when the count equals the maximum exactly.
            val results = realm.where(HBCategory::class.java).notEqualTo("lastVisitTime", 0).findAllSorted("lastVisitTime", Sort.ASCENDING)
            if (results.size == RECENT_VISITED_CATEGORY_MAX_COUNT) {
                realm.beginTransaction()
                results[0].lastVisitTime = 0
                realm.commitTransaction()
            }
            realm.close()
        }

        fun getAllCategories(context: Context): List<HBCategory> {
            val realm = Realm.getDefaultInstance()
            val categories = realm.where(HBCategory::class.java).findAll()

            // An empty table means the data has not been seeded yet, so this loads the asset and
            // returns the parsed list instead of re-querying.
            if (categories.size < 1) {
                try {
                    val loadedCategories = loadCategoriesFromAssets(context, realm) ?: ArrayList()
                    return loadedCategories
                } catch (e: IOException) {
                    val toast = Toast.makeText(context, "获取分类数据失败", Toast.LENGTH_SHORT)
                    toast.show()
                    e.printStackTrace()

                    return ArrayList()
                }
            }

            return categories
        }

        fun getCategoryById(id: String): HBCategory? {
            val realm = Realm.getDefaultInstance()
            return realm.where(HBCategory::class.java).equalTo("id", id).findFirst()
        }

        fun getRecentCategoryIdList(context: Context, successCallback: (recommendCategoryIds: List<String>) -> Unit) {
            // Read before this method opens its own Realm instance, because the helper closes the
            // instance it opened.
            val recentVisitedCategoryIds = getRecentVisitedCategoryIds()
            val realm = Realm.getDefaultInstance()
            val results = realm.where(HBCategory::class.java).findAll()
            val recommendCategoryChoices = realm.where(HBCategory::class.java)
                    .notEqualTo("name", "搞笑")
                    .notEqualTo("name", "运动")
                    .notEqualTo("name", "教育")
                    .notEqualTo("name", "生活百科")
                    .notEqualTo("name", "数据图")
                    .notEqualTo("name", "健身／舞蹈")
                    .notEqualTo("name", "儿童")
                    .findAll()

            // After seeding, the whole method runs again so both queries see the stored
            // categories, and the callback comes from that recursive call.
            if (results.size < 1) {
                try {
                    loadCategoriesFromAssets(context, realm)
                    realm.close()
                    getRecentCategoryIdList(context, successCallback)
                    return
                } catch (e: IOException) {
                    val toast = Toast.makeText(context, "获取分类数据失败", Toast.LENGTH_SHORT)
                    toast.show()
                    e.printStackTrace()
                    realm.close()
                    return
                }

            }

            val maxCategoryNumber = recommendCategoryChoices.size

            val recommendCategoryIds = HashSet<String>()
            // Visited ids seed the set only when more than one exists; e.g. with visited ids a and
            // b the set starts as {a, b}, but with only a it starts empty.
            if (recentVisitedCategoryIds.size > 1) {
                recommendCategoryIds.addAll(recentVisitedCategoryIds)
            }
            val random = Random()
            // Random draws from the filtered pool continue until the set holds RECOMMEND_COUNT
            // ids, and repeats are skipped, so two seeded ids leave three random picks.
            while (recommendCategoryIds.size < RECOMMEND_COUNT) {
                val categoryId = recommendCategoryChoices[random.nextInt(maxCategoryNumber)].id
                if (!recommendCategoryIds.contains(categoryId)) {
                    recommendCategoryIds.add(categoryId)
                }
            }
            successCallback(recommendCategoryIds.toList())
            realm.close()
        }

        /**
         * Stamps the current time when isLatestVisited is true, and otherwise resets the time to 0
         * so the category drops out of the visited list. refreshDataCallback runs even when no
         * category with that id exists.
         */
        fun setIsLatestVisited(category: HBCategory, isLatestVisited: Boolean, refreshDataCallback: (Unit) -> Unit) {
            val realm = Realm.getDefaultInstance()
            val toUpdateCategory = realm.where(HBCategory::class.java).equalTo("id", category.id).findFirst()

            if (toUpdateCategory != null) {
                realm.beginTransaction()
                if (isLatestVisited) {
                    toUpdateCategory.lastVisitTime = System.currentTimeMillis()
                } else {
                    toUpdateCategory.lastVisitTime = 0
                }
                realm.commitTransaction()
            }

            realm.close()
            refreshDataCallback(Unit)
        }
    }
}
