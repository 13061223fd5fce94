package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.minebex.mpvideo.activity.FriendsDetailActivity;
import com.minebex.mpvideo.activity.InviteFriendsActivity;
import com.minebex.mpvideo.activity.OtherActivity;

/**
 * The overloads show the same popup and differ only in the click listeners they attach.
 */
public final class RecommendPopupHelper {
    /**
     * Shared static slot. Each show replaces it, and the listeners dismiss whatever popup is
     * stored here when they fire, not necessarily the one they were built with.
     */
    public static PopupWindow popupWindow;

    
    /** Shows the recommend popup over parent in the shared slot and returns its view, whose buttons the caller wires. */
    private static View showPopup(Context activity, View parent) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View window = inflater.inflate(com.cidtech.mpvideoenterprise.R.layout.select_recommend_popupwindow, null);
        // MATCH_PARENT both ways makes the popup cover the whole screen over the parent.
        popupWindow = new PopupWindow(window, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        // A background drawable, here fully transparent, is set together with
        // outside-touchable so touches outside the content reach the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setContentView(window);
        // Shown before the buttons are wired. The listeners go onto the same inflated view, so
        // they are live as soon as showRecommendPopup returns.
        popupWindow.showAtLocation(parent, Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0);
        return window;
    }

    public static void showRecommendPopup(FriendsDetailActivity activity, View parent) {
        View window = showPopup(activity, parent);
        window.findViewById(com.cidtech.mpvideoenterprise.R.id.btn_weixin_recommend).setOnClickListener(new FriendsDetailWeixinListener(activity));
        window.findViewById(com.cidtech.mpvideoenterprise.R.id.btn_weixincircle_recommend).setOnClickListener(new FriendsDetailWeixinCircleListener(activity));
        window.findViewById(com.cidtech.mpvideoenterprise.R.id.btn_duanxin_recommend).setOnClickListener(new FriendsDetailSmsListener(activity));
        window.findViewById(com.cidtech.mpvideoenterprise.R.id.btn_cancel_recommend).setOnClickListener(new FriendsDetailCancelListener());
        // The interceptor dismisses the shared popup on an outside touch.
        popupWindow.setTouchInterceptor(new PopupTouchInterceptor());
    }


    public static void showRecommendPopup(InviteFriendsActivity activity, final View parent) {
        View window = showPopup(activity, parent);
        window.findViewById(com.cidtech.mpvideoenterprise.R.id.btn_weixin_recommend).setOnClickListener(new InviteFriendsWeixinListener(activity));
        window.findViewById(com.cidtech.mpvideoenterprise.R.id.btn_weixincircle_recommend).setOnClickListener(new InviteFriendsWeixinCircleListener(activity));
        window.findViewById(com.cidtech.mpvideoenterprise.R.id.btn_duanxin_recommend).setOnClickListener(new InviteFriendsSmsListener(activity));
        window.findViewById(com.cidtech.mpvideoenterprise.R.id.btn_cancel_recommend).setOnClickListener(new InviteFriendsCancelListener());
        popupWindow.setTouchInterceptor(new PopupTouchInterceptor());
    }

    /** The settings' "others" screen shares to WeChat only: the Moments and SMS buttons are hidden. */
    public static void showRecommendPopup(OtherActivity activity, View parent) {
        View window = showPopup(activity, parent);
        window.findViewById(com.cidtech.mpvideoenterprise.R.id.btn_weixin_recommend).setOnClickListener(new ShareWeixinClickListener(activity));
        window.findViewById(com.cidtech.mpvideoenterprise.R.id.btn_weixincircle_recommend).setVisibility(View.GONE);
        window.findViewById(com.cidtech.mpvideoenterprise.R.id.btn_duanxin_recommend).setVisibility(View.GONE);
        window.findViewById(com.cidtech.mpvideoenterprise.R.id.btn_cancel_recommend).setOnClickListener(new PopupDismissListener(popupWindow));
        popupWindow.setTouchInterceptor(new PopupTouchInterceptor());
    }
}
