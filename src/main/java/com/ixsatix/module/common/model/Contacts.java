package com.ixsatix.module.common.model;

import java.io.Serializable;

/**
 * One contact line of a watermark template: its type (phone, wechat, address, or a "word" text
 * line), the placeholder shown until the user fills it, and the user's text.
 */
public class Contacts implements Serializable, Cloneable {
    public String type;
    public String placeholder;
    public String placeholdertext;
    public boolean isCheck;

    @Override
    public Contacts clone() {
        try {
            return (Contacts) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
