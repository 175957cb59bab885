package com.elrenix;

import com.elrenix.gui.MenuIcons;

/**
 * One player's economy data, written and read by Gson with the economy file.
 */
public class PlayerAccount {

    public double balance;
    public int kills;
    public int deaths;
    /** Ticks spent online, 20 a second. */
    public long playtimeTicks;

    public String formattedBalance() {
        return MenuIcons.formatPrice(balance);
    }

    /** Hours and minutes, e.g. "1h 5m". */
    public String formattedPlaytime() {
        long minutes = playtimeTicks / 20 / 60;
        return (minutes / 60) + "h " + (minutes % 60) + "m";
    }
}
