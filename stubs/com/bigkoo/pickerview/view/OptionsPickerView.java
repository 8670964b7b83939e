/*
 * Stand-in for the Android-PickerView library (not served by Maven Central): a dialog with a
 * title bar (cancel, title, submit) over a list of the items, shown by their text. Submit calls
 * onOptionsSelect(index, 0, 0, list) with the checked row.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder builder;
    private final Dialog dialog;
    private final ListView listView;
    private int selected;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
        dialog = new Dialog(builder.context);
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(builder.bgColor);
        LinearLayout bar = new LinearLayout(builder.context);
        bar.setBackgroundColor(builder.titleBgColor);
        TextView cancel = barText(builder.cancelText, builder.cancelColor, builder.subCalSize);
        TextView title = barText(builder.titleText, builder.titleColor, builder.titleSize);
        TextView submit = barText(builder.submitText, builder.submitColor, builder.subCalSize);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);
        listView = new ListView(builder.context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setDivider(new ColorDrawable(builder.dividerColor));
        listView.setDividerHeight(1);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            selected = position;
            listView.invalidateViews();
        });
        root.addView(listView);
        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            builder.listener.onOptionsSelect(selected, 0, 0, listView);
        });
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(builder.outSideColor));
    }

    private TextView barText(String text, int color, int size) {
        TextView tv = new TextView(builder.context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (size * builder.context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        return tv;
    }

    public void setPicker(List<T> items) {
        // Rows show each item's toString(); the library shows getPickerViewText() for items that
        // implement its IPickerViewData.
        listView.setAdapter(new ArrayAdapter<T>(builder.context, android.R.layout.simple_list_item_single_choice, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize);
                tv.setTextColor(position == selected ? builder.textColorCenter : builder.textColorOut);
                tv.setLineSpacing(0, builder.lineSpacingMultiplier);
                return tv;
            }
        });
    }

    public void setSelectOptions(int option1) {
        // The app passes -1 when nothing was chosen yet: the first row is then taken.
        selected = Math.max(option1, 0);
        listView.setItemChecked(selected, true);
        listView.setSelection(selected);
    }

    public void show() {
        dialog.show();
    }
}
