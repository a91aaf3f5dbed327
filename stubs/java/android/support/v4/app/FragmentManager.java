// Stand-in for the support library's FragmentManager: a wrapper over the platform's FragmentManager.
package android.support.v4.app;

public class FragmentManager {
    final android.app.FragmentManager fm;

    FragmentManager(android.app.FragmentManager fm) {
        this.fm = fm;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(fm.beginTransaction());
    }

    public Fragment findFragmentByTag(String tag) {
        android.app.Fragment host = fm.findFragmentByTag(tag);
        return host instanceof Fragment.Host ? ((Fragment.Host) host).f : null;
    }
}
