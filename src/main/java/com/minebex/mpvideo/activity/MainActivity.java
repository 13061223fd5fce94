/*
 * Main screen of the app. onCreate reads an optional room name from an intent with the "mpvideo"
 * scheme, binds the views and builds three fragments. It then sets up the WebRTC globals, stopping
 * if that fails, attaches the tab listeners, runs a version check once per process and starts the
 * service manager. Two delayed handler messages, 123 then 124, show the splash image and then pick
 * either a four-page guide ViewPager or the main layout, based on the "isNavi" flag in the
 * "setting" preferences. The guide's start button sets that flag. Tab clicks recolor the tab bar
 * and swap fragments in main_frame. Exiting needs two back presses within 2000 ms.
 */
package com.minebex.mpvideo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.common.AppContext;
import com.minebex.mpvideo.fragment.EnterpriseContactFragment;
import com.minebex.mpvideo.fragment.GroupChat.GroupChatFragment;
import com.minebex.mpvideo.fragment.SettingFragment;

import org.webrtc.PeerConnectionFactory;
import org.webrtc.VideoRendererGui;

import unnamed.ImageStorePaths;
import unnamed.ServiceManager;
import unnamed.VersionUpdater;

/**
 * 主界面Activity
 */

public class MainActivity extends FragmentActivity {
    /**
     * Static, so it outlives the activity instance: once the version check has run, a recreated
     * MainActivity in the same process skips it.
     */
    private static Boolean isUpdate = false;
    private static Boolean isSplash = true;

    private RelativeLayout main_discovery_rl, main_groupchat_rl, main_contact_rl, main_me_rl, main_setting_rl;
    ImageView iv_main_discovery, iv_main_groupchat, iv_main_contact, iv_main_me, iv_main_setting;
    TextView tv_main_discovery, tv_main_contact, tv_main_groupchat, tv_main_me, tv_main_setting;
    ImageView iv_splash;

    LinearLayout ll_navi_main, ll_main;
    ImageView iv_navi0, iv_navi1, iv_navi2, iv_navi3;
    ViewPager vp_navi_main;
    TextView tv_start_main;
    /**
     * Index of the guide page that MyOnPageChangeListener last reported as selected.
     */
    int currIndex = 0;
    /**
     * Full data string of the launching intent; it is set only when the intent scheme is
     * "mpvideo".
     */
    private String paramFromBrowser;
    /**
     * Text after the first '=' of paramFromBrowser. initView passes it to GroupChatFragment, so it
     * must be set before initView runs.
     */
    public String roomName;
    FrameLayout main_frame;
    /**
     * Built when the activity object is constructed, from the image cache directory plus a file
     * under its userHead folder.
     */
    private String headImgPath = ImageStorePaths.getImageCacheDir() + "userHead/headlogo.jpg";     //用户头像路径
    private ViewPagerAdapter vpAdapter;

    private Fragment enterpriseContactFragment;

    /**
     * Holds an EnterpriseContactFragment; the contact tab shows it.
     */
    Fragment contactInviteFragment;
    /**
     * Created once in initView and reused by the group chat tab, the guide's start button and
     * onResume.
     */
    Fragment groupChatFragment;
    Fragment settingFragment;
    SharedPreferences sharedPreferences;
    ServiceManager serviceManager;
    FragmentManager fragmentManager;
    /**
     * Shared by every fragment swap; each user begins and commits its own transaction before the
     * next can start, so no transaction stays open across calls.
     */
    FragmentTransaction fragmentTransaction;
    /**
     * Overlay images over the main area; their click handlers in setListener hide them.
     */
    ImageView first_groupchat_fragment, second_groupchat_fragment;

    /**
     * Finishes the activity and then throws, so a failed check both closes the screen and
     * propagates an unchecked exception out of the caller, here onCreate.
     */
    private void abortUnless(boolean condition, String msg) {
        if (!condition) {
            finish();
            throw new RuntimeException(msg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        ServiceManager serviceManager = AppContext.getInstance().getServiceManager();
        serviceManager.setTitleIcon(R.drawable.setting_gray);
        serviceManager.refresh();
        serviceManager.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.activity_main);

        //获取mpvideo：//location传递过来的ROOMNAME，如果存在则加入该群聊房间
        if ("mpvideo".equals(getIntent().getScheme())) {
            paramFromBrowser = getIntent().getDataString();

            String[] params = paramFromBrowser.split("=");
            if (params.length > 1) {
                roomName = params[1];
            }
        }

        //初始化界面
        initView();

        // The WebRTC globals get this context and the EGL context of VideoRendererGui. The result
        // is stored in AppContext before abortUnless, so the flag is recorded even when the
        // activity then aborts.
        PeerConnectionFactory.initializeFieldTrials(null);
        boolean success = PeerConnectionFactory.initializeAndroidGlobals(this, true, true, true, VideoRendererGui.getEGLContext());
        AppContext.setEnabled(success);
        abortUnless(success, "Failed to initializeAndroidGlobals");
        // Must follow initView, because the listeners dereference the views and fragments that
        // initView assigns.
        setListener();

        //Fragment
        fragmentManager = getSupportFragmentManager();
        // Only its width is used, passed to the version checker.
        Display display = getWindowManager().getDefaultDisplay();


        //版本检查
        if (!isUpdate) {
            VersionUpdater.getInstance().checkVersion(this, false, display.getWidth());
            // Set right after the call, so even a check that is still running blocks further
            // checks in this process.
            isUpdate = true;
        }

        // Message 123 starts the splash handling. It fires 2000 ms after creation.
        Message message = new Message();
        message.what = 123;
        splashHandler.sendMessageDelayed(message, 2000);

        // Kept in a field here; onResume and onActivityResult fetch the manager again from
        // AppContext.
        serviceManager = AppContext.getInstance().getServiceManager();
        serviceManager.setTitleIcon(R.drawable.setting_gray);
        serviceManager.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Resets the "isGo" flag in the "golist" preferences on every destroy. commit() writes
        // synchronously before onDestroy returns.
        SharedPreferences sharedPreferences = getSharedPreferences("golist", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isGo", false);
        editor.commit();

    }

    /**
     * Static flag shared by every MainActivity instance: true between a first back press and the
     * reset message 2000 ms later.
     */
    static Boolean isExit = false;
    /**
     * 连续两次点击back退出程序
     */
    Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            // Clearing the flag closes the window, so a later back press counts as a first press
            // again.
            isExit = false;
        }

    };

    /**
     * First press: sets the flag, shows the toast and schedules the reset. A second press while
     * the flag is still true finishes the activity and calls System.exit(0), which ends the whole
     * process.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序",
                    1000).show();
            // 利用handler延迟发送更改状态信息
            exitHandler.sendEmptyMessageDelayed(0, 2000);

        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here and returns false. Every other key falls through to the framework's
        // default handling.
        boolean ret = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exit();
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    /**
     * 初始化设置值
     */
    final void initVPData() {
        // Called only from splash message 124 when "isNavi" is false. It builds a new adapter and
        // page listener each time.
        vpAdapter = new ViewPagerAdapter();
        vp_navi_main.setAdapter(vpAdapter);
        vp_navi_main.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * @return void 返回类型
     * @Title: initView
     * @Description: 初始化
     */
    private void initView() {
        // Binds every view used elsewhere; it relies on setContentView having already inflated
        // activity_main.
        ll_navi_main = (LinearLayout) findViewById(R.id.ll_navi_main);
        iv_navi0 = (ImageView) findViewById(R.id.iv_navi0);
        iv_navi1 = (ImageView) findViewById(R.id.iv_navi1);
        iv_navi2 = (ImageView) findViewById(R.id.iv_navi2);
        iv_navi3 = (ImageView) findViewById(R.id.iv_navi3);


        vp_navi_main = (ViewPager) findViewById(R.id.vp_navi_main);
        iv_splash = (ImageView) findViewById(R.id.iv_splash);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        main_frame = (FrameLayout) findViewById(R.id.main_frame);
        main_discovery_rl = (RelativeLayout) findViewById(R.id.main_discovery_rl);
        main_groupchat_rl = (RelativeLayout) findViewById(R.id.main_groupchat_rl);
        main_contact_rl = (RelativeLayout) findViewById(R.id.main_contact_rl);
        main_me_rl = (RelativeLayout) findViewById(R.id.main_me_rl);
        main_setting_rl = (RelativeLayout) findViewById(R.id.main_setting_rl);

        iv_main_discovery = (ImageView) findViewById(R.id.iv_main_discovery);
        iv_main_groupchat = (ImageView) findViewById(R.id.iv_main_groupchat);
        iv_main_contact = (ImageView) findViewById(R.id.iv_main_contact);
        iv_main_me = (ImageView) findViewById(R.id.iv_main_me);
        iv_main_setting = (ImageView) findViewById(R.id.iv_main_setting);

        tv_main_discovery = (TextView) findViewById(R.id.tv_main_discovery);
        tv_main_contact = (TextView) findViewById(R.id.tv_main_contact);
        tv_main_groupchat = (TextView) findViewById(R.id.tv_main_groupchat);
        tv_main_me = (TextView) findViewById(R.id.tv_main_me);
        tv_main_setting = (TextView) findViewById(R.id.tv_main_setting);

        first_groupchat_fragment = (ImageView) findViewById(R.id.first_groupchat_fragment);
        second_groupchat_fragment = (ImageView) findViewById(R.id.second_groupchat_fragment);

        // The null checks keep fragments that already exist. Example: roomName "abc" gives
        // GroupChatFragment("abc"), while a null or "" roomName uses the no-argument constructor.
        if (groupChatFragment == null) {

            if (roomName != null && !roomName.equals("")) {
                groupChatFragment = new GroupChatFragment(roomName);
            } else {
                groupChatFragment = new GroupChatFragment();
            }

        }
        if (contactInviteFragment == null) {
            contactInviteFragment = new EnterpriseContactFragment();
        }
        if (settingFragment == null) {
            settingFragment = new SettingFragment();
        }

    }

    /**
     * 启动的控制界面
     */
    private Handler splashHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // This handler is created with the activity object, so it runs its messages on the
            // looper of the thread that constructed the activity.
            switch (message.what) {

                //切换
                case 123:
                    // Handles the delayed message from onCreate. It shows the splash image for
                    // 1000 ms; message 124 then hides it and chooses between the guide and the main layout.
                    iv_splash.setVisibility(View.VISIBLE);
                    sendEmptyMessageDelayed(124, 1000);
                    break;
                case 124:
                    iv_splash.setVisibility(View.GONE);

                    // "isNavi" defaults to false, so a fresh install shows the guide. The guide's
                    // start button later stores true.
                    sharedPreferences = getSharedPreferences("setting", Context.MODE_PRIVATE);
                    Boolean isNavi = sharedPreferences.getBoolean("isNavi", false);
                    if (!isNavi) {
                        vp_navi_main.setVisibility(View.VISIBLE);
                        ll_navi_main.setVisibility(View.VISIBLE);

                        // The guide pages get their adapter only here, after the splash has
                        // finished.
                        initVPData();
                    } else {
                        // Returning users skip the guide: it is hidden and the main layout is
                        // shown directly.
                        vp_navi_main.setVisibility(View.GONE);
                        ll_navi_main.setVisibility(View.GONE);
                        main_frame.setVisibility(View.VISIBLE);
                        ll_main.setVisibility(View.VISIBLE);
                    }
                    break;

            }
            // Called after the switch, so the subclass handling runs before the base Handler's.
            super.handleMessage(message);
        }
    };

    /**
     * 设置tab监听
     *
     */

    private void setListener() {
        // This tab only changes the tab bar's look; it does not touch main_frame.
        main_discovery_rl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                iv_main_discovery.setImageResource(R.drawable.discovery_blue);
                tv_main_discovery.setTextColor(getResources().getColorStateList(R.color.gray_focus));

                iv_main_groupchat.setImageResource(R.drawable.groupchat_gray);
                tv_main_groupchat.setTextColor(getResources().getColorStateList(R.color.gray_unfocus));

                iv_main_contact.setImageResource(R.drawable.contact_gray);
                tv_main_contact.setTextColor(getResources().getColorStateList(R.color.gray_unfocus));

                iv_main_me.setImageResource(R.drawable.wo_gray);
                tv_main_me.setTextColor(getResources().getColorStateList(R.color.gray_unfocus));

                iv_main_setting.setImageResource(R.drawable.setting_unfocus);
                tv_main_setting.setTextColor(getResources().getColorStateList(R.color.gray_unfocus));

            }
        });

        main_groupchat_rl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                iv_main_discovery.setImageResource(R.drawable.discovery_gray);
                tv_main_discovery.setTextColor(getResources().getColorStateList(R.color.gray_unfocus));

                iv_main_groupchat.setImageResource(R.drawable.groupchat_blue);
                tv_main_groupchat.setTextColor(getResources().getColorStateList(R.color.gray_focus));

                iv_main_contact.setImageResource(R.drawable.contact_gray);
                tv_main_contact.setTextColor(getResources().getColorStateList(R.color.gray_unfocus));

                iv_main_me.setImageResource(R.drawable.wo_gray);
                tv_main_me.setTextColor(getResources().getColorStateList(R.color.gray_unfocus));

                iv_main_setting.setImageResource(R.drawable.setting_unfocus);
                tv_main_setting.setTextColor(getResources().getColorStateList(R.color.gray_unfocus));

                // isAdded avoids re-adding a fragment that is already attached. replace removes
                // whatever fragment currently sits in main_frame.
                if (!groupChatFragment.isAdded()) {
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.main_frame, groupChatFragment);
                    fragmentTransaction.commit();
                }
            }
        });

        main_contact_rl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                iv_main_contact.setImageResource(R.drawable.contact_blue);
                tv_main_contact.setTextColor(getResources().getColorStateList(R.color.gray_focus));

                iv_main_groupchat.setImageResource(R.drawable.groupchat_gray);
                tv_main_groupchat.setTextColor(getResources().getColorStateList(R.color.gray_unfocus));

                iv_main_discovery.setImageResource(R.drawable.discovery_gray);
                tv_main_discovery.setTextColor(getResources().getColorStateList(R.color.gray_unfocus));

                iv_main_me.setImageResource(R.drawable.wo_gray);
                tv_main_me.setTextColor(getResources().getColorStateList(R.color.gray_unfocus));

                iv_main_setting.setImageResource(R.drawable.setting_unfocus);
                tv_main_setting.setTextColor(getResources().getColorStateList(R.color.gray_unfocus));

                // Same pattern as the group chat tab: swap in the contact fragment only when it is
                // not already attached.
                if (!contactInviteFragment.isAdded()) {
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.main_frame, contactInviteFragment);
                    fragmentTransaction.commit();
                }
            }
        });

        main_setting_rl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                iv_main_contact.setImageResource(R.drawable.contact_gray);
                tv_main_contact.setTextColor(getResources().getColorStateList(R.color.gray_unfocus));

                iv_main_groupchat.setImageResource(R.drawable.groupchat_gray);
                tv_main_groupchat.setTextColor(getResources().getColorStateList(R.color.gray_unfocus));

                iv_main_discovery.setImageResource(R.drawable.discovery_gray);
                tv_main_discovery.setTextColor(getResources().getColorStateList(R.color.gray_unfocus));

                iv_main_me.setImageResource(R.drawable.wo_gray);
                tv_main_me.setTextColor(getResources().getColorStateList(R.color.gray_unfocus));

                iv_main_setting.setImageResource(R.drawable.setting_focus);
                tv_main_setting.setTextColor(getResources().getColorStateList(R.color.gray_focus));

                // Replaces the current fragment in main_frame with the settings fragment unless
                // that fragment is already attached.
                if (!settingFragment.isAdded()) {
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.main_frame, settingFragment);
                    fragmentTransaction.commit();
                }
            }
        });

        // Hides both overlay images and raises the second one to the front of its parent's drawing
        // order.
        first_groupchat_fragment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                first_groupchat_fragment.setVisibility(View.GONE);
                second_groupchat_fragment.setVisibility(View.GONE);
                second_groupchat_fragment.bringToFront();
            }
        });

        second_groupchat_fragment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides only the second overlay image; the first keeps its current visibility.
                second_groupchat_fragment.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Runs on every resume, including the first after onCreate, so start() is called again
        // each time the screen returns.
        ServiceManager serviceManager = AppContext.getInstance().getServiceManager();
        serviceManager.setTitleIcon(R.drawable.setting_gray);
        serviceManager.start();


        // Fragment替换
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.main_frame);
        // An empty main_frame receives the group chat fragment. If another fragment is already
        // there and the group chat is not added, that current fragment stays shown.
        if (currentFragment == null) {
            // With nothing yet in main_frame, the group chat fragment becomes the default content.
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.main_frame, groupChatFragment);
            fragmentTransaction.commit();

        } else if (currentFragment != null && !groupChatFragment.isAdded()) {
            fragmentTransaction = fragmentManager.beginTransaction();
            // show() reverses a possible hide() on the fragment that is already present.
            fragmentTransaction.show(currentFragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Marks the guide indicator that matches the selected page: image n is focused for page n, and
     * the other three are unfocused.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {

            switch (position) {
                case 0:
                    iv_navi0.setImageDrawable(getResources().getDrawable(
                            R.drawable.page_indicator_focused));
                    iv_navi1.setImageDrawable(getResources().getDrawable(
                            R.drawable.page_indicator_unfocused));
                    iv_navi2.setImageDrawable(getResources().getDrawable(
                            R.drawable.page_indicator_unfocused));
                    iv_navi3.setImageDrawable(getResources().getDrawable(
                            R.drawable.page_indicator_unfocused));
                    break;
                case 1:
                    iv_navi0.setImageDrawable(getResources().getDrawable(
                            R.drawable.page_indicator_unfocused));
                    iv_navi1.setImageDrawable(getResources().getDrawable(
                            R.drawable.page_indicator_focused));
                    iv_navi2.setImageDrawable(getResources().getDrawable(
                            R.drawable.page_indicator_unfocused));
                    iv_navi3.setImageDrawable(getResources().getDrawable(
                            R.drawable.page_indicator_unfocused));

                    break;
                case 2:
                    iv_navi0.setImageDrawable(getResources().getDrawable(
                            R.drawable.page_indicator_unfocused));
                    iv_navi1.setImageDrawable(getResources().getDrawable(
                            R.drawable.page_indicator_unfocused));
                    iv_navi2.setImageDrawable(getResources().getDrawable(
                            R.drawable.page_indicator_focused));
                    iv_navi3.setImageDrawable(getResources().getDrawable(
                            R.drawable.page_indicator_unfocused));
                    break;
                case 3:
                    iv_navi0.setImageDrawable(getResources().getDrawable(
                            R.drawable.page_indicator_unfocused));
                    iv_navi1.setImageDrawable(getResources().getDrawable(
                            R.drawable.page_indicator_unfocused));
                    iv_navi2.setImageDrawable(getResources().getDrawable(
                            R.drawable.page_indicator_unfocused));
                    iv_navi3.setImageDrawable(getResources().getDrawable(
                            R.drawable.page_indicator_focused));
                    break;
                // Sets all four indicators to unfocused.
                case 4:
                    iv_navi0.setImageDrawable(getResources().getDrawable(
                            R.drawable.page_indicator_unfocused));
                    iv_navi1.setImageDrawable(getResources().getDrawable(
                            R.drawable.page_indicator_unfocused));
                    iv_navi2.setImageDrawable(getResources().getDrawable(
                            R.drawable.page_indicator_unfocused));
                    iv_navi3.setImageDrawable(getResources().getDrawable(
                            R.drawable.page_indicator_unfocused));
                    break;
                default:
                    break;
            }
            // Recorded after the indicators are updated, including for positions the switch does
            // not match.
            currIndex = position;
        }

        /**
         * No action is needed while a scroll is in progress; only the final page selection
         * matters.
         */
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

    }

    /**
     * Supplies the four guide pages. Each is inflated from the same guide_navi layout and differs
     * only in its background, plus the start button on the last page.
     */
    public class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison is enough.
            return view == object;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent; it is attached explicitly to the container before being
            // returned.
            View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.guide_navi, null);

            RelativeLayout rl_guide_navi = (RelativeLayout) view.findViewById(R.id.rl_guide_navi);
            // The field is overwritten by each instantiated page, so it refers to the button of
            // the page inflated most recently.
            tv_start_main = (TextView) view.findViewById(R.id.tv_start_main);
            tv_start_main.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {


                    // Leaves the guide: the guide views are hidden, the main layout is shown and
                    // the first overlay image is hidden.
                    vp_navi_main.setVisibility(View.GONE);
                    ll_navi_main.setVisibility(View.GONE);
                    ll_main.setVisibility(View.VISIBLE);
                    main_frame.setVisibility(View.VISIBLE);

                    first_groupchat_fragment.setVisibility(View.GONE);
                    first_groupchat_fragment.bringToFront();

                    // add() rather than replace(), since main_frame is expected to be empty the
                    // first time the guide is left. isAdded prevents a second attach.
                    if (!groupChatFragment.isAdded()) {
                        fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.main_frame, groupChatFragment);
                        fragmentTransaction.commit();
                    }
                    sharedPreferences = getSharedPreferences("setting", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Persisting true makes later splash runs, through message 124, skip the
                    // guide.
                    editor.putBoolean("isNavi", true);
                    editor.commit();
                }
            });

            switch (position) {
                case 0:
                    rl_guide_navi.setBackgroundResource(R.drawable.vp_navi_1);
                    break;
                case 1:
                    rl_guide_navi.setBackgroundResource(R.drawable.vp_navi_2);
                    break;
                case 2:
                    rl_guide_navi.setBackgroundResource(R.drawable.vp_navi_3);
                    break;
                case 3:
                    rl_guide_navi.setBackgroundResource(R.drawable.vp_navi_4);
                    // Only page 3, the last of the four, makes its start button visible.
                    tv_start_main.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }

            // The page must be added to the container before it is returned, because the ViewPager
            // expects instantiateItem to attach it.
            container.addView(view);
            return view;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added, using the key object it returned.
            container.removeView((View) object);
        }

    }

}
