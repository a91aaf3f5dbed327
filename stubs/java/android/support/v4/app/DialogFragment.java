// Stand-in for the support library's DialogFragment: its Host is a platform DialogFragment, which shows the dialog.
package android.support.v4.app;

import android.app.Dialog;

public class DialogFragment extends Fragment {
    public static final int STYLE_NORMAL = android.app.DialogFragment.STYLE_NORMAL;

    public void setStyle(int style, int theme) {
        host.setStyle(style, theme);
    }

    public Dialog getDialog() {
        return host.getDialog();
    }

    public void dismiss() {
        host.dismiss();
    }

    public void show(FragmentManager manager, String tag) {
        host.show(manager.fm, tag);
    }
}
