// Stand-in for the anvil mod's forging qualities, lowest first.
package net.stirdrem.overgeared;

public enum ForgingQuality { NONE, POOR, MASTER }
