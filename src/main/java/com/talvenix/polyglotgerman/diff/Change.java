/*
 * One edit: an original-list span and the revised-list span that replaces it.
 */
package com.talvenix.polyglotgerman.diff;

public class Change {

    public int originalPosition;

    public int revisedPosition;

    public int originalSize;

    public int revisedSize;

    public ChangeKind kind;

    /**
     * The arguments pair each position with its size, which differs from the order the fields are
     * declared in.
     */
    public Change(int originalPosition, int originalSize, int revisedPosition, int revisedSize) {
        this.originalPosition=originalPosition;
        this.originalSize=originalSize;
        this.revisedPosition=revisedPosition;
        this.revisedSize=revisedSize;
    }
}
