/*
 * Stand-in for the Umeng share SDK's ShareAction (com.umeng.socialize), which is not served: called
 * members only. open() shows the share board (a list of the display platforms) and hands the chosen
 * one to the board callback; share() records the share (getShares()) instead of sending it to WeChat,
 * then reports start and success to the callback.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unlike the real Umeng ShareAction, open() shows a plain dialog instead of the SDK's share board,
 * and every action passed to share() is kept in one static list shared by all instances.
 */
public class ShareAction {
    private static final List<ShareAction> SHARES = Collections.synchronizedList(new ArrayList<ShareAction>());

    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;
    private UMWeb web;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private AlertDialog board;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    /** The shares made so far, oldest first. */
    public static List<ShareAction> getShares() {
        return SHARES;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMWeb getWeb() {
        return web;
    }

    public void open() {
        final SnsPlatform[] platforms = new SnsPlatform[displayList.length];
        String[] names = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            platforms[i] = new SnsPlatform(displayList[i]);
            names[i] = platforms[i].mShowWord;
        }
        board = new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (boardListener != null) {
                            boardListener.onclick(platforms[which], platforms[which].mPlatform);
                        }
                    }
                })
                .show();
    }

    public void close() {
        if (board != null) {
            board.dismiss();
            board = null;
        }
    }

    public void share() {
        SHARES.add(this);
        Log.i("ShareAction", "share recorded: " + platform + " " + (web == null ? null : web.toUrl()));
        // The real SDK can report onError or onCancel; this stub reports only onStart then
        // onResult, at once and on the calling thread.
        if (callback != null) {
            callback.onStart(platform);
            callback.onResult(platform);
        }
    }
}
