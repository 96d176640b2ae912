// Stand-in for Flipboard's BottomSheetLayout (com.flipboard.bottomsheet): a FrameLayout that shows a
// sheet view at its bottom over its content, with a dimmed layer behind the sheet; a tap on the dimmed
// layer closes the sheet. Only the members the app calls.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BottomSheetLayout extends FrameLayout {

    private View dimView;
    private View sheetView;

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isSheetShowing() {
        return sheetView != null;
    }

    public void showWithSheetView(View sheet) {
        dismissSheet();
        if (sheet.getParent() instanceof ViewGroup) {
            ((ViewGroup) sheet.getParent()).removeView(sheet);
        }
        dimView = new View(getContext());
        dimView.setBackgroundColor(Color.argb(0x66, 0, 0, 0));
        dimView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSheet();
            }
        });
        addView(dimView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int height = LayoutParams.WRAP_CONTENT;
        if (sheet.getLayoutParams() != null) {
            height = sheet.getLayoutParams().height;
        }
        sheet.setClickable(true);
        addView(sheet, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        sheetView = sheet;
    }

    public void dismissSheet() {
        if (sheetView != null) {
            removeView(sheetView);
            sheetView = null;
        }
        if (dimView != null) {
            removeView(dimView);
            dimView = null;
        }
    }
}
