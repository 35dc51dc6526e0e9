/*
 * Sets up the process-wide services when the app starts: the image loader, the messaging SDK with
 * its custom message types, and two location clients whose callbacks both feed one saveLocation
 * routine into UserManager. onCreate publishes the application as the static contexts first,
 * because other code such as PrefsHelper reads BApplication.appContext on first use. initIm runs
 * the UI kit setup, then the SDK init with any saved login, then the registrations that use the
 * SDK. The ObjectBox store is not opened here but on the first getBoxStore call.
 */
package com.normelor.bingo;

import android.app.Application;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.netease.nim.demo.DemoCache;
import com.netease.nim.demo.config.preference.Preferences;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.demo.session.action.ChatHiAction;
import com.netease.nim.demo.session.action.EarnAction;
import com.netease.nim.demo.session.action.GiftAction;
import com.netease.nim.demo.session.extension.CustomAttachParser;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderEarn;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderGift;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderGraphic;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderPicture;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderSystemText;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.database.MyObjectBox;
import com.normelor.bingo.ui.message.EarnAttachment;
import com.normelor.bingo.ui.message.GiftAttachment;
import com.normelor.bingo.ui.message.GraphicAttachment;
import com.normelor.bingo.ui.message.SystemTextAttachment;
import com.normelor.bingo.utils.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.objectbox.BoxStore;

public class BApplication extends Application {
    /**
     * Both static contexts point at this Application and stay null until onCreate runs, so nothing
     * may read them earlier.
     */
    public static Context appContext;
    public static Context mContext;

    /** 百度定位 */
    public LocationClient locationClient;
    /** 高德定位（LoadingActivity2） */
    public AMapLocationClient mlocationClient;

    /**
     * Only ever assigned inside the synchronized getBoxStore.
     */
    private BoxStore boxStore;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        mContext = this;

        // Initialized once with default settings; every displayImage call in the adapters relies
        // on this having run.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        initIm();

        // Both location clients are only created and given listeners here; a fix from either
        // overwrites the same UserManager fields, so the later one wins.
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location != null) {
                    saveLocation(location.getLatitude(), location.getLongitude(), location.getCity(), location.getDistrict(),
                            location.getAddrStr());
                }
            }
        });

        mlocationClient = new AMapLocationClient(this);
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // An AMapLocation fix counts only with error code 0, while the BDLocation listener
                // above accepts any non-null location.
                if (location != null && location.getErrorCode() == 0) {
                    saveLocation(location.getLatitude(), location.getLongitude(), location.getCity(), location.getDistrict(),
                            location.getAddress());
                }
            }
        });
    }

    private void initIm() {
        // UIKit first: the demo Preferences read their file through its context.
        NimUIKit.init(this);
        // Stays null when either the stored account or token is empty, and NIMClient.init is then
        // given no login.
        LoginInfo loginInfo = null;
        String account = Preferences.getUserAccount();
        String token = Preferences.getUserToken();
        if (!AppUtils.isEmptyString(account) && !AppUtils.isEmptyString(token)) {
            // The cached account is lower-cased while the LoginInfo keeps it as stored; e.g. a
            // saved "Abc" gives DemoCache "abc" and login account "Abc".
            DemoCache.setAccount(account.toLowerCase());
            loginInfo = new LoginInfo(account, token);
        }
        SDKOptions options = new SDKOptions();
        // The notification config must be on the options before init, which receives them.
        options.statusBarNotificationConfig = DemoCache.getNotificationConfig();
        NIMClient.init(this, loginInfo, options);
        // Registered after NIMClient.init, on the message service it provides; each following line
        // binds an attachment class to the view holder that draws it.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        NimUIKit.registerMsgItemViewHolder(GiftAttachment.class, MsgViewHolderGift.class);
        NimUIKit.registerMsgItemViewHolder(GraphicAttachment.class, MsgViewHolderGraphic.class);
        NimUIKit.registerMsgItemViewHolder(SystemTextAttachment.class, MsgViewHolderSystemText.class);
        NimUIKit.registerMsgItemViewHolder(EarnAttachment.class, MsgViewHolderEarn.class);
        NimUIKit.registerMsgItemViewHolder(ImageAttachment.class, MsgViewHolderPicture.class);
        SessionHelper.registerAction(new ChatHiAction());
        SessionHelper.registerAction(new GiftAction());
        SessionHelper.registerAction(new EarnAction());
    }

    /** The city and district are what the place search (LocationListActivity) searches; the address is the shown place. */
    private static void saveLocation(double latitude, double longitude, String city, String district, String address) {
        // Coordinates are always stored. When a city is present the district is written too, as ""
        // if missing, so a district from an earlier city never survives; an empty address leaves
        // the previous one in place.
        UserManager.getInstance().setLatitude(latitude);
        UserManager.getInstance().setLongitude(longitude);
        if (!AppUtils.isEmptyString(city)) {
            UserManager.getInstance().setLocation(city);
            UserManager.getInstance().setExtraInfo(AppUtils.isEmptyString(district) ? "" : district);
        }
        if (!AppUtils.isEmptyString(address)) {
            UserManager.getInstance().setRemark(address);
        }
    }

    /**
     * ObjectBox 数据库，第一次用到时才打开（ObjectBox 没有 Linux Arm 的本地库，不能在启动时打开）
     */
    public synchronized BoxStore getBoxStore() {
        // Being synchronized, two threads calling at once still build a single store; later calls
        // return that same instance.
        if (boxStore == null) {
            boxStore = MyObjectBox.builder().androidContext(this).build();
        }
        return boxStore;
    }
}
