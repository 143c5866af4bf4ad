/*
 * Holds a list of product materials and a list of risk materials, and answers queries over the
 * product list: a comma-joined id string, a lookup by risk type, checks for particular risk types
 * or an id, and emptiness. Each query first treats a null or empty product list as nothing found,
 * returning null, false or an empty id string. Entries are scanned in list order and the first
 * match wins. ProductMaterial carries an id, a risk type, an enough-use flag, a RightCount and
 * referenced ids; RiskMaterial carries only an id.
 */
package com.ixsatix.module.ttxs.imageedit.bean;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public class RiskMaterialBean implements Serializable, Cloneable {
    /**
     * Lists are kept by reference: setProductMaterials stores the caller's list and
     * getProductMaterials returns it, so edits made through either side show up here.
     */
    private List<ProductMaterial> product_materials;
    private List<RiskMaterial> risk_materials;

    /**
     * Only product_materials is reset; risk_materials is left as is, so afterwards isEmpty reports
     * true while getRiskMaterials may still return a list.
     */
    public void clearAll() {
        if (product_materials != null) {
            product_materials = null;
        }
    }

    /**
     * Joins ids with commas and no trailing comma: ids 5, 9, 12 give "5,9,12" and a single id 7
     * gives "7". The last-index check puts the separator only between entries.
     */
    public String getIds() {
        StringBuilder result = new StringBuilder();
        if (product_materials != null) {
            for (int i = 0; i < product_materials.size(); i++) {
                if (i < product_materials.size() - 1) {
                    result.append(product_materials.get(i).getId())
                            .append(",");
                } else {
                    result.append(product_materials.get(i).getId());
                }
            }
        }
        return result.toString();
    }

    @Nullable
    public RiskMaterialBean.ProductMaterial getMattingRightCheckResult(boolean isNewUser) {
        if (product_materials == null || product_materials.isEmpty()) {
            return null;
        }

        for (RiskMaterialBean.ProductMaterial product : product_materials) {
            int riskType = isNewUser ? 10 : 99;
            if (product.risk_type == riskType) {
                return product;
            }
        }

        return null;
    }

    public List<ProductMaterial> getProductMaterials() {
        return product_materials;
    }

    @Nullable
    public List<RiskMaterial> getRiskMaterials() {
        return risk_materials;
    }

    /**
     * 判断产品是否有全屏水印
     */
    public boolean hasFullscreenWaterMark() {
        if (product_materials == null || product_materials.isEmpty()) {
            return false;
        }

        for (RiskMaterialBean.ProductMaterial product : product_materials) {
            // Any type other than 8 counts: types [8, 8] give false, [8, 6] give true, and a list
            // holding only type 6 makes both this and hasSmallWatermark return true.
            if (product.risk_type != 8) {
                // 包含非小尺寸水印，则表示包含全尺寸水印
                return true;
            }
        }

        return false;
    }

    /**
     * 素材是否包含某个素材的ids
     */
    public boolean hasMaterialWatermark(long materialId) {

        // An id of 0 returns false at once, even when some product has id 0.
        if (product_materials == null || product_materials.isEmpty() || materialId == 0) {
            return false;
        }

        for (RiskMaterialBean.ProductMaterial product : product_materials) {
            if (product.id == materialId) {
                return true;
            }
        }
        return false;
    }

    public boolean hasSmallWatermark() {
        if (product_materials == null || product_materials.isEmpty()) {
            return false;
        }

        for (RiskMaterialBean.ProductMaterial product : product_materials) {
            if (product.risk_type == 6) {
                return true;
            }
        }

        return false;

    }

    /**
     * Looks only at the product list; risk materials do not count toward emptiness.
     */
    public boolean isEmpty() {
        return product_materials == null || product_materials.isEmpty();
    }

    public void setProductMaterials(List<ProductMaterial> product_materials) {
        this.product_materials = product_materials;
    }

    /**
     * Mutable entry whose getters hand back the stored references, such as the used reference id
     * list, without copying; right_count and used_ref_ids are null until set.
     */
    public static class ProductMaterial implements Serializable, Cloneable {
        private long id;
        private int risk_type;
        private boolean is_enough_use;
        private RightCount right_count;
        private List<String> used_ref_ids;

        public long getId() {
            return id;
        }

        public RightCount getRightCount() {
            return right_count;
        }

        public int getRiskType() {
            return risk_type;
        }

        public List<String> getUsedRefIds() {
            return used_ref_ids;
        }

        public boolean isEnoughUse() {
            return is_enough_use;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setIsEnoughUse(boolean is_enough_use) {
            this.is_enough_use = is_enough_use;
        }

        public void setRightCount(RightCount right_count) {
            this.right_count = right_count;
        }

        public void setRiskType(int risk_type) {
            this.risk_type = risk_type;
        }

        public void setUsedRefIds(List<String> used_ref_ids) {
            this.used_ref_ids = used_ref_ids;
        }

        @Override
        public String toString() {
            return "ProductMaterial{" +
                    "id=" + id +
                    ", risk_type=" + risk_type +
                    ", is_enough_use=" + is_enough_use +
                    ", right_count=" + right_count +
                    ", used_ref_ids=" + used_ref_ids +
                    '}';
        }
    }

    /**
     * Has no setters, so code outside this class cannot change left or use_count through its
     * methods; both start at 0.
     */
    public static class RightCount implements Serializable {
        private int left;
        private int use_count;

        public int getLeft() {
            return left;
        }

        public int getUsecount() {
            return use_count;
        }

        @Override
        public String toString() {
            return "RightCount{" +
                    "left=" + left +
                    ", use_count=" + use_count +
                    '}';
        }
    }

    /**
     * Carries only an id; the outer class exposes risk materials solely through getRiskMaterials.
     */
    public static class RiskMaterial implements Serializable, Cloneable {
        private long id;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }
    }
}
