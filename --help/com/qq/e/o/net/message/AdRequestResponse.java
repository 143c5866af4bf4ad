package com.qq.e.o.net.message;

import com.qq.e.o.data.api.Aics;

import java.util.List;

/**
 * The ad server's configuration answer: for each ad type, its groups of ads; nads is the novel
 * mode's list.
 */
public class AdRequestResponse {
    public int code;
    public List<Aics> aics;
    public List<Aics> nads;

    public boolean isSuccess() {
        return code == 0;
    }
}
