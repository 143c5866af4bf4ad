/*
 * Request body for the company logo update, holding only the url.
 */
package com.ixsatix.base.account.model;

import androidx.annotation.Keep;

@Keep
public class OrgInfoPut {

    String url;

    public OrgInfoPut(String url) {
        this.url = url;
    }

}
