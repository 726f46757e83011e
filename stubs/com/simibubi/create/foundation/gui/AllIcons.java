/* Stand-in for Create 6's AllIcons (not the real class): only what the telririo mod and its example host call. */
package com.simibubi.create.foundation.gui;

/** The GUI icons the mod names (no images here). */
public enum AllIcons {
    I_MTD_USER_MODE,
    I_TARGET,
    I_FOLLOW_DIAGONAL,
    I_FOLLOW_MATERIAL
}
