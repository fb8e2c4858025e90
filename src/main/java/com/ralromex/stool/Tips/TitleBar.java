/*
 * Title bar built by inflating title_bar_view into this vertical LinearLayout; the left text, used
 * as the back control, and the center title are found once in the constructor and changed only
 * through the setters. setSubTitleColor and setActionTextColor accept a color and do nothing.
 */
package com.ralromex.stool.Tips;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralromex.stool.R;

//标题栏：左边返回，中间标题，底部分割线
public class TitleBar extends LinearLayout {
    private TextView mLeftText;
    private TextView mCenterText;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.title_bar_view, this);
        mLeftText = findViewById(R.id.title_left);
        mCenterText = findViewById(R.id.title_main);
    }

    //沉浸式状态栏时，标题栏让出状态栏的高度
    public void setImmersive(boolean immersive) {
        int statusBarHeight = 0;
        // getIdentifier gives 0 when the platform lacks this dimen, so the top padding then stays
        // 0 even when immersive.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (immersive && resId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resId);
        }
        // This also zeroes left, right and bottom padding, replacing any padding set in layout
        // XML.
        setPadding(0, statusBarHeight, 0, 0);
    }

    public void setLeftImageResource(int resId) {
        // The drawable sits left of the text; passing 0 removes it.
        mLeftText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setLeftText(CharSequence title) {
        mLeftText.setText(title);
    }

    public void setLeftTextColor(int color) {
        mLeftText.setTextColor(color);
    }

    public void setLeftClickListener(OnClickListener l) {
        mLeftText.setOnClickListener(l);
    }

    public void setTitle(CharSequence title) {
        mCenterText.setText(title);
    }

    public void setTitleColor(int color) {
        mCenterText.setTextColor(color);
    }

    //本界面没有副标题，无需着色
    public void setSubTitleColor(int color) {
    }

    public void setDividerColor(int color) {
        findViewById(R.id.title_divider).setBackgroundColor(color);
    }

    //本界面没有动作按钮，无需着色
    public void setActionTextColor(int color) {
    }
}
