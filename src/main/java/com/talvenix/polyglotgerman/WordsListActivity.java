/*
 * WordsListActivity shows every word of one chapter with its saved score. It parses the lesson
 * from R.xml.words, picks the chapter whose number equals subdictionary_id, reloads scores for
 * unlearned words from Program, and hands the chapter to WordListAdapter. Scores are loaded only
 * in onCreate, with no refresh on resume.
 */
package com.talvenix.polyglotgerman;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.talvenix.polyglotgerman.engine.Chapter;
import com.talvenix.polyglotgerman.engine.Course;
import com.talvenix.polyglotgerman.engine.Lesson;
import com.talvenix.polyglotgerman.engine.Word;
import com.talvenix.polyglotgerman.parser.LessonParser;
import com.talvenix.polyglotgerman.tools.ThemeUtils;

public class WordsListActivity extends AppCompatActivity {
    private Chapter subdictionary;

    protected int lessonId;
    protected int subdictionaryId;
    protected String title;

    private void updateWordResults() {
        // Learned words are skipped and keep the score held in memory.
        for (Lesson lesson : subdictionary.lessons) {
            for (Word word : lesson.words)
                if (!word.learned)
                    word.score = Program.loadResult(lessonId, subdictionaryId, word);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeUtils.applyTheme(this);

        // Missing extras give lesson id 0 and chapter id 0.
        lessonId = getIntent().getIntExtra("lesson_id", 0);
        title = getIntent().getStringExtra("title");
        subdictionaryId = getIntent().getIntExtra("subdictionary_id", 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.words_list_activity);

        Course dictionary = LessonParser.loadLesson(this, R.xml.words, lessonId);
        subdictionary = dictionary.findChapter(subdictionaryId);
        // Scores are loaded before the adapter is attached, so the first rows already show saved
        // values.
        updateWordResults();

        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new WordListAdapter(subdictionary));
    }
}
