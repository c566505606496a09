/*
 * Run on the UI thread by FrameRotator once per timer tick. It advances the rotator's shared
 * frameIndex, which starts at -1, so with four frames the ticks show 0, 1, 2, 3, 0 and so on.
 */
package com.payu.socketverification.widgets;

// Shows the next loader frame, wrapping back to the first one.
final class FrameUpdater implements Runnable {
    final FrameRotator rotator;

    FrameUpdater(FrameRotator rotator) {
        this.rotator = rotator;
    }

    @Override
    public final void run() {
        if (rotator.dialog.activity == null) {
            return;
        }
        rotator.frameIndex++;
        if (rotator.frameIndex >= rotator.drawables.length) {
            rotator.frameIndex = 0;
        }

        rotator.imageView.setImageBitmap(null);
        rotator.imageView.destroyDrawingCache();
        rotator.imageView.refreshDrawableState();
        rotator.imageView.setImageDrawable(rotator.drawables[rotator.frameIndex]);
    }
}
