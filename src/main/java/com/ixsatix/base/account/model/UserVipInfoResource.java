/*
 * Response envelope with code, msg and timestamp around a Data object carrying grade, time, an
 * is_expire flag and expired_at.
 */
package com.ixsatix.base.account.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class UserVipInfoResource implements Serializable {

    public int code;
    public Data data;
    public String msg;
    public long timestamp;

    public class Data implements Serializable {
        public int grade;
        public long time;
        public int is_expire;
        public long expired_at;
    }
}
