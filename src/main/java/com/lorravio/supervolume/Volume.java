/*
 * Runs a single-screen Android activity that, on a tap of the boost image, shows a progress
 * dialog, counts from 0 to 100 on a timer while cycling status text, then raises each listed audio
 * stream to its maximum volume, plays a sound and shows a result dialog. A java.util.Timer thread
 * only schedules ticks, and each tick is posted through a Handler so the counter and views change
 * on the main thread. Both dialogs are built once in onCreate, and the StartApp ad object receives
 * the activity's resume, pause and back events.
 */
package com.lorravio.supervolume;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Volume extends Activity {
	Button rateButton,dismissButton;
	TextView tv,tv2,tv_1;
	ProgressBar pg;
	Timer boostTimer;
	Handler handler;
	Dialog dialog,dialog_pass;
	ImageView iv ;

	MediaPlayer mPlayer2;
	AudioManager audioManager;
	/**
	 * Progress counter, reset to 0 on each tap and capped at 100; the timer thread reads it and
	 * Update advances it.
	 */
	int i = 0;
	
	/**
	 * Update maps counter ranges to indexes in this array, so adding or removing an entry shifts
	 * every message after it.
	 */
	String[] text={
			"Getting Default Settings...",
			"Getting Audiomanager..",
			"STREAM_MUSIC",
			"STREAM_MUSIC",
			"STREAM_MUSIC",
			"STREAM_ALARM",
			"STREAM_ALARM",
			"STREAM_ALARM",
			"STREAM_RING",
			"STREAM_DTMF",
			"STRING_NOTIFICTATION",
			"STREM_SYSTEM",
			"STREM_SYSTEM",
			"STREM_SYSTEM",
			"STREAM VOICE_CALL",
			
			"Dycrypting.....",
			"Dycrypting.",
			"Dycrypting..",
			"Dycrypting...",
			"Dycrypting.....",
			
			"Boosting Channels...",
			"CHNL_1",
			"CHNL_1",
			"CHNL_2",
			"CHNL_2",
			"CHNL_3",
			
			"CHNL_4",
			"CHNL_4",
			
			"Adjusting.",
			"Adjusting..",
			"Adjusting...",
			"Adjusting....",
			"Adjusting.....",
			"Adjusting......",
			"Adjusting.......",
			
			"Finalizing..."
	};
	
	Runnable Update;
	/**
	 * Candidate result percentages; only indexes 0 to 3 are ever drawn.
	 */
	int[] per ={18,28,34,40,0};
	private StartAppAd startAppAd = new StartAppAd(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true); 
	    StartAppAd.showSplash(this, savedInstanceState);
		setContentView(R.layout.activity_volume);
		StartAppAd.showSlider(this);
		mPlayer2 = MediaPlayer.create(Volume.this, R.raw.snd);
		iv=findViewById(R.id.boost_button);
		audioManager = (AudioManager)Volume.this.getSystemService(Context.AUDIO_SERVICE);
		// Both dialogs must exist before any tap, because the tap handler and Update use tv, tv2,
		// pg and dialog without null checks.
		dialog_pass_reset();
		dialog_pass_final();


		iv.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				i=0;
				dialog_pass.show();
				startAppAd.showAd(); // show the ad
		        startAppAd.loadAd(); // load the next ad
				
				// Each tap makes a new Timer whose first tick comes after 150 ms and then every
				// 160 ms, so 100 ticks take about 16 seconds.
				boostTimer = new Timer();
				boostTimer.schedule(new TimerTask() {

					@Override
					public void run() {

						if(i<100){
							// Posting to the handler keeps view updates off the timer thread;
							// handler is assigned later in onCreate, but before any click can
							// arrive.
							handler.post(Update);

						}



					}
				}, 150, 160);

			}

		});

		handler = new Handler();
		Update = new Runnable() 
		{	

			@Override
			public void run() {
				i++;
				if(i>100){i=100;}
				pg.setProgress(i);
				tv2.setText(i+"%");


				if(i>0 && i<10){tv.setText(text[0]); }
				if(i>=10 && i<20){tv.setText(text[1]); }
				// For i from 20 to 33 this shows text[2] to text[15], e.g. i=25 gives text[7].
				// Counters in the gaps (34 to 39, 44 to 46, 55, 69) match no branch and keep the
				// previous text.
				if(i>=20 && i<=33){tv.setText(text[i-18]);}

				if(i>=40&&i<44){tv.setText(text[i-24]);}
				if(i>=47&&i<55){tv.setText(text[20]);}
				// i=56 shows text[21] and i=61 shows text[26]; the next line maps 62 to text[28]
				// and 68 to text[34].
				if(i>=56&&i<62){tv.setText(text[i-35]);}
				if(i>=62&&i<69){tv.setText(text[i-34]);}
				if(i>69){tv.setText(text[35]);}
				// At 100, cancelling the timer stops further ticks before the volumes are raised
				// and the result dialog replaces the progress dialog.
				if(i>=100){

					Random random = new Random();
					
					// nextInt(4) returns 0 to 3, giving 18, 28, 34 or 40.
					int index = random.nextInt(4);
					tv_1.setText(per[index]+"%.");
					boostTimer.cancel();
					volume_boost();
					dialog_pass.dismiss();
					mPlayer2.start();
					dialog.show();

				}
			}
		};
	}
	public void dialog_pass_reset(){

		dialog_pass = new Dialog(Volume.this);
		dialog_pass.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_pass.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog_pass.setContentView(R.layout.diaaa);
		// With cancelable off, the back key and outside touches can't close the dialog while the
		// count runs.
		dialog_pass.setCancelable(false);
		tv = dialog_pass.findViewById(R.id.textView1);
		tv2 = dialog_pass.findViewById(R.id.textView2);
		pg=dialog_pass.findViewById(R.id.progressBar1); 

	}
	public void dialog_pass_final(){
		dialog = new Dialog(Volume.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dia);
		dialog.setCancelable(false);
		rateButton=dialog.findViewById(R.id.button1);	
		dismissButton=dialog.findViewById(R.id.button2);
		tv_1 =dialog.findViewById(R.id.textView2);
		rateButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.lorravio.supervolume"));
				startActivity(intent);


			}
		});
		dismissButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				dialog.dismiss();

			}
		});

	}
	/**
	 * Sets each listed stream to the value getStreamMaxVolume reports for it; flags 0 requests no
	 * volume UI or sound.
	 */
	public void volume_boost(){
		 audioManager.setStreamVolume(
			    AudioManager.STREAM_MUSIC, 
			    audioManager.getStreamMaxVolume(
			      AudioManager.STREAM_MUSIC),
			      0);
		 audioManager.setStreamVolume(
				    AudioManager.STREAM_ALARM, 
				    audioManager.getStreamMaxVolume(
				      AudioManager.STREAM_ALARM),
				      0);
		 audioManager.setStreamVolume(
				    AudioManager.STREAM_ALARM, 
				    audioManager.getStreamMaxVolume(
				      AudioManager.STREAM_ALARM),
				      0);
	audioManager.setStreamVolume(
				    AudioManager.STREAM_DTMF, 
				    audioManager.getStreamMaxVolume(
				      AudioManager.STREAM_DTMF),
				      0);	 
		audioManager.setStreamVolume(
				    AudioManager.STREAM_NOTIFICATION, 
				    audioManager.getStreamMaxVolume(
				      AudioManager.STREAM_NOTIFICATION),
				      0);
		audioManager.setStreamVolume(
				    AudioManager.STREAM_RING, 
				    audioManager.getStreamMaxVolume(
				      AudioManager.STREAM_RING),
				      0);
		audioManager.setStreamVolume(
				    AudioManager.STREAM_SYSTEM, 
				    audioManager.getStreamMaxVolume(
				      AudioManager.STREAM_SYSTEM),
				      0);
		audioManager.setStreamVolume(
				    AudioManager.STREAM_VOICE_CALL, 
				    audioManager.getStreamMaxVolume(
				      AudioManager.STREAM_VOICE_CALL),
				      0);
	}

	//StartApp ad
		@Override
		public void onResume() {
			super.onResume();
			startAppAd.onResume();
		}
		
		@Override
		public void onPause() {
			super.onPause();
			startAppAd.onPause();
		}
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// boostTimer stays null until the first tap; cancelling it stops ticks from posting to
			// a destroyed activity.
			if(boostTimer!=null){boostTimer.cancel();}
			mPlayer2.release();
		}
		@Override
		public void onBackPressed() {
			// The ad SDK handles the back press before the default handling finishes the activity.
			startAppAd.onBackPressed();
			super.onBackPressed();
		}
	

}
