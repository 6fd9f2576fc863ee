/*
 * Runs a German sentence-building drill screen: the user sees a native-language sentence and
 * builds its German translation by tapping words in two grids of candidate variants, or by speech
 * where a subclass enables it. loadWordsFrom turns a sentence source and a variant table into an
 * ordered list of word groups. chooseGroup and advanceStep walk through these groups, refilling
 * the two grids in turn, while steps, groupHistory and positionHistory record each move so
 * undoStep can reverse it. When the answer is complete, phase becomes 1 and checkAnswer diffs it
 * against the correct text word by word, setting currentSubstep and building a marked error
 * report. updateView redraws everything from this state, onSaveInstanceState and loadState carry
 * it across recreation, and subclasses supply data through loadData, nextSentence and updateStats.
 */
package com.talvenix.polyglotgerman.engine;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvenix.polyglotgerman.Program;
import com.talvenix.polyglotgerman.R;
import com.talvenix.polyglotgerman.diff.Change;
import com.talvenix.polyglotgerman.diff.ChangeKind;
import com.talvenix.polyglotgerman.diff.MyersDiff;
import com.talvenix.polyglotgerman.diff.WordComparator;
import com.talvenix.polyglotgerman.model.Language;
import com.talvenix.polyglotgerman.model.SentenceBuilder;
import com.talvenix.polyglotgerman.speech.SpeechManager;
import com.talvenix.polyglotgerman.speech.VoiceInput;
import com.talvenix.polyglotgerman.tools.TintHelper;
import com.talvenix.polyglotgerman.tools.ThemeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Vector;

/**
 * Abstract base for drill screens, and also the item listener of both word grids; onItemClick
 * tells the grids apart by comparing the parent with grid1.
 */
public abstract class TestActivity extends android.support.v7.app.AppCompatActivity implements AdapterView.OnItemClickListener {

	/**
	 * These four settings are static, so every instance of every subclass shares them;
	 * onActivityResult clears checkAnswers for one refresh and then restores it.
	 */
	protected static boolean checkAnswers = true;
	protected static boolean autoAdvance = true;
	protected static boolean speakWords = false;
	protected static boolean speakResults = false;

	// Список для хранения слов
	private ArrayList foreignWords = new ArrayList();

	// Список для хранения шагов (бэкспейс)
	private ArrayList steps = new ArrayList();

	// Фаза 0 - ввод слов, 1 - сравнение ответа и правильного текста
	protected int phase = 0;
	// Текст на проверку вводимого ответа
	protected String nativeVerificationText;
	// Контекст текста на нативном языке
	private String nativeContext = null;
	// Правильный ответ
	protected String foreignVerificationText;
	// Номер шага в ответе
	protected int currentStep;
	// Номер подшага - 0 - ввод, 1 - верно, 2 - неверно
	int currentSubstep;

	// Список слов из ошибки
	private ArrayList userErrors;
	// Список слов из корректного текста с выделением мест изменений
	private ArrayList correctErrors;

	// список групп для хранения карточек
	private ArrayList wordGroups;
	// Список уже показанных групп, используется только при откате
	private ArrayList groupHistory = new ArrayList();
	// Список уже показанных позиций, используется только при откате
	private ArrayList positionHistory = new ArrayList();

	// Первая текущая группа слов
	private ParcelableState wordGroup1;
	// Вторая текущая группа слов
	private ParcelableState wordGroup2;
	// Первый грид со словами
	private GridView grid1;
	// Второй грид со словами
	private GridView grid2;
	private TextView okText;
	private GridView statGrid;
	private TextView hintText;
	protected String closeQuestion;
	// Микрофон
	private Drawable micIcon;
	// Динамик
	private Drawable speakerIcon;
	// Удаление слова
	private Drawable backspaceIcon;

	private View mainLayout;
	private EditText foreignText;
	// Кнопка-картинка для ввода иностранного слова
	private ImageView foreignImage;
	// Вью для отображения правильного ответа
	private TextView rightText;
	// Текст на правильном языке
	private TextView nativeText;
	// Доп. инфо к тексту на нативном языке
	private TextView nativeTextContext;

	/**
	 * The answer field and its icon share this one listener. delayedNext moves on after a correct
	 * answer: checkAnswer posts it on foreignText or hands it to SpeechManager, and
	 * onSaveInstanceState removes it again.
	 */
	private View.OnClickListener clickListener = new ButtonClickListener(this);
	private Runnable delayedNext = new DelayedRunnable(this);
	/**
	 * Static, so the colour last resolved in onCreate applies to all instances; updateView derives
	 * dimmed variants from it by masking the alpha byte.
	 */
	private static int textColor;
	/**
	 * goodBackground is used for input, confirmation and correct results; badBackground is used
	 * only for the error report in substep 2.
	 */
	private Drawable goodBackground;
	private Drawable badBackground;

	/**
	 * Praise phrases from resources; one is picked at random each time a correct answer is shown.
	 */
	private String okStrings[];

	/**
	 * Shared by pickVariants, pickRandom and the praise choice; resetState replaces it with a
	 * time-seeded instance for each new sentence.
	 */
	protected static Random random = new Random();

	protected StudyMode testMethod = StudyMode.ByWordWithGroups;
	private StatesAdapter statesAdapter;
	/**
	 * Per-item progress states for the stat grid; while this is null the grid is hidden.
	 */
	private byte[] statistic;
	private int counterGood = 0;
	private int counterBad = 0;
	/**
	 * Taken from the last character of the native sentence and appended whenever the German answer
	 * is finished or marked up.
	 */
	private char endSymbol;

	/**
	 * Records the step being left so undoStep can restore it, then moves on. currentStep starts at
	 * 1 and counts picks plus one, so once it exceeds the group count every group has been used:
	 * with three groups, the third pick sets it to 4 and phase to 1.
	 */
	private void advanceStep() {
		steps.add(Integer.valueOf(currentStep));
		++currentStep;
		if (currentStep > this.wordGroups.size()) {
			phase = 1;
		}
	}

	/**
	 * Consumes the group shown on grid groupIndex (0 for grid1, otherwise grid2) and refills that
	 * grid with wordGroups[currentStep] after the increment, or with null when none is left.
	 * Example with four groups: the grids start with g0 and g1 at step 1; picking grid1 loads g2
	 * at step 2, picking grid2 then loads g3 at step 3, and the next grid1 pick gives it null.
	 * Each call pushes onto positionHistory and groupHistory in step with steps, and undoStep
	 * relies on that.
	 */
	private void chooseGroup(int groupIndex) {
		positionHistory.add(Integer.valueOf(groupIndex));
		if (groupIndex == 0) {
			// Picking the group flagged last moves to phase 1 at once, even if the other grid
			// still holds an unpicked group.
			if (wordGroup1.last) {
				phase = 1;
			}
			// связанная группа на другом гриде выбирается вместе с этой
			boolean autoClick = (wordGroup1 != null && wordGroup2 != null && wordGroup1.followsKey != 0 && wordGroup1.followsKey == wordGroup2.keyNumber);
			// autoClick was computed from the groups before they change. The recursive call
			// advances the other grid without adding a word, and undoStep reverses such pairs
			// together.
			advanceStep();
			groupHistory.add(wordGroup1);
			wordGroup1 = (currentStep < wordGroups.size() ? (ParcelableState) wordGroups.get(currentStep) : null);
			if (autoClick && wordGroup2 != null) {
				chooseGroup(1);
			}
		} else {
			if (wordGroup2.last) {
				phase = 1;
			}
			// связанная группа на другом гриде выбирается вместе с этой
			boolean autoClick = (wordGroup1 != null && wordGroup2 != null && wordGroup2.followsKey != 0 && wordGroup2.followsKey == wordGroup1.keyNumber);
			advanceStep();
			groupHistory.add(wordGroup2);
			wordGroup2 = (currentStep < wordGroups.size() ? (ParcelableState) wordGroups.get(currentStep) : null);
			if (autoClick && wordGroup1 != null) {
				chooseGroup(0);
			}
		}
	}

	/**
	 * Upper-cases only the first character; an empty string comes back unchanged.
	 */
	private String capitalize(String s) {
		StringBuilder sb = new StringBuilder(s);
		if (sb.length() > 0) {
			sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
		}
		return sb.toString();
	}

	/**
	 * Column count of the statistics grid: 20 in portrait, 50 otherwise.
	 */
	private int columnCount() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 20
				: 50;
	}

	/**
	 * Joins the picked words with SentenceBuilder; the end symbol is added through finish only in
	 * phase 1, when the answer is complete.
	 */
	protected String currentForeignText() {
		SentenceBuilder phraseBuilder = new SentenceBuilder();
		phraseBuilder.appendWords(this.foreignWords);

		return phase == 1 ? phraseBuilder.finish(this.endSymbol) : phraseBuilder.toString();
	}

	/**
	 * Takes a contiguous run of wordsToTake variants and makes sure key is among them. With 10
	 * variants and 4 to take, the start is random in 0..5 and entries start..start+3 are taken;
	 * with 3 variants, all 3 are taken from index 0. If no taken entry equals key ignoring case,
	 * key overwrites one random slot. An empty variants array makes nextInt(0) throw.
	 */
	protected String[] pickVariants(String[] variants, String key, int wordsToTake) {
		// выбираем случайную позицию стартового слова
		int startingPosition = variants.length > wordsToTake ? random
				.nextInt(variants.length - wordsToTake) : 0;
		// сколько слов реально берем
		wordsToTake = (variants.length < wordsToTake) ? variants.length
				: wordsToTake;

		boolean wasKeyWord = false;

		// берем заданное количество слов
		String[] pickedVariants = new String[wordsToTake];
		for (int i = 0; i < pickedVariants.length; ++i) {
			pickedVariants[i] = variants[startingPosition + i];
			if (pickedVariants[i].equalsIgnoreCase(key)) {
				wasKeyWord = true;
			}
		}

		if (!wasKeyWord) {
			// если не попалось искомое слово, заменяем им случайное
			pickedVariants[random.nextInt(pickedVariants.length)] = key;
		}

		return pickedVariants;
	}

	/**
	 * Returns a uniformly random element; an empty list makes nextInt throw.
	 */
	protected static Object pickRandom(final ArrayList al) {
		return al.get(random.nextInt(al.size()));
	}

	/**
	 * Reads back each key written by onSaveInstanceState, so the key names must stay paired.
	 * testMethod is restored from its ordinal, so reordering StudyMode changes what saved bundles
	 * mean. An exception is only printed, and fields not yet reached keep their current values.
	 */
	private void loadState(Bundle savedInstanceState) {
		// Восстанавливаем все сохраненные данные
		try {
			foreignWords = savedInstanceState
					.getStringArrayList("foreignWords");
			steps = savedInstanceState.getIntegerArrayList("steps");

			nativeVerificationText = savedInstanceState
					.getString("nativeVerificationText");
			foreignVerificationText = savedInstanceState
					.getString("foreignVerificationText");
			currentStep = savedInstanceState.getInt("currentStep");
			currentSubstep = savedInstanceState.getInt("currentSubstep");
			this.counterGood = savedInstanceState.getInt("counterGood");
			this.counterBad = savedInstanceState.getInt("counterBad");

			testMethod = StudyMode.values()[savedInstanceState
					.getInt("testMethod")];

			userErrors = savedInstanceState
					.getParcelableArrayList("userAnswerErrorReport");
			correctErrors = savedInstanceState
					.getParcelableArrayList("correctAnswerErrorReport");

			wordGroups = savedInstanceState
					.getParcelableArrayList("wordGroups");
			groupHistory = savedInstanceState
					.getParcelableArrayList("wordGroupsHistory");
			wordGroup1 = (ParcelableState) savedInstanceState
					.getParcelable("wordGroup1");
			wordGroup2 = (ParcelableState) savedInstanceState
					.getParcelable("wordGroup2");

			positionHistory = savedInstanceState
					.getIntegerArrayList("positionHistory");
			endSymbol = savedInstanceState.getChar("endSymbol");

			statistic = savedInstanceState.getByteArray("statistic");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Does nothing unless a subclass enables voice; the language tag is set on the static
	 * VoiceInput before the request starts.
	 */
	final void startVoice() {
		if (supportsVoice()) {
			VoiceInput.languageTag = "de-DE";
			VoiceInput.startVoiceInput(this, 10);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// The recognized text becomes a single entry of foreignWords, and the answer jumps
		// straight to phase 1, substep 0, showing it for confirmation; the step is recorded in
		// steps like a pick.
		if (requestCode == 30464 && resultCode == RESULT_OK) {
			final ArrayList<String> matches = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (matches.size() > 0) {
				String spokenText = this.pickRecognizedWord(matches);
				foreignWords.add(spokenText);

				steps.add(Integer.valueOf(currentStep));
				phase = 1;
				currentSubstep = 0;

				// checkAnswers is cleared only while this refresh runs and is then restored, so
				// anything reading it during updateView sees false.
				boolean originalCheckAnswers = TestActivity.checkAnswers;
				TestActivity.checkAnswers = false;
				updateView();
				TestActivity.checkAnswers = originalCheckAnswers;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// Выбирает из вариантов распознавания текст, наиболее близкий к правильному ответу
	private String pickRecognizedWord(ArrayList matches) {
		// An exact match by WordComparator.sameWords wins outright. Otherwise the answer is
		// rebuilt position by position over the correct words: the first alternative whose i-th
		// word matches is used, or else the i-th word of the first alternative, if it has one.
		// Alternatives are parsed lazily and cached in parsedMatches. Example: correct 'ich bin
		// hier' with alternatives 'ich bin dir' and 'du bin hier' gives 'ich bin hier' plus
		// endSymbol. Any failure falls back to the top alternative.
		String result;
		try {
			for (int i = 0; i < matches.size(); ++i) {
				if (WordComparator.sameWords((String) matches.get(i), foreignVerificationText)) {
					return (String) matches.get(i);
				}
			}
			ArrayList rightWords = new WordParser().getSimpleWords(foreignVerificationText);
			SentenceBuilder phraseBuilder = new SentenceBuilder();
			Vector parsedMatches = new Vector();
			parsedMatches.setSize(matches.size());
			for (int i = 0; i < rightWords.size(); ++i) {
				boolean found = false;
				for (int j = 0; j < matches.size(); ++j) {
					// Failures for a single alternative are swallowed, so the remaining
					// alternatives are still tried.
					try {
						ArrayList words = (ArrayList) parsedMatches.get(j);
						if (words == null) {
							words = new WordParser().getSimpleWords((String) matches.get(j));
							parsedMatches.set(j, words);
						}
						if (words.size() > i
								&& WordComparator.isSameWord((String) words.get(i), (String) rightWords.get(i))) {
							found = true;
							phraseBuilder.append((String) words.get(i));
							break;
						}
					} catch (Exception ignored) {
					}
				}
				// Alternative 0 was parsed on the first pass of the inner loop; if parsing it
				// failed, the resulting exception reaches the outer fallback.
				if (!found && ((ArrayList) parsedMatches.get(0)).size() > i) {
					phraseBuilder.append((String) ((ArrayList) parsedMatches.get(0)).get(i));
				}
			}
			return phraseBuilder.finish(endSymbol);
		} catch (Exception e) {
			result = (String) matches.get(0);
		}
		return result;
	}

	/**
	 * Base screens have no voice input; a subclass returns true here to enable startVoice.
	 */
	protected boolean supportsVoice() {
		return false;
	}

	/**
	 * Diffs the answer and the correct text as word lists with MyersDiff, where an empty change
	 * list means correct. On a mismatch, both lists get a capitalized first word and become
	 * ParcelableWord lists marked by change kind: DELETE marks answer words, INSERT marks
	 * correct-text words, and CHANGE marks both sides. onCorrect or onWrong then sets the substep
	 * and the counters before the redraw.
	 */
	final void checkAnswer() {
		boolean result;
		try {
			ArrayList userErrorsSimple = new WordParser().getSimpleWords(currentForeignText());
			ArrayList correctErrorsSimple = new WordParser().getSimpleWords(foreignVerificationText);

			List diffResult = MyersDiff.diff(userErrorsSimple, correctErrorsSimple);

			result = diffResult.isEmpty();
			if (!result) {

				// An empty answer list makes get(0) throw; the catch below then treats the answer
				// as wrong.
				userErrorsSimple.set(0, this.capitalize((String) userErrorsSimple.get(0)));
				correctErrorsSimple.set(0, this.capitalize((String) correctErrorsSimple.get(0)));

				userErrors = new ArrayList();
				for (int i = 0; i < userErrorsSimple.size(); ++i) {
					userErrors.add(new ParcelableWord(
							userErrorsSimple.get(i).toString()));
				}

				correctErrors = new ArrayList();
				for (int i = 0; i < correctErrorsSimple.size(); ++i) {
					correctErrors
							.add(new ParcelableWord(
									correctErrorsSimple.get(i).toString()));
				}

				Iterator iterator = diffResult.iterator();
				while (iterator.hasNext()) {
					Change change = (Change) iterator.next();
					ChangeKind kind = change.kind;

					// Original positions index the answer and revised positions index the correct
					// text, matching the argument order of MyersDiff.diff.
					if (ChangeKind.DELETE.equals(kind)) {
						for (int i = 0; i < change.originalSize; ++i) {
							((ParcelableWord) userErrors.get(change.originalPosition + i)).kind = kind;
						}
					} else if (ChangeKind.CHANGE.equals(kind)) {
						for (int i = 0; i < change.originalSize; ++i) {
							((ParcelableWord) userErrors.get(change.originalPosition + i)).kind = kind;
						}
						for (int i = 0; i < change.revisedSize; ++i) {
							((ParcelableWord) correctErrors.get(change.revisedPosition + i)).kind = kind;
						}
					} else if (ChangeKind.INSERT.equals(kind)) {
						for (int i = 0; i < change.revisedSize; ++i) {
							((ParcelableWord) correctErrors.get(change.revisedPosition + i)).kind = kind;
						}
					}
				}
			}
		} catch (Exception e) {
			// The message replaces the native sentence, so updateView shows it in nativeText.
			nativeVerificationText = "Ошибка при разборе ответа: "
					+ e.getMessage();
			result = false;
		}

		if (result) {
			onCorrect();
			updateView();
			// With auto-advance, delayedNext either runs as the speech callback when enqueue
			// returns true, or is posted to run 1500 ms later.
			if (autoAdvance) {
				if (!speakResults || !SpeechManager.getInstance().enqueue(foreignVerificationText, delayedNext)) {
					foreignText.postDelayed(delayedNext, 1500);
				}
			} else {
				if (speakResults) {
					SpeechManager.getInstance().enqueue(foreignVerificationText, null);
				}
				updateView();
			}
		} else {
			onWrong();
			updateView();
			if (speakResults) {
				SpeechManager.getInstance().enqueue(foreignVerificationText, null);
			}
		}
	}
	
	/**
	 * Builds the two marked-up sentences for a wrong answer. In the answer, DELETE words get
	 * colour 0xffcc0000 plus strikethrough, and CHANGE words get only that colour. In the correct
	 * text, CHANGE and INSERT words get 0xff009900, the colour updateView uses for a correct
	 * answer, and INSERT words are also underlined. A space follows each word, and the final space
	 * becomes endSymbol.
	 */
	private void showErrorReport() {
		SpannableStringBuilder phraseBuilder = new SpannableStringBuilder();

		for (int i=0; i<userErrors.size(); i++) {
			ParcelableWord word = (ParcelableWord) userErrors.get(i);
			int start = phraseBuilder.length();
			phraseBuilder.append(word.word);

			if (ChangeKind.DELETE.equals(word.kind)) {
				phraseBuilder.setSpan(new ForegroundColorSpan(0xffcc0000), start, phraseBuilder.length(),	Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				phraseBuilder.setSpan(new StrikethroughSpan(), start, phraseBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if (ChangeKind.CHANGE.equals(word.kind)) {
				phraseBuilder.setSpan(new ForegroundColorSpan(0xffcc0000),
						start, phraseBuilder.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			phraseBuilder.append(' ');
		}
		// заменяем последний пробел конечным символом
		replaceLastWithEndSymbol(phraseBuilder);

		SpannableStringBuilder phraseBuilder2 = new SpannableStringBuilder();
		for (int i=0; i<correctErrors.size(); i++) {
			ParcelableWord word = (ParcelableWord) correctErrors.get(i);
			int start = phraseBuilder2.length();
			phraseBuilder2.append(word.word);

			if (ChangeKind.CHANGE.equals(word.kind)) {
				phraseBuilder2.setSpan(new ForegroundColorSpan(0xff009900),
						start, phraseBuilder2.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if (ChangeKind.INSERT.equals(word.kind)) {
				phraseBuilder2.setSpan(new ForegroundColorSpan(0xff009900),
						start, phraseBuilder2.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				phraseBuilder2.setSpan(new UnderlineSpan(), start,
						phraseBuilder2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			phraseBuilder2.append(' ');
		}
		replaceLastWithEndSymbol(phraseBuilder2);

		foreignText.setText(phraseBuilder);
		rightText.setText(phraseBuilder2);
	}

	/**
	 * Replaces the final character; the builder must not be empty, because length() - 1 would then
	 * be -1.
	 */
	private void replaceLastWithEndSymbol(SpannableStringBuilder phraseBuilder) {
		phraseBuilder.replace(phraseBuilder.length() - 1, phraseBuilder.length(), Character.toString(endSymbol));
	}

	/**
	 * Receives the running correct and wrong counts whenever reportStats allows it.
	 */
	protected abstract void updateStats(int goods, int bads);

	/**
	 * Skips reporting while phase 1 shows a pending or correct answer (substep 0 or 1). A wrong
	 * result is reported at once; a correct one is reported with the next phase 0 refresh.
	 */
	private void reportStats() {
		if (phase != 1 || currentSubstep == 2) {
			this.updateStats(counterGood, counterBad);
		}
	}

	/**
	 * Redraws the whole screen from phase and currentSubstep. Optional views are hidden first and
	 * re-shown per state, so the cases need not undo each other. Phase 0 shows the grids; phase 1
	 * hides them and shows a confirmation (substep 0), a correct result (1) or the error report
	 * (2).
	 */
	final void updateView() {
		updateStatGrid();
		
		okText.setVisibility(View.GONE);
		rightText.setVisibility(View.GONE);
		hintText.setVisibility(View.GONE);
		nativeTextContext.setText(nativeContext);
		nativeText.setText(nativeVerificationText);

		String foreignTextWithoutEnd = currentForeignText();
		foreignText.setText(foreignTextWithoutEnd);

		// Masking with 0xAF caps the alpha byte, dimming the context line; substep 2 dims both
		// lines further with 0x5F.
		nativeTextContext.setTextColor(textColor & 0xAFFFFFFF);
		nativeText.setTextColor(textColor);

		switch (phase) {
		case 1:
			grid1.setVisibility(View.INVISIBLE);
			grid2.setVisibility(View.INVISIBLE);

			switch (currentSubstep) {
			case 0:
				mainLayout.setClickable(true);
				// Substep 0 is reached after voice input or a complete pick with checking off; the
				// layout becomes clickable for the listener set in onCreate.
				foreignText.setBackgroundDrawable(goodBackground);
				hintText.setVisibility(View.VISIBLE);
				hintText.setText(getString(R.string.screen_hint_cancel));
				break;

			case 1:
				foreignText.setTextColor(0xff009900);
				foreignText.setBackgroundDrawable(goodBackground);
				okText.setText(okStrings[random.nextInt(okStrings.length)]);
				okText.setVisibility(View.VISIBLE);
				// With auto-advance the layout ignores taps, because checkAnswer has already
				// scheduled delayedNext.
				if (autoAdvance) {
					mainLayout.setClickable(false);
				} else {
					mainLayout.setClickable(true);
					hintText.setVisibility(View.VISIBLE);
					hintText.setText(getString(R.string.screen_hint_next));
				}
				break;

			case 2: 
				nativeTextContext.setTextColor(textColor & 0x5FFFFFFF);
				nativeText.setTextColor(textColor & 0x5FFFFFFF);
				rightText.setVisibility(View.VISIBLE);
				foreignText.setBackgroundDrawable(badBackground);
				// showErrorReport overwrites the plain text that was set into foreignText above.
				showErrorReport();
				mainLayout.setClickable(true);
				hintText.setVisibility(View.VISIBLE);
				hintText.setText(getString(R.string.screen_hint_next));
				break;
			}
			break;
		default:
			foreignText.setTextColor(textColor);
			foreignText.setBackgroundDrawable(goodBackground);
			mainLayout.setClickable(false);
			break;
		}

		if (testMethod == StudyMode.ByWordWithGroups) {
			updateWordGrids();
		}
		
		updateIcon();
		reportStats();
	}

	/**
	 * Hides the stat grid while no statistic is set; otherwise it pushes the array into the
	 * adapter and redraws the items.
	 */
	private void updateStatGrid() {
		if (statistic==null){
			statGrid.setVisibility(View.GONE);
		} else {
			statGrid.setVisibility(View.VISIBLE);
			statesAdapter.setStates(statistic);
			statGrid.invalidateViews();
			statGrid.invalidate();
		}
	}

	/**
	 * In phase 0 the microphone shows only before the first pick (currentStep 1), and backspace
	 * shows afterwards. In phase 1, backspace shows while awaiting confirmation, and the speaker
	 * shows for a result only when speakResults is on. The right padding widens to
	 * edit_padding_for_image only while an icon is shown.
	 */
	private void updateIcon() {
		Drawable icon = null;

		if (phase == 1) {
			if (currentSubstep == 0) {
				icon = backspaceIcon;
			} else {
				if (speakResults) {
					icon = speakerIcon;
				}
			}
		} else {
			if (currentStep == 1) {
				icon = micIcon;
			} else {
				icon = backspaceIcon;
			}
		}
		
		int padding = (int) this.getResources().getDimension(R.dimen.edit_padding);
		int paddingForImage = (icon == null) ? padding : (int) this.getResources().getDimension(R.dimen.edit_padding_for_image);
		foreignImage.setImageDrawable(icon);
		foreignText.setPadding(padding, padding, paddingForImage, padding);
	}

	/**
	 * Grids are refreshed only in phase 0, because updateView hides them in phase 1.
	 */
	private void updateWordGrids() {
		if (phase != 1) {
			setupGrid(grid1, wordGroup1);
			setupGrid(grid2, wordGroup2);
		}
	}

	/**
	 * Word grids set up through this overload use two columns.
	 */
	private void setupGrid(GridView gridView, ParcelableState group) {
		setupGrid(gridView, group, 2);
	}

	/**
	 * A null group hides the grid; otherwise its variants become the items and the group is stored
	 * as the view's tag.
	 */
	private void setupGrid(GridView gridView, ParcelableState group, int columnCount) {
		if (group == null) {
			gridView.setVisibility(View.INVISIBLE);
		} else {
			gridView.setAdapter(new ArrayAdapter(this,
					R.layout.word_grid_item, R.id.gridItemText,
					group.variants));
			gridView.setTag(group);
			gridView.setVisibility(View.VISIBLE);

			gridView.setNumColumns(columnCount);
		}
	}

	/**
	 * Item size is clamped to at least 2 px and spacing to at least 1 px, so zero dimensions still
	 * leave visible cells.
	 */
	private void setupStatGrid(Resources r) {
		statGrid = (GridView) findViewById(R.id.statGrid);
		final int statItemSize = r.getDimensionPixelSize(R.dimen.stat_grid_item_height);
		final int statGridSpacing = r.getDimensionPixelSize(R.dimen.stat_grid_item_spacing);

		statesAdapter = new StatesAdapter(this, statItemSize >= 2 ? statItemSize : 2);

		statesAdapter.setStates(statistic);
		statGrid.setAdapter(statesAdapter);
		statGrid.setVerticalSpacing(statGridSpacing > 1 ? statGridSpacing : 1);
		statGrid.setHorizontalSpacing(statGridSpacing > 1 ? statGridSpacing : 1);
		statGrid.setNumColumns(columnCount());
	}

	/**
	 * Prepares one sentence. The native text comes from the current locale, and the SimpleWord
	 * tokens of the German text make up foreignVerificationText. With a variant table, each token,
	 * key words included, becomes a group of at most four variants that contains the token itself.
	 * Key-word tokens are numbered 1, 2, ..., and the token right after a key word gets that
	 * number as followsKey: for tokens [K, w, v] with K a key word, K gets keyNumber 1, w gets
	 * followsKey 1, and v gets neither. A missing key throws, and failures are rethrown unchanged.
	 */
	protected void loadWordsFrom(TextSource rightAnswerSource, Hashtable wordsAndVariants) {
		try {
			this.nativeVerificationText = rightAnswerSource.getByKey(Program.getLocale());
			// An empty native text makes charAt(-1) throw.
			this.endSymbol = nativeVerificationText.charAt(nativeVerificationText.length() - 1);

			ArrayList tokens = new WordParser().tokenize(rightAnswerSource.getByKey(Language.de));

			SentenceBuilder phraseBuilder = new SentenceBuilder();
			for (Token token : (ArrayList<Token>)tokens) {
				if (token.kind.equals(TokenKind.SimpleWord)) {
					phraseBuilder.append(token.text);
				}
			}

			this.foreignVerificationText = phraseBuilder.finish(this.endSymbol);

			if (wordsAndVariants != null) {
				this.testMethod = StudyMode.ByWordWithGroups;
				this.wordGroups = new ArrayList();
				int totalKeys = 0;

				for (int i = 0; i < tokens.size(); ++i) {
					Token token = (Token) tokens.get(i);
					String key = token.text;

					ParcelableState group = new ParcelableState();
					group.variants = (String[]) wordsAndVariants.get(key);
					if (group.variants == null) {
						throw new Exception("The key '" + key + "' is not found");
					}

					// Arrays.asList is backed by the array, so the shuffle reorders the array
					// stored in the table in place.
					List list = Arrays.asList(group.variants);
					Collections.shuffle(list);

					group.variants = this.pickVariants(group.variants, key, 4);
					if (token.kind.equals(TokenKind.KeyWord)) {
						group.keyNumber = ++totalKeys;
					}

					if (i > 0) {
						Token prevToken = ((Token) tokens.get(i - 1));
						if (prevToken.kind.equals(TokenKind.KeyWord)) {
							group.followsKey = totalKeys;
						}
					}
					wordGroups.add(group);
				}

				// Requires at least one token; the flag lets chooseGroup end the answer when this
				// group is picked.
				ParcelableState lastWordGroup = ((ParcelableState) wordGroups.get(wordGroups.size() - 1));
				lastWordGroup.last = true;
			}
		} catch (Throwable exc) {
			throw rethrow(exc);
		}
	}

	/**
	 * Adds the tapped word and advances the grid it came from. Once the answer is complete, it
	 * either checks it or, with checking off, shows it for confirmation.
	 */
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		String foreignWord = ((String) parent.getItemAtPosition(position));

		if (testMethod == StudyMode.ByWordWithGroups) {
			foreignWords.add(foreignWord);

			if (speakWords) {
				SpeechManager.getInstance().enqueue(foreignWord, null);
			}

			chooseGroup(parent.equals(grid1) ? 0 : 1);
		}
		if (phase == 1) {
			if (checkAnswers) {
				checkAnswer();
			} else {
				currentSubstep = 0;
				updateView();
			}
		} else {
			updateView();
		}
	}

	protected abstract void loadData();

	protected abstract void nextSentence();

	/**
	 * Subclasses may extend these; they set the substep that updateView renders and count the
	 * result.
	 */
	protected void onCorrect() {
		currentSubstep = 1;
		counterGood++;
	}

	protected void onWrong() {
		currentSubstep = 2;
		counterBad++;
	}

	/**
	 * Takes the array as given; null hides the stat grid on the next refresh.
	 */
	protected void setStatistic(byte[] statistic) {
		this.statistic = statistic;
	}

	/**
	 * With no recorded steps, back asks to exit; on a shown result it starts a new sentence;
	 * otherwise it removes the last pick.
	 */
	@Override
	public void onBackPressed() {
		if (steps.size() == 0) {
			showExitDialog();
		} else {
			if (phase == 1 && currentSubstep!=0) {
				resetState();
				updateView();
			} else {
				undoStep(true);
				updateView();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// A posted delayedNext is removed first, so it does not advance after the state has been
		// captured.
		try {
			foreignText.removeCallbacks(delayedNext);
			super.onSaveInstanceState(outState);
			
			outState.putStringArrayList("foreignWords", foreignWords);
			outState.putIntegerArrayList("steps", steps);

			outState.putString("nativeVerificationText",
					nativeVerificationText);
			outState.putString("foreignVerificationText",
					foreignVerificationText);
			outState.putInt("currentStep", currentStep);
			outState.putInt("currentSubstep", currentSubstep);
			outState.putInt("counterGood", counterGood);
			outState.putInt("counterBad", counterBad);

			outState.putInt("testMethod", testMethod.ordinal());

			outState.putParcelableArrayList("userAnswerErrorReport",
					userErrors);
			outState.putParcelableArrayList("correctAnswerErrorReport",
					correctErrors);

			outState.putParcelableArrayList("wordGroups", wordGroups);
			outState.putParcelableArrayList("wordGroupsHistory", groupHistory);
			outState.putParcelable("wordGroup1", wordGroup1);
			outState.putParcelable("wordGroup2", wordGroup2);
			outState.putIntegerArrayList("positionHistory", positionHistory);
			outState.putChar("endSymbol", endSymbol);

			outState.putByteArray("statistic", statistic);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * A null source clears the context line; otherwise the text for the current locale is taken.
	 */
	protected void setNativeContext(TextSource contextSource) {
		if (contextSource==null){
			nativeContext = null;
		} else {
			nativeContext = contextSource.getByKey(Program.getLocale());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// State is restored before super.onCreate and before any view exists, so loadState touches
		// only fields, and updateView draws them later.
		if (savedInstanceState != null) {
			loadState(savedInstanceState);
		}
		super.onCreate(savedInstanceState);
		final Resources r = getResources();

		textColor = ThemeUtils.resolveThemeColor(this, R.attr.theme_color_content);
		goodBackground = new ColorDrawable(ThemeUtils.resolveThemeColor(this, R.attr.theme_color_background_good));
		badBackground = new ColorDrawable(ThemeUtils.resolveThemeColor(this, R.attr.theme_color_background_bad));

		closeQuestion = getString(R.string.close_program_question);

		okStrings = r.getStringArray(R.array.okStrings);
		
		setContentView(R.layout.main);
		mainLayout = findViewById(R.id.mainLayout);
		mainLayout.setOnClickListener(new StateClickListener(this));
		mainLayout.setClickable(false);

		nativeTextContext = (TextView) findViewById(R.id.nativeTextContext);
		nativeTextContext.setTextColor(textColor);
		
		nativeText = (TextView) findViewById(R.id.nativeText);
		nativeText.setTextColor(textColor);
		
		foreignText = (EditText) findViewById(R.id.foreignText);
		foreignText.setTextColor(textColor);

		foreignImage = (ImageView) findViewById(R.id.foreignTextImage);

		// With no key listener and no cursor, the field cannot be typed into and only reacts to
		// clicks.
		foreignText.setKeyListener(null);
		foreignText.setCursorVisible(false);

		foreignText.setOnClickListener(clickListener);
		foreignImage.setOnClickListener(clickListener);
		
		int iconColor = 0xFF999999;
		micIcon = TintHelper.getTintedDrawable(this, R.drawable.mic, iconColor);
		backspaceIcon = TintHelper.getTintedDrawable(this, R.drawable.backspace, iconColor);
		speakerIcon = TintHelper.getTintedDrawable(this, R.drawable.speaker, iconColor);

		rightText = (TextView) findViewById(R.id.rightText);

		okText = (TextView) findViewById(R.id.okText);
		hintText = (TextView) findViewById(R.id.hintText);

		grid1 = (GridView) findViewById(R.id.wordsGrid1);
		grid1.setOnItemClickListener(this);

		grid2 = (GridView) findViewById(R.id.wordsGrid2);
		grid2.setOnItemClickListener(this);

		// Grids stack vertically in portrait and sit side by side otherwise.
		LinearLayout llGrids = (LinearLayout) findViewById(R.id.linearLayoutForWordGrids);
		llGrids.setOrientation(r.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
						? LinearLayout.VERTICAL
						: LinearLayout.HORIZONTAL);

		setupStatGrid(r);

		// loadData runs before resetState, which calls nextSentence and then needs wordGroups.
		loadData();

		// A fresh start picks a new sentence. After recreation the saved sentence is kept, except
		// for a correct answer under auto-advance, which is replaced because onSaveInstanceState
		// removed the posted delayedNext.
		if (savedInstanceState == null) {
			resetState();
		} else if (phase == 1 && autoAdvance && currentSubstep == 1) {
			resetState();
		}
	}

	/**
	 * Starts a new sentence: clears all histories and the answer, returns to phase 0 at step 1,
	 * reseeds random and calls nextSentence. In grouped mode nextSentence must leave at least two
	 * groups, since the grids are filled from indexes 0 and 1.
	 */
	private void resetState() {
		positionHistory.clear();
		steps.clear();
		groupHistory.clear();
		foreignWords.clear();
		foreignText.setText(null);
		currentStep = 1;
		phase = 0;
		testMethod = StudyMode.ByWordWithGroups;

		random = new Random(System.currentTimeMillis());

		nextSentence();
		if (testMethod == StudyMode.ByWordWithGroups) {
			wordGroup1 = (ParcelableState) wordGroups.get(0);
			wordGroup2 = (ParcelableState) wordGroups.get(1);
		}
	}

	/**
	 * Reverses one pick if there is one and no result is showing. It restores currentStep,
	 * optionally removes the last word, and puts the popped group back on its grid. If that group
	 * is a key group and the group picked just before it follows that key, chooseGroup advanced
	 * the two together, so the earlier pick is undone too without removing another word. Phase
	 * returns to 0 whenever something was undone.
	 */
	private void undoStep(boolean goToPreviousGroup) {
		if (steps.size() != 0 && (phase != 1 || currentSubstep == 0)) {
			currentStep = ((Integer) steps.remove(steps.size() - 1));
			if (goToPreviousGroup) {
				foreignWords.remove(foreignWords.size() - 1);
			}
			if (testMethod == StudyMode.ByWordWithGroups) {
				int position = (Integer) positionHistory
						.remove(positionHistory.size() - 1);
				ParcelableState group = ((ParcelableState) groupHistory
						.remove(groupHistory.size() - 1));

				if (position == 0) {
					wordGroup1 = group;
				} else {
					wordGroup2 = group;
				}
				if (!positionHistory.isEmpty() && group.keyNumber != 0 &&
						((ParcelableState) groupHistory
						.get(groupHistory.size() - 1)).followsKey == group.keyNumber) {
					undoStep(false);
				}
			}
			phase = 0;
		}
	}

	/**
	 * These static helpers let other classes of this package reach the private undoStep,
	 * resetState and super.onBackPressed.
	 */
	static void undoStepOf(TestActivity activity, boolean goToPreviousGroup) {
		activity.undoStep(goToPreviousGroup);
	}

	static void resetStateOf(TestActivity activity) {
		activity.resetState();
	}

	static void superBackPressedOf(TestActivity activity) {
		activity.callSuperBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Releases the shared SpeechManager instance when the screen is destroyed.
		SpeechManager.getInstance().release();
		super.onDestroy();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Redraws once the restored state and the views are both in place.
		updateView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateView();
		// The speech locale is set before attaching, and only when a speech option is on.
		if (speakWords || speakResults) {
			SpeechManager.locale = Locale.GERMAN;
			SpeechManager.getInstance().attachActivity(this);
		}

	}

	/**
	 * Throws any Throwable without declaring it: the cast to T is unchecked and erased, and
	 * callers write throw rethrow(exc) so the compiler sees that path end. loadWordsFrom uses this
	 * to pass checked exceptions on unchanged.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable exc) throws T
    {
        throw (T) exc;
    }
	
	/**
	 * The negative button has no listener and only closes the dialog; the positive one hands over
	 * to ExitDialogListener.
	 */
	protected void showExitDialog() {
		final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(getString(R.string.exit)).setMessage(closeQuestion)
				.setIcon(android.R.drawable.ic_dialog_alert);
		dialog.setPositiveButton(getString(R.string.yes),
				new ExitDialogListener(this));
		dialog.setNegativeButton(getString(R.string.no), null).show();
	}

	/**
	 * Reaches the default back handling that this class's onBackPressed override bypasses.
	 */
	private void callSuperBackPressed() {
		super.onBackPressed();
	}
}
