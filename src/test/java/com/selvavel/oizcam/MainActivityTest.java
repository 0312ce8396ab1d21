package com.selvavel.oizcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	// Starts the app as the launcher does and waits out the title screen.
	private void arrancar() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.selvavel.oizcam/" + R.raw.grito),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private void esperar(BooleanSupplier hecho) {
		long fin = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (hecho.getAsBoolean())
				return;
			if (System.currentTimeMillis() > fin)
				fail("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private boolean visible(int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private int imagen(int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void arranca() {
		arrancar();
		assertTrue(visible(R.id.tituloLayout));
		assertTrue(!visible(R.id.menuLayout));
		assertEquals(R.drawable.hd, imagen(R.id.anuncioView));
		esperar(() -> visible(R.id.menuLayout) && imagen(R.id.anuncioView) == R.drawable.dh);
		assertTrue(!visible(R.id.tituloLayout));
	}
}
