/*
 * Lets the user type a keyword and shows matching articles in a fragment below the search box.
 * Each press of the search button clears stored search rows and the search loader, then hides the
 * keyboard. If text was entered, it logs an analytics event and swaps in a fresh result fragment
 * built by FragmentFactory with the keyword and fixed column settings.
 */
package com.calvivio.dangzheng.fjjiaocheng.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.calvivio.dangzheng.Fragment.FragmentFactory;
import com.calvivio.dangzheng.Fragment.ResListWithColumnIDFragment;
import com.calvivio.dangzheng.fjjiaocheng.R;
import com.calvivio.dangzheng.fjjiaocheng.dao.BAContentProvider;
import com.calvivio.dangzheng.view.HandyView;
import com.calvivio.lndangzheng.BaseActivity;
import com.calvivio.lndangzheng.utils.AnalyticsUtils;

/**
 * Title:ArticleSearchFragmentActivity Description:文章搜索
 */
public class ArticleSearchFragmentActivity extends BaseActivity {
    /** 搜索按钮 */
    private Button btn_Search;
    /** 搜索编辑框 */
    private EditText edit_SearchKey;
    /** 搜索关键字 */
    private String KeyWord;

    /** 顶部导航条 */
    public HandyView handyView;

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        setContentView(R.layout.article_search);
        btn_Search = (Button) findViewById(R.id.xianyou_search_btn);
        edit_SearchKey = (EditText) findViewById(R.id.xianyou_search_edit);
        handyView = (HandyView) findViewById(R.id.hv_handyview);
        handyView.setDownViewText("Search");
        handyView.setLeftViewMarginLeft(11);
        handyView.setDownViewTextColor(getResources().getColor(R.color.black));
        fragmentManager = getSupportFragmentManager();

        btn_Search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Old search rows and the search loader are cleared before every search, even when
                // the input is empty, so an empty search leaves no old results on screen.
                mContext.getContentResolver().delete(
                        BAContentProvider.RES_Search_URI, null, null);
                getSupportLoaderManager().destroyLoader(ResListWithColumnIDFragment.SEARCH_LOADER_ID);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden only when the input method manager reports it active.
                boolean isOpen = imm.isActive();
                if (isOpen) {
                    imm.hideSoftInputFromWindow(edit_SearchKey.getWindowToken(), 0); // 强制隐藏键盘
                }
                // Reset first so an empty submission does not keep the previous keyword.
                KeyWord = "";

                // TextUtils.isEmpty only checks for null or zero length, so input made only of
                // spaces counts as a keyword and is searched exactly as typed.
                if (TextUtils.isEmpty(edit_SearchKey.getText().toString()) == false) {
                    KeyWord = edit_SearchKey.getText().toString();
                    AnalyticsUtils.setEvent(ArticleSearchFragmentActivity.this,
                            "017", "", KeyWord);
                    Bundle bundle = new Bundle();
                    // Fixed values passed to the result fragment: menu 0, type id 0228 and isLun
                    // 0; 0125 is the fragment type key given to the factory.
                    bundle.putString("menuId", "0");
                    bundle.putString("columnname",
                            "搜索");
                    bundle.putString(
                            "KeyWord",
                            KeyWord);
                    bundle.putInt("isLun", 0);
                    bundle.putString("typeid",
                            "0228");
                    replaceFragment(FragmentFactory.getInstance().createFragment(
                            ArticleSearchFragmentActivity.this, "0125", bundle));
                } else {
                    showToastShort("请输入关键字查询");
                }

            }
        });

    }

    public void replaceFragment(Fragment fragment) {
        // The transaction is not added to the back stack, so each search replaces the previous
        // fragment and Back leaves the activity instead of returning to earlier results.
        fragmentManager.beginTransaction()
                .replace(R.id.framenlayout_searchlist, fragment).commit();

    }

}
