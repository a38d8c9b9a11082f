/*
 * A full-size placeholder page for failed loads that shows an image, a message and a button. It
 * inflates these into itself and starts in the general-failure look, and it can switch to a
 * no-network look. Callers set the button's text and click listener, then add the page to a parent
 * with attachToParent.
 */
package com.welvivik.motorcade.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivik.motorcade.R;

/**
 * 加载失败时显示的页面：图片、提示文字和一个按钮
 */
public class ErrorView extends LinearLayout {
    private ImageView imageView;
    private TextView textView;
    private Button button;

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot set to true, the inflated views become children of this LinearLayout.
        // The findViewById calls below only find them after this step.
        LayoutInflater.from(context).inflate(R.layout.error_view, this, true);
        setOrientation(VERTICAL);
        imageView = (ImageView) findViewById(R.id.error_image);
        textView = (TextView) findViewById(R.id.error_text);
        button = (Button) findViewById(R.id.error_button);
        // The image and text start in the general-failure state, so they are filled in before any
        // caller picks a state.
        setNomalState();
    }

    /** 无网络 */
    public void setNoNetworkState() {
        imageView.setImageResource(R.drawable.error_no_network);
        textView.setText(R.string.error_no_network);
    }

    /** 一般的加载失败 */
    public void setNomalState() {
        imageView.setImageResource(R.drawable.error_normal);
        textView.setText(R.string.error_normal);
    }

    public void setButtontext(String text) {
        button.setText(text);
    }

    public void setOnConfirmButtonClick(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    /**
     * 铺满显示在 parent 中
     */
    public void attachToParent(ViewGroup parent) {
        // The page is added as the parent's last child, with MATCH_PARENT in both directions, so
        // it covers the parent's full area.
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
