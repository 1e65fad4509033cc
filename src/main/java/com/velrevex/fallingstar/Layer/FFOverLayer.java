/*
 * Builds the game-over screen: it sends a "Game Over" screen hit to the app tracker, shows the
 * background, the stored high score, last score and coin count, and adds a replay/home menu. It
 * also counts game-overs in "repeat_level"; once the count reaches GameSetting.REPEAT_LEVEL_COUNT
 * it resets the count and shows the main activity's interstitial. onEnter then has the main
 * activity show a user-name dialog for the stored score. Both menu callbacks are found by their
 * method names.
 */
package com.velrevex.fallingstar.Layer;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.velrevex.fallingstar.FruitFall;
import com.velrevex.fallingstar.FruitFallApplication;
import com.velrevex.fallingstar.R;
import com.velrevex.fallingstar.common.GameSetting;
import com.velrevex.fallingstar.common.Macros;
import com.velrevex.fallingstar.common.SoundManager;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;

public class FFOverLayer extends CCLayer {
    public FFOverLayer(){
        FruitFallApplication application = new FruitFallApplication();
        Tracker mTracker = application.getTracker(FruitFallApplication.TrackerName.APP_TRACKER);
        mTracker.setScreenName("Game Over");
        mTracker.send(new HitBuilders.AppViewBuilder().build());

        CCSprite spOverBG = CCSprite.sprite("over.png");
        Macros.LOCATE_NODE_CENTER(this, spOverBG);

        // The counter is incremented before the comparison, so a stored value of n triggers the
        // show when n + 1 reaches REPEAT_LEVEL_COUNT; otherwise n + 1 is saved.
        int nRepeatCount = GameSetting.getIntValue("repeat_level", 0);
        nRepeatCount ++;
        if(nRepeatCount >= GameSetting.REPEAT_LEVEL_COUNT) {
            // Android views may only be touched on the UI thread, so the reset and show are posted
            // there; until the Runnable runs, "repeat_level" still holds the old value.
            CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GameSetting.putValue("repeat_level", 0);
                    FruitFall.getMainActivity().interstitial.show();
                }
            });
        } else {
            GameSetting.putValue("repeat_level", nRepeatCount);
        }
        int nHighscore = GameSetting.getIntValue("highscores", 0);
        // The three labels share the 0.68 x ratio and step down at 0.71, 0.62 and 0.52, so they
        // form a single column.
        CCLabel lbHighscore = Macros.MAKE_LABEL(String.format("%d", nHighscore), "Helvetica-Bold", 30);
        Macros.LOCATE_NODE_RATIO(this, lbHighscore, 0.68f, 0.71f);

        final int myScore = GameSetting.getIntValue("myscores", 0);
        CCLabel lbScore = Macros.MAKE_LABEL(String.format("%d", myScore), "Helvetica-Bold", 30);
        Macros.LOCATE_NODE_RATIO(this, lbScore, 0.68f, 0.62f);

        int nCoins = GameSetting.getIntValue("mycoin", 0);
        CCLabel lbCoin = Macros.MAKE_LABEL(String.format("%d", nCoins), "Helvetica-Bold", 30);
        Macros.LOCATE_NODE_RATIO(this, lbCoin, 0.68f, 0.52f);

        //cocos menu
        CCMenu mnOver;
        // The last argument is a selector string that cocos2d resolves by reflection on this
        // layer, so renaming btnTry or btnReturn silently breaks the buttons.
        CCMenuItemImage itemRetry = CCMenuItemImage.item("replay_normal.png", "replay_press.png", this, "btnTry");
        CCMenuItemImage itemReturn = CCMenuItemImage.item("menu_normal.png", "menu_press.png", this, "btnReturn");

        Macros.CORRECT_SCALE(itemReturn);
        Macros.CORRECT_SCALE(itemRetry);
        mnOver = CCMenu.menu(itemRetry, itemReturn);
        // The spacing is scaled by the screen scale width, so the gap keeps its proportion across
        // screen sizes.
        mnOver.alignItemsVertically(20 * Macros.m_szScale.width);
        mnOver.setPosition(Macros.m_szWindow.width / 2, Macros.m_szWindow.height / 3);

        addChild(mnOver);

        SoundManager.sharedSoundManager().playMusic(R.raw.highscore);
    }

    /**
     * The score is read again here rather than taken from the constructor, and the dialog is
     * posted to the UI thread because it is an Android view.
     */
    public void onEnter() {
        super.onEnter();
        final int myScore = GameSetting.getIntValue("myscores", 0);
        CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FruitFall.getMainActivity().showUserNameDialog(myScore);
            }
        });
    }

    public void btnTry(Object sender) {
        FruitFallApplication application = new FruitFallApplication();
        Tracker mTracker = application.getTracker(FruitFallApplication.TrackerName.APP_TRACKER);
        mTracker.setScreenName("Replay Click");
        mTracker.send(new HitBuilders.AppViewBuilder().build());

        // Replaces this screen with a fresh game layer through a 0.75 second fade transition,
        // which starts a new round.
        Macros.REPLACE_LAYER_WITH_TRANS(this, new FFGameLayer(), CCFadeTransition.class, 0.75f);
    }

    public void btnReturn(Object sender) {
        FruitFallApplication application = new FruitFallApplication();
        Tracker mTracker = application.getTracker(FruitFallApplication.TrackerName.APP_TRACKER);
        mTracker.setScreenName("Main Menu Pressed");
        mTracker.send(new HitBuilders.AppViewBuilder().build());

        Macros.REPLACE_LAYER_WITH_TRANS(this, new FFHomeLayer(), CCFadeTransition.class, 0.75f);
    }
}
