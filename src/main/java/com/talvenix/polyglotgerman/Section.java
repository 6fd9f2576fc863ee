/*
 * Describes one lesson's block in the flat word list. The header occupies position offset, and the
 * words follow one per position, so the block covers offset up to getEnd() exclusive.
 */
package com.talvenix.polyglotgerman;

import com.talvenix.polyglotgerman.engine.Word;

import java.util.List;

final class Section {
    private int offset;
    private String title;
    private List words;

    final WordListAdapter owner;

    Section(WordListAdapter owner, int offset, String title, List words) {
        this.owner = owner;
        this.offset = offset;
        this.title = title;
        this.words = words;
    }

    int getOffset() {
        return offset;
    }

    boolean contains(int i)
    {
        return getOffset() <= i && i < getEnd();
    }

    int getEnd()
    {
        return offset + getItemCount();
    }

    Word getWord(int index)
    {
        return (Word) words.get(toWordIndex(index));
    }

    /**
     * Subtracts the offset plus one for the header. For example, offset 4 and position 6 give word
     * index 1. The header position itself would give -1, so callers must rule out the header
     * first.
     */
    int toWordIndex(int index)
    {
        return index - getOffset() - 1;
    }

    String getTitle()
    {
        return title;
    }

    /**
     * The count includes the header, so a lesson with no words still takes one position.
     */
    int getItemCount() {
        return words.size() + 1;
    }
}
