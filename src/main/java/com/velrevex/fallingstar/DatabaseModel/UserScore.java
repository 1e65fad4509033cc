/*
 * Immutable pair of a player's name and score. UserScoreHelper builds one from each database row,
 * and callers read it back through the two getters.
 */
package com.velrevex.fallingstar.DatabaseModel;

/**
 * A player's name and score.
 */
public class UserScore {
    private final String userName;
    private final int score;

    public UserScore(String userName, int score) {
        this.userName = userName;
        this.score = score;
    }

    public String getUserName() {
        return userName;
    }

    public int getScore() {
        return score;
    }
}
