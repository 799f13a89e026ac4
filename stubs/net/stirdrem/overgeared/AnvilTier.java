// Stand-in for the anvil mod's anvil tiers.
package net.stirdrem.overgeared;

import java.util.Locale;

public enum AnvilTier {
    IRON;

    public String getDisplayName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
