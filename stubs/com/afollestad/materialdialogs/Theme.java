/*
 * Stand-in for material-dialogs' Theme (com.afollestad.material-dialogs:core). The served 0.9.6.0
 * needs the pre-androidx support library at run time, which this androidx app cannot carry.
 */
package com.afollestad.materialdialogs;

/** The dialog's light or dark look. */
public enum Theme {
    LIGHT, DARK
}
