/*
 * Checks the shared icon manager through one callback recorder, where the image size shows which
 * bitmap came back. A bundled asset answers with success. A missing bank or card gets its default
 * placeholder through onFailure. The answers are checked right after the calls, so each call has
 * answered by the time it returns.
 */
package com.payumoney.graphics;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AssetDownloadManagerTest {

    /** Records each answer as "success:WxH" or "failure:WxH". */
    static class Answers implements BitmapCallback {
        /**
         * Answers are appended in the order they arrive, so the list lines up with the order of
         * the calls.
         */
        final List<String> got = new ArrayList<>();

        @Override
        public void onSuccess(Bitmap bitmap) {
            got.add("success:" + bitmap.getWidth() + "x" + bitmap.getHeight());
        }

        @Override
        public void onFailure(Bitmap errorBitmap) {
            got.add("failure:" + errorBitmap.getWidth() + "x" + errorBitmap.getHeight());
        }
    }

    @Test
    public void loadsIconsAndFallsBackToTheLocalPlaceholders() {
        AssetDownloadManager icons = AssetDownloadManager.getInstance();
        icons.initialize(RuntimeEnvironment.getApplication(), AssetDownloadManager.Environment.PRODUCTION);
        Answers answers = new Answers();

        icons.loadBankIcon("CID000", answers);        // assets/payumoney/icons/CID000.png, 40x40
        // The cached lookup with a lowercase id still gets the 40x40 icon, so the id matches
        // regardless of case.
        icons.loadBankIconCached("cid000", answers);
        icons.loadBankIcon("NO BANK", answers);       // default_bank, 48x48
        icons.loadBankIconCached("NO BANK", answers); // remembered as failed
        // Asking for DEFAULT by name succeeds with the 48x32 placeholder, while VISA, which has no
        // icon, gets that same size as a failure.
        icons.loadCardIcon("DEFAULT", answers);       // default_card, 48x32
        icons.loadCardIcon("VISA", answers);          // no icon: default_card

        assertEquals(List.of("success:40x40", "success:40x40", "failure:48x48", "failure:48x48",
                "success:48x32", "failure:48x32"), answers.got);
    }
}
