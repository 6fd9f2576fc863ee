/*
 * Path node that ends a run of equal words in findPath.
 */
package com.talvenix.polyglotgerman.diff;

final class SnakeNode extends PathNode {
	public SnakeNode(final int i,final int j,final PathNode prev) {
		super(i,j,prev);
	}

	@Override
	public boolean isSnake() {
		return true;
	}
}
