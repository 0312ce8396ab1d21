package com.selvavel.oizcam;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

public class MainActivity extends Activity {
	private Context context;
	private Activity activity=this;
	private CameraPreview mPreview;
	private Camera mCamera;
	private Camera mCamera2;
	private String mPath=null;
	private String layoutOn;
	private String flash=null;
	private String foto=null;
	private String texto=null;
	private String tipoDisparo;
	private float size;
	private int s1;
	private int s2;
	private int sleep;
	private int sleep2;
	private int sleep3;
	private int volume;
	private Bitmap bitmap=null;
	private Bitmap bMapRotate=null;
	private MediaPlayer mp;
	private AudioManager am;
	private int ad=0;

	private ShutterCallback mShutter = new ShutterCallback(){
		public void onShutter(){
		}
	};

	// PictureCallback when using the camera to take a picture
	private PictureCallback mPicture = new PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {

			// Directory and name of the photo.  We create a directory "OizCam"
			Date date = new Date();
			// Files are named by the capture time in milliseconds, e.g. "1234.jpg". `foto` keeps
			// the name so later callbacks and the last-photo button can find it.
			File pictureFileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/OizCam/");
			pictureFileDir.mkdirs();
			foto=date.getTime()+".jpg";
			File pictureFile = new File(pictureFileDir,foto);
			try {
				// If the write fails, a toast is shown and the steps below still run on the path.
				FileOutputStream fos = new FileOutputStream(pictureFile);
				fos.write(data);	// data: the image data
				fos.close();
			} catch (FileNotFoundException e) {
				Toast.makeText(context, "File not found: " + e.getMessage(), Toast.LENGTH_LONG).show();
			} catch (IOException e) {
				Toast.makeText(context, "Error accessing file: " + e.getMessage(), Toast.LENGTH_LONG).show();
			}

			// ScanFile so it will be appeared on Gallery
			MediaScannerConnection.scanFile(MainActivity.this.context,new String[] { pictureFile.toString() }, null,new MediaScannerConnection.OnScanCompletedListener() 
			{
				public void onScanCompleted(String path, Uri uri){}
			});

			//Obtaining the rotation of the screen of device
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			//Set the EXIF orientation of the jpeg
			ExifInterface exif=null;
			try {
				exif = new ExifInterface(pictureFile.toString());
			} 
			catch (IOException e1) {}
			// The EXIF tag is chosen from the display rotation at capture time. mPicture2 and
			// mPicture3 swap the ROTATION_0 and ROTATION_180 values relative to this table, so the
			// tables must be kept distinct when edited.
			// No EXIF when the photo could not be written or read back.
			if (exif!=null){
				if (display.getRotation()==Surface.ROTATION_0) {
					exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
				}
				else if (display.getRotation()==Surface.ROTATION_90) {
					exif.setAttribute(ExifInterface.TAG_ORIENTATION, "1");
				}
				else if (display.getRotation()==Surface.ROTATION_180) {
					exif.setAttribute(ExifInterface.TAG_ORIENTATION, "8");
				}
				else {
					exif.setAttribute(ExifInterface.TAG_ORIENTATION, "3");
				}
				try {
					exif.saveAttributes();
				} catch (IOException e1) {}
			}

			if (Camera.getNumberOfCameras()>(1)){
				//Standing the black layout to cover the camera preview
				LinearLayout negroLayout=(LinearLayout) findViewById(R.id.negroLayout);
				negroLayout.setVisibility((View.VISIBLE));

				// Same order as in captureListener: the first camera and its preview go first,
				// then get2() opens camera index 1 and adds its own preview.
				MainActivity.this.release();
				MainActivity.this.mCamera2=null;

				//At last we start the preview of the second camera, the next photo will be taken by mPicture2
				MainActivity.this.get2();
				// Without the second camera (get2 has said why) the first one comes back, as with one camera.
				if (MainActivity.this.mCamera2==null){
					negroLayout.setVisibility(View.GONE);
					MainActivity.this.get();
					return;
				}
				// Waits sleep3 ms (1..2000, from the spy SeekBar) before the second shot, which
				// mPicture2 handles.
				Thread th = new Thread() {
					public void run() {
						try {
							sleep(sleep3);
						} 
						catch (InterruptedException e) {
							e.printStackTrace();
						}
						// A second tap on capture meanwhile may have dropped the second camera.
						if (MainActivity.this.mCamera2!=null)
							MainActivity.this.mCamera2.takePicture(null, null, mPicture2);
					}
				};
				th.start();
			}
			//If there is only one camera
			else{
				// Only one camera: the preview stops after takePicture, so it is restarted here to
				// allow the next shot.
				mCamera.startPreview();
			}
		}
	};

	private PictureCallback mPicture2 = new PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			// Directory and name of the photo.  We create a directory "OizCam"
			Date date = new Date();
			File pictureFileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/OizCam/");
			pictureFileDir.mkdirs();
			File pictureFile = new File(pictureFileDir,date.getTime()+".jpg");
			try {
				FileOutputStream fos = new FileOutputStream(pictureFile);
				fos.write(data);	// data: the image data
				fos.close();
			} catch (FileNotFoundException e) {
				Toast.makeText(context, "File not found: " + e.getMessage(), Toast.LENGTH_LONG).show();
			} catch (IOException e) {
				Toast.makeText(context, "Error accessing file: " + e.getMessage(), Toast.LENGTH_LONG).show();
			}

			//Obtaining the rotation of the screen of device
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			//Set the EXIF orientation of the jpeg
			ExifInterface exif=null;
			try {
				exif = new ExifInterface(pictureFile.toString());
			} catch (IOException e1) {
			}

			// Uses the second camera's table: ROTATION_0 and ROTATION_180 are the reverse of
			// mPicture's.
			// No EXIF when the photo could not be written or read back.
			if (exif!=null){
				if (display.getRotation()==Surface.ROTATION_0) {
					exif.setAttribute(ExifInterface.TAG_ORIENTATION, "8");

				}
				else if (display.getRotation()==Surface.ROTATION_90) {
					exif.setAttribute(ExifInterface.TAG_ORIENTATION, "1");
				}
				else if (display.getRotation()==Surface.ROTATION_180) {
					exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
				}
				else {
					exif.setAttribute(ExifInterface.TAG_ORIENTATION, "3");
				}
				try {
					exif.saveAttributes();
				} catch (IOException e) {}
			}

			// ScanFile so it will be appeared on Gallery
			MediaScannerConnection.scanFile(MainActivity.this.context,new String[] { pictureFile.toString() }, null,new MediaScannerConnection.OnScanCompletedListener() 
			{
				public void onScanCompleted(String path, Uri uri){}
			});
			// Frees the second camera and its preview, then reopens the first so the camera layout
			// keeps working.
			MainActivity.this.release2();
			MainActivity.this.mCamera2=null;
			MainActivity.this.get();

			layoutOn="foto";

			//We get the items that we need to modify
			ImageView fotoView=(ImageView) findViewById(R.id.fotoView);
			LinearLayout negroLayout=(LinearLayout) findViewById(R.id.negroLayout);
			ImageButton fotoButton=(ImageButton) findViewById(R.id.fotoButton);


			//If the previous bitmap was not recycled, we do this, because the garbage
			//collector only release it if there isn't any reference on it.
			if (bitmap!=null)
				bitmap.recycle();

			//We get the first photo
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize=4;
			try {
				// This decodes `foto`, which only mPicture sets, so the preview shows the first
				// camera's shot, not the file just written above. inSampleSize 4 keeps every
				// fourth pixel in each direction: a 4000x3000 JPEG decodes to 1000x750, one
				// sixteenth of the pixels.
				FileInputStream fis=new FileInputStream(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/OizCam/"+foto));
				bitmap=BitmapFactory.decodeStream(fis, null, options);
				fis.close();
			} catch (FileNotFoundException e1) {
				// The first photo was not written: nothing to show, and the old bitmap is recycled.
				bitmap=null;
			} catch (IOException e1) {}

			Matrix matrix=new Matrix();

			//Recyle the rotated bitmap in case we are taking several pictures
			if (bMapRotate!=null)
				bMapRotate.recycle();

			//We get a rotated photo
			if (bitmap==null)
				fotoView.setImageBitmap(null);	// the photo could not be read
			else if(display.getRotation()==Surface.ROTATION_0) {
				matrix.postRotate(90);
				bMapRotate = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),  
						bitmap.getHeight(), matrix, true); 
			}
			else if(display.getRotation()==Surface.ROTATION_180) {
				matrix.postRotate(270);
				bMapRotate = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),  
						bitmap.getHeight(), matrix, true); 
			}
			else if(display.getRotation()==Surface.ROTATION_270) {
				matrix.postRotate(180);
				bMapRotate = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),  
						bitmap.getHeight(), matrix, true); 
			}

			// In the rotated case only the bitmap built in the else branch is displayed. The
			// source bitmap is recycled because the view keeps bMapRotate.
			if (display.getRotation()==Surface.ROTATION_90||bitmap==null)
				fotoView.setImageBitmap(bitmap);
			else{
				bMapRotate = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),  
						bitmap.getHeight(), matrix, true); 
				bitmap.recycle();
				fotoView.setImageBitmap(bMapRotate);
			}

			LinearLayout fotoLayout=(LinearLayout) findViewById(R.id.fotoLayout);
			fotoLayout.setVisibility((View.VISIBLE));

			negroLayout.setVisibility(View.GONE);
			fotoButton.setVisibility(View.VISIBLE);
		}
	};

	private PictureCallback mPicture3 = new PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {

			// Directory and name of the photo.  We create a directory "OizCam"
			Date date = new Date();
			File pictureFileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/OizCam/");
			pictureFileDir.mkdirs();
			foto=date.getTime()+".jpg";
			File pictureFile = new File(pictureFileDir,foto);
			try {
				FileOutputStream fos = new FileOutputStream(pictureFile);
				fos.write(data);	// data: the image data
				fos.close();
			} catch (FileNotFoundException e) {
				Toast.makeText(context, "File not found: " + e.getMessage(), Toast.LENGTH_LONG).show();
			} catch (IOException e) {
				Toast.makeText(context, "Error accessing file: " + e.getMessage(), Toast.LENGTH_LONG).show();
			}

			//Obtaining the rotation of the screen of device
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			//Set the EXIF orientation of the jpeg
			ExifInterface exif=null;
			try {
				exif = new ExifInterface(pictureFile.toString());
			} catch (IOException e1) {
			}

			// No EXIF when the photo could not be written or read back.
			if (exif!=null){
				if (display.getRotation()==Surface.ROTATION_0) {
					exif.setAttribute(ExifInterface.TAG_ORIENTATION, "8");

				}
				else if (display.getRotation()==Surface.ROTATION_90) {
					exif.setAttribute(ExifInterface.TAG_ORIENTATION, "1");
				}
				else if (display.getRotation()==Surface.ROTATION_180) {
					exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
				}
				else {
					exif.setAttribute(ExifInterface.TAG_ORIENTATION, "3");
				}
				try {
					exif.saveAttributes();
				} catch (IOException e) {}
			}

			// ScanFile so it will be appeared on Gallery
			MediaScannerConnection.scanFile(MainActivity.this.context,new String[] { pictureFile.toString() }, null,new MediaScannerConnection.OnScanCompletedListener() 
			{
				public void onScanCompleted(String path, Uri uri){}
			});
			MainActivity.this.release2();
			MainActivity.this.mCamera2=null;
			MainActivity.this.get();

			layoutOn="foto";
			
		
			
			//We get the items that we need to modify
			ImageView fotoView=(ImageView) findViewById(R.id.fotoView);
			LinearLayout miedoLayout=(LinearLayout) findViewById(R.id.miedoLayout);
			ImageButton fotoButton=(ImageButton) findViewById(R.id.fotoButton);

			//If the previous bitmap was not recycled, we do this, because the garbage
			//collector only release it if there isn't any reference on it.
			if (bitmap!=null)
				bitmap.recycle();

			//We get the photo
			bitmap=BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() 
					+ "/OizCam/"+foto);
			
			Matrix matrix=new Matrix();

			//Recyle the rotated bitmap in case we are taking several pictures
			if (bMapRotate!=null)
				bMapRotate.recycle();

			//We get a 90, 180 or 270 rotated photo
			if (bitmap==null)
				fotoView.setImageBitmap(null);	// the photo could not be read
			else if(display.getRotation()==Surface.ROTATION_0) {
				matrix.postRotate(270);
				bMapRotate = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),  
						bitmap.getHeight(), matrix, true); 
			}
			else if(display.getRotation()==Surface.ROTATION_180) {
				matrix.postRotate(90);
				bMapRotate = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),  
						bitmap.getHeight(), matrix, true); 
			}
			else if(display.getRotation()==Surface.ROTATION_270) {
				matrix.postRotate(180);
				bMapRotate = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),  
						bitmap.getHeight(), matrix, true); 
			}

			if (display.getRotation()==Surface.ROTATION_90||bitmap==null)
				fotoView.setImageBitmap(bitmap);
			else{
				bMapRotate = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),  
						bitmap.getHeight(), matrix, true); 
				bitmap.recycle();
				fotoView.setImageBitmap(bMapRotate);
			}

			LinearLayout fotoLayout=(LinearLayout) findViewById(R.id.fotoLayout);
			fotoLayout.setVisibility((View.VISIBLE));

			miedoLayout.setVisibility(View.GONE);
			fotoButton.setVisibility(View.VISIBLE);

			LinearLayout adLayout=(LinearLayout) findViewById(R.id.adLayout);
			ImageView anuncioView=(ImageView) findViewById(R.id.anuncioView);
			adLayout.setVisibility(View.GONE);
			anuncioView.setImageResource(R.drawable.oa);			

			//Creating path for the screenshot
			mPath = Environment.getExternalStorageDirectory().getAbsolutePath() 
					+ "/OizCam/"+date.getTime()+"2.jpg";

			//we take the screenshot
			Message myMessage=new Message();
			Bundle resBundle=new Bundle();
			resBundle.putString("status","FOTO");
			myMessage.obj=resBundle; 
			// Sent rather than run inline: the message is handled only after this callback
			// returns, once the layout changes above have been applied.
			handler.sendMessage(myMessage);
		}
	};

	private Handler handler=new Handler(){
		public void handleMessage(Message myMessage){
			Bundle resBundle=(Bundle)myMessage.obj;
			// Status values: START after the title delay, SUSTO to scare, OCULTAR to cover the
			// preview, FOTO to save a screenshot.
			if (resBundle.getString("status")=="START"){
				//we get the layouts
				LinearLayout titulo=(LinearLayout) findViewById(R.id.tituloLayout);
				LinearLayout foto=(LinearLayout) findViewById(R.id.fotoLayout);
				LinearLayout menu=(LinearLayout) findViewById(R.id.menuLayout);
				titulo.setVisibility(View.GONE);
				foto.setVisibility(View.GONE);
				menu.setVisibility(View.VISIBLE);
				layoutOn="menu";
				
				//we instance the sound
				mp=MediaPlayer.create(context, R.raw.grito);
				
				//we create a thread to switch the ad image every 30s
				Thread th = new Thread() {
					public void run() {
						while(1==1){
							Message myMessage=new Message();
							Bundle resBundle=new Bundle();
							resBundle.putString("status","START_AD");
							myMessage.obj=resBundle; 
							handler2.sendMessage(myMessage);
							try {
								sleep(30000);
							} catch (InterruptedException e) {
							}
						}
					}
				};
				th.start();
			}
			else if (resBundle.getString("status")=="SUSTO"){
				//We restore the volume when the sound ends, and play the sound
				//at max volume showing the scary layout
				final LinearLayout miedoLayout=(LinearLayout) findViewById(R.id.miedoLayout);
				LinearLayout ocultarLayout=(LinearLayout) findViewById(R.id.ocultarLayout);
				// The listener is set before am is assigned below. It only runs when playback
				// completes, by which time am and volume hold the values saved here.
				mp.setOnCompletionListener(new OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						am.setStreamVolume(AudioManager.STREAM_MUSIC, volume,
								0);
					}
				});
				am=(AudioManager) context.getSystemService(AUDIO_SERVICE);
				// The current music volume is saved so onCompletion can restore it after playing
				// at maximum.
				volume=am.getStreamVolume(AudioManager.STREAM_MUSIC);	    	
				am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

				//We set the layout to show the black
				miedoLayout.setVisibility(View.VISIBLE);
				ocultarLayout.setVisibility(View.GONE);
				mp.start();
			}
			//we show the layout that hides the camera preview
			else if (resBundle.getString("status")=="OCULTAR"){
				LinearLayout ocultarLayout=(LinearLayout) findViewById(R.id.ocultarLayout);
				ocultarLayout.setVisibility(View.VISIBLE);
			}
			else if (resBundle.getString("status")=="FOTO"){
				Thread th = new Thread() {
					public void run() {
						//get a bitmap of the screen and save it in the folder OizCam
						LinearLayout bl=(LinearLayout) findViewById(R.id.fotoLayout);
						View screen = bl.getRootView();
						screen.setDrawingCacheEnabled(true);
						bitmap=Bitmap.createBitmap(screen.getDrawingCache());
						screen.setDrawingCacheEnabled(false);
						File imageFile = new File(mPath);
						try {
							OutputStream fout = new FileOutputStream(imageFile);
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
							fout.flush();
							fout.close();
							bitmap.recycle();
						} catch (FileNotFoundException e) {
						} catch (IOException e) {
						}

						// ScanFile so it will be appeared on Gallery
						MediaScannerConnection.scanFile(MainActivity.this.context,new String[] { mPath }, null,new MediaScannerConnection.OnScanCompletedListener()
						{
							public void onScanCompleted(String path, Uri uri){}
						});
					}
				};
				th.start();
			}

		}
	};

	private Handler handler2=new Handler(){
		public void handleMessage(Message myMessage){
			Bundle resBundle=(Bundle)myMessage.obj;
			if (resBundle.getString("status")=="START_AD"){
				ImageView anuncioView=(ImageView) findViewById(R.id.anuncioView);
				// The ad image is not switched while a photo is shown.
				if (!layoutOn.equals("foto")){
					// ad always names the image on screen: 1 after showing hd, 0 after showing dh.
					// anuncioListener relies on this to open the matching store page, so every
					// place that sets the image must also set ad.
					if (ad==0){
						anuncioView.setImageResource(R.drawable.hd);
						ad=1;
					}
					else{
						anuncioView.setImageResource(R.drawable.dh);
						ad=0;
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		//load preferences
		loadPreferences();

		// Create context for calling the static methods
		context=this;
		
		//initial state of the ad switching thread
		ad=1;

		/*
		 * Ads Google
		 */
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);

		//we start the thread to see the static image during few seconds
		Thread th = new Thread() {
			public void run() {
				try {
					// Keeps the title screen up for 2 s before START switches to the menu.
					sleep(2000);
				} 
				catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message myMessage=new Message();
				Bundle resBundle=new Bundle();
				resBundle.putString("status","START");
				myMessage.obj=resBundle; 
				handler.sendMessage(myMessage);
			}
		};
		th.start();	
	}


	@Override
	protected void onPause(){
		super.onPause();

		// The camera is released whenever the camera screen or its photo is left for the
		// background, and reopened in onResume.
		if (layoutOn=="camara"||layoutOn=="foto"){
			release();
		}

		//Saving preferences
		savePreferences();
	}

	@Override
	protected void onResume(){
		super.onResume();
		// Reopens only if the camera screen or its photo was showing when paused. A shot that
		// ended during the pause has already reopened it.
		if (layoutOn=="camara"||layoutOn=="foto"){
			release();
			get();
		}

		/*
		 * Ads Google
		 */
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);

		// Reloads what onPause just saved.
		loadPreferences();
	}

	@Override
	public void onBackPressed() {
		//control of back button
		LinearLayout menu=(LinearLayout) findViewById(R.id.menuLayout);
		LinearLayout camara=(LinearLayout) findViewById(R.id.camaraLayout);

		/*
		 * Cases in which we want to return to another layout
		 */
		if (layoutOn=="foto2"){
			layoutOn="settingsScary";
			LinearLayout fotoLayout=(LinearLayout) findViewById(R.id.fotoLayout);
			fotoLayout.setVisibility(View.GONE);
		}
		else if (layoutOn=="foto"){
			LinearLayout adLayout=(LinearLayout) findViewById(R.id.adLayout);
			adLayout.setVisibility(View.VISIBLE);
			ImageView anuncioView= (ImageView) findViewById(R.id.anuncioView);
			// Resets the ad to hd and ad to 1 together, keeping anuncioListener in step.
			anuncioView.setImageResource(R.drawable.hd);
			ad=1;
			layoutOn="camara";
			LinearLayout fotoLayout=(LinearLayout) findViewById(R.id.fotoLayout);
			fotoLayout.setVisibility(View.GONE);
			TextView texto2View=(TextView) findViewById(R.id.texto2View);
			// The spy camera keeps the caption hidden.
			if (tipoDisparo=="scary")
				texto2View.setVisibility(View.VISIBLE);
		}
		else if (layoutOn=="settingsScary"){
			layoutOn="menu";
			LinearLayout settings=(LinearLayout) findViewById(R.id.settingsScaryLayout);
			settings.setVisibility(View.GONE);
			menu.setVisibility(View.VISIBLE);
			savePreferences();
		}
		else if (layoutOn=="settingsSpy"){
			layoutOn="menu";
			LinearLayout settings=(LinearLayout) findViewById(R.id.settingsSpyLayout);
			settings.setVisibility(View.GONE);
			menu.setVisibility(View.VISIBLE);
			savePreferences();
		}
		else if (layoutOn=="camara"){
			layoutOn="menu";
			camara.setVisibility(View.GONE);
			menu.setVisibility(View.VISIBLE);
			// Portrait is locked again outside the camera screen. takeListener and take2Listener
			// unlock it.
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			release();
		}
		/*
		 * Case in which we want to exits of the app
		 */
		else if (layoutOn=="menu"){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("¿Abandonar la aplicación?")
			.setCancelable(false)
			.setPositiveButton("Si", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int id) 
				{
					Intent intent = getIntent();
					setResult(RESULT_OK, intent);
					finish();
					// Ends the whole process, including the endless ad thread started on START.
					System.exit(0);
				}
			}).setNegativeButton("No", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	@Override   
	public void onConfigurationChanged(Configuration newConfig) {       

		//Get of the different layout
		LinearLayout camara=(LinearLayout) findViewById(R.id.camaraLayout);
		ImageButton flashButton=(ImageButton) findViewById(R.id.flashButton);
		ImageButton captureButton=(ImageButton) findViewById(R.id.captureButton);
		ImageButton fotoButton=(ImageButton) findViewById(R.id.fotoButton);
		//we get the layout params of the buttons
		RelativeLayout.LayoutParams flashRL = (RelativeLayout.LayoutParams) flashButton.getLayoutParams();
		RelativeLayout.LayoutParams captureRL = (RelativeLayout.LayoutParams) captureButton.getLayoutParams();
		RelativeLayout.LayoutParams fotoRL = (RelativeLayout.LayoutParams) fotoButton.getLayoutParams();

		//Obtaining the rotation of the screen of device
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		//in case of camara layout
		if (layoutOn=="camara"||layoutOn=="foto"){
			//change some layout positions 
			if (display.getRotation()==Surface.ROTATION_0||display.getRotation()==Surface.ROTATION_180){
				camara.setOrientation(LinearLayout.VERTICAL);
				// The value 0 clears a rule, so each pair sets one alignment and clears its
				// opposite. This way a rotation never leaves both alignments active.
				captureRL.addRule(RelativeLayout.CENTER_HORIZONTAL,1);
				captureRL.addRule(RelativeLayout.CENTER_VERTICAL,0);	
				captureRL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,1);
				captureRL.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
				fotoRL.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
				fotoRL.addRule(RelativeLayout.ALIGN_PARENT_LEFT,1);
				// The flash button is only repositioned when the camera reports a flash mode.
				// takeListener hides it otherwise.
				if (mCamera.getParameters().getFlashMode()!=null){
					flashRL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,1);
					flashRL.addRule(RelativeLayout.ALIGN_PARENT_TOP,0);}
			}
			else{
				camara.setOrientation(LinearLayout.HORIZONTAL);
				captureRL.addRule(RelativeLayout.CENTER_HORIZONTAL,0);
				captureRL.addRule(RelativeLayout.CENTER_VERTICAL,1);	
				captureRL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,0);
				captureRL.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,1);
				fotoRL.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,1);
				fotoRL.addRule(RelativeLayout.ALIGN_PARENT_LEFT,0);
				if (mCamera.getParameters().getFlashMode()!=null){
					flashRL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,0);
					flashRL.addRule(RelativeLayout.ALIGN_PARENT_TOP,1);}
			}
		}
		super.onConfigurationChanged(newConfig);
	}

	public void scaryListener(View view){
		//get the layouts
		LinearLayout menu=(LinearLayout) findViewById(R.id.menuLayout);
		LinearLayout settings=(LinearLayout) findViewById(R.id.settingsScaryLayout);

		//get the items of the settings layout
		SeekBar sleepBar=(SeekBar) findViewById(R.id.sleepBar);
		SeekBar sleep2Bar=(SeekBar) findViewById(R.id.sleep2Bar);

		//control the visibility of the layout
		menu.setVisibility(View.GONE);
		settings.setVisibility((View.VISIBLE));
		layoutOn="settingsScary";

		//set the value for the SeekBar of the times
		sleepBar.setMax(2000); 
		sleepBar.setProgress(sleep); 
		sleep2Bar.setMax(2000); 
		sleep2Bar.setProgress(sleep2);

		// get values for texto to display
		EditText textoView=(EditText) findViewById(R.id.textoView);
		textoView.setText(texto);

		//get values for size to display
		EditText sizeView=(EditText) findViewById(R.id.sizeView);
		sizeView.setText(String.valueOf(size));

		//get values for the Spinner of the color of the text
		Spinner colorSpinner = (Spinner) findViewById(R.id.colorSpinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.colores, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		colorSpinner.setAdapter(adapter);
		colorSpinner.setSelection(s1);

		//get values for the Spinner of the position of the text
		Spinner positionSpinner = (Spinner) findViewById(R.id.positionSpinner);
		adapter = ArrayAdapter.createFromResource(
				this, R.array.posiciones, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		positionSpinner.setAdapter(adapter);
		positionSpinner.setSelection(s2);
	}

	public void spyListener(View v){
		//get the layouts
		LinearLayout menu=(LinearLayout) findViewById(R.id.menuLayout);
		LinearLayout settings=(LinearLayout) findViewById(R.id.settingsSpyLayout);

		//get the items of the settings layout
		SeekBar sleep3Bar=(SeekBar) findViewById(R.id.sleep3Bar);
		
		//control the visibility of the layout
		menu.setVisibility(View.GONE);
		settings.setVisibility((View.VISIBLE));
		layoutOn="settingsSpy";

		//set the values for the SeekBars
		sleep3Bar.setMax(2000); 
		sleep3Bar.setProgress(sleep3);
	}
	
	public void previewListener(View view) {
		//get the items of the settings layout
		final Spinner colorSpinner=(Spinner) findViewById(R.id.colorSpinner);
		final Spinner positionSpinner=(Spinner) findViewById(R.id.positionSpinner);
		//get the items of the settings layout
		final SeekBar sleepBar=(SeekBar) findViewById(R.id.sleepBar);
		final SeekBar sleep2Bar=(SeekBar) findViewById(R.id.sleep2Bar);
		final TextView texto2View=(TextView) findViewById(R.id.texto2View);
		final EditText textoView=(EditText) findViewById(R.id.textoView);
		final EditText sizeView=(EditText) findViewById(R.id.sizeView);

		//save all values
		s1=colorSpinner.getSelectedItemPosition();
		s2=positionSpinner.getSelectedItemPosition();
		// SeekBar range is 0..2000 ms. A 0 is stored as 1, so saved delays are always 1..2000.
		if (sleepBar.getProgress()==0)
			sleep=1;
		else
			sleep=sleepBar.getProgress();
		if (sleep2Bar.getProgress()==0)
			sleep2=1;
		else
			sleep2=sleep2Bar.getProgress();
		texto2View.setText(textoView.getText());
		// take2Listener hides the text view for the spy shot
		texto2View.setVisibility(View.VISIBLE);
		texto=texto2View.getText().toString();
		// An empty or non-numeric size keeps the saved one.
		try {
			size=Float.parseFloat(sizeView.getText().toString());
		} catch (NumberFormatException e) {}
		texto2View.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		// Indices must follow the order of R.array.colores (0 black … 9 white). Any other index
		// leaves the color unchanged.
		if (s1==0)
			texto2View.setTextColor(getBaseContext().getResources().getColor(R.color.black));
		else if (s1==1)
			texto2View.setTextColor(getBaseContext().getResources().getColor(R.color.red));
		else if (s1==2)
			texto2View.setTextColor(getBaseContext().getResources().getColor(R.color.green));
		else if (s1==3)
			texto2View.setTextColor(getBaseContext().getResources().getColor(R.color.blue));
		else if (s1==4)
			texto2View.setTextColor(getBaseContext().getResources().getColor(R.color.yellow));
		else if (s1==5)
			texto2View.setTextColor(getBaseContext().getResources().getColor(R.color.orange));
		else if (s1==6)
			texto2View.setTextColor(getBaseContext().getResources().getColor(R.color.purple));
		else if (s1==7)
			texto2View.setTextColor(getBaseContext().getResources().getColor(R.color.pink));
		else if (s1==8)
			texto2View.setTextColor(getBaseContext().getResources().getColor(R.color.grey));
		else if (s1==9)
			texto2View.setTextColor(getBaseContext().getResources().getColor(R.color.white));
		RelativeLayout.LayoutParams textoRL = (RelativeLayout.LayoutParams) texto2View.getLayoutParams();
		// s2 is the R.array.posiciones index: 0 aligns the text to the top, anything else to the
		// bottom.
		if (s2==0){
			textoRL.addRule(RelativeLayout.ALIGN_PARENT_TOP,1);
			textoRL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,0);}
		else{
			textoRL.addRule(RelativeLayout.ALIGN_PARENT_TOP,0);
			textoRL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,1);}

		//control the visibility
		layoutOn="foto2";
		LinearLayout fotoLayout=(LinearLayout) findViewById(R.id.fotoLayout);
		fotoLayout.setVisibility(View.VISIBLE);
		
		savePreferences();
	}

	public void takeListener(View v){
		//get the items of the settings layout
		final Spinner colorSpinner=(Spinner) findViewById(R.id.colorSpinner);
		final Spinner positionSpinner=(Spinner) findViewById(R.id.positionSpinner);
		//get the items of the settings layout
		final SeekBar sleepBar=(SeekBar) findViewById(R.id.sleepBar);
		final SeekBar sleep2Bar=(SeekBar) findViewById(R.id.sleep2Bar);
		final TextView texto2View=(TextView) findViewById(R.id.texto2View);
		final EditText textoView=(EditText) findViewById(R.id.textoView);
		final EditText sizeView=(EditText) findViewById(R.id.sizeView);

		//save all values
		s1=colorSpinner.getSelectedItemPosition();
		s2=positionSpinner.getSelectedItemPosition();
		if (sleepBar.getProgress()==0)
			sleep=1;
		else
			sleep=sleepBar.getProgress();
		if (sleep2Bar.getProgress()==0)
			sleep2=1;
		else
			sleep2=sleep2Bar.getProgress();
		texto2View.setText(textoView.getText());
		// take2Listener hides the text view for the spy shot
		texto2View.setVisibility(View.VISIBLE);
		texto=texto2View.getText().toString();
		try {
			size=Float.parseFloat(sizeView.getText().toString());
		} catch (NumberFormatException e) {}
		texto2View.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		if (s1==0)
			texto2View.setTextColor(getBaseContext().getResources().getColor(R.color.black));
		else if (s1==1)
			texto2View.setTextColor(getBaseContext().getResources().getColor(R.color.red));
		else if (s1==2)
			texto2View.setTextColor(getBaseContext().getResources().getColor(R.color.green));
		else if (s1==3)
			texto2View.setTextColor(getBaseContext().getResources().getColor(R.color.blue));
		else if (s1==4)
			texto2View.setTextColor(getBaseContext().getResources().getColor(R.color.yellow));
		else if (s1==5)
			texto2View.setTextColor(getBaseContext().getResources().getColor(R.color.orange));
		else if (s1==6)
			texto2View.setTextColor(getBaseContext().getResources().getColor(R.color.purple));
		else if (s1==7)
			texto2View.setTextColor(getBaseContext().getResources().getColor(R.color.pink));
		else if (s1==8)
			texto2View.setTextColor(getBaseContext().getResources().getColor(R.color.grey));
		else if (s1==9)
			texto2View.setTextColor(getBaseContext().getResources().getColor(R.color.white));
		RelativeLayout.LayoutParams textoRL = (RelativeLayout.LayoutParams) texto2View.getLayoutParams();
		// Same placement as previewListener, plus a 50 px top margin when at the top. Bottom
		// placement resets the margin to 0.
		if (s2==0){
			textoRL.addRule(RelativeLayout.ALIGN_PARENT_TOP,1);
			textoRL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,0);
			textoRL.setMargins(0, 50, 0, 0);}
		else{
			textoRL.addRule(RelativeLayout.ALIGN_PARENT_TOP,0);
			textoRL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,1);
			textoRL.setMargins(0, 0, 0, 0);}
		
		//open the camera
		get();
		// In use by another app: the settings stay on screen.
		if (mCamera==null)
			return;

		tipoDisparo="scary";
		layoutOn="camara";
		//Set the rotation allowed
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

		//control if we show or not the last photo button 
		ImageButton fotoButton=(ImageButton) findViewById(R.id.fotoButton);
		// The last-photo button appears only after a photo has been taken in this process.
		if (foto!=null)
			fotoButton.setVisibility(View.VISIBLE);

		// Search for the flash
		ImageButton flashButton=(ImageButton) findViewById(R.id.flashButton);
		RelativeLayout.LayoutParams flashRL = (RelativeLayout.LayoutParams) flashButton.getLayoutParams();
		if (mCamera.getParameters().getFlashMode()==null){ 
			flashButton.setVisibility(View.GONE);
		}
		else{
			if (flash.equals(Parameters.FLASH_MODE_ON))
				flashButton.setBackgroundResource(R.drawable.flash_on);
			else if (flash.equals(Parameters.FLASH_MODE_TORCH))
				flashButton.setBackgroundResource(R.drawable.flash_torch);
			else if (flash.equals(Parameters.FLASH_MODE_RED_EYE))
				flashButton.setBackgroundResource(R.drawable.flash_redeye);
			else if (flash.equals(Parameters.FLASH_MODE_AUTO))
				flashButton.setBackgroundResource(R.drawable.flash_auto);
			else if (flash.equals(Parameters.FLASH_MODE_OFF))
				flashButton.setBackgroundResource(R.drawable.flash_off);
		}

		//Control of the visibility of the layouts
		LinearLayout settings=(LinearLayout) findViewById(R.id.settingsScaryLayout);
		settings.setVisibility(View.GONE);
		LinearLayout camara=(LinearLayout) findViewById(R.id.camaraLayout);
		camara.setVisibility(View.VISIBLE);

		//Get of the different layout
		ImageButton captureButton=(ImageButton) findViewById(R.id.captureButton);
		RelativeLayout.LayoutParams captureRL = (RelativeLayout.LayoutParams) captureButton.getLayoutParams();
		RelativeLayout.LayoutParams fotoRL = (RelativeLayout.LayoutParams) fotoButton.getLayoutParams();

		//Obtaining the rotation of the screen of device
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		//change some layout positions 
		if (display.getRotation()==Surface.ROTATION_0||display.getRotation()==Surface.ROTATION_180){
			camara.setOrientation(LinearLayout.VERTICAL);
			captureRL.addRule(RelativeLayout.CENTER_HORIZONTAL,1);
			captureRL.addRule(RelativeLayout.CENTER_VERTICAL,0);	
			captureRL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,1);
			captureRL.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
			fotoRL.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
			fotoRL.addRule(RelativeLayout.ALIGN_PARENT_LEFT,1);
			if (mCamera.getParameters().getFlashMode()!=null){
				flashRL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,1);
				flashRL.addRule(RelativeLayout.ALIGN_PARENT_TOP,0);}
		}
		else{
			camara.setOrientation(LinearLayout.HORIZONTAL);
			captureRL.addRule(RelativeLayout.CENTER_HORIZONTAL,0);
			captureRL.addRule(RelativeLayout.CENTER_VERTICAL,1);	
			captureRL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,0);
			captureRL.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,1);
			fotoRL.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,1);
			fotoRL.addRule(RelativeLayout.ALIGN_PARENT_LEFT,0);
			if (mCamera.getParameters().getFlashMode()!=null){
				flashRL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,0);
				flashRL.addRule(RelativeLayout.ALIGN_PARENT_TOP,1);}
		}

		//save the preferences
		savePreferences();
	}

	public void take2Listener(View v){
		//get the items of the settings layout
		SeekBar sleep3Bar=(SeekBar) findViewById(R.id.sleep3Bar);
		
		//Values of the SeekBar
		if (sleep3Bar.getProgress()==0)
			sleep3=1;
		else
			sleep3=sleep3Bar.getProgress();

			
		//open the camera
		get();
		// In use by another app: the settings stay on screen.
		if (mCamera==null)
			return;

		tipoDisparo="spy";
		layoutOn="camara";

		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

		//control if we show or not the last photo button 
		ImageButton fotoButton=(ImageButton) findViewById(R.id.fotoButton);
		if (foto!=null)
			fotoButton.setVisibility(View.VISIBLE);

		// Search for the flash
		ImageButton flashButton=(ImageButton) findViewById(R.id.flashButton);
		Camera.Parameters parameters=mCamera.getParameters();
		if (parameters.getFlashMode()==null){ 
			flashButton.setVisibility(View.GONE);
		}
		else{
			// An unknown saved value leaves the mode as is, but the parameters are still written back.
			if (flash.equals(Parameters.FLASH_MODE_ON)){
				flashButton.setBackgroundResource(R.drawable.flash_on);
				parameters.setFlashMode(Parameters.FLASH_MODE_ON);
			}
			else if (flash.equals(Parameters.FLASH_MODE_TORCH)){
				flashButton.setBackgroundResource(R.drawable.flash_torch);
				parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);}
			else if (flash.equals(Parameters.FLASH_MODE_RED_EYE)){
				flashButton.setBackgroundResource(R.drawable.flash_redeye);
				parameters.setFlashMode(Parameters.FLASH_MODE_RED_EYE);}
			else if (flash.equals(Parameters.FLASH_MODE_AUTO)){
				flashButton.setBackgroundResource(R.drawable.flash_auto);
				parameters.setFlashMode(Parameters.FLASH_MODE_AUTO);}
			else if (flash.equals(Parameters.FLASH_MODE_OFF)){
				flashButton.setBackgroundResource(R.drawable.flash_off);
				parameters.setFlashMode(Parameters.FLASH_MODE_OFF);}
			mCamera.setParameters(parameters);
		}

		//Control of the visibility of the layouts
		LinearLayout settings=(LinearLayout) findViewById(R.id.settingsSpyLayout);
		settings.setVisibility(View.GONE);
		LinearLayout camara=(LinearLayout) findViewById(R.id.camaraLayout);
		camara.setVisibility(View.VISIBLE);

		//Get of the different layout
		ImageButton captureButton=(ImageButton) findViewById(R.id.captureButton);
		RelativeLayout.LayoutParams flashRL = (RelativeLayout.LayoutParams) flashButton.getLayoutParams();
		RelativeLayout.LayoutParams captureRL = (RelativeLayout.LayoutParams) captureButton.getLayoutParams();
		RelativeLayout.LayoutParams fotoRL = (RelativeLayout.LayoutParams) fotoButton.getLayoutParams();

		//Obtaining the rotation of the screen of device
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		//change some layout positions 
		if (display.getRotation()==Surface.ROTATION_0||display.getRotation()==Surface.ROTATION_180){
			camara.setOrientation(LinearLayout.VERTICAL);
			captureRL.addRule(RelativeLayout.CENTER_HORIZONTAL,1);
			captureRL.addRule(RelativeLayout.CENTER_VERTICAL,0);	
			captureRL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,1);
			captureRL.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
			fotoRL.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
			fotoRL.addRule(RelativeLayout.ALIGN_PARENT_LEFT,1);
			if (mCamera.getParameters().getFlashMode()!=null){
				flashRL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,1);
				flashRL.addRule(RelativeLayout.ALIGN_PARENT_TOP,0);}
		}
		else{
			camara.setOrientation(LinearLayout.HORIZONTAL);
			captureRL.addRule(RelativeLayout.CENTER_HORIZONTAL,0);
			captureRL.addRule(RelativeLayout.CENTER_VERTICAL,1);	
			captureRL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,0);
			captureRL.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,1);
			fotoRL.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,1);
			fotoRL.addRule(RelativeLayout.ALIGN_PARENT_LEFT,0);
			if (mCamera.getParameters().getFlashMode()!=null){
				flashRL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,0);
				flashRL.addRule(RelativeLayout.ALIGN_PARENT_TOP,1);}
		}

		//we hide the text view
		TextView textoView=(TextView) findViewById(R.id.texto2View);
		textoView.setVisibility(View.GONE);
		
		//save the preferences
		savePreferences();
	}

	//Scary
	public void captureListener(View view) {

		//Scary
		if (tipoDisparo=="scary"){
			//We get the different layouts
			LinearLayout miedoLayout=(LinearLayout) findViewById(R.id.miedoLayout);

			// if we have 2 cameras
			if (Camera.getNumberOfCameras()>(1)){

				//we quit the first camera
				release();
				mCamera2=null;

				//we active the second camera
				get2();
				// Without it (get2 has said why) the first camera comes back and nothing is shot.
				if (mCamera2==null){
					get();
					return;
				}

				// we create a Message for invisible the layout that contains the camera preview
				Message myMessage=new Message();
				Bundle resBundle=new Bundle();
				resBundle.putString("status","OCULTAR");
				myMessage.obj=resBundle; 
				// The handler was created on the main thread, so messages from here and from the
				// worker thread below touch the views on that thread.
				handler.sendMessage(myMessage);

				// Timing from the tap: the preview is hidden at once, the scary layout and sound
				// come after 250 ms, and the second camera fires sleep+250 ms later. With the
				// default sleep of 250, the shot comes about 750 ms after the tap.
				Thread th = new Thread() {
					public void run() {
						try {
							sleep(250);

							// we create a Message for to show the scary layout
							Message myMessage=new Message();
							Bundle resBundle=new Bundle();
							resBundle.putString("status","SUSTO");
							myMessage.obj=resBundle; 
							handler.sendMessage(myMessage);

							// the time of sleep + the previous sleep in millisecond
							sleep(sleep+250);

						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						// A second tap on capture meanwhile may have dropped the second camera.
						if (MainActivity.this.mCamera2!=null)
							MainActivity.this.mCamera2.takePicture(null, null, mPicture3);
					}

				};
				th.start();
			}

			//in case of phones with only one camera
			else {
				// We show the scary layout, play the sound at max volume and when
				// it ends we remove the scary layout and restore the volume
				miedoLayout.setVisibility(View.VISIBLE);
				// The scary layout is hidden again only when a camera is held and the device has
				// exactly one camera. The volume is restored in either case.
				mp.setOnCompletionListener(new OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						if (mCamera != null) {
							if (Camera.getNumberOfCameras()==1){
								LinearLayout miedoLayout = (LinearLayout) findViewById(R.id.miedoLayout);
								miedoLayout.setVisibility(View.GONE);
							}
						}							
						am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
					}
				});
				// we create a new instance to the audio manager
				am = (AudioManager) context
						.getSystemService(AUDIO_SERVICE);
				// we set the maxim volume of the audio manager
				volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
				am.setStreamVolume(AudioManager.STREAM_MUSIC,
						am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

				mp.start();
			}
		}
		
		//Spy
		if (tipoDisparo=="spy"){
			// Spy mode: the first shot goes to mPicture, which chains the second camera when one
			// exists.
			mCamera.takePicture(mShutter,null,mPicture);
		}
	}

	public void flashListener(View view){
		int i;
		int comp=0;

		Camera.Parameters cp=mCamera.getParameters();

		//Search the flash
		for(i=0;i<mCamera.getParameters().getSupportedFlashModes().size()&&comp==0;i++){
			if (mCamera.getParameters().getSupportedFlashModes().get(i).equals(flash))
				comp=1;
		}

		//i already points to the next mode; if we have reached the end
		//of the list we go back to the first mode
		if (i==mCamera.getParameters().getSupportedFlashModes().size())
			flash=mCamera.getParameters().getSupportedFlashModes().get(0);
		else
			flash=mCamera.getParameters().getSupportedFlashModes().get(i);

		// Stored in flash, so savePreferences keeps the new mode.
		cp.setFlashMode(flash);
		mCamera.setParameters(cp);

		ImageButton flashButton=(ImageButton) findViewById(R.id.flashButton);

		if (flash.equals(Parameters.FLASH_MODE_ON))
			flashButton.setBackgroundResource(R.drawable.flash_on);
		else if (flash.equals(Parameters.FLASH_MODE_TORCH))
			flashButton.setBackgroundResource(R.drawable.flash_torch);
		else if (flash.equals(Parameters.FLASH_MODE_RED_EYE))
			flashButton.setBackgroundResource(R.drawable.flash_redeye);
		else if (flash.equals(Parameters.FLASH_MODE_AUTO))
			flashButton.setBackgroundResource(R.drawable.flash_auto);
		else 
			flashButton.setBackgroundResource(R.drawable.flash_off);
	}

	public void fotoListener(View v){
		layoutOn="foto";
		LinearLayout fotoLayout=(LinearLayout) findViewById(R.id.fotoLayout);
		fotoLayout.setVisibility((View.VISIBLE));
	}

	public void ocultarListener(View view){
		ImageView anuncioView= (ImageView) findViewById(R.id.anuncioView);
		// Resets the ad image and ad together; see handler2.
		anuncioView.setImageResource(R.drawable.hd);
		ad=1;
		// Closing the photo returns to settings if it was the scary preview, otherwise to the
		// camera.
		if (layoutOn.equals("foto2"))
			layoutOn="settingsScary";
		else
			layoutOn="camara";
		LinearLayout fotoLayout=(LinearLayout) findViewById(R.id.fotoLayout);
		fotoLayout.setVisibility(View.GONE);
	}
	/*
	 * Opens the market page of the app shown in the ad image
	 */
	public void anuncioListener(View view){
		Intent i = new Intent(Intent.ACTION_VIEW);
		// ad 0 means the dh image is showing and 1 the hd image, as kept by handler2,
		// onBackPressed and ocultarListener.
		if (ad==0){
			i.setData(Uri.parse("market://details?id=com.example.dailyhoroscope"));}
		else {
			i.setData(Uri.parse("market://details?id=com.example.horoscopodiario"));}
		startActivity(i);
	}

	//Get the camera safest
	public Camera getCameraInstance(){
		Camera c = null;
		try {
			c = Camera.open(); // attempt to get a Camera instance
		}
		catch (Exception e){
			Toast.makeText(this, " Camera is not available (in use or does not exist)", Toast.LENGTH_LONG).show();
			// Camera is not available (in use or does not exist)
		}
		// returns null if camera is unavailable
		return c;
	}

	// get the first camera
	public void get(){
		mCamera = getCameraInstance();
		// Not available: getCameraInstance has said so, and there is nothing to preview.
		if (mCamera==null)
			return;
		mPreview= new CameraPreview(this, mCamera);
		FrameLayout preview = (FrameLayout) findViewById(R.id.camera_preview);
		preview.addView(mPreview);

		//Get of the different layout
		LinearLayout cameraLayout=(LinearLayout) findViewById(R.id.camaraLayout);
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		//change some layout positions 
		if (display.getRotation()==Surface.ROTATION_0||display.getRotation()==Surface.ROTATION_180)
			cameraLayout.setOrientation(LinearLayout.VERTICAL);
		else
			cameraLayout.setOrientation(LinearLayout.HORIZONTAL);

		Camera.Parameters cp=mCamera.getParameters();
		// The saved flash mode is applied only when the camera reports one.
		if (cp.getFlashMode()!=null){
			cp.setFlashMode(flash);
			mCamera.setParameters(cp);
		}
	}

	// get the second camera
	public void get2(){
		try {
			mCamera2 = Camera.open(1); // attempt to get a Camera instance
		}
		catch (Exception e){
			Toast.makeText(this, " Camera is not available (in use or does not exist)", Toast.LENGTH_LONG).show();
			return;
		}
		mPreview= new CameraPreview(this, mCamera2);
		FrameLayout preview = (FrameLayout) findViewById(R.id.camera_preview);
		preview.addView(mPreview);

		//Get of the different layout
		LinearLayout cameraLayout=(LinearLayout) findViewById(R.id.camaraLayout);
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		//change some layout positions 
		if (display.getRotation()==Surface.ROTATION_0||display.getRotation()==Surface.ROTATION_180)
			cameraLayout.setOrientation(LinearLayout.VERTICAL);
		else
			cameraLayout.setOrientation(LinearLayout.HORIZONTAL);
	}

	// Release the first camera
	@SuppressWarnings("deprecation")
	private void release() {
		// Removes whatever preview mPreview currently holds; release2 does the same. Calling it
		// with no camera held does nothing.
		if (mCamera != null){
			mCamera.release();        
			mCamera = null;
			FrameLayout preview = (FrameLayout) findViewById(R.id.camera_preview);
			preview.removeView(mPreview);
			mPreview = null;
		}
	}

	// Release the second camera
	@SuppressWarnings("deprecation")
	private void release2() {
		if (mCamera2 != null){
			mCamera2.release();        
			mCamera2 = null;
			FrameLayout preview = (FrameLayout) findViewById(R.id.camera_preview);
			preview.removeView(mPreview);
			mPreview = null;
		}
	}

	private void loadPreferences(){
		SharedPreferences settings = getSharedPreferences("options", MODE_PRIVATE);
		// Defaults: color index 1, bottom position, delays 250/500/750 ms, flash "on", text size
		// 70 sp.
		s1 = settings.getInt("s1", 1);
		s2 = settings.getInt("s2", 1);
		sleep = settings.getInt("sleep", 250);
		sleep2 = settings.getInt("sleep2", 500);
		sleep3= settings.getInt("sleep3", 750);
		flash = settings.getString("flash", Parameters.FLASH_MODE_ON);
		texto = settings.getString("texto", "LOSER!!!");
		size=settings.getFloat("size", 70.0f);
	}

	private void savePreferences(){
		//Saving preferences
		SharedPreferences settings = getSharedPreferences("options", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("s1", s1);
		editor.putInt("s2", s2);
		editor.putInt("sleep", sleep);
		editor.putInt("sleep2", sleep2);
		editor.putInt("sleep3", sleep3);
		editor.putString("flash", flash);
		editor.putString("texto", texto);
		editor.putFloat("size", size);

		// commit writes synchronously, so the values are on disk before onPause returns.
		editor.commit();
	}
}
