// Stand-in for the support library's Fragment: a plain object run by a platform fragment (its Host),
// so that getFragmentManager() can answer with the support FragmentManager (the platform's method is final).
package android.support.v4.app;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    final Host host = new Host(this);

    public FragmentActivity getActivity() {
        return (FragmentActivity) host.getActivity();
    }

    public Bundle getArguments() {
        return host.getArguments();
    }

    public void setArguments(Bundle args) {
        host.setArguments(args);
    }

    public View getView() {
        return host.getView();
    }

    public boolean isAdded() {
        return host.isAdded();
    }

    public Resources getResources() {
        return host.getResources();
    }

    public String getString(int resId) {
        return host.getString(resId);
    }

    /**
     * Each call wraps the platform manager in a new object, so repeated calls give different
     * instances; the support library returns the one manager the fragment is in.
     */
    public FragmentManager getFragmentManager() {
        android.app.FragmentManager fm = host.getFragmentManager();
        return fm == null ? null : new FragmentManager(fm);
    }

    public FragmentManager getChildFragmentManager() {
        return new FragmentManager(host.getChildFragmentManager());
    }

    public void startActivity(Intent intent) {
        host.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        host.startActivityForResult(intent, requestCode);
    }

    /**
     * Does nothing here; the support library stores the hint and may defer starting a fragment
     * whose hint is false.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The platform fragment that carries a support Fragment; a dialog only for a DialogFragment. */
    public static class Host extends android.app.DialogFragment {
        Fragment f;

        public Host() {
        }

        Host(Fragment f) {
            this.f = f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (!(f instanceof DialogFragment)) {
                setShowsDialog(false);
            }
            f.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return f.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onStart() {
            super.onStart();
            f.onStart();
        }

        @Override
        public void onStop() {
            super.onStop();
            f.onStop();
        }

        @Override
        public void onResume() {
            super.onResume();
            f.onResume();
        }

        @Override
        public void onPause() {
            super.onPause();
            f.onPause();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            f.onDestroy();
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            f.onHiddenChanged(hidden);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }
}
