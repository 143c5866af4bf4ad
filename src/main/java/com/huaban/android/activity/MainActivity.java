/*
 * Runs the main screen: a sliding-menu activity whose content area is a stack of fragments changed
 * only through local broadcasts. Static helpers pack a fragment or menu request into an Intent and
 * send it with LocalBroadcastManager. The inner receiver, registered in onCreate and unregistered
 * in onDestroy, then commits the fragment transaction or changes the menu. Push notices, widget
 * taps, follow shortcuts and custom-scheme URIs arrive at launch or through onNewIntent; each is
 * turned into an AragsOfReplace and sent through the same helpers. The activity also listens on
 * the app bus for notices and Weibo share events, starts push and analytics SDKs, and handles
 * gallery and camera results.
 */
package com.huaban.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.droid4you.util.cropimage.CropImage;
import com.huaban.android.AppContext;
import com.huaban.android.R;
import com.huaban.android.activity.base.HBSlidingFragmentActivity;
import com.huaban.android.br.ManualNotice;
import com.huaban.android.fragment.ActionOfReplace;
import com.huaban.android.fragment.AragsOfReplace;
import com.huaban.android.fragment.ArgsCategoryFragment;
import com.huaban.android.fragment.CategoryFragment.CategoryType;
import com.huaban.android.fragment.FragmentBackPressFilter;
import com.huaban.android.fragment.FragmentFactory;
import com.huaban.android.fragment.FragmentFactory.FragmentType;
import com.huaban.android.kit.ConfigUtils;
import com.huaban.android.kit.Constants;
import com.huaban.android.kit.HBLog;
import com.huaban.android.kit.OnRequestListener;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.android.uiloadimpl.UILoadFactory;
import com.huaban.android.uiloadimpl.UILoadFactory.UILoadTAG;
import com.huaban.android.view.MainContainView;
import com.huaban.android.view.MenuView;
import com.huaban.android.view.SubMenuCategoryView;
import com.huaban.android.view.SubMenuUserView;
import com.huaban.api.APIException;
import com.huaban.api.model.Category;
import com.huaban.api.model.User;
import com.sina.weibo.sdk.WeiboSDK;
import com.sina.weibo.sdk.api.BaseResponse;
import com.sina.weibo.sdk.api.IWeiboAPI;
import com.sina.weibo.sdk.api.IWeiboHandler;
import com.sina.weibo.sdk.api.ProvideMessageForWeiboRequest;
import com.sina.weibo.sdk.api.ProvideMessageForWeiboResponse;
import com.sina.weibo.sdk.api.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.slidingmenu.lib.SlidingMenu;
import com.squareup.otto.Subscribe;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Owns the main content container and both sliding menus; it stays registered with the app bus
 * and, on the normal startup path, with its local receiver until onDestroy.
 */
public class MainActivity extends HBSlidingFragmentActivity {

  private static final boolean DEBUG = true;
  /**
   * Request code for picking an image from the gallery; onActivityResult reads the picked file's
   * path from the media store for this code.
   */
  private static final int CHOOSE_MODE = 100;

  /**
   * Request code for a camera capture; the result handler ignores the returned data and opens the
   * fixed Constants.TEMP_OUTPUT path instead.
   */
  private static final int PHOTOGRAPH_MODE = 200;
  /**
   * Created in registerWeibo before the first-load branch, so it is set even when onCreate ends
   * early; onNewIntent and both Weibo bus handlers rely on it.
   */
  private IWeiboAPI mWeiboAPI;

  /**
   * Commands carried in the "action" extra of an Intent_Control_SlidingMenu broadcast; the
   * receiver maps each one to a menu mode, a secondary menu or a sub-menu update.
   * UpdateUserSubMenu and DisplaySubCategory also read their first extra object as a User or a
   * Category.
   */
  public enum SMAction {
    ShowMenu,
    ShowMenuOnly,
    ShowSubUserMenu,
    ShowSubCategoryMenu,
    Toggle,
    ToggleSecondMenu,
    UpdateUserSubMenu,
    DisplaySubCategory;
  }

  /**
   * Action strings for the local broadcasts the receiver handles; all of them except
   * Intent_Refresh_Token are added to its filter in onCreate.
   */
  public static final String Intent_Replace_Fragment = "Intent_Replace_Fragment";
  public static final String Intent_Add_Fragment = "Intent_Add_Fragment";
  public static final String Intent_Pop_All_Fragment = "Intent_Pop_All_Fragment";
  public static final String Intent_Finish = "Intent_Finish";
  public static final String Intent_Toggle_SlidingMenu = "Intent_Toggle_SlidingMenu";
  /**
   * The constant's name and its string value spell "second" differently, so senders should use the
   * constant rather than retyping the string.
   */
  public static final String Intent_Toggle_Seconde_SlidingMenu =
    "Intent_Toggle_Second_SlidingMenu";
  public static final String Intent_Control_SlidingMenu = "Intent_Control_SlidingMenu";
  public static final String Intent_Refresh_Token = "Intent_refresh_token";

  /**
   * Static reference to the sliding menu of the most recent MainActivity that completed normal
   * startup, exposed through shareSlidingMenu.
   */
  public static SlidingMenu mMenu;
  MenuView mMenuView;
  MainContainView mMainContainView;
  SubMenuCategoryView mSubMenuCategoryView;
  SubMenuUserView mSubMenuUserView;
  /**
   * Stays null when onCreate takes the first-load branch, which is why onDestroy checks it before
   * unregistering.
   */
  MainBroadCast mBCMain;

  private IWXAPI mWXAPI;

  /**
   * Starts this activity with a bare explicit intent that carries no extras or flags.
   */
  public static void show(Context ctx) {
    Intent intent = new Intent(ctx, MainActivity.class);
    ctx.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    this.getAppContext().getAppConfigManager().refreshConfig(this);
    // Marks the main screen as running in the app context; onDestroy clears the flag again.
    setMainRunning(true);
    // Registered before the first-load check, so the @Subscribe handlers receive events on every
    // path until onDestroy unregisters.
    this.getAppContext().getBus().register(this);

    this.startBaiduPush();
    UmengUpdateAgent.update(this);
    MobclickAgent.onError(this);

    // Both share SDK clients are created before the first-load branch, so later callbacks can use
    // them.
    registerWeibo();
    registerWeixin();
    // 判断是否为首次加载
    if (this.getAppContext().isFirstLoad()) {
      // On first launch the guide screen is shown and this activity finishes, so none of the setup
      // below runs and mMenuView, mMainContainView and mBCMain stay null.
      GuideActivity.show(this);
      finish();
    } else {

      // The receiver must be registered before the intent handlers below run, because they deliver
      // their fragment requests to it as local broadcasts.
      mBCMain = new MainBroadCast();
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(Intent_Replace_Fragment);
      intentFilter.addAction(Intent_Add_Fragment);
      intentFilter.addAction(Intent_Pop_All_Fragment);
      intentFilter.addAction(Intent_Toggle_SlidingMenu);
      intentFilter.addAction(Intent_Toggle_Seconde_SlidingMenu);
      intentFilter.addAction(Intent_Control_SlidingMenu);
      intentFilter.addAction(Intent_Finish);
      LocalBroadcastManager.getInstance(this).registerReceiver(mBCMain, intentFilter);
      // menu is the activity's single sliding menu; the views built here and the static mMenu all
      // refer to this same instance.
      final SlidingMenu menu = getSlidingMenu();
      mMenuView = new MenuView(this, menu);
      mMainContainView = new MainContainView(this, menu);
      mMenu = getSlidingMenu();
      // Starts with only the left menu; ShowSubUserMenu and ShowSubCategoryMenu later switch to
      // LEFT_RIGHT and attach a secondary menu.
      menu.setMode(SlidingMenu.LEFT);
      menu.setMenu(mMenuView.getView());
      menu.setSecondaryShadowDrawable(R.drawable.shadowright);
      menu.setShadowDrawable(R.drawable.shadow);
      menu.setShadowWidthRes(R.dimen.shadow_width);
      menu.setShadowDrawable(R.drawable.shadow);
      menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
      // A fade of 0.1 dims the content slightly as the menu opens, and a behind scroll scale of 0
      // keeps the menu still while the content slides over it.
      menu.setFadeDegree(0.1f);
      menu.setBehindScrollScale(0.0f);
      // Lets the menu be dragged open from anywhere on the content, not only from the edge.
      menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
      setContentView(mMainContainView.getView());
      setBehindContentView(mMenuView.getView());
      // A notice in the launch intent is routed here; the fragment it requests is committed later,
      // when the receiver gets the broadcast.
      this.handleManualNotice(this.getIntent());
      if (mMenuView != null) {
        mMenuView.onStart();
      }

      // Each handler checks its own action, extra or data on the launch intent and does nothing
      // when the intent does not match.
      this.handleOpenFollow(this.getIntent());
      this.handleWidgetData(this.getIntent());
      this.handleSchemeIntent();
      // Fetches the promotions topic asynchronously; the result is only cached in config.
      this.getWeiboPromotionsConfig();
    }
  }

  /**
   * Creates the WeChat SDK client, keeps it in mWXAPI and registers the app id with it.
   */
  private void registerWeixin() {
    this.mWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
    mWXAPI.registerApp("YOUR_WEIXIN_APP_ID");
  }

  /**
   * Creates the Weibo SDK client and registers the app key; onNewIntent later passes returned
   * intents to it.
   */
  private void registerWeibo() {
    // 创建微博 SDK 接口实例
    mWeiboAPI = WeiboSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
    mWeiboAPI.registerApp();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Paired with activityStoped in onStop, so the push SDK sees each start and stop of this
    // screen.
    PushManager.activityStarted(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    PushManager.activityStoped(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // mMenuView is null when onCreate took the first-load branch, hence the check.
    if (this.mMenuView != null) {
      this.mMenuView.onResume();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Teardown clears the running flag, stops the menu view and unregisters from the bus and the
    // local broadcaster; mBCMain is null-checked because only the normal path creates it.
    setMainRunning(false);
    if (this.mMenuView != null) {
      this.mMenuView.onStop();
    }
    this.getAppContext().getBus().unregister(this);
    if (mBCMain != null) LocalBroadcastManager.getInstance(this).unregisterReceiver(mBCMain);
  }

  @Override
  protected void onNewIntent(final Intent intent) {
    super.onNewIntent(intent);
    // setIntent must come first: handleSchemeIntent and the Weibo listener read getIntent(), and
    // without it they would still see the original launch intent.
    setIntent(intent);
    this.handleManualNotice(intent);
    this.handleOpenFollow(intent);
    this.handleWidgetData(intent);
    this.handleSchemeIntent();
    // Lets the Weibo SDK check the new intent for a share result; WeiboHandle shows a toast for
    // codes 0, 1 and 2.
    mWeiboAPI.responseListener(getIntent(), new WeiboHandle());
  }

  /**
   * Bus path for notices posted while the activity is alive; it uses the same routing as notices
   * delivered in an intent.
   */
  @Subscribe
  public void onReceiveNotice(ManualNotice notice) {
    this.handleManualNotice(notice);
  }

  private void handleManualNotice(Intent intent) {
    // A missing "notice" extra yields null, which the overload below ignores.
    ManualNotice notice = (ManualNotice) intent.getSerializableExtra("notice");
    this.handleManualNotice(notice);
  }

  @Subscribe
  public void onRespOrReqWeiboEvent(WeiboMessage msg) {
    // If the current intent carries the SDK response action, the message answers the request held
    // in that intent's extras and reuses its transaction id. Otherwise a new send request is
    // started, with the current time in milliseconds as its transaction id.
    String action = this.getIntent().getAction();
    if (!TextUtils.isEmpty(action)
      && action.equals("com.sina.weibo.sdk.action.ACTION_SDK_RESP_ACTIVITY")) {
      ProvideMessageForWeiboResponse resp = new ProvideMessageForWeiboResponse();
      ProvideMessageForWeiboRequest req =
        new ProvideMessageForWeiboRequest(this.getIntent().getExtras());
      resp.transaction = req.transaction;
      resp.message = msg;
      mWeiboAPI.sendResponse(resp);
    } else {
      SendMessageToWeiboRequest req = new SendMessageToWeiboRequest();
      req.transaction = String.valueOf(System.currentTimeMillis());
      req.message = msg;
      // The listener is attached to the current intent before the request is sent.
      mWeiboAPI.responseListener(getIntent(), new WeiboHandle());
      mWeiboAPI.sendRequest(this, req);
    }
  }

  @Subscribe
  public void onRespOrReqWeiboEvent(WeiboMultiMessage multiMsg) {
    SendMultiMessageToWeiboRequest req = new SendMultiMessageToWeiboRequest();
    req.transaction = String.valueOf(System.currentTimeMillis());
    req.multiMessage = multiMsg;
    mWeiboAPI.responseListener(getIntent(), new WeiboHandle());
    mWeiboAPI.sendRequest(this, req);
  }

  /**
   * HTTP URLs open the ads fragment with the URL. App URLs open a pin, board or user detail
   * fragment for mActionContent. Any other notice, and null, is ignored. Every branch uses add
   * with isAddStack true, so the previous content stays underneath and Back returns to it.
   */
  private void handleManualNotice(ManualNotice notice) {
    if (notice != null) {
      // 跳转到广告页面
      if (notice.isAHttpUrl()) {
        // ActionOfReplace.Nil makes the receiver use the FragmentFactory overload that takes no
        // action.
        AragsOfReplace args =
          new AragsOfReplace(true, FragmentType.AdsFragment, ActionOfReplace.Nil, notice.mActionUrl);
        add(getThis(), args);
      } else if (notice.isAHuabanUrl()) {
        // 跳转到pin页面
        if (notice.isPinsAction()) {
          AragsOfReplace args =
            new AragsOfReplace(true, FragmentType.DetailPin, ActionOfReplace.Nil,
              notice.mActionContent);
          add(getThis(), args);
        } else if (notice.isBoardsAction()) {
          // Boards and users pass ActionOfReplace.Itself, so the factory also receives the action;
          // pins pass Nil.
          AragsOfReplace args =
            new AragsOfReplace(true, FragmentType.BoardDetail, ActionOfReplace.Itself,
              notice.mActionContent);
          add(getThis(), args);
        } else if (notice.isUsersAction()) {
          AragsOfReplace args =
            new AragsOfReplace(true, FragmentType.UserDetail, ActionOfReplace.Itself,
              notice.mActionContent);
          add(getThis(), args);
        }
      }
    }
  }

  /**
   * Handles URIs with the app's own scheme, mapping host users, boards or pins to the matching
   * detail fragment with the last path segment as its id. For example, host "boards" with path
   * "/a/42" opens BoardDetail for "42". Other hosts, other schemes and intents without data are
   * ignored.
   */
  private void handleSchemeIntent() {
    Uri uri = getIntent().getData();
    if (uri != null && uri.getScheme().equalsIgnoreCase("huaban")) {
      String host = uri.getHost();
      String path = uri.getLastPathSegment();

      if (host.equalsIgnoreCase("users")) {
        AragsOfReplace args =
          new AragsOfReplace(true, FragmentType.UserDetail, ActionOfReplace.Itself, path);
        add(getThis(), args);
      } else if (host.equalsIgnoreCase("boards")) {
        AragsOfReplace args =
          new AragsOfReplace(true, FragmentType.BoardDetail, ActionOfReplace.Itself, path);
        add(getThis(), args);
      } else if (host.equalsIgnoreCase("pins")) {
        AragsOfReplace args =
          new AragsOfReplace(true, FragmentType.DetailPin, ActionOfReplace.Nil, path);
        add(getThis(), args);
      }
    }
  }

  /**
   * Only runs on the normal startup path, where mMenuView exists. Logged-out users are sent to
   * login. Otherwise the back stack is cleared and the content is replaced, with no back-stack
   * entry, by a category fragment that loads followed pins.
   */
  private void handleOpenFollow(Intent intent) {
    if (intent != null && intent.getAction() != null
      && intent.getAction().equals("com.huaban.android.open.follow") && mMenuView != null) {
      if (LoginActivity.needLogin(this)) {
        LoginActivity.showFromMain(this);
      } else {
        // Both calls are local broadcasts, delivered in the order they are sent, so the pops are
        // queued before the replacement.
        MainActivity.popFragment(this);
        IUILoader iuiloader = UILoadFactory.getIntance(UILoadTAG.FollowPins);
        ArgsCategoryFragment argsCategoryFragment =
          new ArgsCategoryFragment(CategoryType.CategoryWithoutSub, iuiloader,
            getString(R.string.menu_my_follow), null);
        AragsOfReplace args =
          new AragsOfReplace(false, FragmentType.Category, ActionOfReplace.Itself,
            argsCategoryFragment);
        MainActivity.replace(this, args);
      }
    }
  }

  private void handleWidgetData(Intent intent) {
    if (intent != null && intent.getAction() != null
      && intent.getAction().equals("com.huaban.android.open.pin")) {
      // A missing "pinid" extra passes null as the pin id.
      String pinid = intent.getStringExtra("pinid");
      AragsOfReplace args =
        new AragsOfReplace(true, FragmentType.DetailPin, ActionOfReplace.Nil, pinid);
      add(getThis(), args);
    }
  }

  /**
   * These static senders do nothing unless a MainActivity has registered its receiver, and
   * delivery happens later on the main thread. Extra arguments travel as an Object array;
   * UpdateUserSubMenu and DisplaySubCategory read element 0, so they need at least one.
   */
  public static void controlSlidingMenu(Context ctx, SMAction action, Object... ob) {
    Intent intent = new Intent(Intent_Control_SlidingMenu);
    intent.putExtra("action", action);
    intent.putExtra("obs", ob);
    LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
  }

  public static void toggleSlidingMenu(Context ctx) {
    Intent intent = new Intent(Intent_Toggle_SlidingMenu);
    LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
  }

  public static void toggleSecondeSlidingMenu(Context ctx) {
    Intent intent = new Intent(Intent_Toggle_Seconde_SlidingMenu);
    LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
  }

  /**
   * Pops every back-stack entry, not only the top one.
   */
  public static void popFragment(Context ctx) {
    Intent intent = new Intent(Intent_Pop_All_Fragment);
    LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
  }

  /**
   * Finishes the MainActivity whose receiver is registered, not the caller's context.
   */
  public static void finish(Context ctx) {
    Intent intent = new Intent(Intent_Finish);
    LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
  }

  /**
   * replace swaps out the current content fragment, while add puts the new one on top of it. Both
   * tag the new fragment "currentFragment", and AragsOfReplace.isAddStack decides whether Back can
   * undo the change.
   */
  public static void replace(Context ctx, AragsOfReplace args) {
    Intent intent = new Intent(Intent_Replace_Fragment);
    intent.putExtra("args", args);
    LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
  }

  public static void add(Context ctx, AragsOfReplace args) {
    Intent intent = new Intent(Intent_Add_Fragment);
    intent.putExtra("args", args);
    LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_MENU) {
      // The menu key toggles the sliding menu and still passes the event on to the superclass.
      getSlidingMenu().toggle();
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Set by the first Back press while the menu is open and the back stack is empty; a second press
   * within 2000 ms leaves, and the Timer then resets it.
   */
  private Boolean isExit = false;

  /**
   * Back is checked in this order. The current fragment may consume it; an open secondary menu
   * closes; with the main menu open, content is shown if the back stack has entries, and otherwise
   * a double press exits; with content showing, the back stack pops or, when it is empty, the menu
   * opens. So on the root content screen Back first opens the menu, and two quick presses then
   * leave.
   */
  @Override
  public void onBackPressed() {
    // Only the fragment tagged "currentFragment" by the receiver is asked; a stacked fragment
    // underneath is not.
    Fragment fragment = getSupportFragmentManager().findFragmentByTag("currentFragment");
    if (fragment instanceof FragmentBackPressFilter) {
      FragmentBackPressFilter callback = (FragmentBackPressFilter) fragment;
      if (callback.onBackPress()) {
        return;
      }
    }
    int backStackCount = getSupportFragmentManager().getBackStackEntryCount();

    // 如果正在显示Seconde Menu
    if (getSlidingMenu().getSecondaryMenu() != null && getSlidingMenu().getSecondaryMenu().isShown()) {
      showContent();
    }
    // 当前显示Main Menu
    else if (getSlidingMenu().isMenuShowing()) {
      // 如果Fragment Stack不为空
      if (backStackCount > 0) {
        showContent();
      } else {
        // 如果是第一次按下
        if (!isExit) {
          isExit = true;
          // 弹出提示
          Toast.makeText(MainActivity.this, getResources().getString(R.string.main_exit),
            Toast.LENGTH_SHORT).show();
          // 2秒后重置isExit
          Timer tExit = new Timer();
          // The Timer runs on its own thread and resets the flag 2000 ms after the first press,
          // whatever happens in between.
          tExit.schedule(new TimerTask() {
            @Override
            public void run() {
              isExit = false;
            }
          }, 2000);
        } else {
          super.onBackPressed();
        }
      }
    } else if (backStackCount > 0) {
      super.onBackPressed();
    } else {
      showMenu();
    }

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK results are handled. A gallery pick resolves its content URI to a file path
    // through the media store DATA column; a camera result uses the fixed temp path. Either path
    // is passed to Camera360Activity.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case CHOOSE_MODE:
          if (data != null) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            // A null or empty cursor (the gallery no longer has the image) opens nothing.
            if (cursor != null && cursor.moveToFirst()) {
              int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
              String filePath = cursor.getString(columnIndex);
              Camera360Activity.show(getAct(), filePath);
            }
            if (cursor != null) {
              cursor.close();
            }
          }
          break;

        case PHOTOGRAPH_MODE:
          Camera360Activity.show(getAct(), Constants.TEMP_OUTPUT);
          break;
        default:
          break;
      }
    }
  }

  private File mOutFile;

  /**
   * Launches CropImage on filePath, writing into the shared temp file at 768 by 1024; the result
   * returns with the given request code.
   */
  private void startCropImage(String filePath, int request) {

    Intent intent = new Intent(getThis(), CropImage.class);
    // 要裁剪的图片
    intent.putExtra("input", filePath);
    // 裁剪后图片保存路径
    if (mOutFile == null) {
      // The output file is created lazily and then reused, so successive crops overwrite the same
      // file.
      createTempFile();
    }
    intent.putExtra("output", Uri.fromFile(mOutFile));
    // 输出图片大小
    intent.putExtra("outputX", 768);
    intent.putExtra("outputY", 1024);
    startActivityForResult(intent, request);
  }

  /**
   * Creates the camera directory and the temp output file if missing; an IOException is only
   * printed, and mOutFile still points at the path.
   */
  private void createTempFile() {
    File dir = new File(Constants.CAMERA_PATH);
    if (!dir.exists()) dir.mkdirs();
    mOutFile = new File(Constants.TEMP_OUTPUT);
    if (!mOutFile.exists()) {

      try {
        mOutFile.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  private void startBaiduPush() {
    // Push registration runs on a new thread, off the main thread, with getThis() as its context.
    new Thread(new Runnable() {
      @Override
      public void run() {
        // 以apikey的方式登录
        PushConstants.startPushService(getThis());
        PushManager.startWork(getThis(), 0, "YOUR_BAIDU_API_KEY");
      }
    }).start();
  }

  public static SlidingMenu shareSlidingMenu() {
    // Null until a MainActivity completes normal startup.
    return mMenu;
  }

  /**
   * Sub-menu views are created on first request and then reused. The ShowSub cases create them,
   * but UpdateUserSubMenu and DisplaySubCategory read the fields directly, so the matching Show
   * case must have run first.
   */
  public SubMenuCategoryView getSubMenuCategoryView() {
    if (mSubMenuCategoryView == null) mSubMenuCategoryView = new SubMenuCategoryView(this);
    return mSubMenuCategoryView;
  }

  public SubMenuUserView getSubMenuUserView() {
    if (mSubMenuUserView == null) mSubMenuUserView = new SubMenuUserView(this);
    return mSubMenuUserView;
  }

  /**
   * Runs on the main thread and carries out every fragment and menu change requested through the
   * static helpers.
   */
  public class MainBroadCast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      final String action = intent.getAction();
      // 切换主内容页面
      if (Intent_Replace_Fragment.equals(action) || Intent_Add_Fragment.equals(action)) {

        // Replace and add broadcasts must carry "args"; whether mAction is Nil picks the factory
        // overload.
        AragsOfReplace args = (AragsOfReplace) intent.getSerializableExtra("args");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragment;
        if (args.mAction == ActionOfReplace.Nil)
          fragment = FragmentFactory.getInstance(args.mFragmentType, args.obs);
        else
          fragment =
            FragmentFactory.getInstance(args.mFragmentType, args.mAction, args.obs);
        if (Intent_Add_Fragment.equals(action)) {
          ft.add(R.id.layout_main_contain, fragment, "currentFragment");
        } else {
          ft.replace(R.id.layout_main_contain, fragment, "currentFragment");
        }
        if (args.isAddStack) {
          ft.addToBackStack(null);
        }
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // commitAllowingStateLoss lets the transaction run even when the broadcast arrives after
        // state was saved; such a change can be lost on restore.
        ft.commitAllowingStateLoss();
        HBLog.i("Action replace framgent ");
        // 删除所有主内容Fragment
      } else if (Intent_Pop_All_Fragment.equals(intent.getAction())) {

        // The count is read once and popBackStack is called that many times; each pop is queued,
        // so every entry is removed.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        for (int i = 0; i < count; i++) {
          getSupportFragmentManager().popBackStack();
        }

        // 删除自身
      } else if (Intent_Finish.equals(intent.getAction())) {

        finish();

        // 显示，隐藏Menu
      } else if (Intent_Toggle_SlidingMenu.equals(intent.getAction())) {

        getSlidingMenu().toggle();

        // 显示，隐藏第二层Menu
      } else if (Intent_Toggle_Seconde_SlidingMenu.equals(intent.getAction())) {

        // Both the toggle-second broadcast and ToggleSecondMenu only show the secondary menu and
        // never hide it.
        getSlidingMenu().showSecondaryMenu();

      } else if (Intent_Control_SlidingMenu.equals(intent.getAction())) {
        SMAction smaction = (SMAction) intent.getSerializableExtra("action");
        HBLog.i("control  slidingmenu :  " + action);
        switch (smaction) {
          case Toggle:
            getSlidingMenu().toggle();
            break;
          case ToggleSecondMenu:
            getSlidingMenu().showSecondaryMenu();
            break;
          // ShowMenu and ShowMenuOnly both return to left-only mode; ShowMenuOnly leaves the touch
          // mode as it was.
          case ShowMenu:
            getSlidingMenu().setMode(SlidingMenu.LEFT);
            getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            break;
          case ShowMenuOnly:
            getSlidingMenu().setMode(SlidingMenu.LEFT);
            break;
          // LEFT_RIGHT mode attaches the user or category sub-menu as the right-hand menu.
          case ShowSubUserMenu:
            getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);
            getSlidingMenu().setSecondaryMenu(getSubMenuUserView().getView());
            getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            break;
          case ShowSubCategoryMenu:
            getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);
            getSlidingMenu().setSecondaryMenu(getSubMenuCategoryView().getView());
            getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            break;
          case UpdateUserSubMenu:
            Object[] obs = (Object[]) intent.getSerializableExtra("obs");
            mSubMenuUserView.update((User) obs[0]);
            break;
          case DisplaySubCategory:
            Object[] obs1 = (Object[]) intent.getSerializableExtra("obs");
            mSubMenuCategoryView.display((Category) obs1[0]);
            break;
          default:
            break;
        }
      }
    }
  }

  public void setMainRunning(boolean running) {
    // Stored under "main_running" in the app context, where other code can query it.
    this.getAppContext().setObject("main_running", running);
  }

  /**
   * Shows a long toast for an SDK response: code 0 reports success, 1 reports a user cancel, and 2
   * shows the SDK's error message plus a failure note. Other codes show nothing.
   */
  class WeiboHandle implements IWeiboHandler.Response {

    @Override
    public void onResponse(BaseResponse baseResponse) {
      switch (baseResponse.errCode) {
        case 0:
          Toast.makeText(getThis(), "成功！！", Toast.LENGTH_LONG).show();
          break;
        case 1:
          Toast.makeText(getThis(), "用户取消！！", Toast.LENGTH_LONG).show();
          break;
        case 2:
          Toast.makeText(getThis(), baseResponse.errMsg + ":失败！！", Toast.LENGTH_LONG).show();
          break;
      }
    }
  }

  /**
   * Fetches Weibo promotion topics in the background. On success the first result is stored as a
   * string under KEY_TOPIC; on failure the exception is only printed.
   */
  private void getWeiboPromotionsConfig() {
    AppContext.getInstance(this).getHBAPIHelper().getAPI().getOtherAPI()
      .asyncWeiboPromotions("huaban", new OnRequestListener() {

        @Override
        public void onFailed(APIException e) {
          e.printStackTrace();
        }

        @Override
        public void onCompleted(Object... ob) {
          // 获取微博的推荐话题
          ConfigUtils.writeString(MainActivity.this, "KEY_TOPIC", (String) ob[0]);
          HBLog.d("Huaban", "0 weibo promotions " + ob[0]);
        }
      });
  }

}
