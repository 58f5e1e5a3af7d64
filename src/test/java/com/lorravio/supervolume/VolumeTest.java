/*
 * Robolectric tests for the volume-boost screen: each test launches whatever activity the manifest
 * names as launcher, cast to Volume, then presses its buttons and reads its fields. A boost run is
 * checked two ways: waitForResult lets the timer drive it to the end, while showResult and
 * assertLabelAfter set the counter i and call Update.run by hand. start runs before every test so
 * controller and volume are set, and stop destroys the activity after it.
 */
package com.lorravio.supervolume;

import static android.media.AudioManager.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VolumeTest {
	/**
	 * The seven stream types a finished run must leave at their maximum volume.
	 */
	private static final int[] STREAMS = {STREAM_MUSIC, STREAM_ALARM, STREAM_DTMF, STREAM_NOTIFICATION,
			STREAM_RING, STREAM_SYSTEM, STREAM_VOICE_CALL};
	private ActivityController<? extends Volume> controller;
	private Volume volume;

	/** Starts the activity that the manifest names for the launcher, as a phone would. */
	@Before
	public void start() throws Exception {
		// Robolectric's MediaPlayer reads no file: the host is told what the sound is.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
				"android.resource://com.lorravio.supervolume/" + R.raw.snd), new MediaInfo(500, 0));
		Context context = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage gives null when no launcher activity is declared, which fails
		// here with a NullPointerException; asSubclass throws ClassCastException if that activity
		// is not a Volume.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		controller = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Volume.class), launch).setup();
		volume = controller.get();
	}

	@After
	public void stop() {
		controller.destroy();
	}

	@Test
	public void startShowsTheBoostButtonWithBothDialogsBuilt() {
		assertTrue(volume.findViewById(R.id.boost_button).isShown());
		assertFalse(volume.dialog_pass.isShowing());
		assertFalse(volume.dialog.isShowing());
	}

	@Test
	public void boostCountsToOneHundredThenBoostsEveryStream() throws Exception {
		volume.findViewById(R.id.boost_button).performClick();
		// Back on the progress dialog must not close it; the next line checks it is still up.
		volume.dialog_pass.onBackPressed();
		assertTrue(volume.dialog_pass.isShowing());
		waitForResult();

		volume.dialog.findViewById(R.id.button2).performClick();
		// Undoing the first run's effects means the second run has to play the sound and raise
		// every stream again itself.
		volume.mPlayer2.pause();
		for (int stream : STREAMS) volume.audioManager.setStreamVolume(stream, 0, 0);
		volume.findViewById(R.id.boost_button).performClick();
		assertEquals(0, volume.i);
		assertTrue(volume.dialog_pass.isShowing());
		waitForResult();
	}

	/** Lets the boost timer tick in real time, then checks what a run ends with. */
	private void waitForResult() throws InterruptedException {
		// Polls at most 400 times at 100 ms, about 40 seconds, idling the main looper each pass so
		// work posted to it runs; if the dialog never shows, the asserts below fail.
		for (int n = 0; n < 400 && !volume.dialog.isShowing(); n++) {
			Thread.sleep(100);
			shadowOf(getMainLooper()).idle();
		}
		assertEquals("Finalizing...", volume.tv.getText().toString());
		assertEquals("100%", volume.tv2.getText().toString());
		AudioManager audio = volume.audioManager;
		for (int stream : STREAMS) assertEquals(audio.getStreamMaxVolume(stream), audio.getStreamVolume(stream));
		assertTrue(volume.mPlayer2.isPlaying());
		assertFalse(volume.dialog_pass.isShowing());
		assertTrue(volume.dialog.isShowing());
		// Any of these four percentages is accepted as the result text.
		assertTrue(Arrays.asList("18%.", "28%.", "34%.", "40%.").contains(volume.tv_1.getText().toString()));
		// With i reset, a nonzero value after 400 ms means the timer kept counting after the
		// result.
		volume.i = 0;
		Thread.sleep(400);
		shadowOf(getMainLooper()).idle();
		assertEquals("the finished run's timer still ticks", 0, volume.i);
	}

	/**
	 * Skips the timer: with i at 99, one Update.run call finishes the run and shows the result
	 * dialog.
	 */
	private void showResult() {
		volume.findViewById(R.id.boost_button).performClick();
		volume.i = 99;
		volume.Update.run();
		assertTrue(volume.dialog.isShowing());
	}

	@Test
	public void rateClosesTheResultAndOpensTheStorePage() {
		showResult();
		volume.dialog.findViewById(R.id.button1).performClick();
		assertFalse(volume.dialog.isShowing());
		// getNextStartedActivity removes and returns the oldest started intent, or null when there
		// is none, which the dismiss test relies on.
		Intent store = shadowOf(volume).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.lorravio.supervolume", store.getDataString());
	}

	@Test
	public void dismissClosesTheResultAndKeepsTheScreen() {
		showResult();
		volume.dialog.findViewById(R.id.button2).performClick();
		assertFalse(volume.dialog.isShowing());
		assertFalse(volume.isFinishing());
		assertNull(shadowOf(volume).getNextStartedActivity());
	}

	@Test
	public void adsFollowTheLifecycleAndBackClosesTheScreen() {
		// Only drives onPause and onResume, so the test checks just that back finishes the
		// activity.
		controller.pause().resume();
		volume.onBackPressed();
		assertTrue(volume.isFinishing());
	}

	@Test
	public void statusTextsFollowTheirRanges() {
		volume.findViewById(R.id.boost_button).performClick();
		// Each label is read after one Update.run from the given count; 68 and 69 pin where
		// Adjusting gives way to Finalizing.
		assertLabelAfter(19, "STREAM_MUSIC");
		assertLabelAfter(39, "Dycrypting.");
		assertLabelAfter(67, "Adjusting.......");
		assertLabelAfter(68, "Adjusting.......");
		assertLabelAfter(69, "Finalizing...");
		volume.i = 100;
		volume.Update.run();
		assertEquals(100, volume.pg.getProgress());
		assertEquals("100%", volume.tv2.getText().toString());
	}

	/**
	 * Sets the counter directly so a label is checked without waiting on the timer.
	 */
	private void assertLabelAfter(int count, String label) {
		volume.i = count;
		volume.Update.run();
		assertEquals(label, volume.tv.getText().toString());
	}
}
