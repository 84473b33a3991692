/*
 * Stages a flag passes through: at base, carried, dropped or captured.
 */
package lv.pelmenex.simplectf.game;

public enum FlagState {
    AT_BASE,
    CARRIED,
    DROPPED,
    CAPTURED
}
