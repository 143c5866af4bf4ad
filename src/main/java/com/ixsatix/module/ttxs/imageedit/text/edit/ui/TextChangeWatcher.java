/*
 * Watches the content EditText and forwards each user edit to the fragment's text element.
 * onTextChanged records the changed range in start, before and count, and afterTextChanged then
 * hands that range on through a new TextChangeCallback.
 */
package com.ixsatix.module.ttxs.imageedit.text.edit.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ixsatix.painter.editor.util.TextElementUtil;

/**
 * 监听文字变化
 */
class TextChangeWatcher implements TextWatcher {

    final TextEditorFragment fragment;

    int start;
    int before;
    int count;

    TextChangeWatcher(TextEditorFragment fragment) {
        this.fragment = fragment;
        this.start = 0;
        this.before = 0;
        this.count = 0;
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Set by setDefaultContent, so a programmatic setText is consumed once and not written
        // back into the model.
        if (fragment.mIsSetEditText) {
            fragment.mIsSetEditText = false;
            return;
        }
        if (fragment.isFragmentFinishing()) {
            return;
        }
        // Text equal to the model's content is skipped, so no refit runs for it.
        if (fragment.mTextElementModel == null
            || TextUtils.equals(fragment.mTextElementModel.getContent(), s.toString())) {
            return;
        }
        TextElementUtil.changeText(fragment.mTextElementModel
            , new TextChangeCallback(this, s));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.start = start;
        this.before = before;
        this.count = count;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
}
