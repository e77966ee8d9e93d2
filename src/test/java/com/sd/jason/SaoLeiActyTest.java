package com.sd.jason;

import static org.junit.Assert.*;

import android.content.Intent;
import android.util.Log;
import android.widget.Button;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SaoLeiActyTest {
	private final File dir = new File("/sdcard/.3rdparty/gameloft/games/asphalt5/");
	private final File nomedia = new File(dir, ".nomedia");

	private SaoLeiActy launchActy() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.sd.jason");
		assertEquals(SaoLeiActy.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo.name);
		return Robolectric.buildActivity(SaoLeiActy.class, intent).setup().get();
	}

	@Test
	public void launch() {
		nomedia.delete();
		dir.delete();
		Button start = (Button) launchActy().findViewById(R.id.start);
		assertTrue(start.isShown());
		assertTrue(dir.isDirectory());
		assertTrue(ShadowLog.getLogsForTag("Patch UP").isEmpty());

		launchActy();
		ShadowLog.LogItem item = ShadowLog.getLogsForTag("Patch UP").get(0);
		assertEquals(Log.INFO, item.type);
		assertEquals("make dir error", item.msg);
	}

	@Test
	public void start() throws Exception {
		nomedia.delete();
		SaoLeiActy acty = launchActy();
		Button start = (Button) acty.findViewById(R.id.start);
		start.performClick();
		assertFalse(start.isShown());
		for (int i = 0; i < 100 && !acty.isFinishing(); i++)
			Thread.sleep(100);
		assertTrue(acty.isFinishing());
		assertTrue(nomedia.isFile());
	}
}
