/* Stand-in for the MDToast library: shows its text as an Android Toast. */
package com.valdesekamdem.library.mdtoast;

import android.content.Context;
import android.widget.Toast;

public class MDToast {
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;

    private final Toast toast;

    private MDToast(Toast toast) {
        this.toast = toast;
    }

    public static MDToast makeText(Context context, String text, int duration) {
        return new MDToast(Toast.makeText(context, text, duration));
    }

    public void show() {
        toast.show();
    }
}
