/*
 * Computes a word-level diff of two string lists with Myers's greedy algorithm. findPath searches
 * the diagonals k = i - j with a growing edit count until a path reaches the end of both lists.
 * toDeltas then walks that path backwards through its previous links and turns each gap between
 * nodes into a Change. diff joins the two and returns an empty list if the search fails.
 */
package com.talvenix.polyglotgerman.diff;

import java.util.LinkedList;
import java.util.List;

public class MyersDiff {
    /**
     * Deltas are added while walking back from the end, so the list runs from the last change to
     * the first. Snake nodes are skipped because they cover equal words.
     */
    private static LinkedList toDeltas(PathNode path) {
        LinkedList deltas=new LinkedList();
        for(PathNode pos=path.isSnake()?path.previous:path;pos!=null&&pos.previous!=null&&pos.previous.revisedIndex>=0;) {
            // Example: original [a] against revised [] ends at PathPoint(1,0), whose previous is
            // PathPoint(0,0). That gives Change(0,1,0,0), which is a DELETE.
            Change d=new Change(pos.previous.originalIndex, pos.originalIndex-pos.previous.originalIndex, pos.previous.revisedIndex, pos.revisedIndex-pos.previous.revisedIndex);
            if(d.originalSize==0&&d.revisedSize!=0) {
                d.kind=ChangeKind.INSERT;
            } else if(d.originalSize>0&&d.revisedSize==0) {
                d.kind=ChangeKind.DELETE;
            } else {
                d.kind=ChangeKind.CHANGE;
            }
            deltas.add(d);
            pos=pos.previous;
            if(pos.isSnake())
                pos=pos.previous;
        }
        return deltas;
    }
    
    public static List diff(List original,List revised) {
        List deltas=null;
        try {
            PathNode path=findPath(original, revised);
            deltas=MyersDiff.toDeltas(path);
        } catch(DiffException e) {
            e.printStackTrace();
            deltas=new LinkedList();
        }
        return deltas;
    }
    
    private static PathNode findPath(List original,List revised) throws DiffException {
        int const_orig_size=original.size();
        int const_rev_size=revised.size();
        int max=const_orig_size+const_rev_size+1;
        int size=(2*max)+1;
        int middle=size/2;
        PathNode[] diagonal=new PathNode[size];
        // Seed node on diagonal 1 with j = -1, so step d=0 starts at (0,0); findSnake turns this
        // seed into null.
        diagonal[middle+1]=new SnakeNode(0, -1, null);
        for(int d=0;d<max;d++) {
            for(int k=-d;k<=d;k+=2) {
                int kmiddle=middle+k;
                int kplus=kmiddle+1;
                int kminus=kmiddle-1;
                PathNode prev=null;
                int i;
                // Take the k+1 node at the lower edge or when it is further along, which means j
                // grows by one. Otherwise step from the k-1 node with i+1.
                if(k==-d||(k!=d&&diagonal[kminus].originalIndex<diagonal[kplus].originalIndex)) {
                    i=diagonal[kplus].originalIndex;
                    prev=diagonal[kplus];
                } else {
                    i=diagonal[kminus].originalIndex+1;
                    prev=diagonal[kminus];
                }
                // Slot k-1 holds a node from the previous round, and it is rewritten before any
                // later step reads it.
                diagonal[kminus]=null;
                int j=i-k;
                PathNode node=new PathPoint(i, j, prev);
                while(i<const_orig_size&&j<const_rev_size&&WordComparator.isSameWord((String)original.get(i), (String)revised.get(j))) {
                    i++;
                    j++;
                }
                if(i>node.originalIndex) {
                    node=new SnakeNode(i, j, node);
                }
                diagonal[kmiddle]=node;
                if(i>=const_orig_size&&j>=const_rev_size) {
                    return diagonal[kmiddle];
                }
            }
            diagonal[middle+d-1]=null;
        }
        throw new DiffException("could not find a diff path");
    }
}
