package com.ixsatix.module.ttxs.imageedit.draft

/**
 * Has no body, so every IEditorDraftData member needs a default.
 */
class WebImageEditorDraftData : IEditorDraftData
