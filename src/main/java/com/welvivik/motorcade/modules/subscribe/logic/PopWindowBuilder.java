/*
 * Builds a single-choice list as a RadioGroup, with one RadioButton per string, each followed by a
 * one-pixel divider, and the first entry preselected. createListPop must run before bulid, which
 * only returns the group it made. setOnItemCheckedListener should be set before the user changes
 * the selection, because the group's change listener passes the chosen text straight to it.
 */
package com.welvivik.motorcade.modules.subscribe.logic;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welvivik.motorcade.R;

/**
 * PopupWindow 生成器
 */

public class PopWindowBuilder  {
    private  RadioGroup radioGroup;
    private OnItemCheckedListener onItemCheckedListener;

    public PopWindowBuilder() {
    }

    /**
     * 创建一个弹出下拉列表pop
     * @param list  条目
     * @param context
     * @return
     */
   public PopWindowBuilder createListPop(String[] list,final Context context) {
       radioGroup = new RadioGroup(context);
       radioGroup.setBackgroundColor(context.getResources().getColor(R.color.white));
       ViewGroup.LayoutParams lp_radioGroup = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
               ViewGroup.LayoutParams.WRAP_CONTENT);
       radioGroup.setLayoutParams(lp_radioGroup);
       for (int i = 0 ; i < list.length; i ++) {
           final RadioButton radioButton = new RadioButton(context);
           // A fully transparent ColorDrawable replaces the radio circle, so the selection shows
           // only through the check icon that the listener below puts on the right.
           radioButton.setButtonDrawable(new ColorDrawable(0));
           radioButton.setText(list[i]);
           radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
               @Override
               public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                   if (isChecked) {
                       radioButton.setCompoundDrawablesWithIntrinsicBounds(null,null, context.getResources().getDrawable(R.drawable.ic_item_selected),null);
                   } else {
                       radioButton.setCompoundDrawablesWithIntrinsicBounds(null,null, null,null);
                   }
               }
           });
           ViewGroup.LayoutParams lp_radioButton = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                   ViewGroup.LayoutParams.WRAP_CONTENT);
           // Padding is in pixels, 35 on each side.
           radioButton.setPadding(35,35,35,35);
           View view = new View(context);
           view.setBackgroundColor(context.getResources().getColor(R.color.colorSplitLine));
           ViewGroup.LayoutParams lp_view = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                  1);
           radioGroup.addView(radioButton, lp_radioButton);
           radioGroup.addView(view, lp_view);
           // check runs after addView because RadioGroup gives an id to a button added without
           // one. It runs before the group listener is attached below, so preselecting the first
           // item does not notify onItemCheckedListener. The button's own listener is already set,
           // so the first item still gets its check icon.
           if (i == 0)   radioGroup.check(radioButton.getId());
       }
       radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Looks up the checked button by the group's current checked id and reports its
                // label text, not its index.
                RadioButton rb = (RadioButton) radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                onItemCheckedListener.itemCheckedListener(rb.getText().toString());
           }
       });
       return this;
    }

    public RadioGroup bulid() {
       return radioGroup;
    }


    public interface OnItemCheckedListener {
        void itemCheckedListener(String itemContent);
    }

    public PopWindowBuilder setOnItemCheckedListener(OnItemCheckedListener onItemCheckedListener) {
        this.onItemCheckedListener = onItemCheckedListener;
        return this;
    }
}
