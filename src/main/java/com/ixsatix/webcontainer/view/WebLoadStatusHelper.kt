/*
 * Shows or hides a placeholder view over web content by state. CONNECT hides it, while ERROR,
 * NET_ERROR and EMPTY show it and call a matching per-state hook. A message passed in the same
 * call is kept for later reads.
 */
package com.ixsatix.webcontainer.view

import android.view.View

class WebLoadStatusHelper(private val emptyView: View) {
  private var currentState = ViewState.CONNECT

  fun updateState(viewState: ViewState, message: String? = null) {
    // A null or empty message keeps whatever message was stored before, so a state change alone
    // does not clear it.
    if (message != null && message.isNotEmpty()) {
      this.message = message
    }
    if (viewState != ViewState.CONNECT) {
      emptyView.visibility = View.VISIBLE
      when (viewState) {
        ViewState.ERROR -> showError()
        ViewState.NET_ERROR -> showNetError()
        ViewState.EMPTY -> showEmpty()
        else -> emptyView.visibility = View.GONE
      }
    } else {
      emptyView.visibility = View.GONE
    }
    currentState = viewState
  }

  private fun showError() {
  }

  private fun showNetError() {
  }

  private fun showEmpty() {
  }

  var message: String? = null
    private set

  enum class ViewState {
    ERROR, NET_ERROR, CONNECT, EMPTY
  }
}
