/*
 * Runs a one-screen tic-tac-toe game in which the user's taps place 'x' and the device answers
 * with an 'o' on a random empty cell. The nine-char ticBoard mirrors the nine views in ivArr index
 * by index, and whoWins scans it for a completed line, storing that line's cells in winFirst,
 * winSecond and winThird for resetGame to highlight. A tap locks the board, marks the cell, checks
 * for a win and, through sleep, schedules androidTurn on the UI thread after a delay. A finished
 * game schedules resetGame the same way, and resetGame clears the board three seconds later.
 * Scores and the board are saved to default shared preferences from the back-button dialog, and
 * onCreate restores them when the launching intent asks for it.
 */
package com.calvilio.tictactoenovice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

//--------------Initialize Activity and implement OnClickListener class---------------
public class MainActivity extends Activity implements View.OnClickListener, DialogInterface.OnClickListener
{
	//------------------Declare Variables-------------------
	
	private AdView adView;
	private AdView adView2;
	
	/**
	 * Background music, started and paused from onCreate and speakerCheck, and stopped and
	 * released in onDestroy.
	 */
	MediaPlayer mp;
	ImageView ivSpeaker;
	
	int mute;
	int speaker;
	
	/**
	 * Read from the "game_sound" preference with a default of true, and checked by all four
	 * soundPool methods before playing.
	 */
	boolean gameSound; // if true sound plays
	
	/**
	 * Marks a free cell. Every ticBoard entry is EMPTY, 'x' for the player or 'o' for Android.
	 */
	char EMPTY = ' ';
	
	Random r = new Random();
	
	ImageView iv1,iv2,iv3,iv4,iv5,iv6,iv7,iv8,iv9;
	
	/**
	 * View ids in board-index order, matching ivArr, so androidTurn can find the view for a random
	 * index.
	 */
	int[] ivId = {R.id.iv1,R.id.iv2,R.id.iv3,R.id.iv4,R.id.iv5,R.id.iv6,R.id.iv7,R.id.iv8,R.id.iv9};
	
	ImageView[] ivArr;
	
	/**
	 * whoWins reads this array as a 3x3 grid in row order: 0-2 is the top row and 6-8 is the
	 * bottom row.
	 */
	char ticBoard[];
	
	TextView tvPlayer;
	TextView tvPlayerResult;
	int playerWins = 0;
	
	TextView tvAndroid;
	TextView tvAndroidResult;
	int androidWins = 0;
	
	TextView tvDrawresult;
	int draw = 0;
	
	/**
	 * Holds 1 after a player win or a draw and 2 after an Android win. resetGame uses it to let
	 * Android open the next game, and androidTurn counts a draw only when it is 2.
	 */
	int lastWinner = 1;
	
	SharedPreferences prefs;
	
	/**
	 * The pool can play up to 10 sounds at once on the music stream.
	 */
	SoundPool soundPool;
	
	int soundIdPlayer;
	int soundIdAndroid;
	int soundIdWin;
	int soundIdDraw;
	 private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

	  /**
	   * The listener set in onCreate shows this ad as soon as it finishes loading.
	   */
	  private InterstitialAd interstitial;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		//---------------------Ad Implementation---------------------------------
		
		adView = (AdView) this.findViewById(R.id.adView);
		// Each banner is given its own request.
		adView2 = (AdView) this.findViewById(R.id.adView2);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		AdRequest adRequest2 = new AdRequest.Builder().build();
		adView2.loadAd(adRequest2);
		
		//---------------Create the interstitial------------------
	    interstitial = new InterstitialAd(this);
	    // The unit id has to be set before loadAd is called.
	    interstitial.setAdUnitId(AD_UNIT_ID);

	    // Create ad request.
	    AdRequest adRequestInter = new AdRequest.Builder().build();

	    // Begin loading your interstitial.
	    interstitial.loadAd(adRequestInter);
	    
	    // When loading finishes the ad is shown right away, over the game, without any user
	    // action.
	    interstitial.setAdListener(new AdListener()
	    {
	        @Override
	        public void onAdLoaded() 
	        {
	            displayInterstitial();
	        }
	    });
		
		//------------------Initiate background music---------------
		
		mp = MediaPlayer.create(this, R.raw.bg_sound);
		
		//-----------------------All of the IMAGEVIEWS-----------------
		
		findAndClick();
		
		//----------Load the image views in an array---------------------------
		
		ivArr = new ImageView[9];
		// Slot i must hold the view for ticBoard[i] and ivId[i], because every method relies on
		// that shared index.
		ivArr[0] = iv1;
		ivArr[1] = iv2;
		ivArr[2] = iv3;
		ivArr[3] = iv4;
		ivArr[4] = iv5;
		ivArr[5] = iv6;
		ivArr[6] = iv7;
		ivArr[7] = iv8;
		ivArr[8] = iv9;
		
		//----------------------Initiate tictactoe board for retrieving chars from clicked images-----------
		
		ticBoard = new char[9];
		
		// Starting with every cell EMPTY lets whoWins and the count loops see a fresh board.
		for(int i=0;i<ticBoard.length;i++)
		{
			ticBoard[i] = EMPTY;
		}
		
		//----------------------Initiate speakers---------------
		
		ivSpeaker = (ImageView) findViewById(R.id.ivSpeaker);
		
		speaker = R.drawable.speaker_icon;
		
		mute = R.drawable.mute;
		
		// The speaker gets its own listener because the activity's onClick(View) treats every
		// click as a board cell.
		ivSpeaker.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				speakerCheck();
			}
		});
		
		//---------------------------- Getting User defaults-----------------------------------------
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// load saved game
		
		if(getIntent().getStringExtra("game").equalsIgnoreCase("loadgame"))
		{
			// Runs when the intent extra "game" equals "loadgame", ignoring case. Scores are
			// stored as strings, so a key that was never saved defaults to "0" and parses to 0.
			Toast.makeText(getBaseContext(), "Here is your last time saved game...", Toast.LENGTH_LONG).show();
			playerWins = Integer.parseInt(prefs.getString("player_score","0"));
			androidWins = Integer.parseInt(prefs.getString("android_score","0"));
			draw = Integer.parseInt(prefs.getString("draw_score","0"));
			
			// Each marked cell shows the board background with the mark drawn on top of it.
			Drawable[] layers = new Drawable[2];
			layers[0] = getResources().getDrawable(R.drawable.iv);
			
			for(int i=0;i<ticBoard.length;i++) //---loading tic board for clicks images
			{
				// The keys "0" to "8" match the Save handler. A cell that was never saved defaults
				// to " ", which gives EMPTY.
				ticBoard[i] = prefs.getString(i+"",EMPTY+"").charAt(0);
				
				if(ticBoard[i]=='x')
				{
					layers[1] = getResources().getDrawable(R.drawable.cross);
					LayerDrawable layerDrawable = new LayerDrawable(layers);  
					ivArr[i].setImageDrawable(layerDrawable);
					// Restored marks are locked so a tap cannot overwrite them.
					ivArr[i].setClickable(false);
				}
				else if(ticBoard[i]=='o')
				{
					layers[1] = getResources().getDrawable(R.drawable.circle);
					LayerDrawable layerDrawable = new LayerDrawable(layers);  
					ivArr[i].setImageDrawable(layerDrawable);
					ivArr[i].setClickable(false);
				}
				
				Log.d("TTT",ticBoard[i] + ""); // test log retrieved chars
			}
		}
		
		// background music
		
		if(getIntent().getStringExtra("bgmusic").equalsIgnoreCase("speaker"))
		{
			// Runs when the extra "bgmusic" equals "speaker". The tag records the state so that
			// speakerCheck can toggle it.
			mp.start();
			mp.setLooping(true);
			ivSpeaker.setImageResource(R.drawable.speaker_icon);
			ivSpeaker.setTag("speaker");
		}
		else
		{
			ivSpeaker.setImageResource(R.drawable.mute);
			ivSpeaker.setTag("mute");
		}
		
		// game sound
		
		gameSound = prefs.getBoolean("game_sound", true);
		
		//--------Initialize SoundPools------------
		
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		// load returns the ids that the soundPool methods later pass to play.
		soundIdPlayer = soundPool.load(getBaseContext(), R.raw.player, 1);
		soundIdAndroid = soundPool.load(getBaseContext(), R.raw.android, 1);
		soundIdWin = soundPool.load(getBaseContext(), R.raw.win, 1);
		soundIdDraw = soundPool.load(getBaseContext(), R.raw.draw, 1);
		
		// Shows the counters, which are either restored or zero.
		tvPlayerResult.setText(playerWins+"");
		tvAndroidResult.setText(androidWins+"");
		tvDrawresult.setText(draw+"");
		
	}
	
	//--------------------------Exit application or save/exit---------------------------------
	
	@Override
	public void onBackPressed()
	{
		// Passing this activity as the listener sends both buttons to onClick(DialogInterface,
		// int).
		AlertDialog.Builder d = new AlertDialog.Builder(this);
		d.setMessage("What do you want ?");
		d.setPositiveButton("Save", this);
		d.setNegativeButton("Exit", this);
		d.show();
	}
	
	//---------------------------findViewById and click REgion-----------------------------------
	
	public void findAndClick()
	{
		// Must run after setContentView and before ivArr is filled, because ivArr copies these
		// fields.
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		iv3 = (ImageView) findViewById(R.id.iv3);
		iv4 = (ImageView) findViewById(R.id.iv4);
		iv5 = (ImageView) findViewById(R.id.iv5);
		iv6 = (ImageView) findViewById(R.id.iv6);
		iv7 = (ImageView) findViewById(R.id.iv7);
		iv8 = (ImageView) findViewById(R.id.iv8);
		iv9 = (ImageView) findViewById(R.id.iv9);
		
		tvPlayer = (TextView) findViewById(R.id.tvPlayer);
		tvPlayerResult = (TextView) findViewById(R.id.tvPlayerResult);
		tvAndroid = (TextView) findViewById(R.id.tvAndroid);
		tvAndroidResult = (TextView) findViewById(R.id.tvAndroidResult);
		tvDrawresult = (TextView) findViewById(R.id.tvDrawResult);
		
		// All nine cells share one listener, and onClick tells them apart by view id.
		iv1.setOnClickListener(this);
		iv2.setOnClickListener(this);
		iv3.setOnClickListener(this);
		iv4.setOnClickListener(this);
		iv5.setOnClickListener(this);
		iv6.setOnClickListener(this);
		iv7.setOnClickListener(this);
		iv8.setOnClickListener(this);
		iv9.setOnClickListener(this);	
	}

	//-------------------------------ONCLICK----------------------------------------------
	
	@Override
	public void onClick(View v)
	{
		// Locks every cell so the player cannot tap again before Android moves. androidTurn
		// unlocks only the empty cells afterwards.
		for (int i = 0; i < ivArr.length; i++)
		{
			ivArr[i].setClickable(false); // disable all click until current is completed
		}
		
		Drawable[] layers = new Drawable[2];
		layers[0] = getResources().getDrawable(R.drawable.iv);
		layers[1] = getResources().getDrawable(R.drawable.cross);
		LayerDrawable layerDrawable = new LayerDrawable(layers);
		((ImageView) v).setImageDrawable(layerDrawable);
		
		// Maps the view id to its board index, using the same order as ivId.
		switch (v.getId())
		{
			case R.id.iv1:
				soundPoolPlayer();
				ticBoard[0] = 'x';
				break;
			case R.id.iv2:
				soundPoolPlayer();
				ticBoard[1] = 'x';
				break;
			case R.id.iv3:
				soundPoolPlayer();
				ticBoard[2] = 'x';
				break;
			case R.id.iv4:
				soundPoolPlayer();
				ticBoard[3] = 'x';
				break;
			case R.id.iv5:
				soundPoolPlayer();
				ticBoard[4] = 'x';
				break;
			case R.id.iv6:
				soundPoolPlayer();
				ticBoard[5] = 'x';
				break;
			case R.id.iv7:
				soundPoolPlayer();
				ticBoard[6] = 'x';
				break;
			case R.id.iv8:
				soundPoolPlayer();
				ticBoard[7] = 'x';
				break;
			case R.id.iv9:
				soundPoolPlayer();
				ticBoard[8] = 'x';
				break;
		}
		
		// On a win, checkWinner schedules the reset.
		checkWinner(); // checking win after clicking on screen
		
		// Counts the occupied cells, from 0 to 9.
		int count = 0;
		
		for(int i=0;i<ticBoard.length;i++) // check if any square is empty for android to click
		{
			Log.d("TTT", "Value of " + i + " is: " + ticBoard[i]); // for checking only
			
			if( ticBoard[i]!=EMPTY )
			{
				count++;
			}
		}
		
		Log.d("TTT", count+""); // for checking only
		
		// Android moves only if a cell is free and the player has not won. For example, if 'x'
		// completes 0-1-2 with five cells filled, whoWins returns 1, Android skips its move, the
		// cells stay locked and the reset scheduled by checkWinner reopens them.
		if( count==9 || whoWins()==1 )
		{
			// if all boxes are filled no android sleep or if player won no android sleep
		}
		else
		{
			sleep(1,0); // android clicks so call to android
		}
		
		// The player's tap filled the last cell without making a line. This happens when the
		// player opened the game, because the ninth mark is then the player's.
		if( count==9 && whoWins()==0 )
		{
			// The pre-increment makes the shown number include this draw.
			tvDrawresult.setText("Draw :" + ++draw);
			Toast.makeText(getBaseContext(), "Game Draw...", Toast.LENGTH_LONG).show();
			soundPoolDraw();
			resetGame();
		}
	}
	
	private void speakerCheck()
	{
		// The tag holds the current state, and each branch flips the icon, the tag and the music
		// together.
		if( ivSpeaker.getTag()=="speaker" )
		{
			ivSpeaker.setImageResource(R.drawable.mute);
			ivSpeaker.setTag("mute");
			mp.pause(); 
		}
		else
		{
			ivSpeaker.setImageResource(R.drawable.speaker_icon);
			ivSpeaker.setTag("speaker");
			mp.start(); 
			mp.setLooping(true);
		}
	}

	//------------------------- Android Turn ------------------------------------
	
	private void androidTurn()
	{ 
		// Picks a random index from 0 to 8.
		int rndX = r.nextInt(9);
		
		Log.d("TTT", "Random number is: " + rndX);
		
		// On an occupied index, the else branch calls androidTurn again to draw a new index.
		// Callers must therefore leave at least one EMPTY cell. With k empty cells, each try
		// succeeds with probability k/9.
		if( ticBoard[rndX] == EMPTY )
		{
			soundPoolAndroid();
			Drawable[] layers = new Drawable[2];
			layers[0] = getResources().getDrawable(R.drawable.iv);
			layers[1] = getResources().getDrawable(R.drawable.circle);
			LayerDrawable layerDrawable = new LayerDrawable(layers);
			((ImageView) findViewById(ivId[rndX])).setImageDrawable(layerDrawable);
			((ImageView) findViewById(ivId[rndX])).setClickable(false);
			ticBoard[rndX] = 'o';
			// If this 'o' completes a line, checkWinner schedules the reset.
			checkWinner();
		}
		else
		{
			androidTurn();
			return; // the call that found an empty cell has finished the turn
		}
		
		// Unlocks only the empty cells, and none once Android has won, so the player cannot click
		// an occupied cell or play on in a finished game.
		for (int i = 0; i < ticBoard.length; i++)
		{
			if (ticBoard[i] == EMPTY && whoWins() == 0)
			{
				ivArr[i].setClickable(true);
			}
		}
		
		// Recounts the cells after Android's mark.
		int count = 0;
		
		for(int i=0;i<ticBoard.length;i++)
		{
			Log.d("TTT", "Value of " + i + " is: " + ticBoard[i]); // for checking only
			
			if( ticBoard[i]!=EMPTY )
			{
				count++;
			}
		}
		
		Log.d("TTT", count+""); // for checking only
		
		if( count==9 && whoWins()==0 )
		{
			// lastWinner is 2 only when Android opened this game, and then Android makes the ninth
			// mark, so the draw is counted here rather than in onClick.
			if(lastWinner==2)
			{
				tvDrawresult.setText("Draw :" + ++draw);
				Toast.makeText(getBaseContext(), "Game Draw...", Toast.LENGTH_LONG).show();
			}
			// Sound and reset follow any full board with no line.
			soundPoolDraw();
			resetGame();
		}
		
	}//-------------------------End of android Turn -------------------------------------------
	
	//----------------------- RESET GAME -----------------------------------------
	
	public void resetGame()
	{
		// The winning cells are redrawn over iv_bg rather than the play background, which makes
		// the line stand out.
		Drawable[] layers = new Drawable[2];
		LayerDrawable layerDrawable = null;
		layers[0] = getResources().getDrawable(R.drawable.iv_bg);
		
		// Each whoWins call also rewrites winFirst to winThird. The board does not change between
		// these calls, so every call returns the same result.
		if(whoWins()==1) // 1 player won
		{
			layers[1] = getResources().getDrawable(R.drawable.cross);
			layerDrawable = new LayerDrawable(layers);
			lastWinner = 1;
			playerWins++;
			tvPlayerResult.setText(playerWins + "");
		}
		else if(whoWins()==2) // 2 android won
		{
			layers[1] = getResources().getDrawable(R.drawable.circle);
			layerDrawable = new LayerDrawable(layers);
			lastWinner = 2;
			androidWins++;
			tvAndroidResult.setText(androidWins + "");
		}
		else // 0 draw
		{
			// After a draw, the player opens the next game.
			lastWinner = 1;
		}
		
		if( whoWins()!=0 ) // not a draw
		{
			// The indices come from the latest whoWins call. layerDrawable is set here, because a
			// non-zero result means one of the branches above ran.
			ivArr[winFirst].setImageDrawable(layerDrawable);
			ivArr[winSecond].setImageDrawable(layerDrawable);
			ivArr[winThird].setImageDrawable(layerDrawable);
		}
		
		//-----------Reset game automatically----------------------
		
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// The three-second pause keeps the result visible, and an interrupt ends it early.
				try{ Thread.sleep(3000); }catch (InterruptedException e) { e.printStackTrace(); }
				
				// View changes must run on the UI thread.
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						for (int i = 0; i < ivArr.length; i++)
						{
							// Every cell goes back to the plain image, becomes clickable again and
							// is cleared in the board.
							ivArr[i].setImageResource(R.drawable.iv);
							ivArr[i].setClickable(true);
							ticBoard[i] = EMPTY;
						}
						// When Android won this game it opens the next one, once the board is clear.
						if(lastWinner==2)
						{
							androidTurn();// android click
						}
					}
				});
			}
		}).start();
	}
	
	public void checkWinner()
	{
		// Only a player win plays the win sound. sleep(2,0) waits 1 s before resetGame, which
		// waits 3 s more, so the result stays on screen about 4 s.
		if(whoWins()==1) // printing win toast
		{
			soundPoolWin();
			Toast.makeText(getBaseContext(), "Hurray!! I Won...", Toast.LENGTH_LONG).show();
			sleep(2,0); // reset game
		}
		else if(whoWins()==2) // printing win toast
		{
			Toast.makeText(getBaseContext(), "Android Won...", Toast.LENGTH_LONG).show();
			sleep(2,0); // reset game
		}
	}
	
	//-------------------------------who wins METHOD------------------------------------------
	
	int winFirst;
	/**
	 * These three fields are set only when whoWins finds a line, and they keep their old values
	 * otherwise.
	 */
	int winSecond;
	int winThird;
	
	public int whoWins()
	{
		// Returns 1 for an 'x' line, 2 for an 'o' line and 0 when there is no line, whether or not
		// the board is full. The first match in checking order wins. Pass i=0 checks 0-1-2, 0-3-6
		// and 0-4-8, pass i=1 checks 3-4-5 and 1-4-7, and pass i=2 checks 6-7-8, 2-5-8 and 2-4-6.
		int winner = 1; // 1 for player, 2 for android, 0 for draw
		
		for (int i = 0; i < 3; i++)
		{
			if (i == 0)
			{
				if (ticBoard[i] == 'x' && ticBoard[i + 1] == 'x' && ticBoard[i + 2] == 'x')
				{
					winFirst = i;
					winSecond = i + 1;
					winThird = i + 2;
					return winner;
				}
				if (ticBoard[i] == 'o' && ticBoard[i + 1] == 'o' && ticBoard[i + 2] == 'o')
				{
					winFirst = i;
					winSecond = i + 1;
					winThird = i + 2;
					return 2;
				}
				if (ticBoard[i] == 'x' && ticBoard[i + 3] == 'x' && ticBoard[i + 6] == 'x')
				{
					winFirst = i;
					winSecond = i + 3;
					winThird = i + 6;
					return winner;
				}
				if (ticBoard[i] == 'o' && ticBoard[i + 3] == 'o' && ticBoard[i + 6] == 'o')
				{
					winFirst = i;
					winSecond = i + 3;
					winThird = i + 6;
					return 2;
				}
				if (ticBoard[i] == 'x' && ticBoard[i + 4] == 'x' && ticBoard[i + 8] == 'x')
				{
					winFirst = i;
					winSecond = i + 4;
					winThird = i + 8;
					return winner;
				}
				if (ticBoard[i] == 'o' && ticBoard[i + 4] == 'o' && ticBoard[i + 8] == 'o')
				{
					winFirst = i;
					winSecond = i + 4;
					winThird = i + 8;
					return 2;
				}
			}
			else if (i == 1)
			{
				if (ticBoard[i + 2] == 'x' && ticBoard[i + 3] == 'x' && ticBoard[i + 4] == 'x')
				{
					winFirst = i + 2;
					winSecond = i + 3;
					winThird = i + 4;
					return winner;
				}
				if (ticBoard[i + 2] == 'o' && ticBoard[i + 3] == 'o' && ticBoard[i + 4] == 'o')
				{
					winFirst = i + 2;
					winSecond = i + 3;
					winThird = i + 4;
					return 2;
				}
				if (ticBoard[i] == 'x' && ticBoard[i + 3] == 'x' && ticBoard[i + 6] == 'x')
				{
					winFirst = i;
					winSecond = i + 3;
					winThird = i + 6;
					return winner;
				}
				if (ticBoard[i] == 'o' && ticBoard[i + 3] == 'o' && ticBoard[i + 6] == 'o')
				{
					winFirst = i;
					winSecond = i + 3;
					winThird = i + 6;
					return 2;
				}
			}
			else if (i == 2)
			{
				// For example, with 'o' on 2, 4 and 6, every earlier check fails. The diagonal
				// check below then matches with i=2, i+2=4 and i+4=6, returns 2 and sets
				// winFirst=2, winSecond=4, winThird=6.
				if (ticBoard[i + 4] == 'x' && ticBoard[i + 5] == 'x' && ticBoard[i + 6] == 'x')
				{
					winFirst = i + 4;
					winSecond = i + 5;
					winThird = i + 6;
					return winner;
				}
				if (ticBoard[i + 4] == 'o' && ticBoard[i + 5] == 'o' && ticBoard[i + 6] == 'o')
				{
					winFirst = i + 4;
					winSecond = i + 5;
					winThird = i + 6;
					return 2;
				}
				if (ticBoard[i] == 'x' && ticBoard[i + 3] == 'x' && ticBoard[i + 6] == 'x')
				{
					winFirst = i;
					winSecond = i + 3;
					winThird = i + 6;
					return winner;
				}
				if (ticBoard[i] == 'o' && ticBoard[i + 3] == 'o' && ticBoard[i + 6] == 'o')
				{
					winFirst = i;
					winSecond = i + 3;
					winThird = i + 6;
					return 2;
				}
				if (ticBoard[i] == 'x' && ticBoard[i + 2] == 'x' && ticBoard[i + 4] == 'x')
				{
					winFirst = i;
					winSecond = i + 2;
					winThird = i + 4;
					return winner;
				}
				if (ticBoard[i] == 'o' && ticBoard[i + 2] == 'o' && ticBoard[i + 4] == 'o')
				{
					winFirst = i;
					winSecond = i + 2;
					winThird = i + 4;
					return 2;
				}
			}
		}
		// No row, column or diagonal is complete.
		return 0;
	}
	
	//-----------------------------End of who wins method-------------------------------------
	
	public void sleep(final int fxn, final int when)
	{
		// fxn 1 runs androidTurn, fxn 2 runs resetGame, and any other value does nothing. when 1
		// waits 3000 ms and other values wait 1000 ms, and the callers pass 0. The wait runs off
		// the UI thread, and the chosen action is posted back to it.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					if( when == 1 )
					{
						Thread.sleep(3000);
					}
					else
					{
						Thread.sleep(1000);
					}
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						if(fxn==1)
						{
							androidTurn();
						}
						else if(fxn==2)
						{
							resetGame();
						}
					}
				});
			}
		}).start();
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		switch(which)
		{
		// Writes the keys and string formats that onCreate reads back. commit finishes writing
		// before finish closes the activity.
		case DialogInterface.BUTTON_POSITIVE: // SaveGame
			SharedPreferences.Editor edit = prefs.edit();
			for(int i=0; i<ticBoard.length; i++)
			{
				edit.putString(i+"",ticBoard[i]+"");
			}
			edit.putString("player_score",playerWins+"");
			edit.putString("android_score",androidWins+"");
			edit.putString("draw_score",draw+"");
			edit.commit();
			finish();
			break;
			
		// Closes without saving, so the stored board and scores remain from the last save.
		case DialogInterface.BUTTON_NEGATIVE:
			finish();
			break;
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Frees both players when the activity goes away.
		mp.stop();
		mp.release();
		soundPool.release();
	}
	
	public void soundPoolPlayer()
	{
		//--------Audio Manager-----------
		
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The current music volume is scaled to the range 0 to 1 for play. For example, a volume
        // of 6 out of a maximum of 15 gives 0.4, which is used for both the left and right
        // channels.
        float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volume = actualVolume / maxVolume; // the volume will be from 0 to 1
        
        if(gameSound)
        {
        	soundPool.play(soundIdPlayer, volume, volume, 1, 0, 1f);
        }
	}
	
	public void soundPoolAndroid()
	{
		//--------Audio Manager-----------
		
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Uses the same scaling as soundPoolPlayer and plays Android's move sound.
        float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volume = actualVolume / maxVolume; // the volume will be from 0 to 1
        
        if(gameSound)
        {
        	soundPool.play(soundIdAndroid, volume, volume, 1, 0, 1f);
        }
	}
	
	public void soundPoolWin()
	{
		//--------Audio Manager-----------
		
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Uses the same scaling and plays the sound for a player win.
        float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volume = actualVolume / maxVolume; // the volume will be from 0 to 1
        
        if(gameSound)
        {
        	soundPool.play(soundIdWin, volume, volume, 1, 0, 1f);
        }
	}
	
	public void soundPoolDraw()
	{
		//--------Audio Manager-----------
		
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Uses the same scaling and plays the draw sound.
        float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volume = actualVolume / maxVolume; // the volume will be from 0 to 1
        
        if(gameSound)
        {
        	soundPool.play(soundIdDraw, volume, volume, 1, 0, 1f);
        }
	}
	
	public void displayInterstitial()
	{
	    // The ad is shown only when it has finished loading.
	    if(interstitial.isLoaded())
	    {
	        interstitial.show();
	    }
	}
}//=======================================End of Activity=====================================
