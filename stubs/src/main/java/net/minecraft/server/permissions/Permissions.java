// Stand-in for Minecraft 26.1's Permissions: command permission levels.
package net.minecraft.server.permissions;

public final class Permissions {
    public static final int COMMANDS_ADMIN = 3;
    public static final int COMMANDS_OWNER = 4;
}
