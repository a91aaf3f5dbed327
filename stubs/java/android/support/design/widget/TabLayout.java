// Stand-in for the design library's TabLayout: a scrolling row of tabs; a click on a tab selects it.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {
    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selected;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        return new Tab();
    }

    /** The first tab added is selected. */
    public void addTab(Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        if (selected == null) {
            tab.select();
        }
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public class Tab {
        final FrameLayout view = new FrameLayout(getContext());
        int position;

        Tab() {
            view.setOnClickListener(v -> select());
        }

        public Tab setCustomView(View customView) {
            view.removeAllViews();
            view.addView(customView);
            return this;
        }

        public int getPosition() {
            return position;
        }

        /**
         * Unlike the design library, which throws for a tab never added to a TabLayout, this stub
         * selects any tab, and it notifies listeners in the order they were added, where the
         * library goes from the last added to the first.
         */
        public void select() {
            Tab old = selected;
            List<OnTabSelectedListener> ls = new ArrayList<>(listeners);
            if (old == this) {
                for (OnTabSelectedListener l : ls) {
                    l.onTabReselected(this);
                }
                return;
            }
            selected = this;
            if (old != null) {
                old.view.setSelected(false);
                for (OnTabSelectedListener l : ls) {
                    l.onTabUnselected(old);
                }
            }
            view.setSelected(true);
            for (OnTabSelectedListener l : ls) {
                l.onTabSelected(this);
            }
            smoothScrollTo(view.getLeft(), 0);
        }
    }
}
