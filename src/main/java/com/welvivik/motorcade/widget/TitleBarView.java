/*
 * Title bar with a back button that acts like the system back key. Its other slots are swapped in
 * by the setters: a text left button, a title or a search box, a right text button, and one or two
 * right image buttons. Each slot is a view from titlebar_view, shown or hidden with VISIBLE or
 * GONE. The back action and the close action both find the hosting Activity by unwrapping the
 * context chain.
 */
package com.welvivik.motorcade.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivik.motorcade.R;

/**
 * 标题栏：左侧返回键(或文字按钮)，中间标题(或搜索输入框)，右侧文字按钮、一个或两个图片按钮
 */
public class TitleBarView extends RelativeLayout {
    private TextView btnBack;
    private TextView btnLeft;
    private TextView tvTitle;
    private EditText etSearch;
    private TextView tvRight;
    private ImageView imgRightOne;
    private ImageView imgRightTwo1;
    private ImageView imgRightTwo2;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.titlebar_view, this, true);
        // The default color is applied only when the layout attributes gave no background, so a
        // background set in XML is kept.
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.titlebar_bg));
        }
        btnBack = (TextView) findViewById(R.id.titlebar_back);
        btnLeft = (TextView) findViewById(R.id.titlebar_left);
        tvTitle = (TextView) findViewById(R.id.titlebar_title);
        etSearch = (EditText) findViewById(R.id.titlebar_edit);
        tvRight = (TextView) findViewById(R.id.titlebar_right_text);
        imgRightOne = (ImageView) findViewById(R.id.titlebar_right_one);
        imgRightTwo1 = (ImageView) findViewById(R.id.titlebar_right_two1);
        imgRightTwo2 = (ImageView) findViewById(R.id.titlebar_right_two2);
        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 与按下返回键相同
                Activity activity = getActivity();
                if (activity != null) {
                    // Sends a down and an up key event, so the Activity handles the press as if
                    // the back key had been used.
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
            }
        });
    }

    private Activity getActivity() {
        Context context = getContext();
        // Walks through ContextWrapper layers, such as themed contexts, until it reaches an
        // Activity. It returns null if the chain ends without one.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitle(@StringRes int resId) {
        tvTitle.setText(resId);
    }

    /**
     * 标题右侧的小图标
     */
    public void setTitleIcon(@DrawableRes int resId) {
        // Puts the icon at the title text's right end, at the drawable's own size.
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    public void enableBackButton(boolean enable) {
        btnBack.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * 返回键改为关闭键：点击关闭当前页面
     */
    public void alterLeftImageToClose() {
        btnBack.setText(R.string.titlebar_close);
        // Replaces the back listener, so from now on a tap calls finish instead of sending back
        // key events. The change is not undone by enableBackButton.
        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * 左侧显示文字按钮，代替返回键
     */
    public void setLeftButton(String text, final OnLeftButtonClickListener listener) {
        btnBack.setVisibility(GONE);
        btnLeft.setVisibility(VISIBLE);
        btnLeft.setText(text);
        // A null listener clears the click handler, leaving the text button shown but inactive.
        btnLeft.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTitleLeftClick();
            }
        });
    }

    public void showRightText(String text, OnClickListener listener) {
        tvRight.setText(text);
        // Clears any drawables first, so an arrow set earlier by showRightTextWithArrow goes away.
        tvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tvRight.setOnClickListener(listener);
        tvRight.setVisibility(VISIBLE);
    }

    /**
     * 右侧文字按钮，文字后带下拉箭头
     */
    public void showRightTextWithArrow(String text, OnClickListener listener) {
        showRightText(text, listener);
        // The arrow is set after showRightText, because that call clears the drawables.
        tvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.titlebar_arrow, 0);
    }

    public void hideRightText() {
        setRightTextVisibility(false);
    }

    public void setRightTextVisibility(boolean visible) {
        tvRight.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 右侧单个图片按钮，resId 为 0 时隐藏
     */
    public void setRightImageButton(@DrawableRes int resId, OnClickListener listener) {
        // A resId of 0 only hides the image; the image and listener set earlier stay on the view.
        if (resId == 0) {
            setOneRightImageVisibility(false);
        } else {
            showOneRightImageButton(resId, listener);
        }
    }

    public void showOneRightImageButton(@DrawableRes int resId, OnClickListener listener) {
        imgRightOne.setImageResource(resId);
        imgRightOne.setOnClickListener(listener);
        imgRightOne.setVisibility(VISIBLE);
    }

    public void setOneRightImageVisibility(boolean visible) {
        imgRightOne.setVisibility(visible ? VISIBLE : GONE);
    }

    public void showTwoRightImageButton(@DrawableRes int resId1, @DrawableRes int resId2, OnClickListener listener1, OnClickListener listener2) {
        imgRightTwo1.setImageResource(resId1);
        imgRightTwo1.setOnClickListener(listener1);
        imgRightTwo2.setImageResource(resId2);
        imgRightTwo2.setOnClickListener(listener2);
        // The pair is always shown together, and setTwoRightImageVisibility hides both at once.
        setTwoRightImageVisibility(true);
    }

    public void setTwoRightImageVisibility(boolean visible) {
        imgRightTwo1.setVisibility(visible ? VISIBLE : GONE);
        imgRightTwo2.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 显示输入框时代替标题
     */
    public void setEditTextVisibility(boolean visible) {
        etSearch.setVisibility(visible ? VISIBLE : GONE);
        // The title and the search box are toggled as opposites, so exactly one of them is
        // visible.
        tvTitle.setVisibility(visible ? GONE : VISIBLE);
    }

    public void setEditText(String text) {
        etSearch.setText(text);
    }

    public String getEditText() {
        return etSearch.getText().toString();
    }

    public void setHintText(String hint) {
        etSearch.setHint(hint);
    }

    public interface OnLeftButtonClickListener {
        void onTitleLeftClick();
    }
}
