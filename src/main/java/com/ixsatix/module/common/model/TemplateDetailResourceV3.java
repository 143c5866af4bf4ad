package com.ixsatix.module.common.model;

import com.ixsatix.shadowinterface.model.PreviewInfo;

/**
 * A template's detail as the material content service answers it, handed to the web editor as a map
 * (GNBEditorDamServiceObserverImpl.parseTemplateInfo reads these keys).
 */
public class TemplateDetailResourceV3 {
    public long id;
    public long source_id;
    public String type;
    public String title;
    public String content;
    public long updated_at;
    public PreviewInfo preview;
    public int design_category_id;
    public int channel_category_id;
    public long user_id;
    public String client;
    public String repository_type;
    public String repository_id;
    public String folder_id;
    public String content_id;
    public String content_hash;
}
