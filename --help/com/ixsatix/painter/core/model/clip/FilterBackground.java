package com.ixsatix.painter.core.model.clip;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

/**
 * The filter setting of a background effect, kept as saved; the clip editor reads the ids of the
 * elements it is linked to.
 */
@Keep
public class FilterBackground implements Serializable {
    private List<String> linkIds;

    @Nullable
    public List<String> getLinkIds() {
        return linkIds;
    }

    public void setLinkIds(@Nullable List<String> linkIds) {
        this.linkIds = linkIds;
    }
}
