package com.ixsatix.rustaccount.model

/**
 * Each role is a distinct single bit (8, 16, 32, 64), so one Int can hold several roles; UN_KNOW
 * is 0, no bits set.
 */
object UserRole {
    const val UN_KNOW = 0
    const val VISITOR = 8
    const val MEMBER = 16
    const val ADMIN = 32
    const val SUPER_ADMIN = 64

    //org api 角色列表转自定义角色值
    //字符串数组转数字
    fun orgRoleList2role(roles: List<String>?): Int {
        // Unknown strings are ignored and repeats are harmless because of OR; a null or empty list
        // yields 0. Example: ["MEMBER", "ADMIN"] gives 16 | 32 = 48.
        var role = 0
        roles?.forEach {
            when (it) {
                "VISITOR" -> role = role.or(VISITOR)
                "MEMBER" -> role = role.or(MEMBER)
                "ADMIN" -> role = role.or(ADMIN)
                "SUPER_ADMIN" -> role = role.or(SUPER_ADMIN)
                else -> {
                }
            }
        }
        return role
    }

    //角色值转org api 角色
    fun role2orgRoleList(role: Int): MutableList<String> {
        val list = mutableListOf<String>()
        if (role.and(VISITOR) == VISITOR) {
            list.add("VISITOR")
        }
        if (role.and(MEMBER) == MEMBER) {
            list.add("MEMBER")
        }
        if (role.and(ADMIN) == ADMIN) {
            list.add("ADMIN")
        }
        if (role.and(SUPER_ADMIN) == SUPER_ADMIN) {
            list.add("SUPER_ADMIN")
        }
        return list
    }

    /**
     * Same order as role2orgRoleList; 48 gives "MEMBER,ADMIN" and 0 gives "".
     */
    fun role2orgRoleStr(role: Int): String {
        val list = mutableListOf<String>()
        if (role.and(VISITOR) == VISITOR) {
            list.add("VISITOR")
        }
        if (role.and(MEMBER) == MEMBER) {
            list.add("MEMBER")
        }
        if (role.and(ADMIN) == ADMIN) {
            list.add("ADMIN")
        }
        if (role.and(SUPER_ADMIN) == SUPER_ADMIN) {
            list.add("SUPER_ADMIN")
        }
        return list.joinToString(",")
    }
}
