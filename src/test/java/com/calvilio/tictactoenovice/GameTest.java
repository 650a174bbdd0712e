/*
 * Robolectric tests that drive HomeActivity, Pref and MainActivity the way a user would, with
 * touch events, Back keys and dialog buttons. Every activity comes from start(), which resolves
 * the intent through the manifest and keeps its controller, so returnHome can later replay the
 * lifecycle the system would run. Tests seed saved games and scores through the same default
 * SharedPreferences the app reads. The game answers from its own threads, so waitMs sleeps in real
 * time and then drains the main looper. Drawables are checked by the resource id they were created
 * from.
 */
package com.calvilio.tictactoenovice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * Its default SharedPreferences are the ones both activities and Pref read, so writes here
	 * reach the next activity built.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private SharedPreferences prefs;
	/**
	 * Keyed by activity instance, so returnHome can reach the controller of an activity it was
	 * handed.
	 */
	private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

	/**
	 * Every data source reports 2000 ms of length and prepares with no delay, so MediaPlayer calls
	 * in the activities can prepare and play.
	 */
	@Before
	public void setUp() {
		// The host's media service: it knows every sound the app opens.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
	}

	// ---------------- home screen ----------------

	@Test
	public void startPlaysMusicUnlessBgMusicIsOff() throws Exception {
		HomeActivity home = home();
		assertEquals(R.drawable.speaker_icon, shown(home.ivSpeaker.getDrawable()));
		assertTrue(home.mp.isPlaying());

		prefs.edit().putBoolean("bg_music", false).commit();
		// A fresh HomeActivity is built so that its onCreate reads the changed bg_music; the first
		// instance keeps running untouched.
		home = home();
		assertEquals(R.drawable.mute, shown(home.ivSpeaker.getDrawable()));
		assertFalse(home.mp.isPlaying());
	}

	@Test
	public void speakerTurnsMusicOffAndOnOnBothScreens() throws Exception {
		HomeActivity home = home();
		// Two taps per screen, so each screen ends with the music on, as it began.
		assertSpeakerToggles(home.ivSpeaker, home.mp);
		MainActivity game = game(home, R.id.ivNewGame);
		assertSpeakerToggles(game.ivSpeaker, game.mp);
	}

	@Test
	public void newGameAndLoadGameStartTheGameWithTheSpeakerState() throws Exception {
		HomeActivity home = home();
		tap(home.ivNewGame);
		// getNextStartedActivity removes the intent from the shadow's queue, so each launch is
		// read only once.
		Intent newGame = shadowOf(home).getNextStartedActivity();
		assertEquals("newgame", newGame.getStringExtra("game"));
		assertEquals("speaker", newGame.getStringExtra("bgmusic"));
		assertFalse(home.mp.isPlaying());
		MainActivity newGameScreen = start(newGame);
		assertTrue(newGameScreen.mp.isPlaying());
		// The negative button also finishes the game, as the save test shows, without saving.
		back(newGameScreen, DialogInterface.BUTTON_NEGATIVE);
		returnHome(home, newGameScreen);
		assertTrue("music back on at home", home.mp.isPlaying());

		// Muting home first is what makes the Load Game intent carry "mute" instead of "speaker".
		tap(home.ivSpeaker);
		tap(home.ivLoadGame);
		Intent loadGame = shadowOf(home).getNextStartedActivity();
		assertEquals("loadgame", loadGame.getStringExtra("game"));
		assertEquals("mute", loadGame.getStringExtra("bgmusic"));
		MainActivity game = start(loadGame);
		assertEquals("mute", game.ivSpeaker.getTag());
		assertFalse(game.mp.isPlaying());
	}

	@Test
	public void optionsAndMenuOpenPrefWhoseGameSoundSilencesTheGame() throws Exception {
		HomeActivity home = home();
		tap(home.ivOptions);
		// The Options button and the menu item both launch an activity; start() fails on an intent
		// the manifest can't resolve, and only the second one is kept.
		start(shadowOf(home).getNextStartedActivity());
		shadowOf(home).clickMenuItem(R.id.pref);
		Pref pref = start(shadowOf(home).getNextStartedActivity());

		shadowOf(pref.getListView()).performItemClick(1); // untick game_sound
		// The default passed is true, so only a stored false passes.
		assertFalse(prefs.getBoolean("game_sound", true));
		MainActivity game = game(home, R.id.ivNewGame);
		tap(game.iv1);
		assertFalse(shadowOf(game.soundPool).wasResourcePlayed(R.raw.player));
	}

	@Test
	public void helpShowsUntilOkAndExitClosesHome() throws Exception {
		HomeActivity home = home();
		tap(home.ivHelp);
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		tap(help.findViewById(R.id.btOkHelp));
		assertFalse(help.isShowing());

		tap(home.ivExit);
		assertTrue(home.isFinishing());
	}

	// ---------------- game screen ----------------

	@Test
	public void tapPutsXAndLocksBoardThenAndroidPutsOneO() throws Exception {
		MainActivity game = game(home(), R.id.ivNewGame);
		tap(game.iv5);
		assertEquals('x', game.ticBoard[4]);
		assertEquals(R.drawable.cross, layer(game.iv5, 1));
		assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.player));
		// Even the empty cells are locked until Android has replied.
		for (ImageView cell : game.ivArr) {
			assertFalse(cell.isClickable());
		}

		// Stripping every char but 'o' leaves one 'o' per O on the board.
		waitMs(1200);
		assertEquals("one O", 1, new String(game.ticBoard).replaceAll("[^o]", "").length());
		for (int i = 0; i < 9; i++) {
			// After the reply, exactly the empty cells take taps again.
			assertEquals(game.ticBoard[i] == ' ', game.ivArr[i].isClickable());
		}
	}

	@Test
	public void whoWinsFindsAllEightLines() throws Exception {
		MainActivity game = game(home(), R.id.ivNewGame);
		int[][] lines = {{0, 1, 2}, {3, 4, 5}, {6, 7, 8}, {0, 3, 6}, {1, 4, 7}, {2, 5, 8}, {0, 4, 8}, {2, 4, 6}};
		for (int[] line : lines) {
			for (char mark : new char[] {'x', 'o'}) {
				Arrays.fill(game.ticBoard, ' ');
				for (int cell : line) {
					game.ticBoard[cell] = mark;
				}
				assertEquals(mark == 'x' ? 1 : 2, game.whoWins());
				// whoWins must report the line's cells in the order listed here, not just the set.
				assertArrayEquals(line, new int[] {game.winFirst, game.winSecond, game.winThird});
			}
		}
		"xoxxooox ".getChars(0, 9, game.ticBoard, 0);
		assertEquals(0, game.whoWins());
	}

	@Test
	public void playerLineWinsScoresHighlightsAndClearsTheBoard() throws Exception {
		// X holds cells 0 and 1, so the tap on iv3 (cell 2) completes the top row.
		MainActivity game = loadGame("xx oo    ");
		tap(game.iv3);
		assertEquals("Hurray!! I Won...", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.win));

		waitMs(1200);
		assertEquals("1", game.tvPlayerResult.getText().toString());
		for (int i = 0; i < 3; i++) {
			// Layer 0 of each winning cell turns to iv_bg: the highlight.
			assertEquals(R.drawable.iv_bg, layer(game.ivArr[i], 0));
		}
		assertEquals("no reply after a win", "xxxoo    ", new String(game.ticBoard));

		// The later 3200 ms puts this 4400 ms after the win, by when the board is reset.
		waitMs(3200);
		assertEquals("         ", new String(game.ticBoard));
		for (ImageView cell : game.ivArr) {
			assertEquals(R.drawable.iv, shown(cell.getDrawable()));
			assertTrue(cell.isClickable());
		}
	}

	@Test
	public void androidLineWinsLocksTheBoardAndOpensTheNextGame() throws Exception {
		// O holds 0, 1, 3 and 4, so cell 2 completes 0-1-2, cell 5 completes 3-4-5 and cell 6
		// completes 0-3-6: any reply wins.
		MainActivity game = loadGame("oo oo  x "); // after the tap on cell 8, each empty cell gives Android a line
		tap(game.iv9);
		waitMs(1200);
		assertEquals("Android Won...", ShadowToast.getTextOfLatestToast());
		String board = new String(game.ticBoard);
		// Taps the first empty cell.
		tap(game.ivArr[board.indexOf(' ')]);
		assertEquals("no tap after Android's win", board, new String(game.ticBoard));

		waitMs(1200);
		assertEquals("1", game.tvAndroidResult.getText().toString());
		for (int cell : new int[] {game.winFirst, game.winSecond, game.winThird}) {
			assertEquals(R.drawable.iv_bg, layer(game.ivArr[cell], 0));
		}

		waitMs(3200);
		// After Android's win it moves first in the new game, so trimming the blanks leaves a
		// single o.
		assertEquals("Android opens with one O", "o", new String(game.ticBoard).trim());
	}

	@Test
	public void fullBoardWithoutLineIsADraw() throws Exception {
		// X on cell 8 fills the board as xox/xoo/oxx, in which neither mark holds a row, column or
		// diagonal.
		MainActivity game = loadGame("xoxxooox ");
		tap(game.iv9);
		assertEquals("Draw :1", game.tvDrawresult.getText().toString());
		assertEquals("Game Draw...", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.draw));
	}

	@Test
	public void saveKeepsBoardAndScoresForLoadGameAndExitKeepsTheSave() throws Exception {
		// The new game's scores, all 0, are to replace these when it is saved.
		prefs.edit().putString("player_score", "2").putString("android_score", "1").putString("draw_score", "3").commit();
		HomeActivity home = home();
		MainActivity game = game(home, R.id.ivNewGame);
		tap(game.iv1);
		// The wait lets Android reply, so the saved board holds both an X and an O.
		waitMs(1200);
		String board = new String(game.ticBoard);
		// The positive button saves and finishes.
		back(game, DialogInterface.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
		returnHome(home, game);
		// Destroying the game released its MediaPlayer.
		assertEquals("music released", ShadowMediaPlayer.State.END, shadowOf(game.mp).getState());

		MainActivity loaded = game(home, R.id.ivLoadGame);
		assertEquals(board, new String(loaded.ticBoard));
		assertEquals("0", loaded.tvPlayerResult.getText().toString());
		assertEquals("0", loaded.tvAndroidResult.getText().toString());
		assertEquals("0", loaded.tvDrawresult.getText().toString());

		// Changes the board, then leaves with the negative button, so the next load must still
		// show the earlier save.
		tap(loaded.ivArr[board.indexOf(' ')]);
		back(loaded, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(loaded.isFinishing());
		assertEquals(board, new String(game(home, R.id.ivLoadGame).ticBoard));
	}

	@Test
	public void loadedCellsTakeNoTap() throws Exception {
		MainActivity game = loadGame("xo       ");
		tap(game.iv2);
		tap(game.iv1);
		assertEquals("xo       ", new String(game.ticBoard));
		// Loaded marks sit on layer 1 of each cell, and occupied cells ignore taps.
		assertEquals(R.drawable.circle, layer(game.iv2, 1));
	}

	// ---------------- helpers ----------------

	/** Starts the activity that the manifest gives for the intent, as the system would. */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T start(Intent intent) throws Exception {
		// resolveActivity gives null when no activity matches, so a missing manifest entry fails
		// here with a NullPointerException.
		String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		// setup() runs create, start, resume and makes the window visible.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
		controllers.put(controller.get(), controller);
		return (T) controller.get();
	}

	/** What the system does once the game finishes: the game is destroyed and home comes back. */
	private void returnHome(HomeActivity home, MainActivity game) {
		// Controllers don't drive one another, so home is still resumed from its own setup() and
		// has to be paused and stopped first.
		controllers.get(home).pause().stop();
		controllers.get(game).pause().stop().destroy();
		controllers.get(home).restart().resume();
	}

	private HomeActivity home() throws Exception {
		// Setting the package limits the match to this app's launcher activity, which the cast
		// takes to be HomeActivity.
		return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()));
	}

	private MainActivity game(HomeActivity home, int button) throws Exception {
		tap(home.findViewById(button));
		return start(shadowOf(home).getNextStartedActivity());
	}

	/** Saves the board, cell i as board.charAt(i), and opens it with Load Game. */
	private MainActivity loadGame(String board) throws Exception {
		SharedPreferences.Editor edit = prefs.edit();
		for (int i = 0; i < 9; i++) {
			// Keys "0" to "8", each holding a one-char string such as "x", "o" or " ".
			edit.putString(i + "", board.charAt(i) + "");
		}
		edit.commit();
		// A new HomeActivity each call, so its Load Game reads the values just committed.
		return game(home(), R.id.ivLoadGame);
	}

	/** A finger's tap: unlike performClick it does nothing on a view set unclickable. */
	private static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		// Down and up at the same instant make a click only if the view is clickable; View posts
		// the click on ACTION_UP, and the idle below is what runs it.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The Back key, then a button of the dialog it opens. */
	private static void back(Activity activity, int button) {
		// Both halves are sent so the activity sees a whole Back press and opens its dialog.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		tap(dialog.getButton(button));
	}

	/** The game's own threads wait, then post to the UI thread. */
	private static void waitMs(long ms) throws InterruptedException {
		// The game's threads sleep in real time, which the main looper's clock doesn't drive, so
		// only a real sleep lets them post; idle then runs what they posted.
		Thread.sleep(ms);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int shown(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	private static int layer(ImageView cell, int index) {
		// Throws ClassCastException unless the cell holds a LayerDrawable: tests use layer 0 as
		// the background and layer 1 as the mark.
		return shown(((LayerDrawable) cell.getDrawable()).getDrawable(index));
	}

	private void assertSpeakerToggles(ImageView speaker, MediaPlayer mp) {
		tap(speaker);
		assertEquals(R.drawable.mute, shown(speaker.getDrawable()));
		assertFalse(mp.isPlaying());
		tap(speaker);
		assertEquals(R.drawable.speaker_icon, shown(speaker.getDrawable()));
		assertTrue(mp.isPlaying());
	}
}
