/*
 * Shows a full-screen popup with one row per ColorChooseBean, each with a name, an image and a
 * check box. Tapping a row sends its chooseColor value to the caller's listener and moves the
 * check mark to the matching rows. Tapping the outer container closes the popup. showheight opens
 * it, preselects a value from a colour name and shows a background view supplied by the caller;
 * dismiss hides that view again, and isShow records which of the two ran last.
 */
package com.welvilia.ut318w.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvilia.ut318w.R;
import com.welvilia.ut318w.bean.ColorChooseBean;

import java.util.ArrayList;
import java.util.List;

public class ColorChooseMenu {

    private Context context;
    private LinearLayout llMain;
    private List<ColorChooseBean> colorList;
    /**
     * Check boxes are kept in the same order as colorList, so index i in one list matches index i
     * in the other; setCheckBox depends on this.
     */
    private List<CheckBox> checkBoxList;
    private PopupWindow popupWindow;
    private OnItemClickListener listener;
    public boolean isShow = false;
    private View bgView;

    public ColorChooseMenu(Context context, List<ColorChooseBean> colorList, final OnItemClickListener listener) {
        this.context = context;
        this.colorList = colorList;
        this.listener = listener;

        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_choose_color, null, false);
        // The window is not focusable and ignores outside touches, and it fills the screen, so it
        // closes through the ll_all click handler or dismiss.
        popupWindow = new PopupWindow(contentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.contextMenuAnim);
        contentView.measure(0, 0);

        contentView.findViewById(R.id.ll_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        llMain = contentView.findViewById(R.id.ll_main);
        checkBoxList = new ArrayList<>();

        for (final ColorChooseBean colorChoose : this.colorList) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.item_color_choose, null, false);
            TextView tvName = view.findViewById(R.id.tv_Name);
            tvName.setText(colorChoose.getName());
            ImageView ivMain = view.findViewById(R.id.iv_main);
            ivMain.setImageResource(colorChoose.getImgResource());
            CheckBox checkBox = view.findViewById(R.id.cb_check);
            checkBoxList.add(checkBox);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is told first, then the check marks are updated; the popup
                    // stays open after a choice.
                    listener.onClick(colorChoose.getChooseColor());
                    setCheckBox(colorChoose.getChooseColor());
                }
            });
            llMain.addView(view);
        }
    }

    /**
     * Checks every row whose bean's chooseColor equals the argument and clears all the others.
     * Duplicate values all get checked, and a value with no match leaves every box cleared.
     */
    public void setCheckBox(int chooseColor) {
        int size = this.colorList.size();
        for (int i = 0; i < size; i++) {
            ColorChooseBean colorBean = this.colorList.get(i);
            CheckBox checkBox = this.checkBoxList.get(i);
            checkBox.setChecked(colorBean.getChooseColor() == chooseColor);
        }
    }

    public void showheight(View anchor, int height, String curColor, View bgView) {
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, height);
        // curColor must not be null, because a switch on a null string throws
        // NullPointerException. Any name not listed falls into the default branch shared with
        // "WHITe" and selects 1.
        switch (curColor) {
            case "WHITe":
            default:
                setCheckBox(1);
                break;
            case "RED":
                setCheckBox(2);
                break;
            case "IRON":
                setCheckBox(3);
                break;
            case "RAINbow":
                setCheckBox(4);
                break;
            case "BLACk":
                setCheckBox(5);
                break;
        }
        isShow = true;

        this.bgView = bgView;
        this.bgView.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        popupWindow.dismiss();
        isShow = false;
        // bgView stays null until showheight runs, so calling dismiss before that only closes the
        // popup.
        if (this.bgView != null) this.bgView.setVisibility(View.GONE);
    }


    public interface OnItemClickListener {
        void onClick(int chooseColor);
    }
}
