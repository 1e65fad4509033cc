/*
 * Drives the whole game through its Android host under Robolectric. Each test boots FruitFall with
 * media info and an accelerometer registered, then taps, tilts and idles the main looper to move
 * through the home, game, pause, game-over, map-store and high-score screens. Helpers find nodes
 * by menu selector, tag or child index, sum positions into screen points, and read labels,
 * textures and the latest AlertDialog. The checks cover muting, scoring and bonus items, the pause
 * layer and back key, named high scores, the interstitial count, buying maps and the coin popup.
 */
package com.velrevex.fallingstar.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.velrevex.fallingstar.DatabaseModel.UserScoreHelper;
import com.velrevex.fallingstar.FruitFall;
import com.velrevex.fallingstar.Layer.FFGameLayer;
import com.velrevex.fallingstar.Layer.FFHomeLayer;
import com.velrevex.fallingstar.Layer.FFMapLayer;
import com.velrevex.fallingstar.Layer.FFOverLayer;
import com.velrevex.fallingstar.Layer.FFPauseLayer;
import com.velrevex.fallingstar.R;

import org.cocos2d.extensions.scroll.CCTableView;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FruitFallTest {
    FruitFall activity;

    @Before
    public void start() {
        // Gives every media source a 100-second duration so the shadow player can prepare and play
        // the title music.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100000, 0));
        activity = Robolectric.buildActivity(FruitFall.class).setup().get();
        // The shadow SensorManager starts with no sensors; this lets tilt find the accelerometer
        // with getDefaultSensor.
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    SensorManager sensors() {
        return (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
    }

    /** The running screen's layer; null during a transition. */
    static CCNode layer() {
        List<CCNode> layers = CCDirector.sharedDirector().getRunningScene().getChildren();
        return layers.isEmpty() ? null : layers.get(0);
    }

    static void frames(double seconds) {
        // Idling advances simulated time and runs the work posted on the main looper, which the
        // tests rely on to let the game progress; 0.3 becomes 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /**
     * Depth-first search for the first image item with that selector name, descending into menus;
     * it returns null when none matches, which makes tap throw.
     */
    static CCMenuItemImage button(CCNode node, String selector) {
        for (CCNode child : node.getChildren()) {
            if (child instanceof CCMenuItemImage && ((CCMenuItemImage) child).selector.equals(selector)) {
                return (CCMenuItemImage) child;
            }
            CCMenuItemImage found = button(child, selector);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Sums positions up the parent chain and ignores scale and anchor points, so it matches the
     * drawn point only when the ancestors are unscaled.
     */
    static CGPoint world(CCNode node) {
        CGPoint p = CGPoint.ccp(0, 0);
        for (; node != null; node = node.getParent()) {
            p.set(p.x + node.getPosition().x, p.y + node.getPosition().y);
        }
        return p;
    }

    void tap(float x, float y) {
        // cocos2d's y axis points up and Android's points down, so y is flipped against the window
        // height: y 10 in an 800-pixel window becomes 790.
        float h = Macros.m_szWindow.height;
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, h - y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, h - y, 0));
    }

    void tap(String selector) {
        CGPoint p = world(button(layer(), selector));
        tap(p.x, p.y);
        // Gives the tapped item's handler a few frames to act before the caller checks the result.
        frames(0.05);
    }

    /**
     * Returns the texture name of the first visible child sprite; for a toggle button, that is the
     * state it currently shows.
     */
    static String image(CCNode item) {
        for (CCNode child : item.getChildren()) {
            if (child.getVisible()) {
                return ((CCSprite) child).getTexture().name;
            }
        }
        return null;
    }

    static List<String> labels(CCNode node) {
        // Only direct children are read, in child order, so labels nested deeper are skipped.
        List<String> texts = new ArrayList<String>();
        for (CCNode child : node.getChildren()) {
            if (child instanceof CCLabel) {
                texts.add(((CCLabel) child).getString());
            }
        }
        return texts;
    }

    static int number(CCNode label) {
        return Integer.parseInt(((CCLabel) label).getString());
    }

    /** Plays the running game, untouched, until the game-over screen shows. */
    static FFOverLayer playToGameOver() {
        // Gives up after 120 half-second steps, 60 seconds of game time; if the game is still
        // running then, the cast below throws.
        for (int i = 0; i < 120 && !(layer() instanceof FFOverLayer); i++) {
            frames(0.5);
        }
        return (FFOverLayer) layer();
    }

    /** Plays the running game to its end and names it; returns its score. */
    static int playAndName(String name) {
        playToGameOver();
        enterName(name);
        // The game-over path stores the just-ended game's score under myscores, as the play test
        // checks.
        return GameSetting.getIntValue("myscores", 0);
    }

    /** Types the name into the name dialog of the game-over screen and saves it. */
    static void enterName(String name) {
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(name);
        clickPositive();
    }

    static void clickPositive() {
        // Acts on the most recent dialog only; any earlier dialog is left alone.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frames(0.05);
    }

    static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    void tilt(float g) {
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                new float[] {g * SensorManager.GRAVITY_EARTH, 0, SensorManager.GRAVITY_EARTH}).build());
    }

    @Test
    public void startShowsHomeWithTitleMusicAndReportsTheScreen() {
        assertTrue(layer() instanceof FFHomeLayer);
        SoundManager sound = SoundManager.sharedSoundManager();
        assertEquals(R.raw.title, sound.musicId);
        assertTrue(sound.music.isPlaying());
        // The home screen's report must be the first Tracker log line, so it is logged before any
        // other screen.
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("Home Screen"));
    }

    @Test
    public void soundButtonMutesAndUnmutes() {
        SoundManager sound = SoundManager.sharedSoundManager();
        // Each tap toggles mute, and the button's visible image follows the state.
        tap("btnSound");
        assertFalse(sound.music.isPlaying());
        assertEquals("volume_off.png", image(button(layer(), "btnSound")));
        tap("btnSound");
        assertTrue(sound.music.isPlaying());
        assertEquals("volume_on.png", image(button(layer(), "btnSound")));
    }

    @Test
    public void playRunsTheGameUntilTheFruitLeavesTheTop() {
        // Five starting coins and a best score no game reaches let the end checks separate saved
        // coins from new ones and see that the best score is unchanged.
        GameSetting.putValue("mycoin", 5);
        GameSetting.putValue("highscores", 1000000);
        tap("btnPlay");
        CCNode game = layer();
        assertTrue(game instanceof FFGameLayer);
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
        // Child 0 of the game layer is its background, and map 1 is used when nothing else is
        // chosen.
        assertEquals("map1.png", ((CCSprite) game.getChildren().get(0)).getTexture().name);
        // Tags as the game layer uses them: 9 is the block sheet, 40 the fruit, 2 the score label
        // and 1 the coin label; 18 is a platform inside the sheet, and 30 and 31 are the bonus
        // items.
        CCNode sheet = game.getChildByTag(9), fruit = game.getChildByTag(40);
        CCLabel score = (CCLabel) game.getChildByTag(2), coins = (CCLabel) game.getChildByTag(1);
        // map 1 plays the first fruit
        assertEquals(CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("apple.png"))
                .getContentSize().width, fruit.getContentSize().width, 0);
        float platformY = sheet.getChildByTag(18).getPosition().y;
        frames(0.3);
        // Platforms climb the screen as the game runs.
        assertTrue(sheet.getChildByTag(18).getPosition().y > platformY);
        assertTrue(number(score) > 0);

        // tilt left (x up) moves the fruit left, tilt right moves it right
        float x = fruit.getPosition().x;
        tilt(0.3f);
        frames(0.2);
        assertTrue(fruit.getPosition().x < x);
        x = fruit.getPosition().x;
        tilt(-0.3f);
        frames(0.2);
        assertTrue(fruit.getPosition().x > x);
        tilt(0);

        // the fruit meets the bonus items until both kinds have given their effect
        int cherries = 0, moneys = 0;
        for (int i = 0; i < 40 && (cherries == 0 || moneys == 0); i++) {
            int scoreBefore = number(score), coinsBefore = number(coins);
            for (int tag = 30; tag < 32; tag++) {
                // Both items are put on the fruit and shown, so one frame's collision check takes
                // one of them; whether the coin label changed tells which it was.
                game.getChildByTag(tag).setPosition(fruit.getPosition());
                game.getChildByTag(tag).setVisible(true);
            }
            frames(0.017);
            if (number(coins) != coinsBefore) {
                // The money item adds exactly 10 coins; otherwise the cherry must have added at
                // least 10000 points.
                assertEquals(coinsBefore + 10, number(coins));
                moneys++;
            } else {
                assertTrue(number(score) >= scoreBefore + 10000);
                cherries++;
            }
        }
        assertTrue(cherries > 0 && moneys > 0);

        // a pause saves the coins so far, and the game over adds only those gained after it
        tap("pauseGame");
        tap("btnResume");
        FFOverLayer over = playToGameOver();
        assertEquals(View.GONE, activity.adView.getVisibility());
        // the game screen, once left, takes no more tilt
        assertTrue(shadowOf(sensors()).getListeners().isEmpty());
        // Saved coins are the starting 5 plus the game's coins, counted once even though the pause
        // also saved them.
        assertEquals(5 + number(coins), GameSetting.getIntValue("mycoin", 0));
        assertEquals(number(score), GameSetting.getIntValue("myscores", 0));
        assertEquals(1000000, GameSetting.getIntValue("highscores", 0));
        // Game-over labels in order: best score, this game's score, coin total.
        assertEquals(Arrays.asList("1000000", score.getString(), "" + (5 + number(coins))), labels(over));
    }

    @Test
    public void pauseStopsTheGameUntilResumeOrBack() {
        tap("btnPlay");
        FFGameLayer game = (FFGameLayer) layer();
        CCLabel score = (CCLabel) game.getChildByTag(2);
        tap("pauseGame");
        // A second tap while paused must not add another pause layer.
        tap("pauseGame");
        assertTrue(game.gameSuspended);
        int pauseLayers = 0;
        for (CCNode child : game.getChildren()) {
            pauseLayers += child instanceof FFPauseLayer ? 1 : 0;
        }
        assertEquals(1, pauseLayers);
        String frozen = score.getString();
        frames(0.5);
        assertEquals(frozen, score.getString());

        tap("btnResume");
        assertNull(game.getChildByTag(1000));
        frames(0.1);
        assertNotEquals(frozen, score.getString());

        tap("pauseGame");
        // The back key reaches the pause layer's backPress through FruitFall.onKeyDown.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(game.getChildByTag(1000));
        assertFalse(game.gameSuspended);

        tap("pauseGame");
        tap("btnReturn");
        // One second lets the scene transition finish before layer() is read.
        frames(1);
        assertTrue(layer() instanceof FFHomeLayer);
    }

    @Test
    public void gameOversAreNamedAndListedHighestFirst() {
        tap("btnPlay");
        int first = playAndName("Ann");
        tap("btnTry");
        frames(1);
        assertTrue(layer() instanceof FFGameLayer);
        int second = playAndName("Bob");
        tap("btnReturn");
        frames(1);
        assertTrue(layer() instanceof FFHomeLayer);

        tap("btnHighscore");
        List<List<String>> rows = rows();
        List<String> ann = Arrays.asList("Ann", "" + first), bob = Arrays.asList("Bob", "" + second);
        // Rows are highest first, so the name on top depends on which game scored more; columns 1
        // and 2 hold name and score, column 0 the rank.
        assertEquals(first >= second ? Arrays.asList(ann, bob) : Arrays.asList(bob, ann),
                Arrays.asList(rows.get(0).subList(1, 3), rows.get(1).subList(1, 3)));
        assertEquals(Arrays.asList("1", "2"), Arrays.asList(rows.get(0).get(0), rows.get(1).get(0)));
        tap("backBtnPress");
        assertTrue(layer() instanceof FFHomeLayer);
    }

    @Test
    public void highScoresShowTenRowsAtMost() {
        for (int i = 0; i < 12; i++) {
            // Scores run from 0 to 1100; only the top ten, 1100 down to 200, are listed, so P0 and
            // P1 are left out.
            new UserScoreHelper().addUserScore(activity, "P" + i, i * 100);
        }
        tap("btnHighscore");
        List<List<String>> rows = rows();
        assertEquals(10, rows.size());
        assertEquals(Arrays.asList("1", "P11", "1100"), rows.get(0));
        assertEquals(Arrays.asList("10", "P2", "200"), rows.get(9));
    }

    /** The high-score table's rows, top first: position, name, score. */
    static List<List<String>> rows() {
        CCNode table = null;
        for (CCNode child : layer().getChildren()) {
            // Keeps the last table view found among the layer's children.
            table = child instanceof CCTableView ? child : table;
        }
        // Cells sit under the table's first child; sorting by falling y puts the top row first,
        // because cocos2d's y grows upward.
        List<CCNode> cells = new ArrayList<CCNode>(table.getChildren().get(0).getChildren());
        cells.sort((a, b) -> Float.compare(b.getPosition().y, a.getPosition().y));
        List<List<String>> rows = new ArrayList<List<String>>();
        for (CCNode cell : cells) {
            rows.add(labels(cell));
        }
        return rows;
    }

    @Test
    public void everyThirdGameOverShowsTheInterstitial() {
        // Starting the count at 1, the first game over shows no ad, the second shows it and resets
        // the count to 0, and the third leaves it at 1.
        GameSetting.putValue("repeat_level", GameSetting.REPEAT_LEVEL_COUNT - 2);
        new FFOverLayer();
        assertEquals(0, activity.interstitial.shownCount);
        new FFOverLayer();
        assertEquals(1, activity.interstitial.shownCount);
        assertEquals(0, GameSetting.getIntValue("repeat_level", -1));
        new FFOverLayer();
        assertEquals(1, activity.interstitial.shownCount);
        assertEquals(1, GameSetting.getIntValue("repeat_level", -1));
        assertTrue(ShadowLog.getLogsForTag("Tracker").stream().anyMatch(l -> l.msg.contains("Game Over")));
    }

    void tapTile(int index) {
        // Map tiles are the layer's children from index 2 on, so tile 0 is child 2; half the
        // content size is added to hit the tile's centre from its bottom-left position.
        CCNode tile = layer().getChildren().get(2 + index);
        CGPoint p = world(tile);
        tap(p.x + tile.getContentSize().width / 2, p.y + tile.getContentSize().height / 2);
        frames(0.05);
    }

    static boolean selected(int index) {
        // Child 1 of a tile is its selection mark, visible only on the selected tile.
        return layer().getChildren().get(2 + index).getChildren().get(1).getVisible();
    }

    @Test
    public void mapStoreSellsMapsForCoinsAndTheNextGameUsesThem() {
        // 250 coins buy tile 2 but not tile 3, and tile 0 counts as already bought.
        GameSetting.putValue("mycoin", 250);
        tap("btnStore");
        frames(1);
        assertTrue(layer() instanceof FFMapLayer);

        tapTile(3);
        assertTrue(selected(3) && !selected(0));
        tap("btnBuyMap");
        assertEquals("Coin is needed.", dialogMessage());

        tapTile(0);
        tap("btnBuyMap");
        assertEquals("Already bought", dialogMessage());

        tapTile(2);
        tap("btnBuyMap");
        assertEquals("Are you going to really buy?.", dialogMessage());
        clickPositive();
        assertTrue(GameSetting.getBooleanValue(GameSetting.BUY_MAP(2), false));
        tap("btnBuyMap");
        assertEquals("Already bought", dialogMessage());

        // the top-right corner returns home, and the map screen then takes no more touches
        closeStore();
        CCNode home = layer();
        assertTrue(home instanceof FFHomeLayer);
        closeStore();
        assertSame(home, layer());

        tap("btnPlay");
        // The bought tile 2 is now the chosen map: background map3 and block sheet block3.
        assertEquals("map3.png", ((CCSprite) layer().getChildren().get(0)).getTexture().name);
        assertEquals("block3.png", ((CCSpriteSheet) layer().getChildByTag(9)).getTexture().name);

        // the free map can be chosen again, and after a restart it is played
        tap("pauseGame");
        tap("btnReturn");
        frames(1);
        tap("btnStore");
        frames(1);
        tapTile(0);
        closeStore();
        tap("btnStore");
        frames(1);
        assertTrue(selected(0) && !selected(2));
        // A fresh activity reads the stored choice, so after tile 0 was chosen again the next game
        // uses map 1.
        activity = Robolectric.buildActivity(FruitFall.class).setup().get();
        tap("btnPlay");
        assertEquals("map1.png", ((CCSprite) layer().getChildren().get(0)).getTexture().name);
    }

    void closeStore() {
        // A point 10 pixels in from the top and right edges, in cocos2d coordinates.
        tap(Macros.m_szWindow.width - 10, Macros.m_szWindow.height - 10);
        frames(1);
    }

    @Test
    public void coinPopupBlocksTheHomeButtonsUntilClosed() {
        tap("btnCoin");
        frames(0.5);
        assertNotNull(button(layer(), "btnBuyCoin"));
        // While the coin popup is open, the home screen's play button is ignored; btnBuyCoin
        // closes the popup.
        tap("btnPlay");
        frames(0.5);
        assertTrue(layer() instanceof FFHomeLayer);
        tap("btnBuyCoin");
        assertNull(button(layer(), "btnBuyCoin"));
        tap("btnPlay");
        assertTrue(layer() instanceof FFGameLayer);
    }
}
