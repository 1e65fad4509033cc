/*
 * Builds the home screen: a background, a sound toggle and a vertical menu of play, store, high
 * score and coin buttons. Every btn handler first sends an analytics screen view, then acts only
 * while bShowPopup is false. btnCoin adds the coin popup above the menu and sets bShowPopup, which
 * blocks all button actions until closeCoinbox clears it. Play and high score push new layers over
 * this one, while store replaces this layer with a fade.
 */
package com.velrevex.fallingstar.Layer;

import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.velrevex.fallingstar.FruitFallApplication;
import com.velrevex.fallingstar.R;
import com.velrevex.fallingstar.common.Global;
import com.velrevex.fallingstar.common.Macros;
import com.velrevex.fallingstar.common.SoundManager;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;

public class FFHomeLayer extends CCLayer {

	CCMenuItemImage itemSound;

	CCMenuItemImage itemCoin;

	/**
	 * Ordinals are used as z-orders: kTagHome is 0 and kTagPopup is 1, so the coin popup draws
	 * above the home nodes.
	 */
	enum kTag {
		kTagHome, kTagPopup
	}

	/**
	 * Starts false, is set only by btnCoin and is cleared only by closeCoinbox.
	 */
	boolean bShowPopup;

	public FFHomeLayer() {

		// A FruitFallApplication object is created here only to get the app tracker; the screen
		// name must be set before send so the hit carries it.
		FruitFallApplication app = new FruitFallApplication();
		Tracker myTracker = app.getTracker(FruitFallApplication.TrackerName.APP_TRACKER);
		myTracker.setScreenName("Home Screen");
		myTracker.send(new HitBuilders.AppViewBuilder().build());

		CCSprite spHomeBG = CCSprite.sprite("home.png");
		Macros.LOCATE_NODE_CENTER(spHomeBG);
		addChild(spHomeBG, kTag.kTagHome.ordinal());

		SoundManager.sharedSoundManager().playMusic(R.raw.title);

		// Starts with volume_on as the normal image; btnSound swaps both images on each press.
		itemSound = CCMenuItemImage.item("volume_on.png", "volume_off.png",
				this, "btnSound");
		Macros.CORRECT_SCALE(itemSound);

		CCMenu mnSound = CCMenu.menu(itemSound);
		mnSound.alignItemsHorizontally(8.0f * Macros.m_szScale.width);
		// The sound menu sits one eleventh of the window width from the left, one scaled item
		// height above the bottom.
		mnSound.setPosition(Macros.m_szWindow.width * 1 / 11.0f,
				itemSound.getContentSize().height * Macros.m_szScale.height);
		addChild(mnSound, kTag.kTagHome.ordinal());

		CCMenuItemImage itemPlay = CCMenuItemImage.item("play_normal.png",
				"play_press.png", this, "btnPlay");

		CCMenuItemImage itemHighscore = CCMenuItemImage.item(
				"highscores_normal.png", "highscores_press.png", this,
				"btnHighscore");

		CCMenuItemImage itemStore = CCMenuItemImage.item("store_normal.png",
				"store_press.png", this, "btnStore");

		itemCoin = CCMenuItemImage.item("coin_normal.png", "coin_press.png",
				this, "btnCoin");

		Macros.CORRECT_SCALE(itemPlay);
		Macros.CORRECT_SCALE(itemStore);
		Macros.CORRECT_SCALE(itemHighscore);
		Macros.CORRECT_SCALE(itemCoin);

		// Items stack top to bottom in this order, 15 scaled units apart, centred at 55% width and
		// 40% height.
		CCMenu mnMain = CCMenu.menu(itemPlay, itemStore, itemHighscore, itemCoin);
		mnMain.alignItemsVertically(15f * Macros.m_szScale.height);
		mnMain.setPosition(Macros.m_szWindow.width * 0.55f,
				Macros.m_szWindow.height * 0.40f);
		addChild(mnMain, kTag.kTagHome.ordinal());

	}

	// Play button pressed, starts the game.

	public void btnPlay(Object sender) {
		// Send a screen view.
		FruitFallApplication app = new FruitFallApplication();
		Tracker myTracker = app.getTracker(FruitFallApplication.TrackerName.APP_TRACKER);

		myTracker.setScreenName("Play Button Click");
		myTracker.send(new HitBuilders.AppViewBuilder().build());

		if (!bShowPopup) {
			// Pushed rather than replaced, so the new layer's popScene returns to this layer;
			// FFHighScoreLayer's back button does exactly that.
			Macros.PUSH_LAYER(new FFGameLayer());
		}
	}

	// map store display

	public void btnStore(Object sender) {
		FruitFallApplication app = new FruitFallApplication();
		Tracker myTracker = app.getTracker(FruitFallApplication.TrackerName.APP_TRACKER);

		myTracker.setScreenName("Store Button Click");
		myTracker.send(new HitBuilders.AppViewBuilder().build());

		if (!bShowPopup) {
			// Replaces this layer; FFMapLayer's close area later builds a fresh FFHomeLayer
			// instead of returning to this one.
			Macros.REPLACE_LAYER_WITH_TRANS(this, new FFMapLayer(),
					CCFadeTransition.class, 0.75f);

		}

	}

	// score menu display

	public void btnHighscore(Object sender) {

		FruitFallApplication app = new FruitFallApplication();
		Tracker myTracker = app.getTracker(FruitFallApplication.TrackerName.APP_TRACKER);

		myTracker.setScreenName("HighScore Button Click");
		myTracker.send(new HitBuilders.AppViewBuilder().build());

		if (!bShowPopup) {
			Macros.PUSH_LAYER(new FFHighScoreLayer());
		}

	}

	// Sound option is changed from here.

	public void btnSound(Object sender) {
		FruitFallApplication app = new FruitFallApplication();
		Tracker myTracker = app.getTracker(FruitFallApplication.TrackerName.APP_TRACKER);

		myTracker.setScreenName("Sound Button Click");
		myTracker.send(new HitBuilders.AppViewBuilder().build());

		if (!bShowPopup) {
			SoundManager.sharedSoundManager().playMusic(R.raw.title);
			// After the flip, true means muted, and the icon shows volume_off; false unmutes and
			// restores volume_on. The title music is restarted before the mute state changes.
			Global.bMusic = !Global.bMusic;

			CCSprite normal, selected;
			if (Global.bMusic) {
				normal = CCSprite.sprite("volume_off.png");
				selected = CCSprite.sprite("volume_on.png");
				SoundManager.sharedSoundManager().setMute(true);
			} else {
				normal = CCSprite.sprite("volume_on.png");
				selected = CCSprite.sprite("volume_off.png");
				SoundManager.sharedSoundManager().setMute(false);
			}
			itemSound.setNormalImage(normal);
			itemSound.setSelectedImage(selected);
		}
	}

	// Open the coin popup
	public void btnCoin(Object sender) {

		FruitFallApplication app = new FruitFallApplication();
		Tracker myTracker = app.getTracker(FruitFallApplication.TrackerName.APP_TRACKER);

		myTracker.setScreenName("Coin Button Click");
		myTracker.send(new HitBuilders.AppViewBuilder().build());

		if (!bShowPopup) {
			// Setting the flag right after adding keeps a second tap from adding another popup.
			addChild(new FFCoinLayer(), kTag.kTagPopup.ordinal());
			bShowPopup = true;
		}
	}

	// More games button.
	public void btnMoregame(Object sender) {

		FruitFallApplication app = new FruitFallApplication();
		Tracker myTracker = app.getTracker(FruitFallApplication.TrackerName.APP_TRACKER);

		myTracker.setScreenName("More Game Button Click");
		myTracker.send(new HitBuilders.AppViewBuilder().build());

		if (bShowPopup) {

		}
	}

	/**
	 * Re-enables every button action that bShowPopup blocks.
	 */
	public void closeCoinbox() {
		bShowPopup = false;
	}

	@Override
	public void onEnter() {

		super.onEnter();

		Log.v("Enyre", "OnEnter HomeLayer");
	}

}
