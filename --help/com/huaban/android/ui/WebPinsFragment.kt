package com.huaban.android.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.ixsatix.foundations.sdk.base.BaseFragment
import com.huaban.android.R

/**
 * afterTextChanged: 输入框内容变化时的回调
 */
class WebPinsFragment : BaseFragment() {
    /**
     * Held only in a field, so a fragment recreated by the system gets the no-op default instead
     * of the caller's callback.
     */
    private var afterTextChanged: (String) -> Unit = { }

    companion object {
        fun newInstance(afterTextChanged: (String) -> Unit) = WebPinsFragment().apply {
            this.afterTextChanged = afterTextChanged
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_web_pins, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<EditText>(R.id.edit).apply {
            // Single line keeps Enter from inserting a newline, so the keyboard shows the Done
            // action.
            setSingleLine(true)
            maxLines = 1
            imeOptions = EditorInfo.IME_ACTION_DONE
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Done only hides the keyboard and returns true so the event is consumed;
                    // other actions return false for default handling.
                    context?.getSystemService(InputMethodManager::class.java)
                        ?.hideSoftInputFromWindow(windowToken, 0)
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Resolves to the fragment's callback property, not this overriding method. A
                    // null Editable is passed on as an empty string.
                    afterTextChanged.invoke(s?.toString() ?: "")
                }
            })
        }
    }
}
