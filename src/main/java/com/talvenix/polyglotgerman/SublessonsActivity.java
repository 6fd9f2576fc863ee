/*
 * SublessonsActivity lists the parts of one lesson. It parses the lesson's chapters from
 * R.xml.words for the id passed in the intent and shows them through SublessonListAdapter. Row 0
 * opens the lesson's own activity, found by class name. The last row opens the help page, and the
 * rows between map to chapters at pos - 1. A chapter with words left opens WordsActivity;
 * otherwise a yes/no dialog decides what happens. On every resume, word scores are reloaded from
 * Program.
 */
package com.talvenix.polyglotgerman;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvenix.polyglotgerman.engine.Chapter;
import com.talvenix.polyglotgerman.engine.Course;
import com.talvenix.polyglotgerman.engine.HtmlHelp;
import com.talvenix.polyglotgerman.engine.Lesson;
import com.talvenix.polyglotgerman.engine.Word;
import com.talvenix.polyglotgerman.parser.LessonParser;
import com.talvenix.polyglotgerman.tools.ThemeUtils;

public class SublessonsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private Course dictionary;
    private SublessonListAdapter adapter;
    private int lessonId;
    private String title;
    private String description;

    /**
     * The chapter's number travels as subdictionary_id, and allWords travels as reset_statistic.
     */
    void openWords(Chapter subdictionary, boolean allWords) {
        Intent intent = new Intent(this, WordsActivity.class);
        intent.putExtra("lesson_id", lessonId);
        intent.putExtra("title", subdictionary.title);
        intent.putExtra("subdictionary_id", subdictionary.number);
        intent.putExtra("reset_statistic", allWords);
        startActivity(intent);
    }

    private void prepareView() {
    }

    /**
     * Only words not yet learned get their score reloaded from the database; learned words keep
     * their in-memory score.
     */
    private void updateStatistics() {
        for (Chapter subdictionary : dictionary.chapters) {
            for (Lesson lesson : subdictionary.lessons) {
                for (Word word : lesson.words)
                    if (!word.learned)
                        word.score = Program.loadResult(lessonId, subdictionary.number, word);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeUtils.applyTheme(this);

        // A missing extra gives lesson id 0.
        lessonId = getIntent().getIntExtra("lesson_id", 0);
        title = getIntent().getStringExtra("title");
        description = getIntent().getStringExtra("desc");
        try {
            dictionary = LessonParser.loadLesson(this, R.xml.words, lessonId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter is built before super.onCreate; the layout is set after it.
        adapter = new SublessonListAdapter(dictionary.chapters, lessonId);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.sub_lessons);

        ((TextView) findViewById(R.id.title)).setText(description);

        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);

        getSupportActionBar().setTitle(title);

        if (DebugHelper.enabled)
            prepareView();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int pos, long id) {
        try {
            if (pos == 0) {
                // %02d pads the id, so lesson 3 resolves to the package name followed by
                // ".Lesson03". A missing class is caught below and only printed.
                Class<?> cls = Class
                        .forName(String.format("%s.Lesson%02d", getPackageName(), lessonId));

                Intent intent = new Intent(this, cls);
                intent.putExtra("lesson_id", lessonId);
                intent.putExtra("title", title);
                intent.putExtra("desc", description);
                startActivity(intent);
            } else {
                // The final row is the help entry; for lesson 3 the file name is "lesson03_help".
                if (pos == adapter.getCount() - 1) {
                    Intent intent = new Intent(this, HtmlHelp.class);
                    intent.putExtra("fileName", String.format("lesson%02d_help", lessonId));
                    startActivity(intent);
                } else {
                    // pos - 1 because row 0 is the lesson itself rather than a chapter.
                    final Chapter clicked = dictionary.chapters.get(pos - 1);

                    if (clicked.hasWordsToLearn()) {
                        openWords(clicked, false);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(R.string.all_words_learned_text2).setIcon(android.R.drawable.ic_dialog_alert);
                        // Both listeners receive this activity, and the Yes listener also gets the
                        // chosen chapter.
                        builder.setPositiveButton(R.string.yes, new SublessonOkClickListener(this, clicked));
                        builder.setNegativeButton(R.string.no, new NoOpClickListener(this));
                        builder.show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Scores are refreshed before notifying the adapter, so rows reflect results saved while
        // WordsActivity was open.
        updateStatistics();
        adapter.notifyDataSetChanged();
        super.onResume();
    }
}
