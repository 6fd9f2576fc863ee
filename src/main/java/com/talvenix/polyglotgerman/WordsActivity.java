/*
 * WordsActivity adapts the engine's WordsActivity to this app. It stores each answered word's
 * score through Program and reads ratings back from the database, keyed by the base class's
 * lessonId and subdictionaryId. It also reads the speak-words preference and opens
 * WordsListActivity from the menu.
 */
package com.talvenix.polyglotgerman;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import com.talvenix.polyglotgerman.engine.Word;

public class WordsActivity extends com.talvenix.polyglotgerman.engine.WordsActivity {
    @Override
    protected void onAnswered(Word word) {
        Program.saveResult(lessonId, subdictionaryId, word);
    }

    @Override
    protected int calcRating(Word word) {
        return Program.loadResult(lessonId, subdictionaryId, word);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Set before super.onCreate so the base class sees it; with no saved preference, words are
        // not spoken.
        speakWords = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("speak_word_in_words", false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The list screen receives the same lesson and chapter ids, so it shows the chapter being
        // practised.
        if (item.getItemId() == R.id.words_list) {
            Intent intent = new Intent(this, WordsListActivity.class);
            intent.putExtra("lesson_id", lessonId);
            intent.putExtra("title", title);
            intent.putExtra("subdictionary_id", subdictionaryId);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
