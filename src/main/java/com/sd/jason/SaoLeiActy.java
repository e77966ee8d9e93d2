/*
 * Copies every file in the app's "copy" asset folder into a fixed directory on external storage,
 * then closes the screen. onCreate creates the directory and wires the start button; a tap starts
 * a background thread that calls rwAllRes, which lists the assets through getAllRes and streams
 * each one out with rwSingleRes. The shared bCopied flag is set before the loop and cleared by any
 * failed file, and the thread checks it afterward to either finish the activity or show the button
 * again.
 */
package com.sd.jason;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaoLeiActy extends Activity {
	private static final String TAG = "Patch UP";
	private Button btnStart;
	private String szPath = "/sdcard/.3rdparty/gameloft/games/asphalt5/";
	AssetManager asManager = null;
	private boolean bCopied;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		btnStart = findViewById(R.id.start);
		asManager = this.getAssets();

		// mkdirs also returns false when the directory already exists, so this log does not by
		// itself mean the directory is missing.
		if(!mkDir())
		{
			Log.i(TAG, "make dir error");
		}

		btnStart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Hiding the button stops a second tap from starting another copy thread. It is
				// shown again only when a copy fails.
				btnStart.setVisibility(View.INVISIBLE);
				new ThreadRWRes().start();
			}
		});
	}
	
	public String[] getAllRes()
	{
		String[] xSArray = null;
		try {
			xSArray = asManager.list("copy");
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		for(int i = 0 ; i < xSArray.length; i++)
		{
			Log.i("-----------------------------", "-----------------" + xSArray[i]);
		}

		return xSArray;
	}
	
	public void rwAllRes()
	{
		// Set to true before the loop so each attempt starts as a success; one failing file clears
		// it without stopping the remaining copies.
		bCopied = true;
		String[] xSList = getAllRes();
		for(int i = 0 ; i < xSList.length; i++)
		{
			rwSingleRes(xSList[i]);
		}
	}
	
	public boolean mkDir()
	{
		File xFile = new File(szPath);
		return xFile.mkdirs();
	}
	
	public void rwSingleRes(String name)
	{
		try {
			String xTarget = szPath + name;
			// the asset "nomedia" is written out as ".nomedia"
			if(name.equals("nomedia"))
			{
				xTarget = szPath + ".nomedia";
			}

			String xSource = "copy/" + name;

			BufferedInputStream bis = new BufferedInputStream(asManager.open(xSource));
			FileOutputStream fOutS = new FileOutputStream(new File(xTarget));
			byte[] aByte = new byte[8192];
			int nLength;
			// Only the nLength bytes actually read are written, so a final read of 100 bytes into
			// the 8192-byte buffer writes 100.
			while((nLength = bis.read(aByte)) != -1)
			{
				fOutS.write(aByte, 0, nLength);
			}
			fOutS.flush();
			bis.close();
			fOutS.close();

		} catch (IOException e) {
			e.printStackTrace();
			bCopied = false;
		}
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	class ThreadRWRes extends Thread {
		public void run() {
			super.run();
			System.out.println("=======start copy res========"
					+ SystemClock.currentThreadTimeMillis());
			rwAllRes();
			System.out.println("=======stop copy res========Time: "
					+ SystemClock.currentThreadTimeMillis());
			if(bCopied)
			{
				finish();
			}
			else
			{
				// The view change is posted to the UI thread because this code runs on the copy
				// thread.
				runOnUiThread(() -> btnStart.setVisibility(View.VISIBLE));
			}
		}
	}
}
