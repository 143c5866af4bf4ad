// Stand-in for the Umeng crash SDK (not served): gives the extra text added to a crash report.
package com.umeng.umcrash;

public interface UMCrashCallback {
    String onCallback();
}
