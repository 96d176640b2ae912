/*
 * A two-option toggle. It inflates a layout holding a left and a right TextView and starts with
 * the left one selected. Tapping the unselected side moves the selection, flips isLeftSelected and
 * tells the optional listener.
 */
package com.garrofen.tfbclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrofen.tfbclient.R;

public class SegmentView extends LinearLayout implements View.OnClickListener {

    private TextView tv_left;
    private TextView tv_right;

    /**
     * This flag mirrors tv_left's selected state and starts true to match the constructor.
     */
    private boolean isLeftSelected;

    public SegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View.inflate(context, R.layout.view_segment, this);

        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);

        tv_left.setSelected(true);
        isLeftSelected = true;

        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    public boolean isLeftSelected() {
        return isLeftSelected;
    }

    public void onClick(View v) {
        // Tapping the side that is already selected does nothing, so the flag and the listener
        // change only when the selection really moves.
        if (!v.isSelected()) {
            tv_left.setSelected(v.getId() == R.id.tv_left);
            tv_right.setSelected(v.getId() == R.id.tv_right);

            // There are only two views, so inverting the flag keeps it in step with tv_left. For
            // example, tapping tv_right while left is selected gives false.
            isLeftSelected = !isLeftSelected;
            if (listener != null)
                listener.onSegmentChange(isLeftSelected);
        }
    }

    public interface OnSegmentChangeListener {
        public void onSegmentChange(boolean isLeftSelected);
    }

    private OnSegmentChangeListener listener;

    public void setOnSegmentChangeListener(OnSegmentChangeListener listener) {
        this.listener = listener;
    }
}
