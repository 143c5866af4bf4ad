/*
 * Mutable holder of per-ad extra options, each public field preset to a default.
 */
package com.solnotec.bean;

public class ExtraBean {

    public  int SplashMappingType =1;
    public int SplashClickType=0;
    public int[] jdSplashSize = {0, 0};
    public int checkMaterial = 2;
    public  int interactionType=0;

    public ExtraBean() {
    }
}
