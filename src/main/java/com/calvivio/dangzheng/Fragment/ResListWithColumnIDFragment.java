/*
 * Builds a list screen on a cursor loader held by the activity's loader manager, and starts a
 * background fetch whose result comes back through a handler. Rows written through the content
 * provider trigger a notification, so the loader re-queries and the new cursor is swapped into the
 * adapter. An optional header row mirrors the first row's title and forwards its clicks as row 0.
 * Subclasses supply the click and count behaviour by overriding the empty hooks.
 */
package com.calvivio.dangzheng.Fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.olive.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.olive.tools.android.StorageUtils;
import com.calvivio.dangzheng.dao.DZContentProvider;
import com.calvivio.dangzheng.fjjiaocheng.R;
import com.calvivio.dangzheng.thread.ResRunnable;

/**
 * A column's article list (arguments menuId, columnname, isLun), or the result list of a search
 * (argument KeyWord). The list shows the stored rows and fetches the first page once per view.
 */
public class ResListWithColumnIDFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/** The search activity destroys this loader before each search. */
	public static final int SEARCH_LOADER_ID = 1128;
	/**
	 * Rows asked for per fetch; only page 1 is requested here.
	 */
	private static final int PAGE_SIZE = 20;

	protected String classid, classname;
	private String KeyWord;
	protected Fragment mFragment;
	protected ListView listview;
	protected ECFSimpleCursorAdapter listAdapter;
	private TextView lunTitle;

	/**
	 * Bound to the looper of the thread that constructs the fragment. A what of 0 carries the
	 * stored count as an Integer, a what of -1 means the fetch failed, and any other code is
	 * ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				refreshCount((Integer) msg.obj);
			} else if (msg.what == -1) {
				showToast("数据加载失败，请检查网络");
			}
		}
	};

	@Override
	public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mFragment = this;
		// getArguments must be non-null. KeyWord is null or empty for a column list, and that
		// choice switches both the adapter layout and the loader.
		classid = getArguments().getString("menuId");
		classname = getArguments().getString("columnname");
		KeyWord = getArguments().getString("KeyWord");
		View view = inflater.inflate(R.layout.fragment_standard_list, container, false);
		listview = (ListView) view.findViewById(R.id.lv_standard_list);
		// getInt returns 0 when isLun is absent, so the header is added only when the value is
		// exactly 1.
		if (getArguments().getInt("isLun") == 1) {
			// The header shows the first article; it handles its own click.
			lunTitle = (TextView) inflater.inflate(R.layout.item_lun_header, listview, false);
			lunTitle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Cursor c = listAdapter.getCursor();
					if (c != null && c.getCount() > 0) {
						onViewClick(v, 0, c);
					}
				}
			});
			// Passing false makes the header unselectable, so the list's item click listener never
			// fires for it and the header's own listener runs instead.
			listview.addHeaderView(lunTitle, null, false);
		}
		// The adapter starts with no cursor; the loader supplies one later.
		listAdapter = initListAdapter();
		listview.setAdapter(listAdapter);
		listview.setOnItemClickListener(this);
		// The loader starts before the fetch, so stored rows can appear while the network request
		// is still running.
		initListLoader();
		// Each created view starts a new thread for page 1 of PAGE_SIZE rows, passing classid and
		// KeyWord as given.
		new Thread(new ResRunnable(handler, getActivity(), classid, KeyWord, 1, PAGE_SIZE)).start();
		return view;
	}

	/**
	 * Search results use item0125 with four bound columns. Column lists use item0101, bind resId
	 * twice (to the share view and the comment view), and bind types to the type icon.
	 */
	protected ECFSimpleCursorAdapter initListAdapter() {
		int imgHeight = (int) getResources().getDimension(R.dimen.img_height);
		int imgWidth = (int) getResources().getDimension(R.dimen.img_width);
		String cacheDir = StorageUtils.getCacheDirectory(getActivity()).toString();
		if (!TextUtils.isEmpty(KeyWord)) {
			return new ECFSimpleCursorAdapter(getActivity(), R.layout.item0125, null,
					new String[] { "resName", "Source", "publishDate", "keys" },
					new int[] { R.id.item0225_tv_title, R.id.item0225_tv_source,
							R.id.item0225_tv_date, R.id.item0225_img },
					0, cacheDir, true, imgWidth, imgHeight);
		}
		return new ECFSimpleCursorAdapter(getActivity(), R.layout.item0101, null,
				new String[] { "resName", "Source", "publishDate", "keys", "resId", "resId", "types" },
				new int[] { R.id.item0225_tv_title, R.id.item0225_tv_source,
						R.id.item0225_tv_date, R.id.item0225_img, R.id.article_img_share,
						R.id.article_linear_commitlist, R.id.article_img_type },
				0, cacheDir, true, imgWidth, imgHeight);
	}

	/**
	 * The loaders live in the activity: a search on its loader 1128, a column on an id of its own,
	 * since several columns' lists share one activity.
	 */
	protected void initListLoader() {
		// Captured as final, so the anonymous callbacks keep the mode chosen here.
		final boolean search = !TextUtils.isEmpty(KeyWord);
		// classid must be non-null unless this is a search, because its hashCode is the loader id.
		// initLoader returns an existing loader with the same id instead of creating a new one.
		getActivity().getSupportLoaderManager().initLoader(
				search ? SEARCH_LOADER_ID : classid.hashCode(), null,
				new LoaderManager.LoaderCallbacks<Cursor>() {
					@Override
					public Loader<Cursor> onCreateLoader(int id, Bundle args) {
						if (search) {
							return new CursorLoader(getActivity(),
									DZContentProvider.RES_Search_URI, null, null, null, null);
						}
						// Only this column's rows with type "1" are listed, with no sort order.
						return new CursorLoader(getActivity(), DZContentProvider.RES_URI, null,
								"menuId = ? and type = ?", new String[] { classid, "1" }, null);
					}

					@Override
					public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
						listAdapter.swapCursor(cursor);
						// moveToFirst returns false on an empty cursor, and the header text is
						// then left unchanged.
						if (lunTitle != null && cursor.moveToFirst()) {
							lunTitle.setText(cursor.getString(cursor.getColumnIndex("resName")));
						}
					}

					@Override
					public void onLoaderReset(Loader<Cursor> loader) {
						// Drops the adapter's cursor reference before the loader closes the
						// cursor.
						listAdapter.swapCursor(null);
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracts the header count, so position 0 is always the cursor's first row; with the
		// header present, list position 1 becomes row 0.
		onViewClick(view, position - listview.getHeaderViewsCount(), listAdapter.getCursor());
	}

	/**
	 * Does nothing here; subclasses override it to open row position of cursor c.
	 */
	public void onViewClick(View v, int position, Cursor c) {
	}

	protected void toWebPage(Cursor c, int position, String type) {
	}

	protected void showPicList(int position, Cursor c, String type) {
	}

	protected void toArticle(int position, String type) {
	}

	protected void PlayVideo(Cursor c, int position, String type) {
	}

	/**
	 * Called with the number of articles stored by a fetch.
	 */
	public void refreshCount(int count) {
	}
}
