package com.huaban.android;

import com.ixsatix.app.platform.shadow.GDCoordinateConfig;

import config.AppConfigManager;

import storage.PathProvider;

import java.io.File;

public final class AppInfo {
   public static final AppInfo INSTANCE = new AppInfo();

   private AppInfo() {
   }

   public final String getAppId() {
      return "huaban";
   }

   public final String getBusinessId() {
      // Falls back to the app id when the org config or its business id is null.
      GDCoordinateConfig orgCoordinateConfig = AppConfigManager.getInstance().getConfig().getOrgCoordinateConfig();
      String config = orgCoordinateConfig != null ? orgCoordinateConfig.getXBusinessId() : null;
      if (config == null) {
         config = this.getAppId();
      }

      return config;
   }

   public final String getDefaultPackageDir() {
      // Example: base path "/data" with "/" as separator gives "/data/offlinePackage/default".
      return this.getOfflinePackageDir() + "default";
   }

   public final String getVersion() {
      return "0.82.96";
   }

   public final String getOfflinePackageDir() {
      String basePath = PathProvider.getInstance().basePath;
      StringBuilder builder = new StringBuilder();
      String separator = File.separator;
      // Always ends with a separator, so callers can append a name directly.
      return builder.append(basePath).append(separator).append("offlinePackage").append(separator).toString();
   }
}
