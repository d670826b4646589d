/*
 * A dialog pinned to the bottom of the screen at full width offers four share targets and a cancel
 * button. Callers store the share content with setShare. A tap on a target sets that target's
 * platform string on the ShareUtils instance, passes the stored content and starts the share.
 * Every click, including cancel and unknown ids, then dismisses the dialog. onClick reads the
 * fields as they stand, so they stay null unless setShare ran before the tap.
 */
package cn.sharesdk.onekeyshare;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.sharesdk.framework.ShareSDK;

import com.seltato.app.R;
import com.seltato.app.utils.ShareUtils;

public class ShareDialog extends Dialog implements android.view.View.OnClickListener {

    /**
     * One ShareUtils is built in the constructor and reused for every click, and each click resets
     * its platform and content before starting.
     */
    ShareUtils share;
    private String mImageUrl; //分享对象图片链接
    private String mTitle; // 分享对象标题
    private String mTargetUrl; //分享链接
    private String mText; //分享描述
    private String[] mArrayImage; //多图分享
    private Context mContext;

    /**
     * @param context current activity
     */
    public ShareDialog(Context context) {
        // initSDK runs before ShareUtils is constructed, so the share helper is only created once
        // the SDK has been initialised with this context.
        super(context, R.style.DialogDefalut);
        ShareSDK.initSDK(context);
        this.mContext = context;
        share = new ShareUtils(getContext());
    }

    public String getText() {
        return mText;
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.popupwindow_share_dialog);

        this.findViewById(R.id.share_01).setOnClickListener(this);
        this.findViewById(R.id.share_02).setOnClickListener(this);
        this.findViewById(R.id.share_03).setOnClickListener(this);
        this.findViewById(R.id.share_04).setOnClickListener(this);
        this.findViewById(R.id.cancel).setOnClickListener(this);
        // Gravity and width are applied after setContentView, so the window sits at the screen
        // bottom and spans the full width instead of the default centred, wrapped size.
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(p);
    }

    /**
     * @param imageUrl    分享对象图片链接
     * @param title       分享对象标题
     * @param text        分享描述
     * @param arrayImage  多图片分享时，图片数组
     */
    public void setShare(String imageUrl, String title, String targetUrl, String text, String[] arrayImage) {
        this.mImageUrl = imageUrl;
        this.mTitle = title;
        this.mTargetUrl = targetUrl;
        this.mText = text;
        this.mArrayImage = arrayImage;
    }

    @Override
    public void onClick(View v) {
        // The four share cases run the same three calls in the same order: platform, then content,
        // then startShare. Only the platform string differs, and cancel falls through to default.
        switch (v.getId()) {
            case R.id.share_01:{
                share.setPlatform("Wechat");
                share.initShare(mTitle, mText, mImageUrl, mTargetUrl, mArrayImage);
                share.startShare();
                break;
            }
            case R.id.share_02:{
                share.setPlatform("WechatMoments");
                share.initShare(mTitle, mText, mImageUrl, mTargetUrl, mArrayImage);
                share.startShare();
                break;
            }
            case R.id.share_03:{
                share.setPlatform("QQ");
                share.initShare(mTitle, mText, mImageUrl, mTargetUrl, mArrayImage);
                share.startShare();
                break;
            }
            case R.id.share_04:{
                share.setPlatform("QZone");
                share.initShare(mTitle, mText, mImageUrl, mTargetUrl, mArrayImage);
                share.startShare();
                break;
            }
            default:
                break;
        }
        // Every id reaches this line, so a share tap closes the dialog once startShare returns,
        // and cancel closes it with nothing shared.
        this.dismiss();
    }

    /**
     * Closes the dialog the same way the cancel button does. The View parameter matches the
     * signature Android uses for click handlers declared in a layout.
     */
    public void cancel(View view) {
        dismiss();
    }
}
