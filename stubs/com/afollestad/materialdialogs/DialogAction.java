// Stand-in for material-dialogs' DialogAction (com.afollestad.material-dialogs:core 0.9.6.0 is
// served, but built on the support library that these androidx screens can't share): which button.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEGATIVE
}
