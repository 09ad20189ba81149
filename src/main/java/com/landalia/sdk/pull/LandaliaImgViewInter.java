package com.landalia.sdk.pull;

/**
 * Marks the loading image view that LandaLiaPullStream adds over the player and removes later.
 */
public interface LandaliaImgViewInter {
}
