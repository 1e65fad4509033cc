/*
 * Runs one round of the falling-fruit game: the fruit falls under gravity, is steered by tilt, and
 * is held up by left and right platform pieces that scroll upward every frame. The constructor
 * builds the map, the platform sheet, the fruit, the bonus sprites and the HUD, then calls
 * startGame. step moves the fruit, resolves platform contacts, rebuilds platforms that leave the
 * top at the bottom, handles bonus pickup and updates score and speed. The platform helpers share
 * the cursor fields currentPlatformTag, platformType and currentPlatformY. The round ends when the
 * fruit passes the top; coins and scores are then saved.
 */
package com.velrevex.fallingstar.Layer;

import android.util.Log;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.velrevex.fallingstar.FruitFall;
import com.velrevex.fallingstar.FruitFallApplication;
import com.velrevex.fallingstar.R;
import com.velrevex.fallingstar.common.GameSetting;
import com.velrevex.fallingstar.common.Global;
import com.velrevex.fallingstar.common.Macros;
import com.velrevex.fallingstar.common.SoundManager;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccVertex2F;

public class FFGameLayer extends CCLayer {

    /**
     * Score of the current round, not the stored best; step adds the scroll speed to it each frame
     * and the cherry bonus adds 10000.
     */
    int     nHighScore;
    int     platformType;
    /**
     * Cursor shared by initPlatform, getPlatformRect, resetPlatform and insertNewBlock, so callers
     * set it to the tag being built or moved before each call. Even tags are left pieces and odd
     * tags are right pieces.
     */
    int     currentPlatformTag;

    /**
     * Upward scroll per frame for platforms, bonus and fruit; it starts at YY and grows by 0.25*YY
     * whenever the score lands on a multiple of 2000.
     */
    float   fSpeed;
    float   currentMaxPlatformStep;
    /**
     * Layout cursor for resetPlatform, lowered after each right piece so that every left/right
     * pair shares a row.
     */
    float   currentPlatformY;
    int     platformCount;
    /**
     * Platform count at which the next bonus may appear; resetBonus pushes it 5 to 9 platforms
     * further.
     */
    int     currentBonusPlatformIndex;
    int     currentBonusType;

    float   nDirect;
    int     coin;
    /**
     * Coins already written to GameSetting this round, so saveCurrentCoin adds only the
     * difference.
     */
    int     savedCoin;
    float   cur_angle;

    boolean fruitLookingRight;
    /**
     * While true, step and the accelerometer handler return at once; pause and game over set it,
     * and startGame and resumeGame clear it.
     */
    public boolean gameSuspended;
    public InterstitialAd interstitial;

    /**
     * Fruit physics state in screen units: step integrates pos from vel and acc each frame, and
     * the accelerometer handler writes vel.x.
     */
    static class FRUIT_NODE {
        public ccVertex2F pos = new ccVertex2F();
        public ccVertex2F vel = new ccVertex2F();
        public ccVertex2F acc = new ccVertex2F();
        public float xspeed = 0;
        public float yspeed = 0;
        public float fangle = 0;

        public FRUIT_NODE() {}
    }

    FRUIT_NODE node_fruit_pos = new FRUIT_NODE();

    /**
     * Horizontal and vertical scale factors copied from Macros.m_szScale; layout sizes, offsets
     * and physics constants are multiplied by them.
     */
    float XX;
    float YY;

    public FFGameLayer() {

        //Set GA screen name
        FruitFallApplication app = new FruitFallApplication();
        Tracker mTracker = app.getTracker(FruitFallApplication.TrackerName.APP_TRACKER);
        mTracker.setScreenName("Game Layer");
        mTracker.send(new HitBuilders.AppViewBuilder()
                .build());

        XX = Macros.m_szScale.width;
        YY = Macros.m_szScale.height;
        // current map number
        Global.nMapNo = GameSetting.getIntValue("map_no", 0) + 1;

        String szMapName = String.format("map%d.png", Global.nMapNo);
        CCSprite spMapBG = CCSprite.sprite(szMapName);
        Macros.LOCATE_NODE_CENTER(this, spMapBG);

        // add blocks
        String szBlockName = String.format("block%d.png", Global.nMapNo);
        CCSpriteSheet sbnBlocks = CCSpriteSheet.spriteSheet(szBlockName);
        // initPlatform, resetPlatform, insertNewBlock and step find this sheet by tag 9. The
        // platforms are its children and share its texture. z 1 keeps them under the fruit and
        // bonus at z 2 and the HUD at z 3.
        this.addChild(sbnBlocks, 1, 9);
        initPlatforms();

        // add fruit
        CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("fruits.plist");
        String[] szFruits = new String[] {
                "apple.png", "kiwi.png", "orange.png", "plum.png", "waterm.png"
        };
        CCSprite spFruit = CCSprite.sprite(
                CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(szFruits[Global.nMapNo - 1]));
        spFruit.setScale(XX);
        addChild(spFruit, 2, Global.kFruitStartTag);
        String[] szItems = new String[] {
                "cherrie.png", "money.png"
        };
        // One hidden sprite per bonus type, tagged kBonusStartTag + ordinal so resetBonus and step
        // can pick the current one; szItems needs an entry for each ordinal.
        for (int i = 0; i < Global.kBonus.kNumBonuses.ordinal(); i++) {
            CCSprite spBonus = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(szItems[i]));
            spBonus.setScale(XX);
            this.addChild(spBonus, 2, Global.kBonusStartTag + i);
            spBonus.setVisible(false);
        }

        CCSprite spCoinImg = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("money.png"));
        Macros.POSITION_NODE(spCoinImg, spCoinImg.getContentSize().width / 2, Macros.m_szLogical.height - spCoinImg.getContentSize().height
                / 2);
        spCoinImg.setScale(XX);

        addChild(spCoinImg, 3);

        CCLabel lbCoin = CCLabel.makeLabel("0", CGSize.make(200, 40), CCLabel.TextAlignment.LEFT, "Helvetica-Bold", 20.0f);
        lbCoin.setColor(ccColor3B.ccYELLOW);
        Macros.LOCATE_NODE(lbCoin, Macros.m_szLogical.width / 2, Macros.m_szLogical.height - spCoinImg.getContentSize().height * 3 / 4);
        this.addChild(lbCoin, 3, Global.kCoinLabel);

        CCLabel lbScore = Macros.MAKE_LABEL("0", "Helvetica-Bold", 30);
        lbScore.setColor(ccColor3B.ccORANGE);
        Macros.LOCATE_NODE(lbScore, Macros.m_szLogical.width / 2, Macros.m_szLogical.height - lbScore.getContentSize().height * 2);
        this.addChild(lbScore, 3, Global.kScoreLabel);

        CCMenuItemImage itemPause = CCMenuItemImage.item("pause_normal.png", "pause_normal.png", this, "pauseGame");
        Macros.CORRECT_SCALE(itemPause);
        CCMenu menu = CCMenu.menu(itemPause);
        menu.setPosition(Macros.m_szWindow.width - itemPause.getContentSize().width * Macros.m_szScale.width,
                Macros.m_szWindow.height - itemPause.getContentSize().height * Macros.m_szScale.height);
        addChild(menu, 3);

        // Schedule a selector to be called every frame
        this.schedule("step");
        this.setIsTouchEnabled(false);
        // Movement comes only from tilt, through ccAccelerometerChanged.
        this.setIsAccelerometerEnabled(true);

        // Android views may only be touched on the UI thread, so the banner is shown from there
        // rather than from the cocos2d thread.
        CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FruitFall.getMainActivity().showbannerAd();
            }
        });

        startGame();
    }

    /**
     * Builds one sprite per platform tag, then lays them all out through resetPlatforms.
     */
    public void initPlatforms() {
        currentPlatformTag = Global.kPlatformsStartTag;
        while (currentPlatformTag < Global.kPlatformsStartTag + Global.kNumPlatforms) {
            initPlatform();
            currentPlatformTag++;
        }
        resetPlatforms();
    }

    public void initPlatform() {
        // A new type is rolled only on even (left) tags, so the next odd (right) tag reuses it and
        // both pieces come from the same row of getPlatformRect.
        if (currentPlatformTag % 2 == 0) {
            platformType = (int) (Math.random() * 100.0f) % 4;
        }

        CCSpriteSheet stsBlockManager = (CCSpriteSheet) this.getChildByTag(9);

        CCSprite stPlatform = CCSprite.sprite(stsBlockManager.getTexture(), getPlatformRect());
        stsBlockManager.addChild(stPlatform, 5, currentPlatformTag);

        Macros.CORRECT_SCALE(stPlatform);
    }

    public CGRect getPlatformRect() {
        // Each row is one platform type, holding the left piece in column 0 and the right piece in
        // column 1 as rectangles in the block texture.
        CGRect[][] rtPlatforms = {

        {
                CGRect.make(5, 6, 165, 38), CGRect.make(226, 6, 101, 38)
        },

        {
                CGRect.make(5, 46, 40, 38), CGRect.make(99, 46, 226, 38)
        },

        {
                CGRect.make(5, 85, 209, 38), CGRect.make(267, 85, 59, 38)
        },

        {
                CGRect.make(5, 123, 139, 38), CGRect.make(201, 123, 125, 38)
        }
        };

        // Relies on platformType (0..3) and currentPlatformTag already being set; for example, an
        // odd tag with type 2 gives the 59-wide right piece.
        return rtPlatforms[platformType][currentPlatformTag % 2];
    }

    /**
     * Puts every platform back on its starting row and clears the bonus counters; both
     * initPlatforms and startGame call it.
     */
    void resetPlatforms() {
        currentPlatformY = 280 * YY;
        currentPlatformTag = Global.kPlatformsStartTag;
        currentMaxPlatformStep = (60f) * YY;
        currentBonusPlatformIndex = 0;
        currentBonusType = 0;
        platformCount = 0;

        while (currentPlatformTag < Global.kPlatformsStartTag + Global.kNumPlatforms) {
            resetPlatform();
            currentPlatformTag++;
        }
    }

    void resetPlatform() {

        CCSpriteSheet stsBlockManager = (CCSpriteSheet) this.getChildByTag(9);

        CCSprite platform = (CCSprite) stsBlockManager.getChildByTag(currentPlatformTag);
        CGSize size = platform.getContentSize();

        float x;
        // Left pieces sit flush with the left edge and right pieces flush with the right edge,
        // using the content width scaled by XX.
        if (currentPlatformTag % 2 == 0) { // left platform
            x = (size.width / 2) * XX;
        } else {// right platform
            x = Macros.m_szWindow.width - ((size.width / 2) * XX);
        }

        platform.setPosition(x, currentPlatformY);
        platformCount++;

        // The row advances only after a right piece. In YY units the rows fall at 280, 187, 94, 1
        // and -92; once a row has been placed below 0, the next one jumps to 25.
        if (currentPlatformTag % 2 != 0) {
            if (currentPlatformY < 0) {
                currentPlatformY = 25f * YY;
            } else {
                currentPlatformY -= (93f * YY);
            }
        }
    }

    // insert a new platform at the bottom.
    void insertNewBlock(CGPoint ptNew) {

        // Same pairing rule as initPlatform: a type is rolled only for left pieces.
        if (currentPlatformTag % 2 == 0) {
            platformType = (int) ((Math.random() * 100.0f) % 4);
        }

        // add platform
        CCSpriteSheet stsPlatformManager = (CCSpriteSheet) this.getChildByTag(9);
        CCSprite platform = CCSprite.sprite(stsPlatformManager.getTexture(), getPlatformRect());
        // The rebuilt platform takes the tag of the one step removed, so the tag loops in step
        // still find one sprite per tag.
        stsPlatformManager.addChild(platform, 3, currentPlatformTag);

        Macros.CORRECT_SCALE(platform);

        CGSize size = platform.getContentSize();

        float x;
        if (currentPlatformTag % 2 == 0) { // left platform
            x = (size.width / 2) * XX;
        } else {// right platform
            x = Macros.m_szWindow.width - ((size.width / 2) * XX);
        }

        // New pieces appear at 10*YY near the bottom and scroll up from there.
        platform.setPosition(x, 10f * YY);
        platformCount++;

        // add bonus
        if (platformCount >= currentBonusPlatformIndex) {
            CCSprite bonus = (CCSprite) this.getChildByTag(Global.kBonusStartTag + currentBonusType);
            if (!bonus.getVisible()) {
                // random position
                int bonusX = (int) ((Math.random() * 100.0f) % 2);
                if (bonusX % 2 == 0) { // left platform
                    x = (size.width / 2) * XX;
                } else {// right platform
                    x = Macros.m_szWindow.width - ((size.width / 2) * XX);
                }

                bonus.setPosition(x, 40 * YY);
                bonus.setVisible(true);
            }
        }
    }

    // Reset fruit
    void resetFruit() {
        CCSprite spFruit = (CCSprite) this.getChildByTag(Global.kFruitStartTag);

        // Starts the fruit at (100, 400) scaled, at rest, with only downward acceleration.
        node_fruit_pos.pos.setCGPoint(CGPoint.ccp(100 * XX, 400 * YY));
        node_fruit_pos.vel.setCGPoint(CGPoint.ccp(0, 0));
        node_fruit_pos.acc.setCGPoint(CGPoint.ccp(0, -250 * YY)); // gravity

        node_fruit_pos.xspeed = 3f * XX;
        node_fruit_pos.yspeed = 30f * YY;

        spFruit.setPosition(node_fruit_pos.pos.getCGPoint());
    }

    void resetBonus() {
        // Hides the bonus that was current before the next one is rolled.
        CCSprite bonus = (CCSprite) this.getChildByTag(Global.kBonusStartTag + currentBonusType);
        bonus.setVisible(false);

        // random bonus
        currentBonusPlatformIndex += (int) ((Math.random() * 100.0f) % 5 + 5);
        currentBonusType = (int) ((Math.random() * 100.0f) % Global.kBonus.kNumBonuses.ordinal());
    }

    /**
     * Applies the effect of the collected bonus item.
     */
    public void applyItemEffect() {
        SoundManager.sharedSoundManager().playEffect(R.raw.item);
        // currentBonusType still names the bonus that was picked up; resetBonus at the end rolls
        // the next one.
        switch (Global.kBonus.values()[currentBonusType]) {
            case kBonusCherry:
                nHighScore += 10000;
                scoreVibration();
                break;
            case kBonusMoney:
                coin += 10;
                String szCoin = String.format("%d", coin);
                CCLabel coinLabel = (CCLabel) this.getChildByTag(Global.kCoinLabel);
                coinLabel.setString(szCoin);
                break;
            default:
                break;
        }
        resetBonus();
    }

    public void scoreVibration() {
        String szScore = String.format("%d", nHighScore);
        CCLabel scoreLabel = (CCLabel) this.getChildByTag(Global.kScoreLabel);
        scoreLabel.setString(szScore);

        // Squashes the label wide and short, then restores it, three times, for 1.2 seconds in
        // all.
        CCFiniteTimeAction a1 = CCScaleTo.action(0.2f, 1.5f * XX, 0.8f * YY);
        CCFiniteTimeAction a2 = CCScaleTo.action(0.2f, 1.0f * XX, 1.0f * YY);

        scoreLabel.runAction(CCSequence.actions(a1, a2, a1, a2, a1, a2));
    }

    public void startGame() {
        nHighScore = 0;
        // Scrolling starts at one scaled unit per frame.
        fSpeed = YY;
        cur_angle = 0;

        coin = 0;
        savedCoin = 0;

        resetPlatforms();
        resetFruit();
        resetBonus();
        gameSuspended = false;

        SoundManager.sharedSoundManager().playMusic(R.raw.game);
    }

    // Paused game
    public void pauseGame(Object sender) {

        //Send out Pause Event
        FruitFallApplication app = new FruitFallApplication();
        Tracker mTracker = app.getTracker(FruitFallApplication.TrackerName.APP_TRACKER);
        mTracker.setScreenName("Game Paused");
        mTracker.send(new HitBuilders.AppViewBuilder()
                .build());

        // The guard keeps repeated taps from stacking pause layers or saving coins twice.
        if (!gameSuspended) {
            gameSuspended = true;
            saveCurrentCoin();

            SoundManager.sharedSoundManager().pauseMusic();

            FFPauseLayer layer = new FFPauseLayer();
            // z 5 puts the pause layer above the HUD at z 3; tag 1000 lets it be found by tag.
            layer.setTag(1000);

            this.addChild(layer, 5);
        }
    }

    // resume game
    public void resumeGame() {

        // Send out Resume game
        FruitFallApplication app = new FruitFallApplication();
        Tracker mTracker = app.getTracker(FruitFallApplication.TrackerName.APP_TRACKER);
        mTracker.setScreenName("Game Resume");
        mTracker.send(new HitBuilders.AppViewBuilder()
                .build());

        // step was never unscheduled on pause, so clearing the flag lets it run again on the next
        // frame.
        gameSuspended = false;

        SoundManager.sharedSoundManager().playMusic(R.raw.game);
    }

    // Main Game Loop.
    public void step(float dt) {
        if (gameSuspended) {
            return;
        }

        // stop game world and show high scores
        if (node_fruit_pos.pos.y > Macros.m_szWindow.height) {
            this.unschedule("step");
            showHighscores();
            return;
        }

        float max_x, min_x;

        // calculate fruit status
        CCSprite spFruit = (CCSprite) this.getChildByTag(Global.kFruitStartTag);
        CGSize nodeSize = spFruit.getContentSize();
        // The factors are fixed per frame rather than taken from dt. With acc.y = -250*YY, vel.y
        // drops by 12.5*YY each frame and pos.y moves by a twentieth of vel.y.
        node_fruit_pos.pos.x += node_fruit_pos.vel.x * 0.008f;
        node_fruit_pos.vel.y += node_fruit_pos.acc.y * 0.05f;
        node_fruit_pos.pos.y += node_fruit_pos.vel.y * 0.05f;

        // region x
        max_x = Macros.m_szWindow.width - (nodeSize.width / 2) * XX;
        min_x = (nodeSize.width / 2) * XX;

        if (node_fruit_pos.pos.x < min_x) {
            node_fruit_pos.pos.x = min_x;
        }

        if (node_fruit_pos.pos.x > max_x) {
            node_fruit_pos.pos.x = max_x;
        }

        // The facing flag flips only beyond plus or minus 30*XX, so small tilts around zero don't
        // toggle it.
        if (node_fruit_pos.vel.x < -30.0f * XX && fruitLookingRight) {
            fruitLookingRight = false;
            nDirect = -1.0f;
        } else if (node_fruit_pos.vel.x > 30.0f * XX && !fruitLookingRight) {
            fruitLookingRight = true;
            nDirect = 1.0f;
        }

        // region y
        float fPlatformSpeed = 0;
        // Below mid screen the fruit is held at the midline and everything scrolls an extra 3*YY
        // per frame instead, so the view follows a falling fruit.
        if (node_fruit_pos.pos.y < Macros.m_szWindow.height / 2) {
            node_fruit_pos.pos.y = Macros.m_szWindow.height / 2;
            fPlatformSpeed = 3.0f * YY;
        }

        // The fruit rises by the same amount as the platforms, so it keeps its place relative to
        // the piece it stands on.
        currentPlatformY -= (fSpeed + fPlatformSpeed);
        node_fruit_pos.pos.y += (fSpeed + fPlatformSpeed);

        // restore platform.
        int t;
        CCSpriteSheet stsPlatformManager = (CCSpriteSheet) this.getChildByTag(9);

        for (t = Global.kPlatformsStartTag; t < Global.kPlatformsStartTag + Global.kNumPlatforms; t++) {
            CCSprite platform = (CCSprite) stsPlatformManager.getChildByTag(t);

            CGSize platform_size = platform.getContentSize();
            CGPoint platform_pos = platform.getPosition();

            float platform_left = platform_pos.x - (platform_size.width / 2) * XX;
            float platform_right = platform_pos.x + (platform_size.width / 2) * XX;

            // invert vel y
            float min_y = platform_pos.y + ((platform_size.height + nodeSize.height) / 2 - 5)
                    * YY;

            // A fruit centre between the platform centre and min_y gets an upward velocity of
            // 30*YY, so it is pushed back up instead of sinking into the piece.
            if (node_fruit_pos.pos.x > platform_left && node_fruit_pos.pos.x < platform_right) {
                if (node_fruit_pos.pos.y > platform_pos.y && node_fruit_pos.pos.y < min_y) {
                    node_fruit_pos.vel.y = 30.0f * YY;
                }
            }

            // landing
            if ((node_fruit_pos.pos.x > platform_left && node_fruit_pos.pos.x < platform_right)) {
                // A centre just under the platform centre snaps to min_y minus the height; in the
                // example above the band is 96 to 100 and the fruit is set to 96.
                if (node_fruit_pos.pos.y < platform_pos.y && node_fruit_pos.pos.y > min_y
                        - (platform_size.height) * YY) {
                    // reset position
                    node_fruit_pos.pos.y = min_y - (platform_size.height) * YY;
                }
            }
        }

        CGPoint pos;
        // update platforms' positions
        for (t = Global.kPlatformsStartTag; t < Global.kPlatformsStartTag + Global.kNumPlatforms; t++) {
            CCSprite platform = (CCSprite) stsPlatformManager.getChildByTag(t);
            pos = platform.getPosition();
            pos.set(pos.x, pos.y + fSpeed + fPlatformSpeed);
            // A platform past the top is removed and rebuilt at the bottom under the same tag;
            // currentPlatformTag is set first because insertNewBlock and getPlatformRect read it.
            if (pos.y > Macros.m_szWindow.height) {
                currentPlatformTag = t;
                stsPlatformManager.removeChild(platform, true);

                insertNewBlock(pos);
            } else {
                platform.setPosition(pos);
            }
        }

        // update bonus
        CCSprite bonus = (CCSprite) this.getChildByTag(Global.kBonusStartTag + currentBonusType);
        if (bonus.getVisible()) {
            CGPoint bonus_pos = bonus.getPosition();
            // Pickup uses a square of 20*YY either side of the bonus centre on both axes.
            float range = 20f * YY;

            if (node_fruit_pos.pos.x > bonus_pos.x - range
                    && node_fruit_pos.pos.x < bonus_pos.x + range) {
                if (node_fruit_pos.pos.y > bonus_pos.y - range
                        && node_fruit_pos.pos.y < bonus_pos.y + range) {
                    applyItemEffect();
                }
            }
        }

        if (bonus.getVisible()) {
            pos = bonus.getPosition();
            pos.y += fSpeed + fPlatformSpeed;
            // A bonus that scrolls off the top is dropped without its effect, and the next one is
            // scheduled.
            if (pos.y > Macros.m_szWindow.height) {
                resetBonus();
            } else {
                bonus.setPosition(pos);
            }
        }

        spFruit.setPosition(node_fruit_pos.pos.x, node_fruit_pos.pos.y);

        // Keeps the angle within about one turn either side before spin is added; a vel.x of
        // 200*XX turns the fruit 10 degrees per frame.
        if (cur_angle > 360.0f) {
            cur_angle -= 360;
        } else if (cur_angle < -360.0f) {
            cur_angle += 360;
        }
        cur_angle += node_fruit_pos.vel.x / 20.0f / XX;
        spFruit.setRotation(cur_angle);

        // The score grows by the whole part of fSpeed each frame. If YY is below 1 that part is 0,
        // so the score stays at 0 and the multiple-of-2000 test raises the speed every frame until
        // it reaches 1.
        nHighScore += (int) fSpeed;
        if (nHighScore % 2000 == 0) {
            fSpeed += (0.25F * YY);
        }

        String scoreStr = String.format("%d", nHighScore);

        CCLabel scoreLabel = (CCLabel) this.getChildByTag(Global.kScoreLabel);
        scoreLabel.setString(scoreStr);
    }

    // Called when accelerometer values change.
    @Override
    public void ccAccelerometerChanged(float accelX, float accelY, float accelZ) {
        if (gameSuspended) {
            return;
        }

        // Low-pass filter: keeps 10% of the old velocity and adds 90% of the negated tilt times
        // 500; accelX = -0.2 gives 0.1*old + 90.
        float accel_filter = 0.1f;
        node_fruit_pos.vel.x = ((node_fruit_pos.vel.x * accel_filter) + (-accelX * (1.0f - accel_filter)) * 500f);
    }

    private void saveCurrentCoin() {
        // Only the coins gained since the last save (a pause) are added to the stored total.
        int prevCoins = GameSetting.getIntValue("mycoin", 0);
        // Pause, then game over: with coin at 30 on pause, +30 is stored and savedCoin becomes 30;
        // with coin at 40 at the end, only +10 is stored.
        GameSetting.putValue("mycoin", coin - savedCoin + prevCoins);
        savedCoin = coin;
    }

    private void showHighscores() {
        gameSuspended = true;
        saveCurrentCoin();

        // The best score is replaced only when beaten, while the last score is stored every time.
        int nPrevHighscore = GameSetting.getIntValue("highscores", 0);

        if (nPrevHighscore < nHighScore) {
            GameSetting.putValue("highscores", nHighScore);
        }

        GameSetting.putValue("myscores", nHighScore);

        // Fades to the game-over layer over 0.75 seconds.
        Macros.REPLACE_LAYER_WITH_TRANS(this, new FFOverLayer(), CCFadeTransition.class, 0.75f);
    }

    @Override
    public void onExit() {
        // Stops step first so that no frame runs while children and sprite frames are torn down.
        this.unscheduleAllSelectors();

        CCSpriteFrameCache.sharedSpriteFrameCache().removeSpriteFrames();
        CCSpriteFrameCache.sharedSpriteFrameCache().removeSpriteFrame("fruits.plist");

        ((FruitFall) CCDirector.sharedDirector().getActivity()).removeBanner();

        removeAllChildren(true);
        super.onExit();
    }

    @Override
    public void onEnter() {
        super.onEnter();
        Log.v("Enyre", "OnEnter GameLayer");
    }
}
