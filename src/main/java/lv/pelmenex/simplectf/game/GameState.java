/*
 * Whether a capture-the-flag round is running or stopped.
 */
package lv.pelmenex.simplectf.game;

public enum GameState {
    STOPPED,
    RUNNING
}
