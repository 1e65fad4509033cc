/*
 * Shared game constants (node tags, platform and bonus spacing, frame rate) plus mutable static
 * state for sound, the chosen character and the chosen map, read and written across layers.
 */
package com.velrevex.fallingstar.common;

public class Global {
    public static final int kScoreLabel = 2;
    public static final int kCoinLabel = 1;
    /**
     * kNumBonuses is a count sentinel: its ordinal 2 equals the number of real bonuses before it.
     */
    public enum kBonus {
        kBonusCherry, kBonusMoney, kNumBonuses};
    public static final int   kNumPlatforms       = 10;
    /**
     * A platform step is taken from the range 50 to 300.
     */
    public static final int   kMinPlatformStep    = 50;
    public static final int   kMaxPlatformStep    =300;
    public static final int   kMinBonusStep       = 5;  // minimum number of platforms before next bonus
    public static final int   kMaxBonusStep       =10;

    public static final int   kTotalMapCount      = 4;
    public static final int   kSpriteManager      = 0;
    /**
     * With ten platforms tagged from 10, tags 10 to 19 stay below kBonusStartTag 30.
     */
    public static final int   kPlatformsStartTag  =10;
    public static final int   kBonusStartTag      =30;
    public static final int   kFruitStartTag      =40;

    public static final int   kPlatformTopPadding =5;// min vertical padding between the current platform and the former
    public static final int   kFPS                =60;
    public static int   se_id = 0;
    public static boolean bMusic;
    public static int   nChrNo = 0;
    public static int   nMapNo = 1;
}
