/*
 * Shows a full-width popup for choosing which columns of the t_col table are subscribed and in
 * what order. The top grid lists rows whose IsZixun contains 1, sorted by paixu, and the bottom
 * grid lists rows whose IsZixun contains 0. Tapping a tile flips its IsZixun in the database, and
 * then both lists are reread and rebound. Dragging in the top grid reorders only the in-memory
 * list, and that order reaches the database only when the back button runs updatedb before
 * dismissing. The two lists are the state shared by the listeners, the adapters and updatedb.
 */
package com.calvivio.lndangzheng.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.calvivio.dangzheng.fjjiaocheng.R;
import com.calvivio.dangzheng.fjjiaocheng.dao.BeiAnDataBase;
import com.calvivio.dangzheng.fjjiaocheng.view.DragGridView;
import com.calvivio.dangzheng.fjjiaocheng.view.DragGridView.OnChanageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ColumnAjustPopWindow extends PopupWindow{

	private FragmentActivity mActivity;
	private View panel;
	
	/**
	 * Holds the subscribed columns in display order, where each map keeps "colname" for the tile
	 * text and "colid" for database updates.
	 */
	private List<HashMap<String, Object>> dataSourceList  = new ArrayList<HashMap<String,Object>>();
	/**
	 * Holds the unsubscribed columns, which are read without an ORDER BY.
	 */
	private List<HashMap<String, Object>> dataSourceList_add  = new ArrayList<HashMap<String,Object>>();
	
	private SimpleAdapter gridAdapter,gridAdapter_add;
	private ImageView iv_back;
	
	private DragGridView mGrid,mGrids;
	
	public ColumnAjustPopWindow(FragmentActivity context,OnItemClickListener itemsOnClick, int height) {
		super(context);
		
		mActivity = context;
		final BeiAnDataBase db = BeiAnDataBase.getInstance(mActivity);
		LayoutInflater inflater = (LayoutInflater) context
			 .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		panel = inflater.inflate(R.layout.column_adds, null);

		iv_back = (ImageView) panel.findViewById(R.id.iv_back);
		mGrid = (DragGridView) panel.findViewById(R.id.col_add_grid);
		mGrids = (DragGridView) panel.findViewById(R.id.col_add_grid_add);
		// 设置弹出窗体的View
		this.setContentView(panel);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);

		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);

		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(false);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xa7000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		
		// Both lists must be filled before initAdapter binds the grids to them.
		dadalist();
		dadalist_add();
		initAdapter();

		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A drag reorder is written to the database only on this path.
				updatedb();
				ColumnAjustPopWindow.this.dismiss();
			}
		});
		
		mGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// position indexes dataSourceList because the top grid's adapter is bound directly
				// to that list.
				String colid = dataSourceList.get(position).get("colid").toString();
				Cursor cursor = db.query("select * from t_col where IsZixun like '%1%' order by paixu asc");
				// Refuses to unsubscribe when only one subscribed row remains, so the top grid
				// never empties through this path. The update below only touches rows with
				// parentId '0'.
				if(cursor.getCount()==1){
					showToastShort("请至少保留一个订阅栏目。");
				}else {
					ContentValues contentValues = new ContentValues();
					contentValues.put("IsZixun", "0");
					db.update(BeiAnDataBase.ColTableName, contentValues, "columnId = ? and parentId = '0'",new String[]{colid});
					dadalist();
					dadalist_add();
					initAdapter();
				}
				cursor.close();
			}
		});
		mGrid.setOnChangeListener(new OnChanageListener() {

			@Override
			public void onChange(int from, int to) {
				HashMap<String, Object> temp = dataSourceList.get(from);
				if(from < to){
					for(int i=from; i<to; i++){
						Collections.swap(dataSourceList,i,i+1);
					}
				}else if(from > to){
					for(int i=from; i>to; i--){
						Collections.swap(dataSourceList,i,i-1);
					}
				}
				dataSourceList.set(to, temp);

				// The adapter wraps dataSourceList itself, so notifying it is enough to redraw the
				// new order.
				gridAdapter.notifyDataSetChanged();
			}
		});
		
		mGrids.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Resubscribing needs no minimum check, and the tile then appears in the top grid
				// at the place its stored paixu gives it.
				String colid = dataSourceList_add.get(position).get("colid").toString();
				
				ContentValues contentValues = new ContentValues();
				contentValues.put("IsZixun", "1");
				db.update(BeiAnDataBase.ColTableName, contentValues, "columnId = ? and parentId = '0'",new String[]{colid});
				dadalist();
				dadalist_add();
				initAdapter();
			}
		});
		
	}
	
	void initAdapter(){
		// Fresh adapters are built on every refresh, and each maps the "colname" key to the
		// col_add_tit text view of a tile.
		gridAdapter = new SimpleAdapter(mActivity, dataSourceList, R.layout.column_add_item, new String[]{"colname"}, new int[]{R.id.col_add_tit});
        mGrid.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetChanged();

        gridAdapter_add = new SimpleAdapter(mActivity, dataSourceList_add, R.layout.column_add_item, new String[]{"colname"}, new int[]{R.id.col_add_tit});
        mGrids.setAdapter(gridAdapter_add);
        gridAdapter_add.notifyDataSetChanged();
	}
	
	/**
	 * Rebuilds dataSourceList from the database, which discards any unsaved drag order.
	 */
	void dadalist(){
		dataSourceList.clear();
		BeiAnDataBase db = BeiAnDataBase.getInstance(mActivity);
		Cursor cursor = db.query("select * from t_col where IsZixun like '%1%' order by paixu asc");
		
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
												
				// String.valueOf turns a null column value into the text "null" instead of
				// failing.
				String colname = String.valueOf(cursor.getString(cursor.getColumnIndex("columnName")));
				String colid = String.valueOf(cursor.getString(cursor.getColumnIndex("columnId")));
				
				HashMap<String,Object> itemHashMap=new HashMap<String,Object>();
				itemHashMap.put("colname", colname);
				itemHashMap.put("colid", colid);
				
				dataSourceList.add(itemHashMap);
			}
		}
		cursor.close();
		db.close();
	}
	
	void dadalist_add(){
		dataSourceList_add.clear();
		BeiAnDataBase db = BeiAnDataBase.getInstance(mActivity);
		// LIKE '%0%' matches any IsZixun value that contains a 0 anywhere.
		Cursor cursor = db.query("select * from t_col where IsZixun like '%0%'");
		
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
												
				String colname = String.valueOf(cursor.getString(cursor.getColumnIndex("columnName")));
				String colid = String.valueOf(cursor.getString(cursor.getColumnIndex("columnId")));
				
				HashMap<String,Object> itemHashMap=new HashMap<String,Object>();
				itemHashMap.put("colname", colname);
				itemHashMap.put("colid", colid);
				
				dataSourceList_add.add(itemHashMap);
			}
		}
		cursor.close();
		db.close();
	}
	
	public void showToastShort(String msg) {
		Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
	}
	
	
	public void updatedb(){
		BeiAnDataBase db = BeiAnDataBase.getInstance(mActivity);
		
		ContentValues content = new ContentValues();
		// First every row, subscribed or not, gets 99, so columns left out of the list sort after
		// the saved ones.
		content.put("paixu", "99");
		db.update(BeiAnDataBase.ColTableName, content, null, null);
		
		for (int i = 0; i < dataSourceList.size(); i++) {
			String colid = (String) dataSourceList.get(i).get("colid");
			
			ContentValues contentValues = new ContentValues();
			// Each subscribed column's paixu becomes its list index, so after a drag to [B,C,A], B
			// gets "0", C gets "1" and A gets "2". This update matches on columnId alone, without
			// the parentId filter used by the tap handlers.
			contentValues.put("paixu", String.valueOf(i));
			
			db.update(BeiAnDataBase.ColTableName, contentValues, "columnId = ?", new String[]{colid});
		}
		db.close();
	}
}
