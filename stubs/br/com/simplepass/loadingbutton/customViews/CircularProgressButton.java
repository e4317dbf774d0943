/*
 * Stand-in for the loading-button library (not served by any registry), written from its callers:
 * a button that, while it works, shows that it does, and reverts on request. Whether it is enabled
 * stays with its caller.
 */
package br.com.simplepass.loadingbutton.customViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class CircularProgressButton extends AppCompatButton {

    private CharSequence idleText;

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the work in progress: the text gives way to an ellipsis. */
    public void startAnimation() {
        if (idleText == null) idleText = getText();
        setText("…");
    }

    /** Back to the idle button; then the callback runs. */
    public void revertAnimation(Function0<Unit> onReverted) {
        if (idleText != null) setText(idleText);
        idleText = null;
        onReverted.invoke();
    }
}
