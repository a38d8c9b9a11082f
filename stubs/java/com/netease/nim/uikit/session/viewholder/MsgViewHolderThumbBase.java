/*
 * Stand-in for the NetEase IM UI kit's MsgViewHolderThumbBase (com.netease.nim.uikit.session.viewholder),
 * which is not served: called members only. The longest edge of a message thumbnail: half the screen's
 * shorter side.
 */
package com.netease.nim.uikit.session.viewholder;

import android.content.res.Resources;

public class MsgViewHolderThumbBase {
    public static int getImageMaxEdge() {
        return Math.min(Resources.getSystem().getDisplayMetrics().widthPixels,
                Resources.getSystem().getDisplayMetrics().heightPixels) / 2;
    }
}
