/*
 * Base screen for a lesson drill: it walks through sentences grouped in topics, feeds each one to
 * the test base class, and opens hint pages with verb and adjective forms filled in. nextSentence
 * moves a static cursor (topic, index, sentence) and looks up the sentence's verb form, which
 * openHint later uses for substitution. onCorrect and onWrong record answers under lessonNumber,
 * and onCorrect may unlock the next lesson once the score reaches 4.5. The static cursor is shared
 * by all instances and is cleared in onDestroy.
 */
package com.talvenix.polyglotgerman;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;

import com.talvenix.polyglotgerman.model.Exercise;
import com.talvenix.polyglotgerman.model.Language;
import com.talvenix.polyglotgerman.model.Phrase;
import com.talvenix.polyglotgerman.model.WordPair;
import com.talvenix.polyglotgerman.engine.DictionaryList;
import com.talvenix.polyglotgerman.engine.HintActivity;
import com.talvenix.polyglotgerman.engine.HtmlHelp;
import com.talvenix.polyglotgerman.engine.TestActivity;
import com.talvenix.polyglotgerman.engine.Token;
import com.talvenix.polyglotgerman.engine.WordDictionary;
import com.talvenix.polyglotgerman.engine.WordParser;
import com.talvenix.polyglotgerman.tools.DialogLog;
import com.talvenix.polyglotgerman.tools.ThemeUtils;
import com.talvenix.polyglotgerman.tools.TintHelper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

/**
 * topics, dictionary, verbForms and adjectives are read here but not filled. lessonNumber must
 * hold the lesson's number before onCreate, which uses it for statistics and the title.
 */
abstract class LessonActivity extends TestActivity {

    /**
     * Cursor shared by every instance: topics is the pool, and currentTopic plus sentenceIndex
     * locate currentSentence inside it; onDestroy resets all of them.
     */
    protected static ArrayList topics;
    protected static int sentenceIndex = 0;
    protected static WordDictionary currentSentence;
    protected static DictionaryList currentTopic;
    protected static Hashtable dictionary;

    private View ratingView;
    private TextView ratingText;
    private TextView goodText;
    private TextView badText;

    /**
     * Key for score, answers and lesson status in Program; the values 1 to 14 also pick the title.
     */
    protected int lessonNumber = 0;

    protected String hintFileName;

    /**
     * Maps a sentence's verb value to its Exercise; when it is null, no verb forms are looked up.
     */
    protected Hashtable verbForms;
    /**
     * Verb form for the current sentence, refreshed by nextSentence and used when openHint fills
     * an HTML hint.
     */
    private Exercise currentVerbForm;

    /**
     * Maps an adjective name to its Phrase for '$' hints whose second field is adjective; a null
     * table turns that substitution off.
     */
    protected Hashtable adjectives;

    // подставляет во вспомогательный текст прилагательные.
    private static String replaceAdjectivePlaceholders(String help, Phrase phrase) {
        // A null phrase returns the text unchanged. Items 0 to 2 fill $AdjectiveForeign1..3 and
        // $AdjectiveNative1..3, and an empty or missing item leaves its placeholders in the text.
        if (phrase != null) {
            try {
                for (int i = 0; i < 3; i++) {
                    WordPair variant = phrase.getItem(i);
                    if (variant != null) {
                        if (!TextUtils.isEmpty(variant.source)) {
                            help = help.replace("$AdjectiveForeign" + (i + 1), variant.source);
                        }
                        if (!TextUtils.isEmpty(variant.target)) {
                            help = help.replace("$AdjectiveNative" + (i + 1), variant.target);
                        }
                    }
                }
            } catch (Exception ex) {
                // Any error is logged, and the text as replaced so far is returned.
                DialogLog.handleException(ex);
            }
        }
        return help;
    }

    // подставляет во вспомогательный текст формы глагола.
    private static String replaceVerbPlaceholders(String help, Exercise verbForm) {
        // Fills $foreignInf and $nativeInf from the infinitive pair, then $foreign1..7 and
        // $native1..7, then $imperativ and $partizip2; empty values leave their placeholder in
        // place. A null verbForm throws here and is logged, and the text comes back unchanged.
        try {
            if (!TextUtils.isEmpty(verbForm.word.source))
                help = help.replace("$foreignInf", verbForm.word.source); // неопределенная форма
            if (!TextUtils.isEmpty(verbForm.word.target))
                help = help.replace("$nativeInf", verbForm.word.target);

            for (int i = 0; i < 7; i++) { // форма i-ого лица
                // Variant i fills placeholder number i + 1, so variant 0 replaces $foreign1 and
                // $native1.
                WordPair variant = verbForm.getVariant(i);
                if (variant != null) {
                    if (!TextUtils.isEmpty(variant.source)) {
                        help = help.replace("$foreign" + (i + 1), variant.source);
                    }
                    if (!TextUtils.isEmpty(variant.target)) {
                        help = help.replace("$native" + (i + 1), variant.target);
                    }
                }
            }
            if (!TextUtils.isEmpty(verbForm.imperative))
                help = help.replace("$imperativ", verbForm.imperative);
            if (!TextUtils.isEmpty(verbForm.pastParticiple))
                help = help.replace("$partizip2", verbForm.pastParticiple);
        } catch (Exception ex) {
            DialogLog.handleException(ex);
        }

        return help;
    }

    private boolean isAvailable(DictionaryList topic) {
        // Rejects null, any topic failing hasInEvery for the current locale, and the topic just
        // used, so a new topic always differs from the previous one.
        return topic != null && topic.hasInEvery(Program.getLocale()) && !topic.equals(currentTopic);
    }

    private void setLessonTitle() {
        String name = "";
        // Any number outside 1 to 14, including the default 0, leaves the title empty.
        switch (lessonNumber) {
            case 1:
                name = getString(R.string.lesson_01_name);
                break;
            case 2:
                name = getString(R.string.lesson_02_name);
                break;
            case 3:
                name = getString(R.string.lesson_03_name);
                break;
            case 4:
                name = getString(R.string.lesson_04_name);
                break;
            case 5:
                name = getString(R.string.lesson_05_name);
                break;
            case 6:
                name = getString(R.string.lesson_06_name);
                break;
            case 7:
                name = getString(R.string.lesson_07_name);
                break;
            case 8:
                name = getString(R.string.lesson_08_name);
                break;
            case 9:
                name = getString(R.string.lesson_09_name);
                break;
            case 10:
                name = getString(R.string.lesson_10_name);
                break;
            case 11:
                name = getString(R.string.lesson_11_name);
                break;
            case 12:
                name = getString(R.string.lesson_12_name);
                break;
            case 13:
                name = getString(R.string.lesson_13_name);
                break;
            case 14:
                name = getString(R.string.lesson_14_name);
                break;
        }

        getSupportActionBar().setTitle(name);
    }

    @Override
    protected void updateStats(int goods, int bads) {
        // Locale.ENGLISH keeps a decimal point whatever the device locale is; a score of 4.56
        // shows as 4.6.
        ratingText.setText(String.format(Locale.ENGLISH, "%3.1f", Program.getScore(lessonNumber)));
        goodText.setText(Integer.toString(goods));
        badText.setText(Integer.toString(bads));
    }

    protected void openHelp(String help) {
        Intent intent = new Intent(this, HtmlHelp.class);
        // The extra carries an asset file name, while openHint passes the finished HTML instead.
        intent.putExtra("fileName", help);
        startActivity(intent);
    }

    // открывает вспомогательный текст
    protected void openHint(String hint) {
        String help = null;
        Language lang = Program.getLocale();

        // An empty or null hint falls back to help_verb, which also keeps charAt(0) below from
        // failing.
        if (TextUtils.isEmpty(hint))
            hint = "help_verb";

        try {
            if (hint.charAt(0) == '$') {
                // Параметр выглядит как "$часть1; часть2, adjective, прилагательное"
                String params[] = hint.substring(1).split(" *\\; *");
                StringBuilder sb = new StringBuilder();
                // Every '$' page starts with the shared header asset; body and html closing tags
                // are added after the last part.
                sb.append(HtmlHelp.readAsset(this, "_hint_header.txt"));

                for (String param : params) {
                    String[] params2 = param.split(" *\\, *");

                    // Spaces become underscores, and a locale other than Russian adds '-' and the
                    // language before .txt. With Russian, "adjective forms" reads
                    // adjective_forms.txt.
                    String help_part = params2[0].replace(' ', '_');
                    if (lang != Language.ru)
                        help_part += "-" + lang;
                    help_part += ".txt";
                    String part = HtmlHelp.readAsset(this, help_part);

                    // если указан третий параметр, значит это склонение прилагательного. В таком
                    // случае открываем справку о склонении для конкретного прилагательного.
                    if (params2.length == 3) {
                        String dictionary = params2[1];
                        String adjective = params2[2];
                        // The second field must be adjective, in any case; an unknown adjective
                        // yields a null Phrase, and the part stays unchanged.
                        if (adjectives != null && "adjective".equalsIgnoreCase(dictionary)) {
                            part = replaceAdjectivePlaceholders(part, (Phrase)adjectives.get(adjective));
                        }
                    }
                    sb.append(part);

                }
                help = sb.append("</body>").append("</html>").toString();
            } else {
                // Otherwise the hint names a whole HTML asset, with the same locale suffix rule,
                // and verb placeholders are filled when the current sentence has a verb form.
                String help_name = hint;
                if (lang != Language.ru)
                    help_name += "-" + lang;
                help_name += ".html";
                help = HtmlHelp.readAsset(this, help_name);
                // Пытаемся подставить "формы" глагола, если они есть
                if (currentVerbForm != null)
                    help = replaceVerbPlaceholders(help, currentVerbForm);
            }
        } catch (Exception ex) {
            DialogLog.handleException(ex);
        }

        // The hint screen is started even after a logged failure; help may then be null.
        Intent intent = new Intent(this, HintActivity.class);
        intent.putExtra("html", help);
        startActivity(intent);
    }

    @Override
    protected void onCorrect() {
        super.onCorrect();

        // The answer is recorded before the score is read, so it counts toward the unlock check.
        Program.recordCorrectAnswer(lessonNumber);
        setStatistic(Program.getAnswers(lessonNumber));

        final float rating = Program.getScore(lessonNumber);
        // Unlocks only when the score is at least 4.5 and the next lesson still has status 0, so
        // the dialog appears once. For example, 4.4 returns here, while 4.6 with the next lesson
        // locked goes on.
        if (rating < 4.5f || Program.getStatus(lessonNumber + 1) != 0)
            return;

        Program.unlockLesson(lessonNumber + 1); // разблокируем следующий урок

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.lesson_unlocked_title)
                .setMessage(R.string.lesson_unlocked_text)
                .setIcon(android.R.drawable.ic_dialog_info)
        ;

        // Yes closes the lesson, Share goes to ShareOnClickListener, and No only dismisses the
        // dialog.
        builder.setPositiveButton(getString(R.string.yes), new FinishOnClickListener(this));

        builder.setNeutralButton(getString(R.string.share), new ShareOnClickListener(this));

        builder.setNegativeButton(getString(R.string.no), null);

        builder.show();
    }

    @Override
    protected void onWrong() {
        super.onWrong();

        // Recorded before the statistic is refreshed, so the shown counts include this answer.
        Program.recordWrongAnswer(lessonNumber);
        setStatistic(Program.getAnswers(lessonNumber));
    }

    @Override
    protected boolean supportsVoice() {
        return true;
    }

    // проверка наличия необходимых слов в словаре
    protected void checkDictionary() {
        // Runs only in debug mode. For each sentence in every topic it tokenizes the German text,
        // logs each token whose text is not a key in the static dictionary, and then logs a total.
        if (!DebugHelper.enabled)
            return;
        int count = 0;
        for (int index = 0; index < topics.size(); index++) {
            DictionaryList topic = (DictionaryList) topics.get(index);
            for (int index2 = 0; index2 < topic.dictionaries.size(); index2++) {
                // This local shadows the static dictionary field, which is why the check below
                // uses this.dictionary.
                WordDictionary dictionary = (WordDictionary) topic.dictionaries.get(index2);
                WordParser parser = new WordParser();
                ArrayList tokens = parser.tokenize(dictionary.getByKey(Language.de));
                for (int index3 = 0; index3 < tokens.size(); index3++) {
                    if (!this.dictionary.containsKey(((Token) tokens.get(index3)).text)) {
                        DialogLog.logMessage("Dictionary does not contain key = " + ((Token) tokens.get(index3)).text + " of sentense: " + dictionary.getByKey(Language.de));
                        count++;
                    }
                }
            }
        }
        if (count == 0) {
            DialogLog.logMessage("Dictionary is OK");
        } else
            DialogLog.logMessage("There are " + count + " errors in the Dictionary");
    }

    // проверка наличия списка глаголов в словаре
    protected void checkHints() {
        // Runs only in debug mode and logs each sentence whose non-empty verb value is missing
        // from verbForms, so verbForms must be non-null whenever debug mode is on and a sentence
        // has a verb.
        if (!DebugHelper.enabled)
            return;

        int count = 0;
        for (int index = 0; index < topics.size(); index++) {
            DictionaryList topic = (DictionaryList) topics.get(index);
            for (int index2 = 0; index2 < topic.dictionaries.size(); index2++) {
                WordDictionary dictionary = (WordDictionary) topic.dictionaries.get(index2);
                String verb = dictionary.get("verb");
                if (!TextUtils.isEmpty(verb)) {
                    if (!verbForms.containsKey(verb)) {
                        DialogLog.logMessage("Verb = " + verb + " was not found for sentense: " + dictionary.getByKey(Language.de));
                        count++;
                    }
                }
            }
        }

        if (count == 0) {
            DialogLog.logMessage("Hints are OK");
        } else
            DialogLog.logMessage("There are " + count + " errors in the Hints");
    }

    @Override
    public void onCreate(Bundle icicle) {
        try {
            ThemeUtils.applyTheme(this);
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            // setStatistic reads answers for lessonNumber, so that field must already be set at
            // this point.
            setStatistic(Program.getAnswers(lessonNumber));

            // настройки
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

            // Automatic checking and advancing default to on, and word and sentence speech default
            // to off. They are set before super.onCreate, so they are in place while the base
            // class is created.
            checkAnswers = sp.getBoolean("autoCheckTestResult", true);
            autoAdvance = sp.getBoolean("autoSwitchToNextTest", true);
            speakWords = sp.getBoolean("speak_word", false); // должны ли озвучиваться слова
            speakResults = sp.getBoolean("speak_sentence", false);
            // должны ли озвучиваться целые предложения

            super.onCreate(icicle);

            // Inflated with no parent; onCreateOptionsMenu later attaches it as the statistic
            // item's action view, and updateStats writes into its text views.
            ratingView = getLayoutInflater().inflate(R.layout.rating, null);
            ratingText = (TextView) ratingView.findViewById(R.id.rating);
            goodText = (TextView) ratingView.findViewById(R.id.good);
            badText = (TextView) ratingView.findViewById(R.id.bad);

            closeQuestion = getString(R.string.on_exit_text);

            setLessonTitle();
        } catch (final Exception e) {
            // Any failure during setup is logged and not rethrown.
            DialogLog.handleException(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.lesson_menu, menu);

        menu.findItem(R.id.menu_help_hint).setIcon(TintHelper.getTintedDrawable(this, R.drawable.menu_info, Color.WHITE));
        menu.findItem(R.id.menu_help_full).setIcon(TintHelper.getTintedDrawable(this, R.drawable.menu_help, Color.WHITE));

        // Puts the rating, good and bad counters built in onCreate into the action bar.
        menu.findItem(R.id.statistic).setActionView(ratingView);

        return true;
    }

    @Override
    protected void onDestroy() {
        // The static cursor is cleared so the next lesson screen starts with no topic and picks a
        // fresh one.
        LessonActivity.topics = null;
        LessonActivity.sentenceIndex = 0;
        LessonActivity.currentSentence = null;
        LessonActivity.currentTopic = null;
        LessonActivity.dictionary = null;
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void nextSentence() {
        try {
            WordDictionary lastSentence = null;
            WordDictionary oldSentence = currentSentence;

            // Moving past a topic's last sentence switches to a new random topic at index 0, as
            // does having no topic yet. For example, index 2 becomes 3 in a three-sentence topic.
            sentenceIndex++;
            if (currentTopic != null && sentenceIndex < currentTopic.dictionaries.size()) {
                // The previous sentence is passed on as context only within the same topic; after
                // a topic switch, lastSentence stays null.
                lastSentence = oldSentence;
            } else {
                DictionaryList nextTopic;
                do {
                    // Draws random topics until isAvailable accepts one, which is never the
                    // current topic.
                    nextTopic = (DictionaryList) pickRandom(LessonActivity.topics);
                }
                while (!isAvailable(nextTopic));
                currentTopic = nextTopic;
                sentenceIndex = 0;
            }

            currentSentence = (WordDictionary) currentTopic.dictionaries.get(sentenceIndex);

            // With no verbForms or no entry for the sentence's verb, currentVerbForm becomes null,
            // and openHint skips verb substitution.
            if (verbForms != null)
                currentVerbForm = (Exercise) verbForms.get(currentSentence.get("verb"));
            else
                currentVerbForm = null;

            hintFileName = currentSentence.get("hint");
            // Concatenation turns a null hint name into the text null for the log.
            Log.d("hintFileName", "" +hintFileName);
            loadWordsFrom(currentSentence, dictionary);
            setNativeContext(lastSentence);

        } catch (final Exception e) {
            DialogLog.handleException(e);
        }
    }
}
