/*
 * Extends the column list fragment to choose a row binder and to route taps by item kind. Row taps
 * and clicks on row parts both end in showDetails, which reads the row's "keys" and "type" columns
 * and opens an article page, an image preview or an external video player. The image and video
 * paths first record the item as read in BusinessDataBase and report its remote id to analytics.
 * The list, adapter, column name and id fields come from the base class.
 */
package com.calvivio.dangzheng.fjjiaocheng.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.olive.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.olive.component.analytics.AnalyticsAgent;
import com.calvivio.dangzheng.Fragment.ResListWithColumnIDFragment;
import com.calvivio.dangzheng.activity.NewsDetailActivity;
import com.calvivio.dangzheng.dao.BusinessDataBase;
import com.calvivio.dangzheng.fjjiaocheng.R;
import com.calvivio.dangzheng.fjjiaocheng.app.PreviewImageNewsActivity;
import com.calvivio.dangzheng.uitls.BehaviorInfoHelper;

public class DZResListByColumnIDFragment extends ResListWithColumnIDFragment{

    @Override
    protected ECFSimpleCursorAdapter initListAdapter() {
        ECFSimpleCursorAdapter adapter = super.initListAdapter();
        // An empty or missing "KeyWord" argument means a plain column list bound by
        // ContactItemView; any keyword switches to ContactViewBinder1.
        if (TextUtils.isEmpty(getArguments().getString("KeyWord"))) {
            adapter.setViewBinder(new ContactItemView(getActivity()));
        } else {
            adapter.setViewBinder(new ContactViewBinder1(getActivity()));
        }
        return adapter;
    }

    @Override
    public void onViewClick(View v, int position, Cursor c) {
        // The cursor is moved to the tapped row first, because showDetails reads the current row.
        c.moveToPosition(position);
        showDetails(position, c);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Header rows are subtracted only for the standard list; for example, with one header a
        // tap at position 3 becomes adapter item 2.
        if(parent.getId()== R.id.lv_standard_list){
            position -= listview.getHeaderViewsCount();
        }

        // A cursor adapter's getItem returns its cursor moved to that position, so showDetails
        // reads the right row.
        Cursor mcurosr = (Cursor) listAdapter.getItem(position);
        showDetails(position, mcurosr);
    }

    @Override
    protected void toWebPage(Cursor tcursor,int position,String type) {
        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("columnname", classname);
        bundle.putString("columnid", classid);
        bundle.putString("typeid", "98");
        bundle.putString("type", type);
        bundle.putInt("index", position);
        // The row's "dataurl" column is sent as the page URL, so the cursor must already be on
        // that row.
        String dataurl = tcursor.getString(tcursor.getColumnIndex("dataurl"));
        bundle.putString("url", dataurl);
        intent.putExtras(bundle);
        // Request code -1 starts the activity without expecting a result.
        getActivity().startActivityFromFragment(this, intent, -1);
    }

    @Override
    protected void showPicList(int pos, Cursor mc,String type) {
        String resid = mc.getString(mc.getColumnIndex("resId"));
        String keys = mc.getString(mc.getColumnIndex("keys"));
        String RemoteID = mc.getString(mc.getColumnIndex("remoteid"));
        BusinessDataBase db = BusinessDataBase.getInstance(getActivity());
        // The read state is written and the database closed before the preview starts.
        db.addNewsReadState(mc.getString(mc.getColumnIndex("resId")),
                mc.getString(mc.getColumnIndex("menuId")));
        db.close();
        Intent intent = new Intent(getActivity(),
                PreviewImageNewsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("columnname", classname);
        bundle.putString("columnid", classid);
        bundle.putString("resid", resid);
        bundle.putString("keys", keys);
        bundle.putString("type", type);
        // The same type value is sent under both "type" and "classid".
        bundle.putString("classid", type);
        bundle.putString("RemoteID", RemoteID);
        bundle.putInt("index", pos);
        intent.putExtras(bundle);
        //行为上报
        AnalyticsAgent.onReport(getActivity(), BehaviorInfoHelper.buildAction("004", RemoteID, ""));
        getActivity().startActivityFromFragment(mFragment, intent, -1);
    }

    @Override
    protected void toArticle(int position,String type) {
        Intent intent = new Intent(getActivity(),NewsDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("columnname", classname);
        bundle.putString("columnid", classid);
        bundle.putString("typeid", "9901");
        bundle.putString("type", type);
        bundle.putInt("index", position);
        intent.putExtras(bundle);
        getActivity().startActivityFromFragment(this, intent, -1);
    }

    @Override
    protected void PlayVideo(Cursor mcursor,int position,String type) {
        // The cursor is positioned here too, so this method reads the given row even if the caller
        // left the cursor elsewhere.
        mcursor.moveToPosition(position);
        String contents = mcursor.getString(mcursor.getColumnIndex("contents"));
        System.out.println("播放地址："+contents);
        String RemoteID = mcursor.getString(mcursor.getColumnIndex("remoteid"));
        BusinessDataBase db = BusinessDataBase.getInstance(getActivity());
        db.addNewsReadState(mcursor.getString(mcursor.getColumnIndex("resId")),mcursor.getString(mcursor.getColumnIndex("menuId")));
        db.close();
        // The read state and the report are written before playback is tried, so they are recorded
        // even when no player opens.
        AnalyticsAgent.onReport(getActivity(), BehaviorInfoHelper.buildAction("004", RemoteID, ""));
        try{
            // Hands the "contents" URI to any app that accepts a video MIME type; if starting it
            // throws, for example when no app matches, a toast is shown instead.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String video_type = "video/*";
            Uri uri = Uri.parse(contents);
            intent.setDataAndType(uri,video_type);
            startActivity(intent);
        }catch(Exception e){
            showToast("无法播放此视频");
        }

    }


    @Override
    public void refreshCount(int count) {

    }

    /**
     * 通过数据判断类型，选择对应打开方式
     * @param position
     * @param mcurosr
     */
    protected void showDetails(int position ,Cursor mcurosr){
        // The "type" column is read as an int and passed on as its decimal string, and "keys"
        // chooses the path. For example, keys "M1" with type 3 calls showPicList with "3", while
        // an unknown keys value falls back to toArticle, the same as "M".
        String resType = mcurosr.getString(mcurosr.getColumnIndex("keys"));
        int resProperty = mcurosr.getInt(mcurosr.getColumnIndex("type"));
        String type = String.valueOf(resProperty);
        if ("M".equals(resType)) {
            toArticle(position,type);
        } else if("M1".equals(resType)) {
            showPicList(position,mcurosr,type);
        }else if ("V".equals(resType)) {
            PlayVideo(mcurosr,position,type);
        }else {
            toArticle(position,type);
        }
    }
}
