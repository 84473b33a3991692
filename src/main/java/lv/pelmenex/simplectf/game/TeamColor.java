/*
 * The two teams. ScoreManager and TeamManager treat any value other than RED as GREEN.
 */
package lv.pelmenex.simplectf.game;

public enum TeamColor {
    RED, GREEN
}
