package com.ixsatix.dam.bean

/**
 * The given items are mutated in place.
 */
fun buildCategories(categories: List<CategoryFilterBean>): List<CategoryFilterBean> {
    val results = mutableListOf<CategoryFilterBean>()
    categories.forEach { item ->
        if (item.parentId == null) {
            // Roots sit at -1, so first-level children get depth 0.
            item.depth = -1
            results.add(findChildren(item, categories, item.depth))
        }
    }
    return results
}

private fun findChildren(
    categoryBean: CategoryFilterBean,
    list: List<CategoryFilterBean>,
    depth: Int
): CategoryFilterBean {
    list.forEach {
        // parentId is a string, so the numeric id is compared as text.
        if (categoryBean.id.toString() == it.parentId) {
            if (categoryBean.subItems == null) {
                categoryBean.subItems = mutableListOf()
            }
            it.depth = depth + 1
            it.parent = categoryBean
            categoryBean.subItems?.add(findChildren(it, list, it.depth))
        }
    }
    return categoryBean
}
