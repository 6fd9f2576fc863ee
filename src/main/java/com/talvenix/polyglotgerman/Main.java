/*
 * Main shows the lesson menu. It builds fourteen Lesson entries from string resources and binds
 * them, along with two other lists, to ListViews stretched to their full content. A tap on a
 * lesson checks Program's unlock status, then opens SublessonsActivity or shows a locked-lesson
 * alert. Program holds the shared state: the current user, the database and the per-lesson
 * progress. onResume reloads that progress and refreshes the list and subtitle, so changes made on
 * other screens appear on return. The options menu opens Settings or a single-choice user dialog,
 * and the delete and add dialogs also live here.
 */
package com.talvenix.polyglotgerman;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talvenix.polyglotgerman.engine.Choice;
import com.talvenix.polyglotgerman.tools.TintHelper;
import com.talvenix.polyglotgerman.tools.ThemeUtils;

import java.util.ArrayList;

public class Main extends AppCompatActivity implements AdapterView.OnItemClickListener {
	private ListView lessonsListView;
	private ListView appsListView;
	private ListView systemListView;
	/**
	 * Lesson entries in display order; the entry at position i is lesson id i + 1, the numbering
	 * onItemClick and Program both rely on.
	 */
	private ArrayList lessons;

	LessonListAdapter lessonsAdapter;
	RateListAdapter systemAdapter;

	/**
	 * The sublesson list opens only when Program reports status 1 for this id. Program.loadLessons
	 * gives that status to lesson 1, to any lesson whose predecessor rates at least 4.5, and to
	 * any lesson that already has a rating. Any other status shows a locked alert whose text is
	 * formatted with the lesson title and that same 4.5 threshold.
	 */
	private void startLesson(int lessonId, Lesson lesson, Class type) {
		int status = Program.getStatus(lessonId);
		if (status == 1) {
			Intent intent = new Intent(this, SublessonsActivity.class);
			intent.putExtra("lesson_id", lessonId);
			intent.putExtra("title", lesson.title);
			intent.putExtra("desc", lesson.description);
			startActivity(intent);
		} else
			showAlert(getString(R.string.lesson_locked_title),
					getString(R.string.lesson_locked_text, lesson.title,
							4.5F), android.R.drawable.ic_dialog_alert);
	}

	/**
	 * Sets the list's height to the sum of its measured rows plus the dividers between them, so
	 * every row is laid out at once. A list with no adapter is left untouched.
	 */
	private static void fitListHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < adapter.getCount(); i++) {
				View listItem = adapter.getView(i, null, listView);
				// 0 is an UNSPECIFIED measure spec, so each row reports its natural height rather
				// than one limited by the parent.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Dividers sit only between rows. For example, three rows of 60 px with a 2 px divider
			// give 180 + 2 * 2 = 184 px.
			params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
			listView.setLayoutParams(params);
			listView.requestLayout();
		}
	}

	/**
	 * The OK button has a null listener, so pressing it only dismisses the dialog.
	 */
	private void showAlert(String title, String message, int icon) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title).setMessage(message).setIcon(icon);
		builder.setPositiveButton(getString(R.string.ok), null);
		builder.show();
	}

	/**
	 * Checks the row whose Choice.index equals the current user's index; if no row matches, row 0
	 * stays checked. The listener gets the users list because the dialog reports a list position,
	 * not a user index.
	 */
	private void showUsersDialog() {
		int selectedUser = Program.getCurrentUser().index;
		ArrayList users = Program.database.getUsers();

		String[] text = new String[users.size()];
		int selected = 0;
		for (int i = 0; i < users.size(); i++) {
			text[i] = ((Choice) users.get(i)).text;
			if (((Choice) users.get(i)).index == selectedUser)
				selected = i;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.menu_users);
		builder.setSingleChoiceItems(text, selected, new SelectUserClickListener(this, users));
		builder.setNegativeButton(R.string.cancel, null);
		builder.setNeutralButton(R.string.delete, new ShowDeleteUsersListener(this));
		builder.setPositiveButton(R.string.add, new ShowAddUserListener(this));
		builder.show();
	}

	/**
	 * No item starts checked (null array). The same selectedUsers list goes to both the
	 * multi-choice listener and the delete button's listener, so both work on one shared
	 * selection. The current user's index is captured when the dialog opens.
	 */
	final void showDeleteUsersDialog() {
		int selectedUser = Program.getCurrentUser().index;
		final ArrayList users = Program.database.getUsers();
		final ArrayList selectedUsers = new ArrayList();

		String[] text = new String[users.size()];
		for (int i = 0; i < users.size(); i++)
			text[i] = ((Choice) users.get(i)).text;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.menu_users);
		builder.setMultiChoiceItems(text, null, new MultiChoiceListener(this, selectedUsers));
		builder.setNegativeButton(R.string.cancel, null);
		builder.setPositiveButton(R.string.delete, new DeleteSelectedListener(this, selectedUsers, users, selectedUser));
		builder.show();
	}

	/**
	 * The dialog is created before its content, so its own inflater builds the add_user layout.
	 * The positive button is set on the created dialog, and its listener keeps the name TextView
	 * so it can read the text when clicked.
	 */
	final void showAddUserDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.menu_users);
		builder.setNegativeButton(R.string.cancel, null);
		AlertDialog dialog = builder.create();
		View layout = dialog.getLayoutInflater().inflate(R.layout.add_user, null);
		TextView text = (TextView) layout.findViewById(R.id.userName);
		dialog.setView(layout);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.add), new AddUserClickListener(this, text));
		dialog.show();
	}

	/**
	 * Only asks the list to rebind its rows; the lessons list itself is not rebuilt.
	 */
	private void refreshLessons() {
		lessonsAdapter.notifyDataSetChanged();

	}

	/**
	 * Insertion order fixes the ids: the first entry is lesson 1 and the last is lesson 14. Every
	 * entry is built with true as its third argument.
	 */
	private void initLessons() {
		lessons = new ArrayList();
		lessons.add(new Lesson(getString(R.string.lesson_01_name), getString(R.string.lesson_01_desc), true));
		lessons.add(new Lesson(getString(R.string.lesson_02_name), getString(R.string.lesson_02_desc), true));
		lessons.add(new Lesson(getString(R.string.lesson_03_name), getString(R.string.lesson_03_desc), true));
		lessons.add(new Lesson(getString(R.string.lesson_04_name), getString(R.string.lesson_04_desc), true));
		lessons.add(new Lesson(getString(R.string.lesson_05_name), getString(R.string.lesson_05_desc), true));
		lessons.add(new Lesson(getString(R.string.lesson_06_name), getString(R.string.lesson_06_desc), true));
		lessons.add(new Lesson(getString(R.string.lesson_07_name), getString(R.string.lesson_07_desc), true));
		lessons.add(new Lesson(getString(R.string.lesson_08_name), getString(R.string.lesson_08_desc), true));
		lessons.add(new Lesson(getString(R.string.lesson_09_name), getString(R.string.lesson_09_desc), true));
		lessons.add(new Lesson(getString(R.string.lesson_10_name), getString(R.string.lesson_10_desc), true));
		lessons.add(new Lesson(getString(R.string.lesson_11_name), getString(R.string.lesson_11_desc), true));
		lessons.add(new Lesson(getString(R.string.lesson_12_name), getString(R.string.lesson_12_desc), true));
		lessons.add(new Lesson(getString(R.string.lesson_13_name), getString(R.string.lesson_13_desc), true));
		lessons.add(new Lesson(getString(R.string.lesson_14_name), getString(R.string.lesson_14_desc), true));
	}

	/**
	 * Back does not finish directly but asks for confirmation. Yes is handled by
	 * ExitClickListener with this activity, and No only closes the dialog.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.exit)).setMessage(getString(R.string.exit_question))
				.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton(getString(R.string.yes), new ExitClickListener(this));
		builder.setNegativeButton(getString(R.string.no), null).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate and setContentView, so the views are created
		// with it. Volume keys then adjust the music stream.
		ThemeUtils.applyTheme(this);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lessons);

		// The lessons must exist before the adapter is built. Progress is loaded for the current
		// user here so a tap before the first resume already sees real statuses.
		initLessons();
		Program.loadLessons();

		lessonsListView = (ListView) findViewById(R.id.lessonsListView);
		lessonsListView.setOnItemClickListener(this);
		lessonsAdapter = new LessonListAdapter(lessons);
		lessonsListView.setAdapter(lessonsAdapter);
		// Runs after setAdapter because fitListHeight measures rows through the adapter; this also
		// applies to the two lists below.
		fitListHeight(lessonsListView);

		appsListView = (ListView) findViewById(R.id.appsListView);
		LanguageListAdapter appsListAdapter = new LanguageListAdapter();
		appsListView.setAdapter(appsListAdapter);
		appsListView.setOnItemClickListener(new OpenAppClickListener(this));
		fitListHeight(appsListView);

		systemAdapter = new RateListAdapter();
		systemListView = (ListView) findViewById(R.id.systemListView);
		systemListView.setAdapter(systemAdapter);
		systemListView.setOnItemClickListener(new MarketClickListener(this));
		fitListHeight(systemListView);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.lessons_menu, menu);

		final MenuItem menu_users = menu.findItem(R.id.menu_users);
		// Menu icons are tinted white in code rather than shipped in that colour.
		menu_users.setIcon(TintHelper.getTintedDrawable(this, R.drawable.menu_user, android.graphics.Color.WHITE));

		final MenuItem menu_settings = menu.findItem(R.id.menu_settings);
		menu_settings.setIcon(TintHelper.getTintedDrawable(this, R.drawable.menu_settings, android.graphics.Color.WHITE));

		return true;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Position 0 maps to lesson id 1. Each id from 1 to 14 goes through startLesson, and any
		// other id shows the under-development alert.
		Lesson lesson = (Lesson) lessons.get(position);
		int lessonId = position + 1;
		switch (lessonId) {
			case 1:
				startLesson(lessonId, lesson, Lesson01.class);
				break;
			case 2:
				startLesson(lessonId, lesson, Lesson02.class);
				break;
			case 3:
				startLesson(lessonId, lesson, Lesson03.class);
				break;
			case 4:
				startLesson(lessonId, lesson, Lesson04.class);
				break;
			case 5:
				startLesson(lessonId, lesson, Lesson05.class);
				break;
			case 6:
				startLesson(lessonId, lesson, Lesson06.class);
				break;
			case 7:
				startLesson(lessonId, lesson, Lesson07.class);
				break;
			case 8:
				startLesson(lessonId, lesson, Lesson08.class);
				break;
			case 9:
				startLesson(lessonId, lesson, Lesson09.class);
				break;
			case 10:
				startLesson(lessonId, lesson, Lesson10.class);
				break;
			case 11:
				startLesson(lessonId, lesson, Lesson11.class);
				break;
			case 12:
				startLesson(lessonId, lesson, Lesson12.class);
				break;
			case 13:
				startLesson(lessonId, lesson, Lesson13.class);
				break;
			case 14:
				startLesson(lessonId, lesson, Lesson14.class);
				break;
			default:
				showAlert(getString(R.string.lesson_is_developing_title),
						getString(R.string.lesson_is_developing_text, lesson.title), android.R.drawable.ic_dialog_alert);
				break;
		}
	}

	private void updateTitle() {
		// The subtitle shows Program's current user's name. Because this runs on every resume, it
		// matches whichever user is current at that time.
		getSupportActionBar().setTitle(R.string.title_activity_main);
		getSupportActionBar().setSubtitle(Program.getCurrentUser().text);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_settings:
				startActivity(new Intent(this, Settings.class));
				break;
			case R.id.menu_users:
				showUsersDialog();
				break;
		}
		// Handled items still fall through to the superclass, and its return value is passed back.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		// Progress is reloaded before the rebind so the rows reflect statuses and ratings saved by
		// other screens, and the title is refreshed last.
		super.onResume();
		Program.loadLessons();
		refreshLessons();
		updateTitle();
	}
}
