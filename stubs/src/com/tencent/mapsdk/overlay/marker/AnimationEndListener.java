// Stand-in for an internal of the Tencent Map SDK (raster) that the project's copy of its marker engine
// (MarkerOverlay) uses: an Animation.AnimationListener whose subclasses only care about the end of the animation.
package com.tencent.mapsdk.overlay.marker;

import android.view.animation.Animation;

abstract class AnimationEndListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
