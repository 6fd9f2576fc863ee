/*
 * Robolectric tests that drive Main through its list views and dialogs, then check Program's state
 * and the intents Main started. The user dialogs are reached by chaining buttons: the users menu
 * item, then positive to add or neutral to delete. Helpers idle the main looper after each click
 * so posted dialog work finishes before ShadowAlertDialog is read. The two store-list tests use
 * the ru qualifier, under which the other-apps list has two rows.
 */
package com.talvenix.polyglotgerman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvenix.polyglotgerman.engine.Choice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** The lesson menu, its user dialogs, the other-apps and rate rows. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
	/**
	 * JUnit makes a new test instance per method, so each test gets its own Main; setup() runs it
	 * through create, start and resume.
	 */
	private Main main = Robolectric.buildActivity(Main.class).setup().get();

	/**
	 * Idles the main looper first so a dialog shown through a posted message exists before the
	 * latest one is fetched.
	 */
	private static AlertDialog latestDialog() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Idles after the click so the dismissal and any dialog opened by the handler are processed
	 * before the next step.
	 */
	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Passes a null view, so this works only while Main's item listeners use the position and not
	 * the row view.
	 */
	private void clickRow(int listId, int position) {
		ListView list = main.findViewById(listId);
		list.performItemClick(null, position, 0);
	}

	@Test
	public void newUserSeesLessonOneOpenAndTheRestLocked() {
		ListView lessons = main.findViewById(R.id.lessonsListView);
		// Fourteen lesson rows; row 13 shows lesson 14's name, so row n is lesson n + 1.
		assertEquals(14, lessons.getAdapter().getCount());
		TextView title = lessons.getAdapter().getView(13, null, lessons).findViewById(R.id.title);
		assertEquals(main.getString(R.string.lesson_14_name), title.getText().toString());
		// Status 1 means open and 0 means locked: a new user has only lesson 1 open.
		assertEquals(1, Program.getStatus(1));
		for (int i = 2; i <= 14; i++)
			assertEquals(0, Program.getStatus(i));

		// Row 1 is the locked lesson 2; it shows the locked dialog and starts nothing.
		clickRow(R.id.lessonsListView, 1);
		assertEquals(main.getString(R.string.lesson_locked_title), shadowOf(latestDialog()).getTitle().toString());
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		// Row 0 opens SublessonsActivity with lesson_id 1 and lesson 1's name and description as
		// extras, the same keys WordsTest uses to build a lesson page.
		clickRow(R.id.lessonsListView, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SublessonsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("lesson_id", 0));
		assertEquals(main.getString(R.string.lesson_01_name), intent.getStringExtra("title"));
		assertEquals(main.getString(R.string.lesson_01_desc), intent.getStringExtra("desc"));
	}

	@Test
	public void backAsksBeforeExit() {
		// Back opens a confirmation dialog; Main finishes only after its positive button.
		main.onBackPressed();
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}

	/**
	 * Calls the menu handler directly with a fake item, so no options menu has to be inflated.
	 */
	private AlertDialog openUsers() {
		main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_users));
		return latestDialog();
	}

	/**
	 * Users dialog, then positive to reach the name dialog, then the userName field is filled and
	 * confirmed; an empty name hits AddUserClickListener's early return.
	 */
	private void addUser(String name) {
		click(openUsers(), DialogInterface.BUTTON_POSITIVE);
		AlertDialog add = latestDialog();
		((EditText) add.findViewById(R.id.userName)).setText(name);
		click(add, DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void addingAUserMakesItCurrentAndAnEmptyNameAddsNothing() {
		addUser("");
		// The only existing user is Guest, so after the empty name the count is still 1.
		assertEquals(1, Program.database.getUsers().size());

		addUser("Anna");
		assertEquals(2, Program.database.getUsers().size());
		// Adding also switches the current user, and Main's subtitle shows that name after
		// onResume.
		assertEquals("Anna", Program.getCurrentUser().text);
		assertEquals("Anna", main.getSupportActionBar().getSubtitle().toString());
	}

	@Test
	public void selectingAUserSwitchesTheProgress() {
		// loadLessons runs again after the 90 right answers because the unlock of lesson 2 shows
		// only after lessons are reloaded.
		Program.loadLessons();
		for (int i = 0; i < 90; i++)
			Program.recordCorrectAnswer(1);
		Program.loadLessons();
		assertEquals(1, Program.getStatus(2));
		addUser("Anna");
		// Anna is a new user, so her lesson 2 is still locked: progress is kept per user.
		assertEquals(0, Program.getStatus(2));

		AlertDialog users = openUsers();
		// Row 0 of the users dialog is Guest; choosing Guest brings back Guest's open lesson 2.
		users.getListView().performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Guest", main.getSupportActionBar().getSubtitle().toString());
		assertEquals(1, Program.getStatus(2));
	}

	@Test
	public void deletingUsersKeepsGuestAndTheCurrentUser() {
		addUser("Anna");
		addUser("Ben");
		click(openUsers(), DialogInterface.BUTTON_NEUTRAL);
		AlertDialog delete = latestDialog();
		// Users are Guest, Anna and Ben, with Ben current after the last add; all three rows are
		// ticked, yet only Anna is removed.
		for (int i = 0; i < 3; i++)
			delete.getListView().performItemClick(null, i, 0);
		click(delete, DialogInterface.BUTTON_POSITIVE);

		ArrayList users = Program.database.getUsers();
		assertEquals(2, users.size());
		assertEquals("Guest", ((Choice) users.get(0)).text);
		assertEquals("Ben", ((Choice) users.get(1)).text);
	}

	@Test
	public void rateRowOpensTheStorePage() {
		// Row 0 of the system list is the rate row, which opens this app's own store page.
		clickRow(R.id.systemListView, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("market://details?id=" + main.getPackageName(), intent.getDataString());
	}

	@Test
	@Config(qualifiers = "ru")
	public void storeRowsWithoutAStoreAppKeepTheMenuOpen() {
		// checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
		// resolves the intent, as on a device with no store app.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		clickRow(R.id.systemListView, 0);
		clickRow(R.id.appsListView, 0);
		// The throw is absorbed, so Main keeps running and no started activity is recorded.
		assertFalse(main.isFinishing());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	@Config(qualifiers = "ru")
	public void otherAppRowsOpenTheirStorePages() {
		ListView apps = main.findViewById(R.id.appsListView);
		// Row 1 of the two other-app rows must lead to a store page for a package other than this
		// app.
		assertEquals(2, apps.getAdapter().getCount());
		clickRow(R.id.appsListView, 1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getDataString().startsWith("market://details?id="));
		assertFalse(intent.getDataString().endsWith(main.getPackageName()));
	}
}
