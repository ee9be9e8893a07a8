// Stand-in for Minecraft 26.1's PermissionSet: a permission level.
package net.minecraft.server.permissions;

public record PermissionSet(int level) {
    public boolean hasPermission(int permission) {
        return level >= permission;
    }
}
