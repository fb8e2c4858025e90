/*
 * ListView where a left swipe on a data row adds a red delete button to that row; tapping the
 * button removes it and passes the row's list position, headers counted, to the registered
 * BtnDeleteClickListener. A non-null btnDelete is the open state, and item is the row holding it,
 * so the next touch down anywhere only closes the button and drops the rest of that gesture.
 */
package com.ralromex.stool.Base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

//左滑一行显示删除按钮的ListView
public class ListViewDeleteItem extends ListView {
    private int touchSlop;
    private float downX;
    private float downY;
    private int downPosition;
    private ViewGroup item;
    private Button btnDelete;
    private BtnDeleteClickListener listener;

    public interface BtnDeleteClickListener {
        void btnClick(int position);
    }

    public ListViewDeleteItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Touch slop in pixels for this display; a horizontal drag must exceed it before the
        // button opens.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setBtnDeleteClickListener(BtnDeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //删除按钮显示时，点别处或滑动都先隐藏它
                if (btnDelete != null) {
                    hideDelete();
                    return false;
                }
                downX = ev.getX();
                downY = ev.getY();
                // INVALID_POSITION (-1) when the touch misses every row; the range check on move
                // then rejects it.
                downPosition = pointToPosition((int) downX, (int) downY);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = downX - ev.getX();
                //只有店铺行能删除，头部和底部不算
                if (btnDelete == null && dx > touchSlop && dx > Math.abs(ev.getY() - downY)
                        && downPosition >= getHeaderViewsCount() && downPosition < getCount() - getFooterViewsCount()) {
                    showDelete();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void showDelete() {
        // Captured now so the click reports the swiped row even after later touches change
        // downPosition.
        final int position = downPosition;
        item = (ViewGroup) getChildAt(position - getFirstVisiblePosition());
        btnDelete = new Button(getContext());
        btnDelete.setText("删除");
        btnDelete.setTextColor(Color.WHITE);
        btnDelete.setBackgroundColor(Color.RED);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDelete();
                listener.btnClick(position);
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        item.addView(btnDelete, params);
    }

    private void hideDelete() {
        item.removeView(btnDelete);
        btnDelete = null;
    }
}
