/*
 * Contract for an album item decoration: selection and its listener, selection styling, a shown
 * number and date, and building the view.
 */
package com.welvilia.ut318w.view.album;

import android.view.View;
import android.widget.CompoundButton;

public interface ITaDecoration {

    void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener l);

    void setChoose(boolean choose);

    void setChooseStyle(boolean choose);

    void showNum(int num);

    void showDate(long date);

    View buildView();
}
