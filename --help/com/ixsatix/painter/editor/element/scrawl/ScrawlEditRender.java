package com.ixsatix.painter.editor.element.scrawl;

import com.ixsatix.painter.core.view.EditRender;

/**
 * The edit state of a scrawl: its frame.
 */
public class ScrawlEditRender extends EditRender<ScrawlElementModel> {
}
