/*
 * Shared constants: return-time bounds, team display names, the scoreboard objective name, and the
 * NBT keys FlagItemUtil writes on flag items.
 */
package lv.pelmenex.simplectf.util;

public class CtfConstants {

    // Default settings
    public static final int DEFAULT_RETURN_TIME = 60;
    /**
     * The default of 60 lies inside this 5 to 3600 range.
     */
    public static final int MIN_RETURN_TIME = 5;
    public static final int MAX_RETURN_TIME = 3600;

    // Team names
    public static final String RED_TEAM_NAME = "Red";
    public static final String GREEN_TEAM_NAME = "Green";

    // Scoreboard objective name
    public static final String SCOREBOARD_OBJECTIVE = "ctf_score";

    // NBT keys for flag items
    public static final String FLAG_NBT_KEY = "simplectf_flag";
    /**
     * Holds lowercase "red" or "green", not the display names above.
     */
    public static final String FLAG_OWNER_KEY = "simplectf_owner";
    public static final String CAPTURE_ID_KEY = "simplectf_capture_id";
    public static final String FLAG_INDEX_KEY = "simplectf_flag_index";
}
