/*
 * Non-snake path point whose link skips back to the nearest snake through findSnake.
 */
package com.talvenix.polyglotgerman.diff;

final class PathPoint extends PathNode {

    public PathPoint(final int i,final int j,final PathNode prev) {
        super(i, j, (prev == null) ? null : prev.findSnake());
    }

    @Override
	public boolean isSnake() {
        return false;
    }
}
