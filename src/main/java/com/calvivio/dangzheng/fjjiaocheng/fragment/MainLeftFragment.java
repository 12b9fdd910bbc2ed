/*
 * Lists the top-level columns, the rows of the column table whose ParentID is "0", in a ListView.
 * A tapped row's cursor goes to the host activity, which must implement CallBack. The list
 * position is saved in the "beian" preferences before that callback. A broadcast receiver,
 * registered in onCreateView and unregistered in onDestroyView, requeries the columns and swaps
 * the adapter's cursor, so the menu shows the current column rows each time it is shown.
 */
package com.calvivio.dangzheng.fjjiaocheng.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.olive.tools.android.SharePreferenceHelper;
import com.calvivio.dangzheng.fjjiaocheng.R;
import com.calvivio.dangzheng.fjjiaocheng.dao.HistoryContentProvider;

/**
 * 左侧栏目菜单：顶级栏目列表，点击后交给宿主 Activity 的 CallBack。
 */
public class MainLeftFragment extends Fragment {

	/**
	 * Host activity contract; the item click calls only the Cursor overload, with the cursor moved
	 * to the tapped row by adapter.getItem.
	 */
	public interface CallBack {
		void onCallBack(Cursor c);

		void onCallBack(String typeid, String columnId, String columnName, int isLun);
	}

	private SimpleCursorAdapter adapter;

	// MainActivity sends "mainleft_itemselect" each time the menu is shown.
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// changeCursor closes the previous cursor as it swaps in the fresh query.
			adapter.changeCursor(queryColumns());
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_left, container, false);
		ListView listView = (ListView) view.findViewById(R.id.lv_main_left);
		// The whole row is bound once: ContactViewBinder fills the title and the icon inside it.
		adapter = new SimpleCursorAdapter(getActivity(), R.layout.item_main_left, queryColumns(),
				new String[] { "columnName" }, new int[] { R.id.item_left_layout }, 0);
		adapter.setViewBinder(new ContactViewBinder(getActivity()));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				SharePreferenceHelper.setSharepreferenceInt(getActivity(), "beian", "left_position", position);
				((CallBack) getActivity()).onCallBack((Cursor) adapter.getItem(position));
			}
		});
		// Registered on the activity, so onDestroyView must unregister it; each onCreateView
		// registers it again.
		getActivity().registerReceiver(receiver, new IntentFilter("mainleft_itemselect"));
		return view;
	}

	/**
	 * The "0" argument for ParentID keeps only top-level columns; their children are left out.
	 */
	private Cursor queryColumns() {
		return getActivity().getContentResolver().query(HistoryContentProvider.Col_URI, null,
				"ParentID = ?", new String[] { "0" }, null);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(receiver);
	}
}
