/*
 * Stand-in for the showcase guide library's GuideListener (smartdevelop.ir.eram.showcaseviewlib, not
 * served by any registry here): told, with the target view, when a GuideView is dismissed.
 */
package smartdevelop.ir.eram.showcaseviewlib.listener;

import android.view.View;

public interface GuideListener {
    void onDismiss(View view);
}
