/*
 * Finds and caches a single implementation of each cross-module interface that a caller asks for.
 * A lookup checks the instance cache first, then the set of interfaces already known to lack an
 * implementation. Only after both does it take a lock and try each listed class by reflection.
 * Hits are stored in instances and misses in missing, so neither result is searched for again. get
 * and the named getXxxBridge methods throw when nothing is found. The common-module, environment
 * and key-value bridges fall back to built-in defaults, and the AB and XMP bridges come from
 * RustLibManager.
 */
package com.ixsatix.shadowinterface.manager

import android.util.Log
import com.huaban.android.shadow.abtest.ShadowABBridge
import com.huaban.android.shadow.template.ShadowTemplateBridge
import com.ixsatix.app.platform.shadow.Container
import com.ixsatix.app.platform.shadow.CrashReport
import com.ixsatix.app.platform.shadow.IxsatixPlatform
import com.ixsatix.app.platform.shadow.Platform
import com.ixsatix.app.platform.shadow.ShadowFlutterBridge
import com.ixsatix.dam.shadow.DAMBridge
import com.ixsatix.damfs.shadow.DAMFSBridge
import com.ixsatix.foundations.shadow.annotations.ShadowImplementation
import com.ixsatix.foundations.shadow.annotations.ShadowInterface
import com.ixsatix.gdstorage.GDStorage
import com.ixsatix.gdstorage.shadow.AbsShadowGDKVStorage
import com.ixsatix.module.pay.platform.shadow.ShadowPayBridge
import com.ixsatix.module.ttx.photomatting.ShadowPhotoMattingBridge
import com.ixsatix.module.ttxs.collage.shadow.CollageEditor
import com.ixsatix.module.ttxs.collage.shadow.ShadowCollageEditorBridge
import com.ixsatix.module.ttxs.photo.template.shadows.ShadowPhotoTemplateBridge
import com.ixsatix.module.ttxs.photoedit.shadow.ShadowPhotoEditBridge
import com.ixsatix.module.ttxs.photoslicer.PhotoSlicerBridge
import com.ixsatix.module.ttxs.video.template.shadow.ShadowVideoTemplateBridge
import com.ixsatix.permission.shadow.GDPermission
import com.ixsatix.rustaccount.shadow.User
import com.ixsatix.rustlib.RustLibManager
import com.ixsatix.rustlib.mobile.GdAbTestFfiInterface
import com.ixsatix.shadowinterface.bridge.CommonModuleBridge
import com.ixsatix.shadowinterface.bridge.EnvBridge
import com.ixsatix.shadowinterface.bridge.GDKVStorageBridge
import com.ixsatix.shadowinterface.bridge.RustAigcXmpBridge
import com.ixsatix.webcontainer.shadow.ShadowWebContainerBridge
import com.ixsatix.webeditor.shadow.ShadowWebEditorBridge
import config.AppConfigManager
import okhttp3.Interceptor
import java.util.concurrent.ConcurrentHashMap

/**
 * The service locator behind the shadow interfaces. Each module implements an interface marked
 * with @ShadowInterface(name) in a class marked with @ShadowImplementation(name); the first lookup
 * of an interface loads the known implementation classes, keeps the one whose name and type match,
 * and every later lookup returns that one instance.
 */
object ShadowManager {

    private const val TAG = "ShadowManager"

    /**
     * The implementation classes of the program. A class that is not built is skipped when looked
     * up; an interface with two implementations takes the first.
     */
    private val implementationClassNames = listOf(
        "com.huaban.android.shadow.HuabanUserImpl",
        "com.huaban.android.shadow.ContainerImpl",
        "com.huaban.android.shadow.platform.PlatformImpl",
        "com.huaban.android.shadow.platform.IxsatixPlatformImpl",
        "com.huaban.android.shadow.crash.CrashReportImpl",
        "com.huaban.android.shadow.FlutterBridgeShadowImpl",
        "com.huaban.android.shadow.template.TemplateBridgeImpl",
        "com.ixsatix.ab.shadow.GDABShadowImpl",
        "com.huaban.android.shadow.abtest.GDABShadowImpl",
        "com.ixsatix.damfs.shadow.DAMFSBridgeImpl",
        "com.ixsatix.dam.shadow.DAMBridgeImpl",
        "com.ixsatix.permission.shadow.GDPermissionImpl",
        "com.ixsatix.module.ttx.photomosaic.ShadowPhotoMosaicBridgeImpl",
        "com.ixsatix.module.ttx.photomatting.ShadowPhotoMattingBridgeImpl",
        "com.ixsatix.module.ttxs.photoslicer.PhotoSlicerBridgeImpl",
        "com.ixsatix.module.ttxs.collage.shadow.CollageEditorShadowImpl",
        "com.ixsatix.module.ttxs.collage.shadow.CollageEditorImpl",
        "com.ixsatix.module.ttxs.message.shadow.MessageInterfaceImpl",
        "com.ixsatix.module.ttxs.photoedit.shadow.PhotoEditShadowImpl",
        "com.ixsatix.module.ttxs.photo.template.shadows.PhotoTemplateShadowImpl",
        "com.ixsatix.module.ttxs.webview.shadow.ShadowWebViewNewBridgeImpl",
        "com.ixsatix.module.ttxs.webview.shadow.ShadowWebViewBridgeImpl",
        "com.ixsatix.video.clip.shadow.VideoEditShadowImpl",
        "com.ixsatix.module.pay.platform.shadow.ShadowPayBridgeImpl",
        "com.ixsatix.webcontainer.shadow.ShadowWebContainerBridgeImpl",
        "com.ixsatix.webeditor.ShadowWebEditorBridgeImpl",
    )

    /**
     * Maps each interface class to its single instance; it is read without the lock, so find
     * returns at once after the first success.
     */
    private val instances = ConcurrentHashMap<Class<*>, Any>()

    /**
     * Interfaces whose search found nothing; a concurrent set, so find can check it without the
     * lock.
     */
    private val missing = ConcurrentHashMap.newKeySet<Class<*>>()

    /** Registers an implementation by hand, e.g. one that a module creates itself. */
    @JvmStatic
    fun <T : Any> register(shadowInterface: Class<T>, implementation: T) {
        // Replaces any instance that find cached earlier, so later lookups return this one.
        instances[shadowInterface] = implementation
        // Keeps the interface from being listed in both instances and missing.
        missing.remove(shadowInterface)
    }

    /** The implementation of [shadowInterface], or null when the program holds none. */
    @JvmStatic
    fun <T : Any> find(shadowInterface: Class<T>): T? {
        // Fast path without a lock: a cached instance is returned, cast to T.
        instances[shadowInterface]?.let { return shadowInterface.cast(it) }
        // A known miss returns null at once, so an interface with no implementation costs one
        // search only.
        if (shadowInterface in missing) return null
        // Locking the whole object keeps two threads from both constructing an instance for the
        // same interface.
        synchronized(this) {
            // Checked again under the lock, because another thread may have stored the instance
            // between the first check and taking the lock.
            instances[shadowInterface]?.let { return shadowInterface.cast(it) }
            // Null when the interface has no @ShadowInterface, in which case only the type has to
            // match.
            val name = shadowInterface.getAnnotation(ShadowInterface::class.java)?.value
            for (className in implementationClassNames) {
                val clazz = try {
                    // A class that is not in this program is skipped; any other loading failure,
                    // such as an error in a static initializer, propagates.
                    Class.forName(className)
                } catch (e: ClassNotFoundException) {
                    continue
                }
                val implName = clazz.getAnnotation(ShadowImplementation::class.java)?.value
                // Example: for an interface annotated "CommonModuleBridge", a class with another
                // name is skipped, and so is a class with no annotation, even when it implements
                // the interface.
                if (!shadowInterface.isAssignableFrom(clazz) || (name != null && name != implName)) {
                    continue
                }
                // Needs an accessible no-argument constructor, since newInstance throws on a
                // private one. If construction throws, nothing is cached and the next find tries
                // again.
                val instance = shadowInterface.cast(clazz.getDeclaredConstructor().newInstance())!!
                // Cached under the requested interface only, so a class implementing several
                // interfaces gets a separate instance for each one.
                instances[shadowInterface] = instance
                return instance
            }
            missing.add(shadowInterface)
            return null
        }
    }

    /** The implementation of [shadowInterface]; the program must hold one. */
    @JvmStatic
    fun <T : Any> get(shadowInterface: Class<T>): T {
        // Logs before throwing, so the missing interface's name appears in logcat even when the
        // exception is caught higher up.
        return find(shadowInterface) ?: run {
            Log.e(TAG, "no implementation of ${shadowInterface.name}")
            throw IllegalStateException("no implementation of shadow interface ${shadowInterface.name}")
        }
    }

    /**
     * Throws IllegalStateException when no implementation class is present; the same holds for
     * each getXxxBridge below that calls get.
     */
    @JvmStatic
    fun getUserBridge(): User = get(User::class.java)

    @JvmStatic
    fun getContainerBridge(): Container = get(Container::class.java)

    @JvmStatic
    fun getPlatformBridge(): Platform = get(Platform::class.java)

    @JvmStatic
    fun getIxsatixPlatformBridge(): IxsatixPlatform = get(IxsatixPlatform::class.java)

    @JvmStatic
    fun getCrashReportBridge(): CrashReport = get(CrashReport::class.java)

    @JvmStatic
    fun getFlutterBridge(): ShadowFlutterBridge = get(ShadowFlutterBridge::class.java)

    @JvmStatic
    fun getABBridge(): ShadowABBridge = get(ShadowABBridge::class.java)

    @JvmStatic
    fun getGDPermissionBridge(): GDPermission = get(GDPermission::class.java)

    @JvmStatic
    fun getDAMBridge(): DAMBridge = get(DAMBridge::class.java)

    @JvmStatic
    fun getDAMFSBridge(): DAMFSBridge = get(DAMFSBridge::class.java)

    @JvmStatic
    fun getTemplateBridge(): ShadowTemplateBridge = get(ShadowTemplateBridge::class.java)

    @JvmStatic
    fun getWebEditorBridge(): ShadowWebEditorBridge = get(ShadowWebEditorBridge::class.java)

    @JvmStatic
    fun getPayBridge(): ShadowPayBridge = get(ShadowPayBridge::class.java)

    @JvmStatic
    fun getPhotoEditBridge(): ShadowPhotoEditBridge = get(ShadowPhotoEditBridge::class.java)

    @JvmStatic
    fun getPhotoTemplateBridge(): ShadowPhotoTemplateBridge = get(ShadowPhotoTemplateBridge::class.java)

    @JvmStatic
    fun getPhotoMattingBridge(): ShadowPhotoMattingBridge = get(ShadowPhotoMattingBridge::class.java)

    @JvmStatic
    fun getPhotoSlicerBridge(): PhotoSlicerBridge = get(PhotoSlicerBridge::class.java)

    @JvmStatic
    fun getCollageEditorBridge(): CollageEditor = get(CollageEditor::class.java)

    @JvmStatic
    fun getCollageBridge(): ShadowCollageEditorBridge = get(ShadowCollageEditorBridge::class.java)

    @JvmStatic
    fun getWebContainerBridge(): ShadowWebContainerBridge = get(ShadowWebContainerBridge::class.java)

    @JvmStatic
    fun getVideoTemplateBridge(): ShadowVideoTemplateBridge = get(ShadowVideoTemplateBridge::class.java)

    /**
     * Until the common module's resource access is built, addresses pass unchanged (logged once).
     */
    @JvmStatic
    fun getCommonModuleBridge(): CommonModuleBridge = find(CommonModuleBridge::class.java) ?: defaultCommonModuleBridge

    /** AB test values come from the native core's AB module. */
    @JvmStatic
    fun getRustABManagerBridge(): GdAbTestFfiInterface = RustLibManager.ab

    /** AIGC labels of media files go through the native core's XMP module. */
    @JvmStatic
    fun getRustAigcXmpBridge(): RustAigcXmpBridge = xmpBridge

    /**
     * Built on the first call; after that, the same bridge over RustLibManager.xmp is returned
     * every time.
     */
    private val xmpBridge by lazy { RustAigcXmpBridge(RustLibManager.xmp) }

    /** The environment config is the app's config file, read by AppConfigManager. */
    @JvmStatic
    fun getEnvBridge(): EnvBridge = find(EnvBridge::class.java) ?: envBridge

    /** Key-value stores come from GDStorage unless a module registers other ones. */
    @JvmStatic
    fun getGDKVStorageBridge(): GDKVStorageBridge = find(GDKVStorageBridge::class.java) ?: kvStorageBridge

    val userBridge: User
        @JvmName("userBridge") get() = getUserBridge()

    val containerBridge: Container
        @JvmName("containerBridge") get() = getContainerBridge()

    val platformBridge: Platform
        @JvmName("platformBridge") get() = getPlatformBridge()

    /**
     * Nothing is kept here: each getGDConfig call asks AppConfigManager again.
     */
    private val envBridge = object : EnvBridge {
        override fun getGDConfig() = AppConfigManager.getInstance().getConfig()
    }

    /**
     * Lazy, so the warning is logged only once and only when no implementation exists.
     */
    private val defaultCommonModuleBridge: CommonModuleBridge by lazy {
        Log.w(TAG, "no implementation of ${CommonModuleBridge::class.java.name}: resource addresses pass unchanged")
        object : CommonModuleBridge {
            override fun getResourceAllowAccessUrl(url: String): String = url

            // Passes each request on untouched.
            override fun getResourceAccessInterceptor(): Interceptor = Interceptor { it.proceed(it.request()) }
        }
    }

    private val kvStorageBridge = object : GDKVStorageBridge {
        // The one-argument form always asks GDStorage for the global store.
        override fun getInstance(name: String): AbsShadowGDKVStorage = GDStorage.getStorage(true, name)

        override fun getInstance(isGlobal: Boolean, name: String): AbsShadowGDKVStorage = GDStorage.getStorage(isGlobal, name)

        // Unlike the other two, goes through GDStorage.getCachedStorage, and passes
        // sharedPreferencesName through as given, null included.
        override fun getNativeInstance(isGlobal: Boolean, name: String, sharedPreferencesName: String?): AbsShadowGDKVStorage =
            GDStorage.getCachedStorage(isGlobal, name, sharedPreferencesName)
    }
}
