/*
 * Shows a trade code both as text and as a QR code image. The code is read from the fragment
 * arguments under the key "tradeCode" when the fragment attaches, so it is already set when
 * onCreateView builds the view. The view is inflated once and the QR bitmap is generated at the
 * size given by two dimension resources. Later calls return that same view.
 */
package com.welvivik.motorcade.modules.mycoupon;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.xys.libzxing.zxing.encoding.EncodingUtils;

public class ViewConsumeQRcondeFragment  extends TitlebarFragment{
    private View rootView;

    private String tradeCode;
    private TextView tvQrcode;
    private ImageView ivQrcode;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        tradeCode = getArguments().getString("tradeCode");
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Caches the inflated view in rootView, so the text and the QR bitmap are built once per
        // fragment instance rather than every time the view is requested.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.coupon_qrcode_code,null);
            tvQrcode = rootView.findViewById(R.id.tv_qrcode);
            tvQrcode.setText(tradeCode);
            //生成二维码
            int h = this.getResources().getDimensionPixelOffset(R.dimen.coupon_consume_qrcode_height);
            int w =  this.getResources().getDimensionPixelOffset(R.dimen.coupon_consume_qrcode_width);
            Bitmap qrcodeImg =
                EncodingUtils.createQRCode(tradeCode,w,h, null);
            ivQrcode = rootView.findViewById(R.id.iv_qrcode);
            ivQrcode.setImageBitmap(qrcodeImg);
        }
        return rootView;
    }
}
