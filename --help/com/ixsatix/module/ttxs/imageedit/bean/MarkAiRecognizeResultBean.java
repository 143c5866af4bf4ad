package com.ixsatix.module.ttxs.imageedit.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 普通标记识别结果
 */
public class MarkAiRecognizeResultBean implements Serializable {

    private ClcBean clc;

    /**
     * Maps a key to lists of float lists. There is no setter, so the values come only from parsed
     * data.
     */
    private HashMap<String, List<List<Float>>> seg;

    public ClcBean getClc() {
        return clc;
    }

    public HashMap<String, List<List<Float>>> getSeg() {
        return seg;
    }

    public static class ClcBean implements Serializable {
        private int id;

        public int getId() {
            return id;
        }

    }

}
