// Stand-in for Minecraft's ResourceLocation.
package net.minecraft.resources;

import java.util.regex.*;

public record ResourceLocation(String namespace, String path) {
    private static final Pattern ID = Pattern.compile("(?:([a-z0-9_.-]+):)?([a-z0-9_./-]+)");

    /**
     * Nothing is checked here; Minecraft's throws on characters outside the allowed set.
     */
    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    /** Null unless the text is a valid id; a bare path takes the minecraft namespace. */
    public static ResourceLocation tryParse(String text) {
        Matcher matcher = ID.matcher(text);
        if (!matcher.matches()) return null;
        return new ResourceLocation(matcher.group(1) == null ? "minecraft" : matcher.group(1), matcher.group(2));
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
