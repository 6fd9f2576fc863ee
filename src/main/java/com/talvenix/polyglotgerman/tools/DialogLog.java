/*
 * Static helpers for reporting problems. One shows an alert dialog with a single OK button, one
 * prints exceptions to standard error, and one writes timestamped lines to standard output.
 */
package com.talvenix.polyglotgerman.tools;

import android.app.AlertDialog;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DialogLog {

	public static AlertDialog showDialog(Context context, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title).setMessage(message).setIcon(android.R.drawable.ic_dialog_alert);
		// The listener does nothing; the dialog closes itself when the button is pressed.
		builder.setPositiveButton("OK", new NoOpClickListener());
		return builder.show();
	}

	// Prints the stack trace; exits the process when a debugger is attached
	public static void handleException(Exception ex) {
		ex.printStackTrace();
		boolean androidDebug = android.os.Debug.isDebuggerConnected();
		if (androidDebug) {
			System.exit(0);
		}
	}

	public static void logMessage(String message) {
		// A new formatter is made per call because SimpleDateFormat holds mutable state. The line
		// gets local time to the millisecond, then two spaces, then the message.
		SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
		Date nowDate = new Date(System.currentTimeMillis());
		String messageLine = timestampFormat.format(nowDate) + "  " + message;
		System.out.println(messageLine);
	}
}
