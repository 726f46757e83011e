/* Stand-in for Create 6's INamedIconOptions (not the real interface): only what the telririo mod and its example host call. */
package com.simibubi.create.foundation.blockEntity.behaviour.scrollValue;

import com.simibubi.create.foundation.gui.AllIcons;

/** An option of a ScrollOptionBehaviour: its icon and its name's translation key. */
public interface INamedIconOptions {
    AllIcons getIcon();

    String getTranslationKey();
}
