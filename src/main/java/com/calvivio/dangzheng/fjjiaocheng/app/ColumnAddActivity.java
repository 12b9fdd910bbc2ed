/*
 * Edits which top-level columns are shown and in what order, using two grids backed by the column
 * table. The upper grid lists columns whose IsZixun contains 1, ordered by paixu, and the lower
 * grid lists those whose IsZixun contains 0. Tapping an item flips its IsZixun in the database and
 * reloads both lists. Dragging reorders the upper list in memory only, and the back button writes
 * that order to paixu, closes the database and returns to MainActivity.
 */
package com.calvivio.dangzheng.fjjiaocheng.app;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.calvivio.dangzheng.fjjiaocheng.R;
import com.calvivio.dangzheng.fjjiaocheng.dao.BeiAnDataBase;
import com.calvivio.dangzheng.fjjiaocheng.view.DragGridView;
import com.calvivio.dangzheng.view.HandyView;
import com.calvivio.lndangzheng.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ColumnAddActivity extends BaseActivity {
	private ImageView iv_back;
	private DragGridView mGrid, mGrids;
	private SimpleAdapter gridAdapter, gridAdapter_add;
	/**
	 * Obtained when the activity object is built, before onCreate; the back handler closes it on
	 * the way out.
	 */
	BeiAnDataBase db = BeiAnDataBase.getInstance(this);
	private List<HashMap<String, Object>> dataSourceList = new ArrayList<HashMap<String, Object>>();
	private List<HashMap<String, Object>> dataSourceList_add = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.column_adds);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		mGrid = (DragGridView) findViewById(R.id.col_add_grid);
		mGrids = (DragGridView) findViewById(R.id.col_add_grid_add);
		dadalist();
	    dadalist_add();
		initAdapter();
		handyView = (HandyView) findViewById(R.id.hv_handyview);
		handyView.setVisibility(View.GONE);
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//先把数据库中已选项目的排序全部置为无序
				ContentValues content = new ContentValues();
				// The null where clause gives every column row 99 first, so any row not renumbered
				// by the loop below keeps 99.
				content.put("paixu", "99");
				db.update(BeiAnDataBase.ColTableName, content, null, null);
				//已选项目重新排序
				for(int i=0;i<dataSourceList.size();i++){
					String colid=dataSourceList.get(i).get("colid").toString();
					ContentValues contentValues = new ContentValues();
					contentValues.put("paixu",i+"");
					db.update(BeiAnDataBase.ColTableName, contentValues, "columnId = ?", new String[] { colid });
				}
				db.close();
				Intent col = new Intent(ColumnAddActivity.this,
						MainActivity.class);
				col.putExtra("back", true);
				ColumnAddActivity.this.startActivity(col);
				ColumnAddActivity.this.finish();

			}
		});
		mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				String colid = dataSourceList.get(position).get("colid")
						.toString();
				// Column 1037 always stays in the selected grid; tapping it only shows a toast.
				if("1037".equals(colid)){
					showToast("热点栏目为保留栏目，不可删除");
				}else{
					ContentValues contentValues = new ContentValues();
					contentValues.put("IsZixun", "0");
					// Limited to top-level rows (parentId '0'). Both lists are then reloaded from
					// the database, which resets the upper list to its stored paixu order and
					// replaces any drag moves not yet saved by the back button.
					db.update(BeiAnDataBase.ColTableName, contentValues,
							"columnId = ? and parentId = '0'", new String[] { colid });
					dadalist();
					dadalist_add();
					initAdapter();
				}
			}
		});
		// 拖动排序监听事件
		mGrid.setOnChangeListener(new DragGridView.OnChanageListener() {

			@Override
			public void onChange(int from, int to) {
				// Moves the item at from to position to by adjacent swaps, shifting the items in
				// between by one. Example: [A, B, C, D] with from 1 and to 3 becomes [A, C, B, D],
				// then [A, C, D, B], and setting index 3 to B keeps that result.
				HashMap<String, Object> temp = dataSourceList.get(from);

				if (from < to) {
					for (int i = from; i < to; i++) {
						Collections.swap(dataSourceList, i, i + 1);
					}
				} else if (from > to) {
					for (int i = from; i > to; i--) {
						Collections.swap(dataSourceList, i, i - 1);
					}
				}
				dataSourceList.set(to, temp);
				// 其他item都顺位挪动
				gridAdapter.notifyDataSetChanged();
			}
		});
		mGrids.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				String colid = dataSourceList_add.get(position).get("colid")
						.toString();
				ContentValues contentValues = new ContentValues();
				contentValues.put("IsZixun", "1");
				// Same top-level restriction as removal; after the reload, the added column sits
				// in the upper list at the place its stored paixu gives.
				db.update(BeiAnDataBase.ColTableName, contentValues,
						"columnId = ? and parentId = '0'", new String[] { colid });
				dadalist();
				dadalist_add();
				initAdapter();

			}
		});
	}

	void initAdapter() {
		// A new adapter is built on each call over the same list objects, showing only colname in
		// col_add_tit.
		gridAdapter = new SimpleAdapter(this,
				dataSourceList,
				R.layout.column_add_item, new String[] {
				"colname" }, new int[] { R.id.col_add_tit });
		mGrid.setAdapter(gridAdapter);
		gridAdapter.notifyDataSetChanged();
		gridAdapter_add = new SimpleAdapter(this,
				dataSourceList_add,
				R.layout.column_add_item, new String[] {
				"colname" }, new int[] { R.id.col_add_tit });
		mGrids.setAdapter(gridAdapter_add);
		gridAdapter_add.notifyDataSetChanged();
	}

	void dadalist() {
		dataSourceList.clear();
		Cursor cursor = db
				.query("select * from t_col where IsZixun like '%1%' order by paixu asc");
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				// String.valueOf turns a null column value into the text "null" rather than
				// skipping the row.
				String colname = String.valueOf(cursor
						.getString(cursor.getColumnIndex("columnName")));
				String colid = String.valueOf(cursor
						.getString(cursor.getColumnIndex("columnId")));
				HashMap<String, Object> itemHashMap = new HashMap<String, Object>();
				itemHashMap.put("colname", colname);
				itemHashMap.put("colid", colid);
				dataSourceList.add(itemHashMap);
			}
		}
		cursor.close();
	}
	
	void dadalist_add() {
		dataSourceList_add.clear();
		Cursor cursor = db
				.query("select * from t_col where IsZixun like '%0%'");
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				String colname = String.valueOf(cursor
						.getString(cursor.getColumnIndex("columnName")));
				String colid = String.valueOf(cursor
						.getString(cursor.getColumnIndex("columnId")));
				HashMap<String, Object> itemHashMap = new HashMap<String, Object>();
				itemHashMap.put("colname", colname);
				itemHashMap.put("colid", colid);
				dataSourceList_add.add(itemHashMap);
			}
		}
		cursor.close();
	}
}
