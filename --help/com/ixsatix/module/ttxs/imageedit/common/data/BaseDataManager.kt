package com.ixsatix.module.ttxs.imageedit.common.data

import com.ixsatix.foundations.framework.manager.IxsatixManager as BaseApiManager


abstract class BaseDataManager : BaseApiManager() {
    companion object {
        private val mInstanceMap: HashMap<String, BaseDataManager> = HashMap<String, BaseDataManager>()

        /**
         * Instances are cached per key prefix; cached instances of the same class under another prefix are dropped.
         */
        @JvmStatic
        @Synchronized
        fun <T : BaseDataManager> getInstance(clazz: Class<T>): T {
            val className = clazz.toString()
            // The cache key is the current key prefix plus the class name, so each prefix gets its
            // own instance.
            val key = DataKeyProvider.getKeyPrefix(false) + className
            if (mInstanceMap.containsKey(key)) {
                return mInstanceMap[key] as T
            }
            // Drops instances of this class stored under other prefixes, so at most one instance
            // per class stays cached.
            val keys = mInstanceMap.iterator()
            while (keys.hasNext()) {
                val oldKey = keys.next().key
                if (oldKey.endsWith(className)) {
                    keys.remove()
                }
            }
            val declaredConstructor = clazz.getDeclaredConstructor()
            // Allows private constructors. The class must have a no-argument constructor.
            declaredConstructor.isAccessible = true
            val newInstance = declaredConstructor.newInstance()
            mInstanceMap[key] = newInstance
            return mInstanceMap[key] as T
        }
    }
}
