/*
 * Holds the app configuration that the app_config endpoint returns, with Gson filling it through
 * each @SerializedName key. Nested JSON objects map onto the static nested classes. A key missing
 * from the JSON leaves its field null, or 0 for numbers. Beyond plain accessors, only
 * getAppCodeWord and isShowMiniProgram apply defaults. The bean and its nested classes are
 * Serializable so a loaded config can be passed on whole, and @Keep on most of them stops the code
 * shrinker from removing or renaming the fields Gson reads by reflection.
 */
package com.ixsatix.module.common.api;

import androidx.annotation.Keep;

import com.ixsatix.shadowinterface.model.ThirdSdk;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

@Keep
public class AppConfigBean implements Serializable {

    @SerializedName("app_word")
    private AppWordBean appWord;
    @SerializedName("app_group")
    private AppGroupBean appGroup;
    @SerializedName("business")
    private BusinessBean business;
    @SerializedName("services")
    private ServicesBean services;
    @SerializedName("upload_urls")
    private List<String> uploadUrls;
    private List<String> domainWhiteList;
    /**
     * An absent replacement_urls key leaves this null rather than an empty map.
     */
    @SerializedName("replacement_urls")
    private HashMap<String, String> replacementUrls;
    /**
     * Java serialization of this bean needs ThirdSdk to be Serializable too whenever this field is
     * non-null, since its code lives in another package.
     */
    @SerializedName("third_sdk")
    private ThirdSdk thirdSdk;
    @SerializedName("material")
    private MaterialBean material;
    @SerializedName("app_code_word")
    private String appCodeWord;
    @SerializedName("invisible_funcs")
    private List<String> invisibleFuncs;
    @SerializedName("client_ip")
    private String clientIp;
    @SerializedName("offline_allowed_modules")
    private OfflineAllowedModulesBean offlineAllowedModules;

    @SerializedName("func_switch")
    private FuncSwitchBean funcSwitch;
    @SerializedName("activity")
    private List<ActivityBean> activity;

    @SerializedName("scene")
    private SceneBean scene;

    @SerializedName("goods_config")
    private GoodsConfigBean goodsConfig;

    /**
     * Returns the list the bean holds, not a copy, or null when the key was absent; the other
     * collection getters behave the same way.
     */
    public List<ActivityBean> getActivity() {
        return activity;
    }

    /**
     * The only plain getter that replaces null: a missing app_code_word reads as an empty string,
     * so callers can use string methods without a null check.
     */
    public String getAppCodeWord() {
        return appCodeWord == null ? "" : appCodeWord;
    }

    public AppGroupBean getAppGroup() {
        return appGroup;
    }

    public AppWordBean getAppWord() {
        return appWord;
    }


    public BusinessBean getBusiness() {
        return business;
    }

    public String getClientIp() {
        return clientIp;
    }


    public List<String> getDomainWhiteList() {
        return domainWhiteList;
    }


    public FuncSwitchBean getFuncSwitch() {
        return funcSwitch;
    }

    public GoodsConfigBean getGoodsConfig() {
        return goodsConfig;
    }

    public List<String> getInvisibleFuncs() {
        return invisibleFuncs;
    }

    public MaterialBean getMaterial() {
        return material;
    }

    public OfflineAllowedModulesBean getOfflineAllowedModules() {
        return offlineAllowedModules;
    }

    public HashMap<String, String> getReplacementUrls() {
        return replacementUrls;
    }

    public SceneBean getScene() {
        return scene;
    }

    public ServicesBean getServices() {
        return services;
    }

    public ThirdSdk getThirdSdk() {
        return thirdSdk;
    }

    public List<String> getUploadUrls() {
        return uploadUrls;
    }

    /**
     * Returns true when the whole func_switch object is missing; otherwise only the value 1 turns
     * it on, so 0 or 2 gives false. If func_switch is present but lacks share_to_miniprogram, the
     * int stays 0 and this returns false. It reads the nested class's private field directly,
     * which Java allows within one top-level class.
     */
    public boolean isShowMiniProgram() {
        if (funcSwitch == null) {
            return true;
        }
        return funcSwitch.shareToMiniprogram == 1;
    }


    /**
     * Stores the caller's list itself, so later changes to that list show through getActivity.
     */
    public void setActivity(List<ActivityBean> activity) {
        this.activity = activity;
    }

    public void setAppCodeWord(String appCodeWord) {
        this.appCodeWord = appCodeWord;
    }

    public void setAppGroup(AppGroupBean appGroup) {
        this.appGroup = appGroup;
    }

    public void setAppWord(AppWordBean appWord) {
        this.appWord = appWord;
    }


    public void setBusiness(BusinessBean business) {
        this.business = business;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public void setDomainWhiteList(List<String> domainWhiteList) {
        this.domainWhiteList = domainWhiteList;
    }

    public void setFuncSwitch(FuncSwitchBean funcSwitch) {
        this.funcSwitch = funcSwitch;
    }

    public void setGoodsConfig(GoodsConfigBean goodsConfig) {
        this.goodsConfig = goodsConfig;
    }

    public void setInvisibleFuncs(List<String> invisibleFuncs) {
        this.invisibleFuncs = invisibleFuncs;
    }

    public void setMaterial(MaterialBean material) {
        this.material = material;
    }

    public void setOfflineAllowedModules(OfflineAllowedModulesBean offlineAllowedModules) {
        this.offlineAllowedModules = offlineAllowedModules;
    }

    public void setReplacementUrls(HashMap<String, String> replacementUrls) {
        this.replacementUrls = replacementUrls;
    }

    public void setScene(SceneBean scene) {
        this.scene = scene;
    }

    public void setServices(ServicesBean services) {
        this.services = services;
    }

    public void setUploadUrls(List<String> uploadUrls) {
        this.uploadUrls = uploadUrls;
    }

    /**
     * One entry of the activity array. All numeric fields are plain ints with 0 as the absent
     * value, so an entry that omits start_time cannot be told apart from one that sends 0.
     */
    @Keep
    public static class ActivityBean implements Serializable {
        /**
         * Held as int, so the JSON number must fit the int range or Gson fails to parse the whole
         * config.
         */
        @SerializedName("start_time")
        private int startTime;
        @SerializedName("end_time")
        private int endTime;
        @SerializedName("activity_code")
        private String activityCode;
        @SerializedName("ref_type")
        private int refType;
        @SerializedName("status")
        private int status;

        public String getActivityCode() {
            return activityCode;
        }

        public int getEndTime() {
            return endTime;
        }

        public int getRefType() {
            return refType;
        }

        public int getStartTime() {
            return startTime;
        }

        public int getStatus() {
            return status;
        }

        public void setActivityCode(String activityCode) {
            this.activityCode = activityCode;
        }

        public void setEndTime(int endTime) {
            this.endTime = endTime;
        }

        public void setRefType(int refType) {
            this.refType = refType;
        }

        public void setStartTime(int startTime) {
            this.startTime = startTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }


    /**
     * Wraps only the foco_video object; getFocoVideo returns null when that key is absent.
     */
    @Keep
    public static class AppGroupBean implements Serializable {
        @SerializedName("foco_video")
        private FocoVideoBean focoVideo;

        public FocoVideoBean getFocoVideo() {
            return focoVideo;
        }

        public void setFocoVideo(FocoVideoBean focoVideo) {
            this.focoVideo = focoVideo;
        }

        /**
         * Four string entries under foco_video, each left null when its key is absent, with no
         * default applied.
         */
        @Keep
        public static class FocoVideoBean implements Serializable {
            @SerializedName("facebook")
            private String facebook;
            @SerializedName("whatsapp")
            private String whatsapp;
            @SerializedName("join_groups")
            private String joinGroups;
            @SerializedName("official_channel")
            private String officialChannel;

            public String getFacebook() {
                return facebook;
            }

            public String getJoinGroups() {
                return joinGroups;
            }

            public String getOfficialChannel() {
                return officialChannel;
            }

            public String getWhatsapp() {
                return whatsapp;
            }

            public void setFacebook(String facebook) {
                this.facebook = facebook;
            }

            public void setJoinGroups(String joinGroups) {
                this.joinGroups = joinGroups;
            }

            public void setOfficialChannel(String officialChannel) {
                this.officialChannel = officialChannel;
            }

            public void setWhatsapp(String whatsapp) {
                this.whatsapp = whatsapp;
            }
        }
    }

    /**
     * is_enabled is read as an int, so Gson needs a JSON number there; a JSON true or false would
     * make parsing fail.
     */
    @Keep
    public static class SceneBean implements Serializable {
        @SerializedName("is_enabled")
        private int isEnabled;
        @SerializedName("scene_mode")
        private int sceneMode;
        @SerializedName("default_scene")
        private String defaultScene;

        public String getDefaultScene() {
            return defaultScene;
        }

        public int getIsEnabled() {
            return isEnabled;
        }

        public int getSceneMode() {
            return sceneMode;
        }

        public void setDefaultScene(String defaultScene) {
            this.defaultScene = defaultScene;
        }

        public void setIsEnabled(int isEnabled) {
            this.isEnabled = isEnabled;
        }

        public void setSceneMode(int sceneMode) {
            this.sceneMode = sceneMode;
        }
    }

    /**
     * Holds a single int setting that reads 0 when the key is absent.
     */
    @Keep
    public static class ServicesBean implements Serializable {
        @SerializedName("remove_logo_credit")
        private int removeLogoCredit;

        public int getRemoveLogoCredit() {
            return removeLogoCredit;
        }

        public void setRemoveLogoCredit(int removeLogoCredit) {
            this.removeLogoCredit = removeLogoCredit;
        }
    }

    @Keep
    public static class OfflineAllowedModulesBean implements Serializable {
        /**
         * The same key name as in AppGroupBean, but read here as a plain string, so foco_video has
         * a different JSON shape in each parent.
         */
        @SerializedName("foco_video")
        private String focoVideo;

        public String getFocoVideo() {
            return focoVideo;
        }

        public void setFocoVideo(String focoVideo) {
            this.focoVideo = focoVideo;
        }
    }

    /**
     * The logos list stays null, not empty, when the key is absent.
     */
    @Keep
    public static class MaterialBean implements Serializable {
        @SerializedName("logos")
        private List<String> logos;

        public List<String> getLogos() {
            return logos;
        }

        public void setLogos(List<String> logos) {
            this.logos = logos;
        }
    }

    /**
     * Read by isShowMiniProgram, which compares shareToMiniprogram against 1.
     */
    @Keep
    public static class FuncSwitchBean implements Serializable {
        @SerializedName("share_to_miniprogram")
        private int shareToMiniprogram;

        public int getShareToMiniprogram() {
            return shareToMiniprogram;
        }

        public void setShareToMiniprogram(int shareToMiniprogram) {
            this.shareToMiniprogram = shareToMiniprogram;
        }
    }

    @Keep
    public static class BusinessBean implements Serializable {
        @SerializedName("work")
        private WorkBean work;
        @SerializedName("vip")
        private VipBean vip;

        @SerializedName("act_qixi_search_key")
        private String actQixiSearchKey;

        public String getActQixiSearchKey() {
            return actQixiSearchKey;
        }

        public VipBean getVip() {
            return vip;
        }

        public WorkBean getWork() {
            return work;
        }


        public void setActQixiSearchKey(String actQixiSearchKey) {
            this.actQixiSearchKey = actQixiSearchKey;
        }

        public void setWork(WorkBean work) {
            this.work = work;
        }

        /**
         * Has only getters, so popup and frequency are filled only through Gson's field
         * reflection.
         */
        @Keep
        public static class VipBean implements Serializable {

            @SerializedName("popup")
            private PopupBean popup;

            public PopupBean getPopup() {
                return popup;
            }

            @Keep
            public static class PopupBean implements Serializable {
                /**
                 * A long, unlike the int settings elsewhere, so values beyond the int range still
                 * parse here.
                 */
                @SerializedName("frequency")
                private long frequency;

                public long getFrequency() {
                    return frequency;
                }
            }
        }

        /**
         * Two int settings, both reading 0 when absent.
         */
        @Keep
        public static class WorkBean implements Serializable {
            @SerializedName("data_threshold")
            private int dataThreshold;
            @SerializedName("image_upload_handle")
            private int imageUploadHandle;

            public int getDataThreshold() {
                return dataThreshold;
            }

            public int getImageUploadHandle() {
                return imageUploadHandle;
            }

            public void setDataThreshold(int dataThreshold) {
                this.dataThreshold = dataThreshold;
            }

            public void setImageUploadHandle(int imageUploadHandle) {
                this.imageUploadHandle = imageUploadHandle;
            }
        }
    }


    /**
     * Holds the goods_limit text, null when the key is absent.
     */
    public static class AppWordBean implements Serializable {
        @SerializedName("goods_limit")
        private String goodsLimit;

        public String getGoodsLimit() {
            return goodsLimit;
        }

        public void setGoodsLimit(String goodsLimit) {
            this.goodsLimit = goodsLimit;
        }

    }


    /**
     * Refers to VipInletBean, which is a nested class of AppConfigBean itself and not of this
     * class.
     */
    public static class GoodsConfigBean implements Serializable {
        @SerializedName("vip_inlet")
        private VipInletBean vipInlet;

        public VipInletBean getVipInlet() {
            return vipInlet;
        }

        public void setVipInlet(VipInletBean vipInlet) {
            this.vipInlet = vipInlet;
        }
    }


    /**
     * Subtitle and url strings of the vip_inlet object, each null when absent.
     */
    public static class VipInletBean implements Serializable {
        @SerializedName("subtitle")
        private String subtitle;
        @SerializedName("url")
        private String url;

        public String getSubtitle() {
            return subtitle;
        }

        public String getUrl() {
            return url;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }


}
