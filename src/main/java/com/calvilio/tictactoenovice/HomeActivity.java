/*
 * Home screen of the game: it loads two banner ads and an interstitial, reads the "bg_music" and
 * "game_sound" preferences, and sets up a looping background track and a click sound. The speaker
 * image's tag, "speaker" or "mute", is the music on/off flag that onClick, onRestart and the game
 * intents all read. Menu taps play the click, then start the game screen, open the preference
 * screen, show a help dialog or finish. The music player is paused when a game starts, resumed in
 * onRestart and released in onDestroy.
 */
package com.calvilio.tictactoenovice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class HomeActivity extends Activity implements View.OnClickListener {
	private AdView adView;
	private AdView adView2;
	
	ImageView ivNewGame;
	ImageView ivLoadGame;
	ImageView ivOptions;
	ImageView ivHelp;
	ImageView ivExit;
	ImageView ivSpeaker;
	
	int speaker;
	int mute;
	
	SoundPool soundPool;
	int soundId;
	MediaPlayer mp;
	
	/**
	 * Read from "game_sound" only in onCreate, so a change made on the preference screen is not
	 * seen here until the activity is created again.
	 */
	boolean gameSound;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		
		adView = (AdView)this.findViewById(R.id.adView);
		adView2 = (AdView)this.findViewById(R.id.adView2);
		AdRequest adRequest = new  AdRequest.Builder().build();
		adView.loadAd(adRequest);
		AdRequest adRequest2 = new  AdRequest.Builder().build();
		adView2.loadAd(adRequest2);
		
		// Once the ad has loaded, the listener shows it at once through displayInterstitial.
		interstitial = new InterstitialAd(this);
		 interstitial.setAdUnitId(AD_UNIT_ID);
		 AdRequest adRequestInter = new AdRequest.Builder().build();
		 interstitial.loadAd(adRequestInter);
		 interstitial.setAdListener(new AdListener(){
		 @Override
		 public void onAdLoaded() {
		 // call displayInterstitial() when the ad is loaded
		 displayInterstitial();
		 }
		 });
		
		ivSpeaker = (ImageView)findViewById(R.id.ivSpeaker);
		speaker = R.drawable.speaker_icon;
		mute = R.drawable.mute;
		
		ivSpeaker.setOnClickListener(this);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean bgMusic = prefs.getBoolean("bg_music", true);
		// Both preferences default to true, so with nothing saved, music and the click sound start
		// on.
		gameSound = prefs.getBoolean("game_sound", true);
		
		// SoundPool DEPRECATED in API 21
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

		// The id returned here is what soundPool() passes to play.
		soundId = soundPool.load(getBaseContext(), R.raw.click, 1);

		// creates the media player that will be the background music of the game
		mp = MediaPlayer.create(this, R.raw.bg_sound);
		
		// The tag set here must be the same literal that later code compares against, since it
		// alone records whether music is on.
		if (bgMusic) {
			mp.start();
			mp.setLooping(true);
			ivSpeaker.setImageResource(R.drawable.speaker_icon);
			ivSpeaker.setTag("speaker");
		} else {
			ivSpeaker.setImageResource(R.drawable.mute);
			ivSpeaker.setTag("mute");
		}
		
		ivNewGame = (ImageView)findViewById(R.id.ivNewGame);
		ivLoadGame = (ImageView)findViewById(R.id.ivLoadGame);
		ivOptions = (ImageView)findViewById(R.id.ivOptions);
		ivHelp = (ImageView)findViewById(R.id.ivHelp);
		ivExit = (ImageView)findViewById(R.id.ivExit);

		
		ivNewGame.setOnClickListener(this);
		ivLoadGame.setOnClickListener(this);
		ivOptions.setOnClickListener(this);
		ivHelp.setOnClickListener(this);
		ivExit.setOnClickListener(this);

		
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivNewGame:
			soundPool();
			// Starts the game screen by action string, passing "newgame" in the "game" extra and
			// the current speaker state in "bgmusic".
			Intent i_newgame = new Intent("com.calvilio.tictactoenovice.MainActivity");
			i_newgame.putExtra("game", "newgame");
			if (ivSpeaker.getTag() == "speaker") {
				i_newgame.putExtra("bgmusic", "speaker");
			} else {
				i_newgame.putExtra("bgmusic", "mute");
			}
			// Pauses rather than stops so the player can start again when the user comes back
			// here.
			mp.pause();
			startActivity(i_newgame);
			break;
			
		case R.id.ivLoadGame:
			soundPool();
			Intent i_loadgame = new Intent("com.calvilio.tictactoenovice.MainActivity");
			// Same as a new game except that the "game" extra is "loadgame".
			i_loadgame.putExtra("game", "loadgame");
			if (ivSpeaker.getTag() == "speaker") {
				i_loadgame.putExtra("bgmusic", "speaker");
			} else {
				i_loadgame.putExtra("bgmusic", "mute");
			}
			mp.pause();
			startActivity(i_loadgame);
			break;
			
		case R.id.ivOptions:
			soundPool();
			// Show Preference Screen
			Intent i_options = new Intent("com.calvilio.tictactoenovice.pref");
			startActivity(i_options);
			break;
			
		case R.id.ivHelp:
			soundPool();
			// The dialog and its view are final so that the OK button's listener can reach and
			// dismiss this dialog.
			final Dialog ad = new Dialog(this);
			final View v1 = getLayoutInflater().inflate(R.layout.help, null);
			ad.setTitle("Help");
			ad.setContentView(v1);
			ad.show();
			
			v1.findViewById(R.id.btOkHelp).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ad.dismiss();
				}
			});
			
			break;
			
		case R.id.ivExit:
			// Any exception from the click sound is ignored, so finish still runs.
			try {
			soundPool();
			} catch (Exception er) {}
			finish();
			break;
			
		case R.id.ivSpeaker:
			// Flips the tag and the icon together and pauses or resumes the shared player; a pause
			// keeps the position, so turning the speaker back on carries on the same track.
			if (ivSpeaker.getTag() == "speaker") {
				ivSpeaker.setImageResource(R.drawable.mute);
				ivSpeaker.setTag("mute");
				mp.pause();
			} else {
				ivSpeaker.setImageResource(R.drawable.speaker_icon);
				ivSpeaker.setTag("speaker");
				mp.start();
				mp.setLooping(true);
			}
			
			break;

		default:
			break;
		}

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.pref:
			Intent i = new Intent(HomeActivity.this, Pref.class);
			startActivity(i);
		}
		// Returns true for every item, whether it matched a case or not.
		return true;
	}
	
	protected void onRestart() {
		super.onRestart();
		// Music paused for a game starts again on the way back while the speaker is on.
		if (ivSpeaker.getTag() == "speaker") {
			mp.start();
		}
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// The player and the sound pool are released only here, once the home screen goes away.
		mp.stop();
		mp.release();
		soundPool.release();
	}
	
	@SuppressWarnings("deprecation")
	public void soundPool() {
		AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Scales the click to the current music volume as a fraction from 0 to 1; for example,
		// level 6 of a 15-step maximum gives 0.4 for both channels.
		float volume = actualVolume / maxVolume;
		
		if (gameSound) {
			// Plays at priority 1, with no loop and at normal rate.
			soundPool.play(soundId, volume, volume, 1, 0, 1f);
		}
	}
	
	private InterstitialAd interstitial;
	 private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	
	public void displayInterstitial() {
		// Shows the ad only if it has finished loading; otherwise the call does nothing.
		if (interstitial.isLoaded()) {
		interstitial.show();
		}
		}
}
