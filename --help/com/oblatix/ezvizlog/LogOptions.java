package com.oblatix.ezvizlog;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLSocketFactory;

/**
 * 配置项
 */
public final class LogOptions {

    private static final int MIN_SUBMIT_COUNT = 500;
    private static final long MIN_TIMER_INTERVAL = 60000L;

    /**
     * 两次数据上传的时间间隔
     */
    long timerInterval;
    /**
     * 提交上传记录入数据库的数据量
     */
    int submitCount;
    /**
     * 客户端类型
     */
    int clientType;
    /**
     * 黑名单
     */
    Set<String> blacklist;
    /**
     * 白名单
     */
    Set<String> whitelist;
    /**
     * 日志详情上报配置
     */
    Map<String, Integer> detailConfig;
    /**
     * 日志上报间隔
     */
    Map<String, Long> reportInterval;
    /**
     * 数据库名称
     */
    String dbNamePrefix;
    /**
     * 设备型号
     */
    String deviceModel;
    /**
     * 热更版本
     */
    String patchVersion;

    SSLSocketFactory sSLSocketFactory;

    String location;

    String ip;

    long launchTime;

    /**
     * A code is reported only if it is not blacklisted, is in a non-empty whitelist, and its
     * detail switch is not 0. With an empty whitelist, no code is reported.
     */
    boolean reportable(String code) {
        return !isBlacklist(code) && isWhitelist(code) && getDetailConfig(code) != 0;
    }

    /**
     * 埋点上报开关，默认上报全部
     * 针对单个埋点code，开启埋点详情上报逻辑(PUT 1),关闭不上报逻辑(PUT 0),其他值(包含不PUT，不Config)默认开启上报
     */
    private int getDetailConfig(String code) {
        // With no map configured, every code defaults to on (1).
        if (detailConfig == null)
            return 1;
        Integer isReport = detailConfig.get(code);
        // A code that is absent counts as on. Any value other than 0 also counts as on, e.g. 2.
        return isReport == null ? 1 : isReport;
    }


    private boolean isBlacklist(String code) {
        // This check comes first in reportable, so the blacklist wins over the whitelist.
        return blacklist != null && blacklist.contains(code);
    }

    private boolean isWhitelist(String code) {
        return whitelist != null && whitelist.size() > 0 && whitelist.contains(code);
    }

    /**
     * Returns 0 when no map is set or the code has no entry.
     */
    long getReportInterval(String code) {
        if (reportInterval == null) {
            return 0;
        } else {
            Long intervalTime = reportInterval.get(code);
            return intervalTime == null ? 0 : intervalTime;
        }
    }

    private LogOptions(final Builder builder) {
        // Values below the minimum are raised to it. For example, 30000 becomes 60000 ms, and an
        // unset builder value of 0 also becomes 60000.
        this.timerInterval = builder.timerInterval < MIN_TIMER_INTERVAL ? MIN_TIMER_INTERVAL : builder.timerInterval;
        // For example, a submitCount of 100 becomes 500.
        this.submitCount = builder.submitCount < MIN_SUBMIT_COUNT ? MIN_SUBMIT_COUNT : builder.submitCount;
        // The sets and maps are stored by reference, not copied. Later builder calls on the same
        // builder therefore change this object too.
        this.blacklist = builder.blacklist;
        this.whitelist = builder.whitelist;
        this.clientType = builder.clientType;
        this.detailConfig = builder.detailConfig;
        this.reportInterval = builder.reportInterval;
        this.dbNamePrefix = builder.dbNamePrefix;
        this.deviceModel = builder.deviceModel;
        this.patchVersion = builder.patchVersion;
        this.sSLSocketFactory = builder.sSLSocketFactory;
        this.location = builder.location;
        this.ip = builder.ip;
        this.launchTime = builder.launchTime;
    }

    public final static class Builder {

        /**
         * DB 名
         */
        String dbNamePrefix;
        /**
         * 设备名
         */
        String deviceModel;
        /**
         * 热更版本
         */
        String patchVersion;
        /**
         * https证书
         */
        SSLSocketFactory sSLSocketFactory;

        String location;

        String ip;

        long timerInterval;
        int submitCount;
        long launchTime;
        Set<String> blacklist = new HashSet<>();
        Set<String> whitelist = new HashSet<>();
        /**
         * Stays -1 until clientType() is called.
         */
        int clientType = -1;
        /**
         * Stays null unless detailConfig() is called, which leaves every code on.
         */
        Map<String, Integer> detailConfig;
        Map<String, Long> reportInterval = new HashMap<>();

        /**
         * Copies only these seven fields and shares the collections with the source. The database,
         * device, TLS, location, ip and launch fields start as null or 0.
         */
        Builder(final LogOptions logOptions) {
            this.timerInterval = logOptions.timerInterval;
            this.submitCount = logOptions.submitCount;
            this.blacklist = logOptions.blacklist;
            this.whitelist = logOptions.whitelist;
            this.clientType = logOptions.clientType;
            this.detailConfig = logOptions.detailConfig;
            this.reportInterval = logOptions.reportInterval;
        }

        Builder() {
        }

        /**
         * 配置两次数据上传的时间间隔，最小值为 {@link LogOptions#MIN_TIMER_INTERVAL}
         *
         * @param interval 配置时间
         */
        public Builder timerInterval(final long interval) {
            // Not checked here. build() raises values below 60000 ms.
            this.timerInterval = interval;
            return this;
        }

        /**
         * 配置提交上传记录入数据库的数据量
         *
         * @param count 配置数量
         * @see LogOptions#MIN_SUBMIT_COUNT
         */
        public Builder submitCount(final int count) {
            // Not checked here. build() raises values below 500.
            this.submitCount = count;
            return this;
        }


        /**
         * 配置指定code的上报间隔
         *
         * @param code     业务逻辑code
         * @param interval 上报间隔
         */
        public Builder reportInterval(final String code, final long interval) {
            // A repeated code replaces its earlier interval.
            this.reportInterval.put(code, interval);
            return this;
        }

        /**
         * 指定不需要上传的业务code，优先于白名单
         *
         * @param code 不需要上传的业务逻辑code
         */
        public Builder blacklist(final String code) {
            this.blacklist.add(code);
            return this;
        }

        /**
         * 指定需要上传的业务code。当一条日志在黑名单和白名单中全不存在时，此日志不会被上传。
         *
         * @param code 需要上传的业务逻辑code
         */
        public Builder whitelist(final String code) {
            this.whitelist.add(code);
            return this;
        }

        /**
         * 指定不需要上传的业务code数组，优先于白名单
         *
         * @param codes 不需要上传的业务逻辑code数组
         */
        public Builder blacklist(final String[] codes) {
            // A null array throws NullPointerException.
            for (String code : codes) {
                this.blacklist.add(code);
            }
            return this;
        }

        /**
         * 指定需要上传的业务code数组。当一条日志在黑名单和白名单中全不存在时，此日志不会被上传。
         *
         * @param codes 需要上传的业务逻辑code数组
         */
        public Builder whitelist(final String[] codes) {
            // A null array throws NullPointerException.
            for (String code : codes) {
                this.whitelist.add(code);
            }
            return this;
        }

        /**
         * 指定终端类型
         *
         * @param clientType 客户端类型id
         */
        public Builder clientType(final int clientType) {
            this.clientType = clientType;
            return this;
        }

        /**
         * 指定详细日志上报开关
         */
        public Builder detailConfig(@NonNull Map<String, Integer> detailConfig) {
            this.detailConfig = detailConfig;
            return this;
        }

        /**
         * 配置数据库名前缀
         */
        public Builder dbNamePrefix(String dbNamePrefix) {
            this.dbNamePrefix = dbNamePrefix;
            return this;
        }

        /**
         * 设置当前log记录的设备型号
         */
        public Builder deviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        /**
         * ssl证书
         */
        public Builder sSLSocketFactory(SSLSocketFactory sSLSocketFactory) {
            this.sSLSocketFactory = sSLSocketFactory;
            return this;
        }

        /**
         * 热更版本
         */
        public Builder patchVersion(String patchVersion) {
            this.patchVersion = patchVersion;
            return this;
        }

        public Builder location(String location) {
            this.location = location;
            return this;
        }

        public Builder ip(String ip) {
            this.ip = ip;
            return this;
        }

        public Builder launchTime(long launchTime) {
            this.launchTime = launchTime;
            return this;
        }

        public LogOptions build() {
            return new LogOptions(this);
        }

    }

}
