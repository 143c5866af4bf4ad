package com.huaban.android.common.Models;

/**
 * An ad shown in an ad place: its material (by id) and the promotion (the place) it runs in.
 */
public class HBAD {
    private final Material material;
    private final Promotion promotion;

    public HBAD(long materialId, String promotionName) {
        this.material = new Material(materialId);
        this.promotion = new Promotion(promotionName);
    }

    public Material getMaterial() {
        return material;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public static class Material {
        private final long id;

        Material(long id) {
            this.id = id;
        }

        public long getId() {
            return id;
        }
    }

    public static class Promotion {
        private final String name;

        Promotion(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
