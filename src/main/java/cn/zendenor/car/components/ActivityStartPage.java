/*
 * Runs the login screen: the user types a name and password, picks single-car or group account
 * type, and `userLoad` checks them against a web service on a worker thread. While it waits, a
 * progress dialog is shown, with a 12-second timeout runnable racing the reply. On success
 * `loadSuccess` runs on the main thread; it stores the user if "remember" is ticked and opens
 * `ActivityMain`. Saved users read from shared preferences fill a drop-down, and on resume the
 * first one is logged in automatically when `autoLoad` is set. The settings screen returns the
 * service address index and the two flags through `onActivityResult` before the next `onResume`,
 * which also loads the rotating ad images.
 */
package cn.zendenor.car.components;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.adapter.UsersDropItemAdapter;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.bean.UserBean;
import cn.zendenor.car.soap.UserLoadException;
import cn.zendenor.car.soap.WebServiceHttpUtils;
import cn.zendenor.car.soap.WebServiceInterface;
import cn.zendenor.car.soap.WebServiceSoapUtils;
import cn.zendenor.car.soap.WebServiceUtils;
import cn.zendenor.car.utils.android.APPConstant;
import cn.zendenor.car.utils.android.BitMapUtils;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.android.NetUtils;
import cn.zendenor.car.utils.android.PhoneInfo;
import cn.zendenor.car.utils.android.SharedPreferenceUtils;
import cn.zendenor.car.utils.java.FileUtils;
import cn.zendenor.view.AutoScrollView;

import com.alibaba.fastjson.JSONException;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class ActivityStartPage extends Activity {

    /**
     * Serves as both editor-action and key listener; type 0 is used for the username field and
     * type 1 for the password field, as wired in `initCreateListener`.
     */
    class StartPageEditorActionListener implements TextView.OnEditorActionListener, View.OnKeyListener {
        int type;

        public StartPageEditorActionListener(int _type) {
            super();
            type = _type;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // For type 0 the action moves focus to the password and is consumed; type 1 consumes
            // it doing nothing; any other type returns false so default IME handling runs.
            boolean flag = true;
            switch (type) {
                case 0:
                    password.requestFocus();
                    break;
                case 1:
                    break;
                default:
                    flag = false;
                    break;
            }
            return flag;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Enter hides the soft keyboard, and returning false still lets the view handle the
            // key itself.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
            }
            return false;
        }

    }

    /**
     * Opens `ActivityUrlSetting` with the current url index; its answer comes back through
     * `onActivityResult` under `AppUrlSetRequestCode`.
     */
    class AppUrlSetClicklistener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ActivityStartPage.this, ActivityUrlSetting.class);
            intent.putExtra("urlIndex", urlInex);
            startActivityForResult(intent, Constant.AppUrlSetRequestCode);
            overridePendingTransition(R.anim.fast_fade_in, R.anim.fast_fade_out);
        }
    }

    public class AboutMeclick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Passing null makes `openBrowser` fall back to its built-in address.
            openBrowser(null);
        }
    }

    /**
     * Bound to one account type, so clicking either the radio button or its label selects that
     * type through `setUserTypeRB`.
     */
    class UserTypeClick implements View.OnClickListener {
        int userType;

        public UserTypeClick(int userType) {
            super();
            this.userType = userType;
        }

        @Override
        public void onClick(View v) {
            setUserTypeRB(userType);
        }
    }

    class Constant {
        public static final int AppUrlSetRequestCode = 1;
    }

    class LoadClicklistener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only name and password are read here; `userType` and `urlInex` already hold the
            // current selection when `userLoad` starts.
            String name = username.getText().toString();
            String pw = password.getText().toString();
            printLog("name:" + name);
            userLoad(name, pw);
        }
    }

    // 列表中按钮点击事件
    class AdapterButtonClickListener implements UsersDropItemAdapter.ListItemButtonClickListener {

        @Override
        public void onDel(View v, int position) {
            // Position indexes `users`, the same list handed to the adapter in
            // `initResumeUserDropListView`.
            UserBean user = users.get(position);
            SharedPreferenceUtils.delUser(ActivityStartPage.this, user);
        }

        @Override
        public void onNameClick(View v, int position) {
            UserBean user = users.get(position);
            // Filling the fields from a saved user also restores its account type and url index;
            // the drop-down is then hidden.
            setTextViewValue(user);
            userDropSelctListView.setVisibility(View.GONE);
        }

    }

    class MyStartpageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the EXIT action finishes this screen; other actions are ignored.
            if (action.equals(APPConstant.EXIT)) {
                printLog("receiver Constants.EXIT");
                ActivityStartPage.this.finish();
            }
        }
    }

    private static final String PHONE_ERR = "手机号不正确，无法查看";
    private static final String LOAD_ERR = "请检查用户组别、用户名及密码";
    private static final String NET_NULL = "无网络连接";
    private static final String USER_PROHIBIT = "该账户已禁用";
    private static final String LOAD_MORE_CAR = "车辆大于100,请使用单车查询或其它客户端";
    protected String LOAD_No_CAR = "该集团用户下无车辆信息";
    private AutoScrollView autoscrollView;
    Button appAboutme;
    Button appUrlSet;
    ImageButton ib;
    Button load;
    MyStartpageReceiver myreceiver;
    EditText password;
    CheckBox remberPw;
    EditText username;
    TextView versionTv;
    UsersDropItemAdapter ula;
    RelativeLayout rl1;
    ListView userDropSelctListView;
    List<UserBean> users;
    ProgressDialog pd;
    Handler handler;
    private FHTApplication fht;
    private int userType = 1;// 1为集团车辆,2为集团
    /**
     * Index of the service address passed to `WebServiceUtils.getInstance`; set from a saved user
     * or from the settings screen, 0 by default.
     */
    private int urlInex = 0;
    private RadioButton userTypeRB;
    private RadioButton usersTypeRB;
    private TextView userstypeTV;
    private TextView usertypeTV;
    /**
     * When true, `onResume` logs in with the first saved user; set from the launching intent or
     * the settings result.
     */
    Boolean autoLoad = true;
    /**
     * When true, `onResume` empties the name and password fields after any auto-fill.
     */
    Boolean clearLoadData = false;
    /**
     * Set by the timeout runnable; `loadSuccess` checks it so a reply arriving after the timeout
     * does not open the main screen.
     */
    private boolean loadNetErr = false;

    Runnable loadSuccess = new Runnable() {

        @Override
        public void run() {
            if (loadNetErr) {
                // 等待超时
            } else {
                // Saving only when the box is ticked means an unticked login leaves the stored
                // users unchanged.
                if (remberPw.isChecked()) {
                    SharedPreferenceUtils.writeUser(ActivityStartPage.this, FHTApplication.user);
                }
                goToActivityMain();
                progressDismiss();
            }
        }
    };

    /**
     * Finishes this activity right after starting `ActivityMain`, so going back from the main
     * screen does not return here.
     */
    private void goToActivityMain() {
        Intent intent = new Intent(ActivityStartPage.this, ActivityMain.class);
        intent.putExtra("type", "Load");
        startActivity(intent);
        overridePendingTransition(R.anim.fast_fade_in, R.anim.fast_fade_out);
        ActivityStartPage.this.finish();
    }

    /**
     * Runs on the handler's thread; `progressDismiss` posts it so the dialog is closed there even
     * when called from the login thread.
     */
    Runnable progressDismiss = new Runnable() {

        @Override
        public void run() {
            pd.dismiss();
        }
    };
    Runnable progressDismissNetError = new Runnable() {

        @Override
        public void run() {
            // Marks the attempt as timed out before closing the dialog; a reply that still arrives
            // later is dropped by `loadSuccess`.
            loadNetErr = true;
            printToast("登录超时");
            pd.dismiss();
        }
    };

    /**
     * Called once from `onCreate` after `initViews`, since every view given a listener here must
     * already be found.
     */
    private void initCreateListener() {
        load.setOnClickListener(new LoadClicklistener());
        appUrlSet.setOnClickListener(new AppUrlSetClicklistener());
        username.setOnEditorActionListener(new StartPageEditorActionListener(0));
        StartPageEditorActionListener passwordEditorActionListener = new StartPageEditorActionListener(1);
        password.setOnEditorActionListener(passwordEditorActionListener);
        password.setOnKeyListener(passwordEditorActionListener);

        // The radio button and its label share one listener per type.
        UserTypeClick usersClick = new UserTypeClick(UserBean.UserType.carMulti);
        UserTypeClick userClick = new UserTypeClick(UserBean.UserType.carSingal);
        userstypeTV.setOnClickListener(usersClick);
        usersTypeRB.setOnClickListener(usersClick);
        userTypeRB.setOnClickListener(userClick);
        usertypeTV.setOnClickListener(userClick);

        appAboutme.setOnClickListener(new AboutMeclick());
    }

    /**
     * Must run before `fht.addActivity` in `onCreate`, since `fht` is assigned here; the handler
     * is tied to the main thread's looper because `onCreate` runs there.
     */
    private void initCreateValues() {
        fht = FHTApplication.getInstance();
        handler = new Handler();
        Intent intent = getIntent();
        autoLoad = intent.getBooleanExtra("autoLoad", true);
        clearLoadData = intent.getBooleanExtra("clearLoadData", false);
    }

    /**
     * Shows locally stored ad images at once, then on a worker thread fetches the current image
     * names, loads each from the SD card or downloads it, and swaps the set in on the main thread.
     */
    private void initResumeASV() {
        new Thread() {
            public void run() {
                if (NetUtils.isConnected(ActivityStartPage.this)) {
                    final String imageName[] = WebServiceHttpUtils.GetAllAdvertisementImgName();
                    // A null name list posts nothing, so the locally loaded images stay in place.
                    if (imageName != null) {
                        final int length = imageName.length;
                        final Bitmap[] bms = new Bitmap[length];
                        for (int i = 0; i < length; i++) {
                            final String imageNameString = imageName[i];
                            // Path is relative to the storage root; for example a name "a.jpg"
                            // gives "fht/adImage/a.jpg", the same folder that the cleanup below
                            // scans.
                            final String filePath = "fht/adImage/" + imageNameString;
                            printLog("filePath:" + filePath);
                            Bitmap bm = BitMapUtils.getBDBySDFilePath(filePath);// SD卡已下载
                            if (bm != null) {
                                bms[i] = bm;
                            } else {
                                String imageString = WebServiceHttpUtils.GetAdvertisementImgByName(imageNameString);
                                bms[i] = BitMapUtils.getBitMapByBase64String(imageString);
                                // Downloaded images are saved so a later resume finds them on the
                                // SD card instead of downloading again.
                                BitMapUtils.savaToSdThread(imageNameString, bms[i]);
                            }
                        }
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                // Touched only through `handler.post` because this code runs off
                                // the main thread; play is stopped before the images are replaced.
                                autoscrollView.stopPlay();
                                autoscrollView.setValue(bms);
                            }
                        });
                        // 删除无用图片
                        new Thread() {
                            @Override
                            public void run() {
                                File adImageDir = new File(PhoneInfo.getRootPath(), "fht/adImage");
                                // Removes files in the ad folder whose names are not in the
                                // current list, keeping the cache in step with the server.
                                FileUtils.deleteNoIncludeFile(adImageDir, imageName);
                            }
                        }.start();

                    }

                }
            };
        }.start();

        // 加载本地图片
        Bitmap[] adPathImage = BitMapUtils.getADPathImage();
        // Runs immediately on the calling thread while the worker is still fetching, so cached
        // images appear first.
        if (adPathImage != null) {
            autoscrollView.setValue(adPathImage);
        }

    }

    /**
     * Rebuilt on every resume so the adapter sees the freshly read `users` list; the username
     * field and arrow button are handed over so the adapter can drive the drop-down.
     */
    private void initResumeUserDropListView() {
        ula = new UsersDropItemAdapter(users, this);
        ula.setListItemClickListener(new AdapterButtonClickListener());
        ula.SetView(username, ib, userDropSelctListView, this);
        userDropSelctListView.setAdapter(ula);
    }

    /**
     * Reads `users` before building the drop-down that needs it; `onResume` then uses the same
     * list for auto-login.
     */
    private void initResumeValue() {
        setResumeVersionViewValue();
        // 加载用户
        users = SharedPreferenceUtils.readUsers(this);
        printLog(users.toString());
        initResumeUserDropListView();
    }

    /**
     * Must run before `initCreateListener`, which attaches listeners to these views.
     */
    private void initViews() {
        username = (EditText) findViewById(R.id.startpage_et_username);
        password = (EditText) findViewById(R.id.startpage_et_userpassword);
        load = (Button) findViewById(R.id.startpage_submit);
        appUrlSet = (Button) findViewById(R.id.startpage_bt_setting);
        appAboutme = (Button) findViewById(R.id.startpage_bt_aboutme);
        versionTv = (TextView) findViewById(R.id.startpage_version_tv);
        remberPw = (CheckBox) findViewById(R.id.startpage_rememberpassword_cb);
        userDropSelctListView = (ListView) findViewById(R.id.startpage_lv_selectuser);
        ib = (ImageButton) findViewById(R.id.startpage_ib_selectuser);
        userTypeRB = (RadioButton) findViewById(R.id.ly_startpage_rb_user);
        usersTypeRB = (RadioButton) findViewById(R.id.ly_startpage_rb_users);
        usertypeTV = (TextView) findViewById(R.id.ly_startpage_usertype_tv);
        userstypeTV = (TextView) findViewById(R.id.ly_startpage_userstype_tv);
        autoscrollView = (AutoScrollView) findViewById(R.id.ly_startpage_asv);
    }

    /**
     * These values are set before onResume runs again, so the autoLoad and clearLoadData chosen on
     * the settings screen apply to that resume.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so the previous url index and flags stay in force.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Constant.AppUrlSetRequestCode:
                    // Missing extras fall back to index 0, auto-login on and no clearing.
                    urlInex = data.getIntExtra("urlIndex", 0);
                    autoLoad = data.getBooleanExtra("load", true);
                    clearLoadData = data.getBooleanExtra("clearLoadData", false);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startpage_activity);
        printLog("onCreate");
        initCreateValues();
        fht.addActivity(this);
        initViews();
        initCreateListener();
    }

    @Override
    protected void onDestroy() {
        printLog("startpage1 ondestory");
        // `pd` exists only after a login attempt, hence the null check.
        if (pd != null) {
            pd.dismiss();
        }
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back exits through the application object instead of only finishing this screen, and the
        // key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            fht.exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        printLog("onpause");
        // Cancels pending toasts and closes the dialog so nothing from this screen stays visible
        // after it leaves the foreground.
        LogToastUtils.ToastCacel();
        if (pd != null) {
            pd.dismiss();
        }
        // Ad rotation stops while hidden; `onResume` loads the images again.
        autoscrollView.stopPlay();
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        setTextViewValue(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 总是运行
        initResumeValue();
        // Only the first saved user is tried; for example with two saved users just `users.get(0)`
        // logs in. `urlInex` is set before `userLoad` reads it on its thread.
        if (autoLoad && users != null && users.size() > 0) {
            UserBean user = users.get(0);
            printLog(user.toString());
            final String name = user.getUserName();
            final String pw = user.getPassWord();
            urlInex = user.getUrlIndex();
            setTextViewValue(user);
            userLoad(name, pw);
        }
        // Checked after auto-fill, so with both flags set the fields end up empty even though the
        // login already captured the saved values.
        if (clearLoadData) {
            printLog("clearLoadData");
            setTextViewValue();
        }

        // With exactly one service address across both lists there is nothing to choose; for
        // example lengths 1 and 0 sum to 1, and the settings and about buttons are hidden.
        if ((WebServiceHttpUtils.URL_LOAD.length + WebServiceSoapUtils.URL_LOAD.length) == 1) {
            appUrlSet.setVisibility(View.GONE);
            appAboutme.setVisibility(View.GONE);
        }

        // 延时加载广告图片
        handler.postDelayed(new Runnable() {

            // The 100 ms delay lets the screen show before the ad loading starts.
            @Override
            public void run() {
                initResumeASV();
            }
        }, 100);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            intent.getExtras().clear();
        }
        super.onStop();
    }

    /**
     * Null selects the built-in address; without a connection only a toast is shown.
     */
    private void openBrowser(String url) {
        if (url == null) {
            url = "http://3g.portal.example";
        }
        if (NetUtils.isConnected(this)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            printToast(NET_NULL);
        }
    }

    public void printLog(String str) {
        LogToastUtils.printLog("startpage", str);
    }

    public void printToast(String msg) {
        LogToastUtils.printToast(this, msg);
    }

    /**
     * Acts only while the dialog shows: it cancels the pending timeout so it cannot later mark a
     * finished login as timed out, then posts the dismissal to the main thread.
     */
    private void progressDismiss() {
        if ((pd != null) && pd.isShowing()) {
            handler.removeCallbacks(progressDismissNetError);
            handler.post(progressDismiss);
        }
    }

    private void setResumeVersionViewValue() {
        versionTv.setText("Copyright © 2015  " + fht.getPackageInfo().versionName);
    }

    /**
     * Clears text only; account type and url index keep their values.
     */
    private void setTextViewValue() {
        username.setText(null);
        password.setText(null);
    }

    private void setTextViewValue(Bundle b) {
    }

    /**
     * Also sets `userType` and `urlInex` from the saved user so a following `userLoad` uses that
     * user's settings.
     */
    private void setTextViewValue(UserBean user) {
        String name = user.getUserName();
        String pw = user.getPassWord();
        username.setText(name);
        password.setText(pw);
        userType = user.getUserType();
        urlInex = user.getUrlIndex();
        setUserTypeRB(userType);
    }

    /**
     * Keeps the two radio buttons exclusive by hand and updates `userType`; any value other than
     * the two known types changes nothing.
     */
    private void setUserTypeRB(int _userType) {
        if (_userType == UserBean.UserType.carSingal) {
            userTypeRB.setChecked(true);
            usersTypeRB.setChecked(false);
            userType = UserBean.UserType.carSingal;
        } else if (_userType == UserBean.UserType.carMulti) {
            usersTypeRB.setChecked(true);
            userTypeRB.setChecked(false);
            userType = UserBean.UserType.carMulti;
        }
    }

    /**
     * Without a connection only a toast is shown and no dialog opens; otherwise the web call runs
     * on a new thread.
     */
    public void userLoad(final String name, final String password) {
        if (!NetUtils.isConnected(this)) {
            printToast(NET_NULL);
        } else {
            // 网络请求
            loadNetErr = false;
            pd = ProgressDialog.show(ActivityStartPage.this, null, "登录中...");
            // 12 * 1000 ms gives 12 seconds before the timeout runnable fires, unless
            // `progressDismiss` removes it first.
            handler.postDelayed(progressDismissNetError, 12 * 1000);
            new Thread() {

                // Shared ending for rejected credentials: closes the dialog and shows the message
                // asking to check account type, name and password.
                private void loadErr() {
                    progressDismiss();
                    printToast(LOAD_ERR);
                }

                public void run() {
                    // `urlInex` selects which service implementation answers; its value is read
                    // when the thread runs.
                    WebServiceInterface soap = WebServiceUtils.getInstance(urlInex);
                    try {
                        UserBean ub = null;
                        // Group accounts need a car list of at most 100 entries; for example 101
                        // cars ends with the too-many-cars message and no login, and a null list
                        // with the no-cars message.
                        if (userType == UserBean.UserType.carMulti) {
                            ub = soap.getLoginUser(name.trim(), password.trim());
                            if (ub != null) {
                                if (ub.getCarMsg() == null) {
                                    progressDismiss();
                                    printToast(LOAD_No_CAR);
                                    return;
                                } else if (ub.getCarMsg().size() > 100) {
                                    progressDismiss();
                                    printToast(LOAD_MORE_CAR);
                                    return;
                                }
                            } else {
                                loadErr();
                                return;
                            }
                        } else {
                            // A single-car login checks only the first car in the reply: a wrong
                            // phone number or an unavailable account stops the login.
                            ub = soap.getLoginCar(name.trim(), password.trim());
                            if (ub == null) {
                                loadErr();
                                return;
                            }
                            // 查询到的车辆为手机号码不正确
                            if (ub.getCarMsg().get(0).getOnlineState() == CarBean.OnlineState.phoneNoErr) {
                                progressDismiss();
                                printToast(PHONE_ERR);
                                return;
                            }
                            // 账号验证，车辆查询成功后判断该账号属性
                            else if (!ub.getCarMsg().get(0).getAvailable()) {
                                progressDismiss();
                                printToast(USER_PROHIBIT);
                                return;
                            }
                        }
                        // Storing the url index lets a later auto-login reuse the same service
                        // address.
                        ub.setUrlIndex(urlInex);
                        // Set before `loadSuccess` is posted, because that runnable saves
                        // `FHTApplication.user` when "remember" is ticked.
                        FHTApplication.user = ub;
                        handler.post(loadSuccess);
                    }
                    catch (SocketTimeoutException e) {
                        progressDismiss();
                        e.printStackTrace();
                        printToast("连接超时");
                    }
                    catch (OutOfMemoryError e) {
                        progressDismiss();
                        e.printStackTrace();
                        printToast("内存溢出");
                    }
                    catch (IOException e) {
                        progressDismiss();
                        e.printStackTrace();
                        printToast("IO异常");
                    }
                    catch (XmlPullParserException e) {
                        progressDismiss();
                        e.printStackTrace();
                        printToast("数据异常");
                    }
                    catch (JSONException e) {
                        progressDismiss();
                        e.printStackTrace();
                        printToast("解析异常");
                    }
                    catch (UserLoadException e) {
                        // A refused login from the service is treated like rejected credentials.
                        e.printStackTrace();
                        loadErr();
                    }
                    catch (Exception e) {
                        // Catches anything else thrown by the service call or the checks above, so
                        // the dialog is still closed.
                        progressDismiss();
                        e.printStackTrace();
                        printToast("登录失败");
                    }
                };
            }.start();
        }
    }
}
