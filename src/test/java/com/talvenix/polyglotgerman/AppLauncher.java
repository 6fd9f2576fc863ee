package com.talvenix.polyglotgerman;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app on Robolectric, the host that stands in for the phone: the host creates
 * Program and Main as the manifest declares them. Prints the lesson menu and saves a screenshot
 * of Main to target/screens/main.png. Asserts nothing; run it with
 * mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
	@Test
	public void start() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ListView lessons = main.findViewById(R.id.lessonsListView);
		ListAdapter adapter = lessons.getAdapter();
		System.out.println(main.getSupportActionBar().getTitle() + " - " + main.getSupportActionBar().getSubtitle());
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, lessons);
			TextView title = row.findViewById(R.id.title);
			TextView rating = row.findViewById(R.id.ratingValue);
			System.out.println(title.getText() + " | " + (Program.getStatus(i + 1) == 1 ? "open" : "locked")
					+ " | rating " + rating.getText());
		}

		View root = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/main.png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}
}
