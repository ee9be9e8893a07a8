// Stand-in for Minecraft 26.1's User.
package net.minecraft.client;

public record User(String name) {
    public String getName() {
        return name;
    }
}
