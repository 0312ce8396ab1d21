/*
 * Robolectric tests that drive MainActivity through its views and check what they show. Each test
 * registers fake cameras with camaras before starting the activity with arrancar or menu, then
 * moves between screens with clicks. The tests read the activity's state through private fields,
 * the "options" preferences and the photo folder on external storage. Robolectric never creates a
 * surface, so superficie fires the preview's surface callbacks by hand. The CamaraConJpeg shadow
 * posts its picture callbacks to the main looper, so nothing it delivers is seen until the looper
 * is idled by tocar, esperar or idleFor.
 */
package com.selvavel.oizcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.CamaraConJpeg.class)
public class MainActivityTest {
	// The phone's camera as Robolectric gives it, but shooting as a phone does: the preview
	// stops, and the shutter and a small real JPEG come later on the main thread.
	@Implements(Camera.class)
	public static class CamaraConJpeg extends ShadowCamera {
		/**
		 * The Camera this shadow backs; it is handed to the jpeg callback as the camera that took
		 * the picture.
		 */
		@RealObject private Camera real;

		// The camera that another app holds: opening it fails, as on a phone.
		static int ocupada = -1;

		@Implementation
		protected static Camera open() {
			// The no-argument open goes through open(0), so making camera 0 busy also fails this
			// form.
			return open(0);
		}

		@Implementation
		protected static Camera open(int id) {
			if (id == ocupada)
				throw new RuntimeException("Fail to connect to camera service");
			// Cameras that are free fall back to Robolectric's own open.
			return ShadowCamera.open(id);
		}

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
				Camera.PictureCallback jpeg) {
			// The preview is stopped at once, before any callback, so isPreviewing is false right
			// after takePicture. If the app wants a preview again, it has to restart it.
			stopPreview();
			// The callbacks are posted, not called, so they run only when the test idles the main
			// looper. The shutter fires before the jpeg, and the raw callback is never called.
			new Handler(Looper.getMainLooper()).post(() -> {
				if (shutter != null)
					shutter.onShutter();
				jpeg.onPictureTaken(jpeg(), real);
			});
		}

		/**
		 * Encodes a 40x30 all-black RGB image with ImageIO, so the app gets bytes that are a real
		 * JPEG it can decode and tag with EXIF. An IOException on an in-memory stream is rethrown
		 * unchecked.
		 */
		private static byte[] jpeg() {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", out);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			return out.toByteArray();
		}
	}

	/**
	 * Kept so tests can pause, resume or reconfigure the very activity they started.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	// Starts the app as the launcher does.
	private void arrancar() {
		// Clears a busy camera left over from an earlier test.
		CamaraConJpeg.ocupada = -1;
		// Robolectric's player needs media info registered for the exact data source the app sets.
		// Here the scream lasts 1000 ms and is prepared with no delay, which is why tests later
		// idle 1100 ms to pass its end.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.selvavel.oizcam/" + R.raw.grito),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		// setup() runs create, start, resume and makes the activity visible.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private void esperar(BooleanSupplier hecho) {
		// The deadline is 10 s of wall-clock time, which is up to about 500 rounds of 20 ms.
		long fin = System.currentTimeMillis() + 10000;
		while (true) {
			// Each round first runs whatever the main looper has due, then tests the condition.
			// Real time passes only in the sleep, so this waits for work that is not driven by the
			// looper's clock.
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

	// Starts the app and waits out the title screen.
	private void menu() {
		arrancar();
		// menuLayout turns visible only once the title screen ends.
		esperar(() -> visible(R.id.menuLayout));
	}

	private boolean visible(int id) {
		// The check reads this view's own flag, not its parents'.
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private int imagen(int id) {
		// The drawable's shadow reports the resource id it was loaded from, so callers compare the
		// result with R.drawable ids.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void arranca() {
		arrancar();
		assertTrue(visible(R.id.tituloLayout));
		assertTrue(!visible(R.id.menuLayout));
		// The title shows the hd ad first; by the time the menu appears, the ad must have switched
		// to dh.
		assertEquals(R.drawable.hd, imagen(R.id.anuncioView));
		esperar(() -> visible(R.id.menuLayout) && imagen(R.id.anuncioView) == R.drawable.dh);
		assertTrue(!visible(R.id.tituloLayout));
	}

	private void camaras(int n) {
		// Camera info is registered as ids 0 to n-1 with default CameraInfo values. Tests call
		// this before starting the activity.
		for (int i = 0; i < n; i++)
			ShadowCamera.addCameraInfo(i, new Camera.CameraInfo());
	}

	private <T extends View> T vista(int id) {
		// The generic return lets callers assign to any View type without a cast; a wrong type
		// fails with ClassCastException at the caller.
		return activity.findViewById(id);
	}

	private void tocar(int id) {
		vista(id).performClick();
		// The idle lets work the click posts, such as a one-camera shot, finish before the test
		// looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Camera camara() {
		// Read by reflection; it is null whenever the activity holds no camera.
		return ReflectionHelpers.getField(activity, "mCamera");
	}

	// The surface the preview view would get on a phone.
	private CameraPreview superficie() {
		// Assumes the CameraPreview is the first child of the camera_preview frame, so the camera
		// screen must be open.
		CameraPreview preview = (CameraPreview) ((FrameLayout) vista(R.id.camera_preview)).getChildAt(0);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) preview).getFakeSurfaceHolder();
		// Among the callbacks is the one CameraPreview registered in its constructor, so this
		// binds the holder and starts the preview.
		for (SurfaceHolder.Callback c : holder.getCallbacks())
			c.surfaceCreated(holder);
		return preview;
	}

	// The photo folder the app writes to.
	private File carpeta() {
		return new File(Environment.getExternalStorageDirectory(), "OizCam");
	}

	private String[] fotos() {
		// list() gives null when the folder is missing or is a plain file, and this turns that
		// into an empty array.
		String[] nombres = carpeta().list();
		if (nombres == null)
			return new String[0];
		// Sorting fixes the order of the two shots: for "x.jpg" and "x2.jpg", '.' (46) sorts
		// before '2' (50), so the second camera's file comes second.
		Arrays.sort(nombres);
		return nombres;
	}

	private String exif(String nombre) throws IOException {
		// The result is the EXIF orientation tag as a string, or null if the tag is absent.
		return new ExifInterface(new File(carpeta(), nombre).getPath()).getAttribute(ExifInterface.TAG_ORIENTATION);
	}

	// From the menu to the scary camera screen.
	private void camaraScary() {
		// ImageView02 opens the scary settings, and takeButton goes on to its camera.
		tocar(R.id.ImageView02);
		tocar(R.id.takeButton);
	}

	private void camaraSpy() {
		// ImageView01 opens the spy settings, and take2Button goes on to its camera.
		tocar(R.id.ImageView01);
		tocar(R.id.take2Button);
	}

	@Test
	public void camaraScarySinFlash() {
		camaras(1);
		// The flash mode is removed before the activity starts, and the test expects no flash
		// button when the parameters carry none.
		Camera.open(0).getParameters().remove("flash-mode");
		menu();
		camaraScary();
		// Called only after the camera screen is shown, since the preview view exists only from
		// then on.
		CameraPreview preview = superficie();
		assertTrue(visible(R.id.camaraLayout));
		assertTrue(!visible(R.id.settingsScaryLayout));
		assertTrue(shadowOf(camara()).isPreviewing());
		assertEquals(preview.getHolder(), shadowOf(camara()).getPreviewDisplay());
		assertTrue(!visible(R.id.flashButton));
	}

	@Test
	public void disparoScaryDosCamaras() throws IOException {
		camaras(2);
		menu();
		AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Volume 3 is set first so the test can see it raised to the maximum during the scream and
		// set back afterwards.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		camaraScary();
		((SeekBar) vista(R.id.sleepBar)).setProgress(1000);
		superficie();
		// With two cameras the test expects, in order, the hiding screen, then the fright screen
		// with the scream playing, then the photo screen.
		tocar(R.id.captureButton);
		assertTrue(visible(R.id.ocultarLayout));
		esperar(() -> visible(R.id.miedoLayout));
		assertTrue(!visible(R.id.ocultarLayout));
		assertTrue(((MediaPlayer) ReflectionHelpers.getField(activity, "mp")).isPlaying());
		assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), am.getStreamVolume(AudioManager.STREAM_MUSIC));
		esperar(() -> visible(R.id.fotoLayout));
		assertTrue(!visible(R.id.miedoLayout));
		assertTrue(!visible(R.id.adLayout));
		assertEquals(R.drawable.oa, imagen(R.id.anuncioView));
		assertTrue(((ImageView) vista(R.id.fotoView)).getDrawable() != null);
		// Two cameras give two files: the second name is the first with "2" before ".jpg".
		esperar(() -> fotos().length == 2);
		String foto = fotos()[0];
		assertEquals(foto.replace(".jpg", "2.jpg"), fotos()[1]);
		// In the EXIF standard, orientation 8 means the image is shown turned 90 degrees
		// counterclockwise.
		assertEquals("8", exif(foto));
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(
				new File(carpeta(), foto).toString()));
		// 1100 ms of looper time passes the 1000 ms scream registered in arrancar, so its
		// completion runs and the volume is back at 3.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals(3, am.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void disparoScaryUnaCamara() {
		camaras(1);
		menu();
		AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		camaraScary();
		tocar(R.id.captureButton);
		// With one camera the fright screen shows within the tap's idle, with no wait needed, and
		// no photo is written.
		assertTrue(visible(R.id.miedoLayout));
		assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), am.getStreamVolume(AudioManager.STREAM_MUSIC));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertTrue(!visible(R.id.miedoLayout));
		assertEquals(3, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(0, fotos().length);
	}

	@Test
	public void disparoSpyDosCamaras() throws IOException {
		camaras(2);
		menu();
		camaraSpy();
		superficie();
		tocar(R.id.captureButton);
		// With two cameras the test expects a black screen between the shots before the photo
		// screen.
		esperar(() -> visible(R.id.negroLayout));
		esperar(() -> visible(R.id.fotoLayout));
		assertTrue(!visible(R.id.negroLayout));
		assertTrue(!visible(R.id.texto2View));
		assertTrue(((ImageView) vista(R.id.fotoView)).getDrawable() != null);
		assertEquals(2, fotos().length);
		// In the EXIF standard, 6 means the image is turned 90 degrees clockwise; the two files
		// carry different orientations.
		assertEquals("6", exif(fotos()[0]));
		assertEquals("8", exif(fotos()[1]));
		assertEquals(2, ShadowMediaScannerConnection.getSavedPaths().size());
		// Camera 0 is the last one opened, so after the shots the app is back on the first camera.
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
	}

	@Test
	public void disparoSpyUnaCamara() throws IOException {
		camaras(1);
		menu();
		camaraSpy();
		superficie();
		tocar(R.id.captureButton);
		// With one camera the photo is already written when the tap's idle ends. The preview runs
		// again and no black screen shows.
		assertEquals(1, fotos().length);
		assertEquals("6", exif(fotos()[0]));
		assertTrue(shadowOf(camara()).isPreviewing());
		assertTrue(!visible(R.id.negroLayout));
	}

	@Test
	public void flash() {
		camaras(1);
		menu();
		camaraScary();
		// The camera screen starts with the flash_on icon.
		assertEquals(R.drawable.flash_on, shadowOf(vista(R.id.flashButton).getBackground()).getCreatedFromResId());
		String[] modos = {"off", "auto", "on"};
		int[] iconos = {R.drawable.flash_off, R.drawable.flash_auto, R.drawable.flash_on};
		// Each tap moves the mode one step: on, then off, then auto, then on again, with the icon
		// following.
		for (int i = 0; i < modos.length; i++) {
			tocar(R.id.flashButton);
			assertEquals(modos[i], camara().getParameters().getFlashMode());
			assertEquals(iconos[i], shadowOf(vista(R.id.flashButton).getBackground()).getCreatedFromResId());
		}
		// One more tap leaves the mode at "off", and pausing must save that mode under "flash".
		tocar(R.id.flashButton);
		controller.pause();
		assertEquals("off", activity.getSharedPreferences("options", Context.MODE_PRIVATE).getString("flash", null));
	}

	@Test
	public void ultimaFoto() {
		camaras(2);
		menu();
		camaraSpy();
		tocar(R.id.captureButton);
		esperar(() -> visible(R.id.fotoLayout));
		// Back from the photo returns to the camera, where fotoButton now reopens the last photo,
		// and tapping the photo leaves it.
		activity.onBackPressed();
		assertTrue(!visible(R.id.fotoLayout));
		assertTrue(visible(R.id.fotoButton));
		tocar(R.id.fotoButton);
		assertTrue(visible(R.id.fotoLayout));
		tocar(R.id.fotoView);
		assertTrue(!visible(R.id.fotoLayout));
		assertTrue(visible(R.id.camaraLayout));
	}

	@Test
	public void pausaYVuelta() {
		camaras(1);
		menu();
		camaraScary();
		Camera antes = camara();
		controller.pause();
		// Pausing must release the camera and remove the preview view; resuming opens a new camera
		// and adds a new preview.
		assertTrue(shadowOf(antes).isReleased());
		assertEquals(0, ((FrameLayout) vista(R.id.camera_preview)).getChildCount());
		controller.resume();
		assertTrue(camara() != null && camara() != antes);
		assertEquals(1, ((FrameLayout) vista(R.id.camera_preview)).getChildCount());

		// The same while the last photo shows.
		activity.onBackPressed();
		camaraSpy();
		tocar(R.id.captureButton);
		// One camera, so the spy shot is done within the tap and fotoButton is already shown.
		tocar(R.id.fotoButton);
		antes = camara();
		controller.pause();
		assertTrue(shadowOf(antes).isReleased());
		controller.resume();
		assertTrue(camara() != null && camara() != antes);
		assertEquals(1, ((FrameLayout) vista(R.id.camera_preview)).getChildCount());
	}

	// Another app holds a camera: the app stays where it was, or goes on with the first camera.
	@Test
	public void camaraOcupada() {
		camaras(2);
		menu();
		// This is set after menu(), so only the screens opened afterwards meet the busy camera.
		// With camera 0 busy, neither camera screen opens and each stays on its settings.
		CamaraConJpeg.ocupada = 0;
		camaraScary();
		assertTrue(visible(R.id.settingsScaryLayout));
		assertTrue(!visible(R.id.camaraLayout));
		activity.onBackPressed();
		camaraSpy();
		assertTrue(visible(R.id.settingsSpyLayout));
		activity.onBackPressed();

		// With camera 1 busy, the camera screen opens on camera 0 and each shot behaves as with
		// one camera: no hiding screen, and a single photo.
		CamaraConJpeg.ocupada = 1;
		camaraScary();
		tocar(R.id.captureButton);
		assertTrue(camara() != null);
		assertTrue(!visible(R.id.ocultarLayout));
		assertEquals(1, ((FrameLayout) vista(R.id.camera_preview)).getChildCount());
		activity.onBackPressed();
		camaraSpy();
		tocar(R.id.captureButton);
		assertEquals(1, fotos().length);
		assertTrue(!visible(R.id.negroLayout));
		assertTrue(camara() != null);
	}

	// The photo folder cannot be made: no photo, and both shots still end on the photo screen.
	@Test
	public void fotoSinCarpeta() throws IOException {
		camaras(2);
		menu();
		// The parent directory is made first so that createNewFile can put a plain file where the
		// photo folder should be; making the folder then fails.
		carpeta().getParentFile().mkdirs();
		carpeta().createNewFile();
		camaraSpy();
		tocar(R.id.captureButton);
		esperar(() -> visible(R.id.fotoLayout));
		assertTrue(!visible(R.id.negroLayout));
		// Two backs go from the photo screen to the camera and then to the menu.
		activity.onBackPressed();
		activity.onBackPressed();
		camaraScary();
		tocar(R.id.captureButton);
		esperar(() -> visible(R.id.fotoLayout));
		assertTrue(!visible(R.id.miedoLayout));
	}

	@Test
	public void rotacion() {
		camaras(1);
		menu();
		camaraScary();
		// This params object is read again after the change, so the checks hold only if the
		// activity updates the rules on the button it already has rather than recreating the
		// activity or its views.
		RelativeLayout.LayoutParams captura = (RelativeLayout.LayoutParams) vista(R.id.captureButton).getLayoutParams();
		Configuration config = new Configuration(activity.getResources().getConfiguration());
		// Both the display rotation and the configuration's orientation are changed, so the change
		// is the same whichever one the app reads.
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(config);
		assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) vista(R.id.camaraLayout)).getOrientation());
		assertTrue(captura.getRule(RelativeLayout.ALIGN_PARENT_RIGHT) != 0);
		assertEquals(0, captura.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_0);
		config = new Configuration(config);
		config.orientation = Configuration.ORIENTATION_PORTRAIT;
		controller.configurationChange(config);
		assertEquals(LinearLayout.VERTICAL, ((LinearLayout) vista(R.id.camaraLayout)).getOrientation());
		assertEquals(0, captura.getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
		assertTrue(captura.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM) != 0);
	}

	private String texto(int id) {
		return ((TextView) vista(id)).getText().toString();
	}

	@Test
	public void ajustesScaryPorDefecto() {
		menu();
		tocar(R.id.ImageView02);
		assertTrue(visible(R.id.settingsScaryLayout));
		assertTrue(!visible(R.id.menuLayout));
		assertEquals("LOSER!!!", texto(R.id.textoView));
		// The size field shows the float default formatted as "70.0".
		assertEquals("70.0", texto(R.id.sizeView));
		Spinner color = vista(R.id.colorSpinner);
		Spinner posicion = vista(R.id.positionSpinner);
		assertEquals(10, color.getAdapter().getCount());
		assertEquals(2, posicion.getAdapter().getCount());
		// Both spinners start on their second item.
		assertEquals(1, color.getSelectedItemPosition());
		assertEquals(1, posicion.getSelectedItemPosition());
		assertEquals(250, ((SeekBar) vista(R.id.sleepBar)).getProgress());
		assertEquals(500, ((SeekBar) vista(R.id.sleep2Bar)).getProgress());
	}

	// previewListener puts the form on the caption and saves it; the next run shows it again.
	@Test
	public void vistaPreviaYPreferencias() {
		menu();
		tocar(R.id.ImageView02);
		((TextView) vista(R.id.textoView)).setText("BU");
		((TextView) vista(R.id.sizeView)).setText("30");
		((Spinner) vista(R.id.colorSpinner)).setSelection(3);
		((Spinner) vista(R.id.positionSpinner)).setSelection(0);
		((SeekBar) vista(R.id.sleepBar)).setProgress(0);
		((SeekBar) vista(R.id.sleep2Bar)).setProgress(1200);
		tocar(R.id.previewButton);
		TextView caption = vista(R.id.texto2View);
		assertTrue(visible(R.id.fotoLayout));
		assertEquals("BU", caption.getText().toString());
		// getTextSize is in pixels, so dividing by scaledDensity gives back the 30 sp typed into
		// the field.
		assertEquals(30f, caption.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01f);
		assertEquals(activity.getResources().getColor(R.color.blue), caption.getCurrentTextColor());
		RelativeLayout.LayoutParams reglas = (RelativeLayout.LayoutParams) caption.getLayoutParams();
		assertTrue(reglas.getRule(RelativeLayout.ALIGN_PARENT_TOP) != 0);
		assertEquals(0, reglas.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
		SharedPreferences options = activity.getSharedPreferences("options", Context.MODE_PRIVATE);
		// The sleep bar was set to 0 but is saved as 1.
		assertEquals(1, options.getInt("sleep", 0));
		assertEquals(1200, options.getInt("sleep2", 0));
		assertEquals("BU", options.getString("texto", null));
		assertEquals(30f, options.getFloat("size", 0), 0);
		assertEquals(3, options.getInt("s1", 0));
		// The default here is 1, so the assertion passes only if 0 was really written.
		assertEquals(0, options.getInt("s2", 1));

		// menu() builds a new activity; the preferences outlive the first one within the test, so
		// the form must come back filled.
		menu();
		tocar(R.id.ImageView02);
		assertEquals("BU", texto(R.id.textoView));
		assertEquals("30.0", texto(R.id.sizeView));
		assertEquals(3, ((Spinner) vista(R.id.colorSpinner)).getSelectedItemPosition());
		assertEquals(0, ((Spinner) vista(R.id.positionSpinner)).getSelectedItemPosition());
		assertEquals(1, ((SeekBar) vista(R.id.sleepBar)).getProgress());
		assertEquals(1200, ((SeekBar) vista(R.id.sleep2Bar)).getProgress());
	}

	// The spy camera hides the caption; the scary preview and camera show it again.
	@Test
	public void textoTrasEspia() {
		camaras(1);
		menu();
		camaraSpy();
		activity.onBackPressed();
		tocar(R.id.ImageView02);
		tocar(R.id.previewButton);
		// The spy camera had hidden the caption; the scary preview must show it again.
		assertTrue(visible(R.id.texto2View));
		activity.onBackPressed();
		activity.onBackPressed();
		camaraSpy();
		activity.onBackPressed();
		camaraScary();
		assertTrue(visible(R.id.texto2View));
	}

	// An emptied size field keeps the saved size.
	@Test
	public void tamanoVacio() {
		camaras(1);
		menu();
		tocar(R.id.ImageView02);
		((TextView) vista(R.id.sizeView)).setText("");
		tocar(R.id.previewButton);
		TextView caption = vista(R.id.texto2View);
		float sp = activity.getResources().getDisplayMetrics().scaledDensity;
		// The emptied field falls back to 70 sp both in the preview and on the camera screen.
		assertEquals(70f, caption.getTextSize() / sp, 0.01f);
		activity.onBackPressed();
		tocar(R.id.takeButton);
		assertTrue(visible(R.id.camaraLayout));
		assertEquals(70f, caption.getTextSize() / sp, 0.01f);
	}

	@Test
	public void ajustesSpy() {
		camaras(1);
		menu();
		tocar(R.id.ImageView01);
		assertTrue(visible(R.id.settingsSpyLayout));
		// The spy bar starts at 750; setting it to 0 and going on to the camera saves 1.
		assertEquals(750, ((SeekBar) vista(R.id.sleep3Bar)).getProgress());
		((SeekBar) vista(R.id.sleep3Bar)).setProgress(0);
		tocar(R.id.take2Button);
		assertTrue(visible(R.id.camaraLayout));
		assertEquals(1, activity.getSharedPreferences("options", Context.MODE_PRIVATE).getInt("sleep3", 0));
	}

	@Test
	public void anuncio() {
		menu();
		tocar(R.id.ImageView02);
		// The ad is tapped only after it has switched to dh, so the first market link is the dh
		// one; leaving the preview brings back hd with its own link.
		esperar(() -> imagen(R.id.anuncioView) == R.drawable.dh);
		tocar(R.id.anuncioView);
		assertEquals("market://details?id=com.example.dailyhoroscope",
				shadowOf(activity).getNextStartedActivity().getDataString());
		tocar(R.id.previewButton);
		tocar(R.id.fotoView);
		assertEquals(R.drawable.hd, imagen(R.id.anuncioView));
		tocar(R.id.anuncioView);
		assertEquals("market://details?id=com.example.horoscopodiario",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void atras() {
		camaras(1);
		menu();
		tocar(R.id.ImageView02);
		tocar(R.id.previewButton);
		activity.onBackPressed();
		assertTrue(!visible(R.id.fotoLayout));
		assertTrue(visible(R.id.settingsScaryLayout));
		activity.onBackPressed();
		assertTrue(!visible(R.id.settingsScaryLayout));
		assertTrue(visible(R.id.menuLayout));
		camaraScary();
		Camera camara = camara();
		// The camera screen leaves orientation unlocked; back to the menu must release the camera
		// and lock portrait again.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
		activity.onBackPressed();
		assertTrue(!visible(R.id.camaraLayout));
		assertTrue(visible(R.id.menuLayout));
		assertTrue(shadowOf(camara).isReleased());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

		activity.onBackPressed();
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("¿Abandonar la aplicación?", shadowOf(dialogo).getMessage().toString());
		// "No" must close the dialog and leave the activity running.
		dialogo.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!dialogo.isShowing());
		assertTrue(!activity.isFinishing());

		// "Si" ends the process: a security manager turns System.exit into an exception here.
		activity.onBackPressed();
		dialogo = ShadowAlertDialog.getLatestAlertDialog();
		dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// checkPermission is empty so every other check passes, while System.exit throws with its
		// status instead of stopping the JVM.
		SecurityManager sinSalida = new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission p) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		};
		// The manager is installed after the click but before the idle, because the exit runs in
		// the work the click posts.
		System.setSecurityManager(sinSalida);
		try {
			shadowOf(Looper.getMainLooper()).idle();
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Removed in finally so later tests run without it, whether or not the exit came.
			System.setSecurityManager(null);
		}
		// The activity is already finishing when exit is called.
		assertTrue(activity.isFinishing());
	}
}
