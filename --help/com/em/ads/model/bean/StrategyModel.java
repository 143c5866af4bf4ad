package com.em.ads.model.bean;

import com.em.ads.model.consts.GlobalConst;
import com.em.ads.model.enums.AdType;
import com.em.ads.model.enums.RuleTypeEnum;
import com.em.ads.model.enums.SdkChannelEnum;
import com.em.ads.model.vo.AdsConfigVo;
import com.em.ads.utils.AdLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 广告配置策略
 */
public class StrategyModel implements Serializable {

    private static final String TAG = "StrategyModel";
    public double sumPercent;
    public HashMap<Integer, SdkSupplier> supplierMap;
    //当前配置的规则列表
    public ArrayList<SdkRule> rules;

    /**
     * Collections start empty, so every early return below still hands back a usable, empty model.
     */
    public StrategyModel() {
        this.sumPercent = 0.0d;
        this.rules = new ArrayList<>();
        this.supplierMap = new HashMap<>();
    }

    /**
     * 获取广告配置
     *
     * @param adType   广告类型
     * @param ruleTpe  规则类型名字
     */
    public static StrategyModel getSupplierConfig(String ruleTpe, AdType adType) {

        // Never returns null. Each missing input is logged and yields this empty model.
        StrategyModel supplierConfig = new StrategyModel();
        try {
            AdLog.debug(TAG, "#getSupplierConfig：" + "adType=" + adType + "，ruleTpe=" + ruleTpe);
            if (adType == null) {
                AdLog.warn(TAG, "#getSupplierConfig：" + "adType is null");
                return supplierConfig;
            }
            AdsConfigVo adsConfigVo = GlobalConst.adsConfigVo;
            if (adsConfigVo == null) {
                AdLog.warn(TAG, "#getSupplierConfig：" + "adsConfigVo is null");
                return supplierConfig;
            }
            List<AdsConfigVo.SlotOuter> slotOuters = adsConfigVo.getSlotsByRuleType(ruleTpe);
            if (slotOuters == null || slotOuters.isEmpty()) {
                AdLog.warn(TAG, "#getSupplierConfig：" + "渠道列表为空" + ",ruleTpe=" + ruleTpe);
                return supplierConfig;
            }
            AdsConfigVo.SlotOuter slotOuter = null;
            // Only the first slot whose ad type matches is used. Any later slots with the same
            // type are ignored.
            for (AdsConfigVo.SlotOuter s : slotOuters) {
                if (s.getAdType().intValue() == adType.getValue()) {
                    slotOuter = s;
                    break;
                }
            }
            if (slotOuter == null) {
                AdLog.warn(TAG, "#getSupplierConfig：" + "无此广告位");
                return supplierConfig;
            }

            // The slot's own rule type must match the one requested, or no channels are taken from
            // it.
            if (!RuleTypeEnum.equalsName2Value(ruleTpe, slotOuter.getRuleType())) {
                AdLog.warn(TAG, "#getSupplierConfig：" + "广告位ruleTpe不匹配，ruleTpe=" + ruleTpe + ", slotOuter.getRuleType()=" + slotOuter.getRuleType());
                return supplierConfig;
            }

            // 获取各信道
            List<SdkSupplier> channels = slotOuter.getChannels();
            if (channels == null || channels.isEmpty()) {
                AdLog.warn(TAG, "#getSupplierConfig：" + "渠道广告位列表为空,ruleTpe=" + ruleTpe);
                return supplierConfig;
            }
            supplierConfig.rules = new ArrayList<>();
            supplierConfig.supplierMap = new HashMap<>();
            // ruleTpe must name a RuleTypeEnum constant. Otherwise the exception lands in the
            // catch below.
            int channelRuleType = RuleTypeEnum.valueOf(ruleTpe).getValue();
            // 添加渠道数据
            for (int i = 0; i < channels.size(); i++) {
                SdkSupplier channelVo = channels.get(i);
                channelVo.setEmSlotId(slotOuter.getSlotId());
                channelVo.setEmAdType(slotOuter.getAdType());
                channelVo.setRuleType(slotOuter.getRuleType());
                channelVo.setChannelRuleType(channelRuleType);
                String tag = SdkChannelEnum.getTagByValue(channelVo.getChannel());
                channelVo.setTag(tag);
                // Keys are list positions starting at 0, so map order follows the configured
                // channel order. rules stays empty here.
                supplierConfig.supplierMap.put(i, channelVo);
            }
            if (supplierConfig.supplierMap.isEmpty()) {
                AdLog.warn(TAG, "#getSupplierConfig：" + "接口未配置该渠道数据，adType=" + adType);
                return supplierConfig;
            }
        } catch (Exception e) {
            AdLog.error(TAG, "#getSupplierConfig：" + "error", e);
        }
        return supplierConfig;
    }
}
