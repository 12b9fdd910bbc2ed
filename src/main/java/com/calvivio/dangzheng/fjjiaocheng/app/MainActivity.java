/*
 * Shows a left sliding menu (MainLeftFragment) next to a content area, and swaps the content
 * fragment whenever a column is picked. Column rows come from HistoryContentProvider.Col_URI.
 * onCallBack(Cursor) reads a row that the caller has already positioned, while onCallBack(String,
 * ...) takes plain values from the menu-close and popup-dismiss listeners. Both overloads ask
 * FragmentFactory for a fragment by typeid, set the HandyView header, and share selectColumnId so
 * that picking the current column again does not reload it. onCreate starts two background
 * threads: a version check that reports to mListHandler and a content download that reports to
 * handler_down.
 */
package com.calvivio.dangzheng.fjjiaocheng.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.olive.component.analytics.AnalyticsAgent;
import com.olive.tools.android.CommonHelper;
import com.olive.tools.android.SharePreferenceHelper;
import com.olive.widget.slidingmenu.app.SlidingFragmentActivity;
import com.olive.widget.slidingmenu.lib.SlidingMenu;
import com.calvivio.dangzheng.Fragment.FragmentFactory;
import com.calvivio.dangzheng.fjjiaocheng.R;
import com.calvivio.dangzheng.fjjiaocheng.dao.HistoryContentProvider;
import com.calvivio.dangzheng.fjjiaocheng.fragment.MainLeftFragment;
import com.calvivio.dangzheng.fjjiaocheng.fragment.ViewPagerStyleFragment;
import com.calvivio.dangzheng.fjjiaocheng.thread.CheckVersionRunnbale;
import com.calvivio.dangzheng.fjjiaocheng.thread.ContentsDownRunnable;
import com.calvivio.dangzheng.thread.ResRunnable;
import com.calvivio.dangzheng.view.HandyView;
import com.calvivio.lndangzheng.ui.ColumnAjustPopWindow;
import com.calvivio.lndangzheng.utils.AnalyticsUtils;
import com.calvivio.lndangzheng.utils.UpdateManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MainActivity extends SlidingFragmentActivity implements MainLeftFragment.CallBack, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * 碎片管理
     **/
    private FragmentManager fragmentManager;
    /**
     * Header bar. Its right button opens the column popup, which is shown only when the current
     * typeid is "0233", and its left view opens the menu.
     */
    public HandyView handyView;
    /**
     * Context上下文对象
     **/
    Context mContext;

    /**
     * Used only in initView and closed there. The onCallBack branches declare their own local
     * cursors with the same name.
     */
    Cursor mCursor = null;
    SlidingMenu sm;
    private PopupWindow mPopupWindow;
    ResRunnable mNewsListRunnable;
    private UpdateManager mUpdateManager;
    CheckVersionRunnbale check;
    /**
     * TITLE, typeids and bundles are rebuilt together from every top-level row in the "0201" and
     * "0115" branches. Each bundles entry gets typeid "0101", whatever the row's own typeid is.
     */
    private String[] TITLE;
    private String[] typeids;
    private Bundle[] bundles;
    EditText et_changename;
    ViewPagerStyleFragment viewPagerStyleFragment;

    /**
     * Filled by the two listeners from the first top-level "0233" row. When no row matches, they
     * keep their previous values, which are null before the first match.
     */
    String columnid;
    String columnname;

    /**
     * Time in ms of the first press in the press-twice-to-exit sequence. A value of 0 means no
     * press is pending.
     */
    long firstTime = 0;

    // 顶部向下的按钮
    private ColumnAjustPopWindow popup;

    /**
     * Set to 1 by the header left button and by the popup dismiss listener. When it is 1, closing
     * the menu reopens the first top-level "0233" column. Only onCallBack(Cursor) and the close
     * listener reset it to 0.
     */
    int reopenHomeOnClose = 0;
    /**
     * The "Sponsor" value from the first item of the content download. handleMessage also saves it
     * to preferences.
     */
    String Sponsor = "";

    /**
     * Created on the main thread, so the download thread's results are handled on the UI thread.
     * Only what == 0 is acted on.
     */
    private Handler handler_down = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    List<Map<String, Object>> list_item = (List<Map<String, Object>>) msg.obj;
                    // Expects at least one item whose "Sponsor" value is non-null. Only the first
                    // item is read.
                    Sponsor = list_item.get(0).get("Sponsor").toString();

                    // Mode 0 is MODE_PRIVATE. The value is stored in the "isDown" file under the
                    // key "isDown", and commit() writes it synchronously.
                    SharedPreferences settings = mContext.getSharedPreferences("isDown", 0);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("isDown", Sponsor);
                    editor.commit();

                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        mContext = this;
        // Must run before initView, because initView may call onCallBack(Cursor), and that method
        // reads sm.isShown().
        initSlidingMenu();
        initView();
        // 获取版本号
        String versionCode = String.valueOf(CommonHelper.getPackageInfo(MainActivity.this).versionCode);
        // check is null on a fresh create. The guard stops any earlier runnable before a new one
        // replaces it.
        if (check != null) {
            check.stop();
        }
        // When the runnable finds an update, it posts what == 1 to mListHandler with a map holding
        // "url" and "desc".
        check = new CheckVersionRunnbale(mListHandler, MainActivity.this, CommonHelper.getMidNotSecret(MainActivity.this), versionCode);
        new Thread(check).start();

        List<NameValuePair> postdata = new ArrayList<NameValuePair>();
        // Posts a fixed Areaid value. The downloaded list comes back to handler_down.
        postdata.add(new BasicNameValuePair("Areaid", "350902"));
        new Thread(new ContentsDownRunnable(handler_down, MainActivity.this, postdata)).start();

        sm.setOnCloseListener(new SlidingMenu.OnCloseListener() {

            @Override
            public void onClose() {
                // Runs only after the left header button or the popup dismiss listener has set the
                // flag.
                if (reopenHomeOnClose == 1) {

                    // Selects top-level rows (parentId "0") of typeid "0233". Only the first row
                    // returned is used.
                    Cursor CursorS = mContext.getContentResolver().query(HistoryContentProvider.Col_URI, null, "parentId =? and typeid='0233'",
                            new String[]{"0"}, null);
                    if (CursorS != null && CursorS.moveToFirst()) {
                        columnid = CursorS.getString(CursorS.getColumnIndex("columnId"));
                        columnname = CursorS.getString(CursorS.getColumnIndex("columnName"));
                    }
                    if (CursorS != null) CursorS.close();
                    // isLun is always 0 on this path. onCallBack decides between a reload and a
                    // plain menu toggle by comparing columnid with selectColumnId.
                    onCallBack("0233", columnid, columnname, 0);
                    // Cleared after the call, so a later close with no new trigger does nothing.
                    reopenHomeOnClose = 0;
                }
            }

        });
        // Built after initView. The header's right-button listener uses popup, but that listener
        // runs only on a click, after onCreate has finished.
        popup = new ColumnAjustPopWindow(this, this,handyView.getHeight());
        // Dismissing the column popup first saves its changes with updatedb(), so the query that
        // follows sees the new order. reopenHomeOnClose is set before onCallBack, so a later menu
        // close reopens the column again. If that column is already selected, onCallBack only
        // toggles the menu.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                popup.updatedb();
                Cursor CursorS = mContext.getContentResolver().query(HistoryContentProvider.Col_URI, null, "parentId =? and typeid='0233'",
                        new String[]{"0"}, null);
                if (CursorS != null && CursorS.moveToFirst()) {
                    columnid = CursorS.getString(CursorS.getColumnIndex("columnId"));
                    columnname = CursorS.getString(CursorS.getColumnIndex("columnName"));
                }
                if (CursorS != null) CursorS.close();
                reopenHomeOnClose = 1;
                onCallBack("0233", columnid, columnname, 0);
            }
        });
    }


    /**
     * 初始化侧滑菜单
     */
    private void initSlidingMenu() {
        // Sets up the left menu that SlidingFragmentActivity provides.
        sm = getSlidingMenu();
        // 设置菜单的显示模式
        sm.setMode(SlidingMenu.LEFT);
        // 边缘触控
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        // 设置侧滑菜单的宽度
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset );
        // 设置菜单的渐变等级
        sm.setFadeDegree(0.35f);
        sm.setFadeEnabled(true);
        // The behind layout must be set first so that left_content_id exists when the transaction
        // below commits.
        setBehindContentView(R.layout.left_content);
        getSupportFragmentManager().beginTransaction().replace(R.id.left_content_id, new MainLeftFragment()).commit();
    }

    /**
     * columnId of the column currently shown, or null before the first selection. Both onCallBack
     * overloads read and write it. The String overload skips the check for "42239".
     */
    private String selectColumnId;


    private void initView() {
        handyView = (HandyView) findViewById(R.id.hv_handyview);

        fragmentManager = getSupportFragmentManager();
        handyView.setDownViewTextColor(getResources().getColor(R.color.black));
        handyView.setRightViewBackgroundDrawable(getResources().getDrawable(R.drawable.add));
        handyView.setRightVisibility(View.GONE);

        handyView.setDownVisibility(View.VISIBLE);


        // Queries every top-level row. SQLite column names are case-insensitive, so "ParentID"
        // matches the "parentId" used elsewhere.
        mCursor = mContext.getContentResolver().query(HistoryContentProvider.Col_URI, null, "ParentID = ? ", new String[]{"0"}, null);

        // Stores 0 under "left_position" in the "beian" preferences on every create, alongside
        // opening row 0 below.
        SharePreferenceHelper.setSharepreferenceInt(MainActivity.this, "beian", "left_position", 0);
        // Opens the first top-level row. When there are no rows, no content fragment is added.
        if (mCursor != null && mCursor.getCount() > 0) {
            mCursor.moveToPosition(0);
            onCallBack(mCursor);
        }
        // Safe to close here because onCallBack reads all its values synchronously before
        // returning.
        if (mCursor != null) mCursor.close();
        handyView.setLeftViewOnClickListener(this);

        handyView.setRightViewOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.showAsDropDown(handyView);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the menu and then arms the flag, so that closing the menu reopens the first
            // "0233" column.
            case R.id.tv_head_left:
                showMenu();
                reopenHomeOnClose = 1;
                break;

            default:
                break;
        }

    }

    @Override
    public void showMenu() {
        super.showMenu();

        // peekDecorView returns null if the decor view has not been created yet. In that case
        // there is no window token, and hiding is skipped.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        Intent intent0 = new Intent();
        intent0.setAction("mainleft_itemselect");
        sendBroadcast(intent0);
    }

    public void showToastShort(String msg) {
        Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
    }


    public void replaceFragment(Fragment fragment) {
        // Uses commit(), so it has to run before the activity saves its state. Otherwise
        // FragmentTransaction throws IllegalStateException.
        fragmentManager.beginTransaction().replace(R.id.framelayout_main, fragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            String newName = et_changename.getText().toString().trim();
            getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("name", newName).commit();
        }

        long secondTime = System.currentTimeMillis();
        if (firstTime == 0) {
            showToastShort("再按一次退出!");
            firstTime = secondTime;
        } else {
            if (secondTime - firstTime < 3000) {
                return super.onKeyDown(keyCode, event);
            } else {
                firstTime = 0;
            }
        }
        // Returning false reports the key as not handled.
        return false;
    }

    /**
     * Receives results from CheckVersionRunnbale. what == 1 builds an UpdateManager from the map's
     * "url" and "desc" values and starts its update check. Other values are ignored.
     */
    protected Handler mListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int type = msg.what;
            switch (type) {

                case 1:
                    final Map<String, Object> appAttchMap = (Map<String, Object>) msg.obj;
                    mUpdateManager = new UpdateManager(MainActivity.this, appAttchMap.get("url").toString(), appAttchMap.get("desc").toString());
                    mUpdateManager.checkUpdateInfo();

                    break;

                default:
                    break;
            }
        }

    };

    @Override
    public void onCallBack(Cursor tcursor) {
        reopenHomeOnClose = 0;
        if (sm.isShown()) {
            toggle();
        }

        String typeid = tcursor.getString(tcursor.getColumnIndex("typeid"));
        String columnId = tcursor.getString(tcursor.getColumnIndex("columnId"));
        String remoteid = tcursor.getString(tcursor.getColumnIndex("remoteid"));
        String columnname = tcursor.getString(tcursor.getColumnIndex("columnName"));
        int isLun = tcursor.getInt(tcursor.getColumnIndex("isLun"));
        String url = tcursor.getString(tcursor.getColumnIndex("dataurl"));

        // The search column opens its own screen every time; the shown column and its title stay.
        if ("0228".equals(typeid)) {
            Intent mintent = new Intent();
            mintent.setClass(MainActivity.this, ArticleSearchFragmentActivity.class);
            startActivity(mintent);
            return;
        }
        // A repeat of the current column stops here, so the fragment is not rebuilt.
        if (!TextUtils.isEmpty(selectColumnId) && selectColumnId.equals(columnId)) {
            return;
        }
        selectColumnId = columnId;

        handyView.setMiddleViewText(columnname);
        handyView.setDownViewText(tcursor.getString(tcursor.getColumnIndex("description")));

        Bundle bundle = new Bundle();
        bundle.putString("typeid", typeid);
        bundle.putString("menuId", columnId);
        bundle.putString("columnname", columnname);
        bundle.putInt("isLun", isLun);
        bundle.putString("url", url);

        // The header's right button, which opens the column popup, is shown only for "0233".
        if ("0233".equals(typeid)) {
            handyView.setRightVisibility(View.VISIBLE);
        } else {
            handyView.setRightVisibility(View.GONE);
        }
        // The "0201" and "0115" branches do the same work. Each refills the arrays, replaces the
        // content with the original bundle, and logs analytics event "001" with remoteid. In this
        // overload no other typeid logs the event.
        if ("0201".equals(typeid)) {
            Cursor mCursor = mContext.getContentResolver().query(HistoryContentProvider.Col_URI, null, "ParentID = ?",
                    new String[]{"0"}, null);
            TITLE = new String[mCursor.getCount()];
            typeids = new String[mCursor.getCount()];
            bundles = new Bundle[mCursor.getCount()];
            int i = 0;
            if (mCursor != null && mCursor.moveToFirst()) {
                while (!mCursor.isAfterLast()) {
                    Bundle bundle_1 = new Bundle();
                    TITLE[i] = mCursor.getString(mCursor.getColumnIndex("columnName"));
                    typeids[i] = mCursor.getString(mCursor.getColumnIndex("typeid"));
                    bundle_1.putString("typeid", "0101");
                    bundle_1.putInt("isLun", mCursor.getInt(mCursor.getColumnIndex("isLun")));
                    // columnId is read as an int and turned back into text, so menuId holds its
                    // decimal form with no leading zeros.
                    bundle_1.putString("menuId", mCursor.getInt(mCursor.getColumnIndex("columnId")) + "");
                    bundle_1.putString("columnname", TITLE[i]);
                    bundles[i] = bundle_1;
                    System.out.println("TITLE[i]>>" + TITLE[i] + ", typeids[i]" + typeids[i]);
                    i++;
                    mCursor.moveToNext();
                }
            }
            mCursor.close();
            replaceFragment(FragmentFactory.getInstance().createFragment(MainActivity.this, typeid, bundle));
            AnalyticsUtils.setEvent(mContext, "001", remoteid, "");
        } else if ("0115".equals(typeid)) {
            Cursor mCursor = mContext.getContentResolver().query(HistoryContentProvider.Col_URI, null, "ParentID = ?",
                    new String[]{"0"}, null);
            TITLE = new String[mCursor.getCount()];
            typeids = new String[mCursor.getCount()];
            bundles = new Bundle[mCursor.getCount()];
            int i = 0;
            if (mCursor != null && mCursor.moveToFirst()) {
                while (!mCursor.isAfterLast()) {
                    Bundle bundle_1 = new Bundle();
                    TITLE[i] = mCursor.getString(mCursor
                            .getColumnIndex("columnName"));
                    typeids[i] = mCursor.getString(mCursor
                            .getColumnIndex("typeid"));
                    bundle_1.putString("typeid", "0101");
                    bundle_1.putInt("isLun", mCursor.getInt(mCursor.getColumnIndex("isLun")));
                    bundle_1.putString("menuId", mCursor.getInt(mCursor.getColumnIndex("columnId")) + "");
                    bundle_1.putString("columnname", TITLE[i]);
                    bundles[i] = bundle_1;
                    System.out.println("TITLE[i]>>" + TITLE[i] + ", typeids[i]"
                            + typeids[i]);
                    i++;
                    mCursor.moveToNext();
                }
            }
            mCursor.close();
            replaceFragment(FragmentFactory.getInstance().createFragment(MainActivity.this, typeid, bundle));
            AnalyticsUtils.setEvent(mContext, "001", remoteid, "");
        } else if ("0129".equals(typeid)) {
            // For "0129", the row's url is replaced with a fixed page, and the factory is asked
            // for type "98" instead of typeid.
            bundle.putString("url", "http://xhpfm.mobile.zhongguowangshi.com:8091/app/index.html?from=singlemessage&isappinstalled=0");
            replaceFragment(FragmentFactory.getInstance().createFragment(mContext, "98", bundle));
        } else {
            replaceFragment(FragmentFactory.getInstance().createFragment(mContext, typeid, bundle));
        }
    }

    @Override
    public void onCallBack(final String typeid, final String columnId, final String columnName, final int int_isLun) {

        // Column "42239" skips the duplicate check and is rebuilt every time it is picked.
        if (!"42239".equals(columnId)) {
            if (!TextUtils.isEmpty(selectColumnId) && selectColumnId.equals(columnId)) {
                // The toggle here is unconditional. The non-duplicate path below closes the menu
                // only when it is shown.
                toggle();
                return;
            }
        }

        selectColumnId = columnId;
        if (sm.isShown()) {
            toggle();
        }
        System.out.println("typeid>>" + typeid + ",columnId>>" + columnId
                + ",columnName>>" + columnName + ",int isLun>>" + int_isLun);

        Bundle bundle = new Bundle();
        bundle.putString("typeid", typeid);
        bundle.putString("menuId", columnId);
        bundle.putString("columnname", columnName);
        bundle.putInt("isLun", int_isLun);

        if ("0233".equals(typeid)) {
            handyView.setRightVisibility(View.VISIBLE);
        } else {
            handyView.setRightVisibility(View.GONE);
        }

        if ("0201".equals(typeid)) {
            Cursor mCursor = mContext.getContentResolver().query(HistoryContentProvider.Col_URI, null, "ParentID = ?",
                    new String[]{"0"}, null);
            TITLE = new String[mCursor.getCount()];
            typeids = new String[mCursor.getCount()];
            bundles = new Bundle[mCursor.getCount()];
            int i = 0;
            if (mCursor != null && mCursor.moveToFirst()) {
                while (!mCursor.isAfterLast()) {
                    Bundle bundle_1 = new Bundle();
                    TITLE[i] = mCursor.getString(mCursor
                            .getColumnIndex("columnName"));
                    typeids[i] = mCursor.getString(mCursor
                            .getColumnIndex("typeid"));
                    bundle_1.putString("typeid", "0101");
                    bundle_1.putInt("isLun", mCursor.getInt(mCursor.getColumnIndex("isLun")));
                    bundle_1.putString("menuId", mCursor.getInt(mCursor.getColumnIndex("columnId")) + "");
                    bundle_1.putString("columnname", TITLE[i]);
                    bundles[i] = bundle_1;
                    System.out.println("TITLE[i]>>" + TITLE[i] + ", typeids[i]"
                            + typeids[i]);
                    i++;
                    mCursor.moveToNext();
                }
            }
            mCursor.close();
            // The title is set after the arrays have been rebuilt, and before the content is
            // replaced.
            handyView.setMiddleViewText(columnName);
            replaceFragment(FragmentFactory.getInstance().createFragment(MainActivity.this, typeid, bundle));
        } else if ("0228".equals(typeid)) {
            Intent mintent = new Intent();
            mintent.setClass(MainActivity.this, ArticleSearchFragmentActivity.class);
            startActivity(mintent);
        } else if ("0129".equals(typeid)) {
            // Uses a fixed title instead of columnName.
            handyView.setMiddleViewText("新华社发布客户端");
            bundle.putString("url", "http://xhpfm.mobile.zhongguowangshi.com:8091/app/index.html?from=singlemessage&isappinstalled=0");
            replaceFragment(FragmentFactory.getInstance().createFragment(mContext, "98", bundle));
        } else {
            handyView.setMiddleViewText(columnName);
            replaceFragment(FragmentFactory.getInstance().createFragment(mContext, typeid, bundle));
        }

        // Logged for every path that gets this far, "0228" included. It is keyed by columnId,
        // whereas the Cursor overload uses remoteid.
        AnalyticsUtils.setEvent(mContext, "001", columnId, "");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onResume(this);
        org.xinhua.analytics.analytics.AnalyticsAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsAgent.onPause(this);
        org.xinhua.analytics.analytics.AnalyticsAgent.onPause(this);
    }

}
