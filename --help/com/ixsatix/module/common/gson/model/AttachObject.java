package com.ixsatix.module.common.gson.model;

/**
 * A value of any class: its JSON names the class in "parseType" and holds it in "value" (HlgGson).
 */
public class AttachObject {
    public Object value;
}
