/*
 * Checked error that MyersDiff raises when no diff path is found; diff catches it.
 */
package com.talvenix.polyglotgerman.diff;

class DiffException extends Exception {
	public DiffException() {
    }

    public DiffException(final String message) {
        super(message);
    }
}
