package com.ixsatix.gdcanvasview.text;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

/**
 * Settings for deformed (warped) text. The deprecated fields are kept separate from their
 * replacements and are never read in place of them.
 */
public class Deformation implements Serializable, Cloneable {
    private boolean enable;
    private String type;
    @Deprecated
    private List<Float> intensitys;
    private List<Float> intensities;
    private boolean isFollowTangent;
    //要废弃了
    @Deprecated
    private float randNum;
    private float randomSeed;

    public List<Float> getIntensities() {
        return this.intensities;
    }

    public List<Float> getIntensitys() {
        return this.intensitys;
    }

    public float getRandNum() {
        return this.randNum;
    }

    public String getType() {
        return this.type;
    }

    public float getrandomSeed() {
        return this.randomSeed;
    }

    public boolean isEnable() {
        return this.enable;
    }

    public boolean isFollowTangent() {
        return this.isFollowTangent;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setFollowTangent(boolean isFollowTangent) {
        this.isFollowTangent = isFollowTangent;
    }

    public void setIntensities(List<Float> intensities) {
        this.intensities = intensities;
    }

    public void setIntensitys(List<Float> intensitys) {
        this.intensitys = intensitys;
    }

    public void setRandNum(float randNum) {
        this.randNum = randNum;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setrandomSeed(float randomSeed) {
        this.randomSeed = randomSeed;
    }

    @Override
    public String toString() {
        return this.toStringBuilder().append(" }").toString();
    }

    /**
     * Protected so that subclasses can append their own fields before toString adds the closing
     * brace. The deprecated fields are left out.
     */
    protected StringBuilder toStringBuilder() {
        StringBuilder builder = new StringBuilder();
        builder.append("Deformation").append(": { ");
        builder.append(" enable ").append(this.enable);
        builder.append(" type ").append(this.type);
        builder.append(" intensities ").append(this.intensities == null ? "" : this.intensities.toString());
        builder.append(" isFollowTangent ").append(this.isFollowTangent);
        builder.append(" randomSeed ").append(this.randomSeed);
        return builder;
    }

    @Override
    @Nullable
    public Deformation clone() {
        Deformation deformation = null;

        try {
            deformation = (Deformation)super.clone();
            return deformation;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return deformation;
        }
    }
}
