/*
 * Client-side copy of the last HUD totals sent by the server. CtfStatsPacket.handle overwrites
 * every field at once through update. Until the first packet arrives, running is false and every
 * count is zero.
 */
package lv.pelmenex.simplectf.network;

public class ClientStats {
    /**
     * Mirrors whether the server's game state was RUNNING when the packet was built.
     */
    public static boolean running;
    public static int redCaptures;
    public static int greenCaptures;
    public static int redDeaths;
    public static int greenDeaths;
    public static int redCarrierDeaths;
    public static int greenCarrierDeaths;

    public static void update(boolean gameRunning, int redCaptures, int greenCaptures, int redDeaths, int greenDeaths, int redCarrierDeaths, int greenCarrierDeaths) {
        ClientStats.running = gameRunning;
        ClientStats.redCaptures = redCaptures;
        ClientStats.greenCaptures = greenCaptures;
        ClientStats.redDeaths = redDeaths;
        ClientStats.greenDeaths = greenDeaths;
        ClientStats.redCarrierDeaths = redCarrierDeaths;
        ClientStats.greenCarrierDeaths = greenCarrierDeaths;
    }
}
