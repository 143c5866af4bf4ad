/*
 * Event object that carries a list of strings for imported local music; the list reference is
 * stored as given and can be swapped with setResource.
 */
package com.ixsatix.video.clip.music.event;

import androidx.annotation.Keep;

import com.ixsatix.module.common.events.BaseEvent;

import java.util.List;

@Keep
public class ImportLocalMusicEvent extends BaseEvent {
    private List<String> mResource;

    public ImportLocalMusicEvent(List<String> resource) {
        mResource = resource;
    }

    public List<String> getResource() {
        return mResource;
    }

    public void setResource(List<String> resource) {
        mResource = resource;
    }
}
