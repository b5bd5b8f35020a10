package demo;

import android.app.Dialog;
import android.content.Context;

import com.jy.game.R;

/**
 * Full-screen splash that covers the game activity until the script is ready; it cannot be
 * cancelled by the player.
 */
public class SplashDialog extends Dialog {

    public SplashDialog(Context context) {
        super(context, R.style.splash_dialog_style);
        setContentView(R.layout.splash_dialog);
        // The back key and outside touches leave it open; it closes only when dismissed in code.
        setCancelable(false);
    }

    public void showSplash() {
        show();
    }

    /**
     * Called from the script's thread too: Dialog.dismiss posts itself to the UI thread then.
     */
    public void dismissSplash() {
        dismiss();
    }
}
