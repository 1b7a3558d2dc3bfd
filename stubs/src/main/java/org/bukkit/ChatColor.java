// Stand-in of the Bukkit API: chat formatting codes, each a section sign and the game's code.
package org.bukkit;

public enum ChatColor {
    BLACK('0'), BLUE('9'), GOLD('6'), RED('c'), LIGHT_PURPLE('d'), BOLD('l');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
