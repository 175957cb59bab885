// Stand-in for the game's menu types: chests of one, three and six rows.
package net.minecraft.world.inventory;

public final class MenuType {
    public static final MenuType GENERIC_9x1 = new MenuType();
    public static final MenuType GENERIC_9x3 = new MenuType();
    public static final MenuType GENERIC_9x6 = new MenuType();

    private MenuType() {
    }
}
