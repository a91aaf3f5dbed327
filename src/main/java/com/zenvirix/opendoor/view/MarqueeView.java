/*
 * Vertical notice ticker built on ViewFlipper. startWithList replaces the children with one
 * single-line TextView per notice. When there are at least two notices it flips every 3000 ms, the
 * new line sliding up from below while the old one slides out above. Taps on a line go to the
 * optional listener with that line's index.
 */
package com.zenvirix.opendoor.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 竖直方向滚动的公告条，每3秒换一条
 */
public class MarqueeView extends ViewFlipper {
    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        // 新的一条从下方移入，旧的一条向上移出
        setInAnimation(createAnimation(1, 0));
        setOutAnimation(createAnimation(0, -1));
    }

    /**
     * Offsets are fractions of the view's own height. So 1 to 0 starts a full height below and
     * ends in place, and 0 to -1 leaves by a full height upward; each slide takes 500 ms.
     */
    private Animation createAnimation(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    /**
     * 显示公告列表并开始滚动
     */
    public void startWithList(List<String> notices) {
        // Stopping and clearing first makes a repeated call replace the notices rather than add to
        // them.
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < notices.size(); i++) {
            // Final copy of the loop index for the click listener, so each line reports its own
            // position.
            final int position = i;
            TextView textView = new TextView(getContext());
            textView.setText(notices.get(i));
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTextSize(14);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so it may be set before or after
                    // startWithList.
                    if (onItemClickListener != null) {
                        onItemClickListener.onNoticeItemClick(v, position);
                    }
                }
            });
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // A single notice stays still and an empty list leaves the view blank; flipping needs two
        // or more notices.
        if (notices.size() > 1) {
            startFlipping();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onNoticeItemClick(View view, int position);
    }
}
