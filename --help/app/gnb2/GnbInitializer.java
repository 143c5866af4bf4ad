package app.gnb2;

import app.bridge2.BridgeDispatcher;
import app.common.log.AppLogger;

import com.ixsatix.app.platform.gnb.impl.AppJumpBridgeImpl;
import com.ixsatix.app.platform.gnb.impl.GNBDeviceServiceObserverImpl;
import com.ixsatix.app.platform.gnb.impl.GNBSystemNotificationServiceObserverImpl;
import com.ixsatix.app.platform.gnb.impl.PlatformInfoBridgeImpl;
import com.ixsatix.app.platform.gnb.impl.RustABTestProvider;
import com.ixsatix.app.platform.gnb.impl.TrackingBridgeImpl;

/**
 * GNB 初始化入口，调用 initialize 完成 Bridge 注册。
 */
public final class GnbInitializer {

    /**
     * The only instance; the private constructor keeps any other from being created.
     */
    public static final GnbInitializer INSTANCE = new GnbInitializer();

    private GnbInitializer() {}

    /**
     * 注册所有 Bridge 到 Dispatcher。
     */
    public void initialize() {
        // 获取 BridgeDispatcher 单例
        BridgeDispatcher bridgeDispatcher = BridgeDispatcher.INSTANCE;
        // Each line hands one new implementation to its matching sub-dispatcher, so every call to
        // initialize creates and registers a fresh set.
        bridgeDispatcher.getReport().setCallback(new TrackingBridgeImpl());
        bridgeDispatcher.getAbTest().setCallback(new RustABTestProvider());
        bridgeDispatcher.getDevice().setCallback(new GNBDeviceServiceObserverImpl());
        bridgeDispatcher.getSettings().setCallback(new AppJumpBridgeImpl());
        bridgeDispatcher.getApplication().setCallback(new PlatformInfoBridgeImpl());
        bridgeDispatcher.getSystemNotification().setCallback(new GNBSystemNotificationServiceObserverImpl());
        AppLogger.verbose("GNBImpl", "GNB [Report, ab, Device, Setting, Application, SystemNotification] initialized");
    }
}
