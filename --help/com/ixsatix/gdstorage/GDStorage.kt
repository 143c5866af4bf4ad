package com.ixsatix.gdstorage

import com.ixsatix.gdstorage.shadow.AbsShadowGDKVStorage
import com.ixsatix.shadowinterface.manager.ShadowManager
import java.util.concurrent.ConcurrentHashMap

object GDStorage {

   private val storageCache = ConcurrentHashMap<String, AbsShadowGDKVStorage>()

   /**
    * For "insMind" and "huaban", a new Rust-backed storage is created on every call and never
    * stored in storageCache.
    */
   @JvmStatic
   @Synchronized
   fun getStorage(isGlobal: Boolean, kvName: String, sharedPreferencesName: String? = null): AbsShadowGDKVStorage {
      // 指定应用使用 Rust 实现的存储
      val appName = ShadowManager.getContainerBridge().getAppName()
      if (appName == "insMind" ||
         appName == "huaban"){
         return createRustStorage(isGlobal, kvName)
      }
      return getCachedStorage(isGlobal, kvName, sharedPreferencesName)
   }

   private fun createRustStorage(isGlobal: Boolean, kvName: String): AbsShadowGDKVStorage {
      return GDRustKVStorage(isGlobal, kvName)
   }

   fun getCachedStorage(isGlobal: Boolean, kvName: String, sharedPreferencesName: String? = null): AbsShadowGDKVStorage{
      val path = GDStoragePathGenerator.getBasePath(isGlobal) + kvName
      // The key is base path plus kvName, so the same kvName under global and non-global gives two
      // instances. sharedPreferencesName only takes effect when a path is first seen.
      val storage = storageCache[path] ?: GDKVStorage(kvName, path, sharedPreferencesName = sharedPreferencesName)
      storageCache[path] = storage
      return storage
   }
}
