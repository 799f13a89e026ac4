// Stand-in for the anvil mod's recipe book categories.
package net.stirdrem.overgeared.client;

public enum ForgingBookCategory { MISC }
