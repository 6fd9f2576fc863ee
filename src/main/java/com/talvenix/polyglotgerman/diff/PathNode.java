/*
 * Base node of a diff path: a point (originalIndex, revisedIndex) linked back to an earlier node.
 */
package com.talvenix.polyglotgerman.diff;

abstract class PathNode {
	public final int originalIndex;
	public final int revisedIndex;
	public final PathNode previous;

	public PathNode(final int originalIndex,final int revisedIndex,final PathNode previous) {
		this.originalIndex=originalIndex;
		this.revisedIndex=revisedIndex;
		this.previous=previous;
	}

	public abstract boolean isSnake();

	public boolean isBootstrap() {
		return originalIndex<0||revisedIndex<0;
	}

	/**
	 * Walks back over PathPoints to the nearest SnakeNode. It returns null at the seed node, and
	 * returns the node itself when a PathPoint has no predecessor.
	 */
	public final PathNode findSnake() {
		PathNode path=this;
		if(path.isBootstrap())
			path=null;
		else
			if(!path.isSnake()&&path.previous!=null)
				path=path.previous.findSnake();
		return path;
	}
}
