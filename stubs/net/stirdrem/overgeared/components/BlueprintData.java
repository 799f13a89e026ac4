// Stand-in for the anvil mod's blueprint data.
package net.stirdrem.overgeared.components;

public record BlueprintData(String toolType) {
}
