// Stand-in for the support library's ContextCompat: the platform's Context does the work.
package android.support.v4.content;

import android.content.Context;
import android.content.res.ColorStateList;

public class ContextCompat {
    /**
     * Needs API 23; ContextCompat falls back to Resources on older releases.
     */
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    public static ColorStateList getColorStateList(Context context, int id) {
        return context.getColorStateList(id);
    }
}
