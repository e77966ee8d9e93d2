/*
 * Robolectric tests of the package's launcher activity: launching creates the target directory,
 * and pressing start ends with a .nomedia file there and the activity finishing. A launch that
 * finds the directory already present logs an info message.
 */
package com.sd.jason;

import static org.junit.Assert.*;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SaoLeiActyTest {
	private final File dir = new File("/sdcard/.3rdparty/gameloft/games/asphalt5/");
	private final File nomedia = new File(dir, ".nomedia");

	/**
	 * Checks that the launcher intent resolves to SaoLeiActy before building it, so a manifest
	 * change fails here first.
	 */
	private SaoLeiActy launchActy() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.sd.jason");
		assertEquals(SaoLeiActy.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo.name);
		return Robolectric.buildActivity(SaoLeiActy.class, intent).setup().get();
	}

	@Test
	public void launch() {
		nomedia.delete();
		// File.delete removes only an empty directory, so the .nomedia entry must go first.
		dir.delete();
		assertTrue(launchActy().findViewById(R.id.start).isShown());
		assertTrue(dir.isDirectory());
		assertTrue(ShadowLog.getLogsForTag("Patch UP").isEmpty());

		// This second launch finds the directory already present.
		launchActy();
		ShadowLog.LogItem item = ShadowLog.getLogsForTag("Patch UP").get(0);
		assertEquals(Log.INFO, item.type);
		assertEquals("make dir error", item.msg);
	}

	@Test
	public void start() throws Exception {
		nomedia.delete();
		nomedia.mkdir(); // the first copy fails
		SaoLeiActy acty = launchActy();
		View start = acty.findViewById(R.id.start);
		start.performClick();
		assertFalse(start.isShown());
		// Polls for up to about ten seconds, 100 tries of 100 ms, running queued main-looper
		// tasks. When start reappears after the failed copy, the blocking directory is removed and
		// start is clicked again.
		for (int i = 0; i < 100 && !acty.isFinishing(); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
			if (start.isShown() && nomedia.delete())
				start.performClick();
		}
		assertTrue(acty.isFinishing());
		assertTrue(nomedia.isFile());
	}
}
