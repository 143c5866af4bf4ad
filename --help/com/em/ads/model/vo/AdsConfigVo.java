package com.em.ads.model.vo;

import com.em.ads.model.bean.SdkSupplier;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The ad configuration the server hands out: for each rule type (a RuleTypeEnum name), its slots,
 * each with its ad type, rule type and channels.
 */
public class AdsConfigVo implements Serializable {

    private Map<String, List<SlotOuter>> slots;

    public Map<String, List<SlotOuter>> getSlots() {
        return slots;
    }

    public void setSlots(Map<String, List<SlotOuter>> slots) {
        this.slots = slots;
    }

    public List<SlotOuter> getSlotsByRuleType(String ruleType) {
        return slots == null ? null : slots.get(ruleType);
    }

    public static class SlotOuter implements Serializable {
        private Integer slotId;
        private Integer adType;
        private int ruleType;
        private List<SdkSupplier> channels;

        public Integer getSlotId() {
            return slotId;
        }

        public void setSlotId(Integer slotId) {
            this.slotId = slotId;
        }

        public Integer getAdType() {
            return adType;
        }

        public void setAdType(Integer adType) {
            this.adType = adType;
        }

        public int getRuleType() {
            return ruleType;
        }

        public void setRuleType(int ruleType) {
            this.ruleType = ruleType;
        }

        public List<SdkSupplier> getChannels() {
            return channels;
        }

        public void setChannels(List<SdkSupplier> channels) {
            this.channels = channels;
        }
    }
}
