package com.ixsatix.module.ttxs.photo.template.shadows;

/**
 * Callback for copyUserRecord. onSuccess carries an id and onFailure a message.
 */
public interface GDMRecordUploadListener {
    void onSuccess(long id);

    void onFailure(String msg);
}
