/*
 * Shows the user's collected items in a list that can be edited in place. A loader queries the
 * collection content URI newest first, bindDate copies each row into a map in the shared list, and
 * a SimpleAdapter with CollectBinder draws those maps. A button in the host activity's HandyView
 * flips showDelete, writes the new value into every map and redraws, which shows or hides a delete
 * icon on each row; tapping an icon deletes that row through the content resolver. Tapping a row
 * opens NewsRedActivity with the row's position and a video flag. The adapter must exist before
 * the loader starts, because onLoadFinished calls it.
 */
package com.calvivio.dangzheng.fjjiaocheng.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.olive.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.olive.tools.android.StorageUtils;
import com.calvivio.dangzheng.Fragment.BaseFragment;
import com.calvivio.dangzheng.fjjiaocheng.R;
import com.calvivio.dangzheng.fjjiaocheng.app.ListShowActivity;
import com.calvivio.dangzheng.fjjiaocheng.app.NewsRedActivity;
import com.calvivio.dangzheng.fjjiaocheng.dao.BAContentProvider;
import com.calvivio.dangzheng.view.HandyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectListFragment extends BaseFragment{
	protected List<Map<String, Object>> list = new ArrayList<>();
	protected ListView listView;
	protected String classid, classname;
	protected SimpleAdapter collectAdapter;
	protected HandyView handyView;
	/**
	 * Edit mode; it is copied into each row map, so the binder and newly loaded rows follow the
	 * same state.
	 */
	private boolean showDelete = false;
	@Override
	public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_listview, null);
		// Both arguments are read without a null check, so the fragment must be created with an
		// arguments bundle.
		classid=getArguments().getString("menuId");
		classname = getArguments().getString("columnname");
		listView = (ListView) view.findViewById(R.id.lv_listview);
		// The cast requires the host to be ListShowActivity; the HandyView belongs to that
		// activity's layout, not to this fragment's view.
		handyView = (HandyView) ((ListShowActivity) getActivity()).findViewById(R.id.hv_handyview);
		handyView.setRightViewText("编辑");
		handyView.setDownViewText("Collection");
		handyView.setRightViewTextColor(getResources().getColor(R.color.black));
		handyView.getRightView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(showDelete){
					showDelete = false;
					handyView.setRightViewText("编辑");
				}else{
					showDelete = true;
					handyView.setRightViewText("取消");
				}
				// Each existing map gets the new flag; rows loaded later take it from bindDate
				// instead.
				for (int i = 0; i < list.size(); i++) {
					list.get(i).put("showDelete", showDelete);
				}
				collectAdapter.notifyDataSetChanged();
			}
		});
		// Created before initListLoader so that onLoadFinished never finds collectAdapter null.
		collectAdapter = initSimpleAdapter();
		listView.setAdapter(collectAdapter);
		initListLoader();
		
		//从列表跳转到内容详细
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {
				list.get(position).get("types").toString();
				// bindDate stores ZType as an Integer, so the unboxing cast holds for loaded rows;
				// for example ZType 4 sends isVideo true and ZType 2 sends false.
				int ZType = (Integer) list.get(position).get("ZType");
				Intent intent = new Intent(getActivity(), NewsRedActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("columnname", classname);
				bundle.putString("columnid", "-1");
				bundle.putString("typeid", "9901");		
				bundle.putString("types", "1");
				// The position is sent as "index", so it follows the list order, which is newest
				// first by _id.
				bundle.putInt("index", position);
				if(ZType == 0 || ZType == 4){
					bundle.putBoolean("isVideo", true);
				}else{
					bundle.putBoolean("isVideo", false);
				}
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
			}

		});
		return view;
	}
	
	protected ECFSimpleCursorAdapter initListAdapter() {
		// Dimension values are converted to pixels and truncated to whole numbers by the int cast.
		int imgHeight = (int) getActivity().getResources().getDimension(
				R.dimen.img_height);
		int imgWidth = (int) getActivity().getResources().getDimension(
				R.dimen.img_width);
		System.out.println("imgHeight>>" + imgHeight);
		System.out.println("imgWidth>>" + imgWidth);
		ECFSimpleCursorAdapter adapter = new ECFSimpleCursorAdapter(
				getActivity(),
				R.layout.item0125,
				null,
				new String[] { "resName", "Source", "publishDate", "type" },
				new int[] { R.id.item0225_tv_title, R.id.item0225_tv_source,
						R.id.item0225_tv_date,R.id.item0225_img },
				2,
				StorageUtils.getCacheDirectory(getActivity()).toString(), true,
				imgWidth, imgHeight);
		return adapter;
	}
	
	protected void initListLoader() {
		// The fragment's own loader: a new view reuses it, and it goes with the fragment.
		getLoaderManager().initLoader(
				0, null,
				new LoaderManager.LoaderCallbacks<Cursor>() {
					@Override
					public Loader<Cursor> onCreateLoader(int id, Bundle args) {
						// With no projection or selection, all columns and rows come back, and
						// "_id desc" puts the newest collected item first.
						return new CursorLoader(
								getActivity(), BAContentProvider.RES_Collect_URI, null, null, null,
								"_id desc");
					}

					@Override
					public void onLoadFinished(Loader<Cursor> loader,
							Cursor cursor) {
						// The same list object is refilled rather than replaced, because the
						// SimpleAdapter keeps a reference to it.
						bindDate(cursor);
						collectAdapter.notifyDataSetChanged();
					}

					@Override
					public void onLoaderReset(Loader<Cursor> loader) {

					}
				});
	}
	
	protected SimpleAdapter initSimpleAdapter() {
		// Each from-key maps to the view id at the same index, so "keys" feeds the image view and
		// "resId" feeds the delete icon.
		collectAdapter = new SimpleAdapter(getActivity(), list,
				R.layout.adapter_collect_with_delete, 
				new String[] { "resName", "Source", "publishDate", "keys", "resId" },
				new int[] {R.id.item0225_tv_title,R.id.item0225_tv_source,R.id.item0225_tv_date,R.id.item0225_img,R.id.iv_delete});
		collectAdapter.setViewBinder(new CollectBinder());
		return collectAdapter;
	}
	
	class CollectBinder implements SimpleAdapter.ViewBinder{

		/**
		 * Handles only the delete icon and the image; for the three text views it returns false,
		 * so SimpleAdapter sets their text itself.
		 */
		@Override
		public boolean setViewValue(View view, Object value, final String data) {
			// For the delete icon, data is the text form of the row's resId, captured by the click
			// listener below.
			if(view.getId() == R.id.iv_delete){
				if(showDelete){
					view.setVisibility(View.VISIBLE);
					// The animation starts on every bind while in edit mode, so each
					// notifyDataSetChanged replays it on the visible rows.
					view.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.anim_delete_icon_in));
				}else
					view.setVisibility(View.GONE);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only the provider row is deleted here; the visible list changes only
						// when the loader delivers a new cursor and bindDate runs again.
						getActivity().getContentResolver().delete(BAContentProvider.RES_Collect_URI, "resId = ?", new String[]{data});
					}
				});
				
			}else if(view.getId() == R.id.item0225_img){
				// SimpleAdapter passes an empty string for a null value, so a row without "keys"
				// hides the image; only "V" shows it.
				if(!"V".equals(data)){
					view.setVisibility(View.GONE);
				}else{
					view.setVisibility(View.VISIBLE);
				}
				return true;
			}else
				return false;
			
			return true;
		}
	}
	
	public void bindDate(Cursor cursor) {
		// Cleared first so that a reload replaces the rows instead of appending duplicates; rows
		// are read from the cursor's current position to its end.
		list.clear();
		HashMap<String, Object> map;
		while (cursor.moveToNext()) {

			String publishDate = cursor.getString(cursor
					.getColumnIndex("publishDate"));
			String resId = cursor.getString(cursor.getColumnIndex("resId"));
			String resName = cursor.getString(cursor.getColumnIndex("resName"));
			String Source = cursor.getString(cursor.getColumnIndex("Source"));
			String type = cursor.getString(cursor.getColumnIndex("type"));
			String types = cursor.getString(cursor.getColumnIndex("types"));
			int ZType = cursor.getInt(cursor.getColumnIndex("ZType"));
			String keys = cursor.getString(cursor.getColumnIndex("keys"));
			
			map = new HashMap<String, Object>();
			map.put("publishDate", publishDate);
			// Each new row starts in the current edit mode, so a reload during editing keeps the
			// delete icons visible.
			map.put("showDelete", showDelete);
			map.put("resId", resId);
			map.put("resName", resName);
			map.put("Source", Source);
			map.put("type", type);
			map.put("types", types);
			map.put("ZType", ZType);
			map.put("keys", keys);
			list.add(map);
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Clears the shared HandyView label when the fragment leaves, since that view belongs to
		// the activity and stays after the fragment is gone.
		handyView.setRightViewText("");
	}
	
	
}
