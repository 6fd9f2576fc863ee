/*
 * Labels a Change as a replacement, a deletion or an insertion.
 */
package com.talvenix.polyglotgerman.diff;

public enum ChangeKind {
    CHANGE,
    DELETE,
    INSERT
}
