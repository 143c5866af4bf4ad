// Stand-in for the MSA OAID SDK: the OAID permission answer.
package com.bun.miitmdid.interfaces;

import java.util.List;

public interface IPermissionCallbackListener {
    void onGranted(String[] grantList);

    void onDenied(List<String> denyList);

    void onAskAgain(List<String> askAgainList);
}
