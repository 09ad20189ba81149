package com.landalia.sdk.pull;

import android.content.Context;
import android.widget.ImageView;

/**
 * The loading image (last frame) shown over the player while a stream is not yet rendering.
 */
public class LandaLiaImgView extends ImageView implements LandaliaImgViewInter {
    public LandaLiaImgView(Context context) {
        super(context);
    }
}
