/*
 * Copies the common article columns of a cursor's current row into a CommonNews object; the caller
 * must already have moved the cursor onto a row.
 */
package com.calvivio.dangzheng.uitls;

import android.database.Cursor;

import com.calvivio.dangzheng.entity.CommonNews;

public class CommonNewsUtils {

    /**
     * 由游标当前行（t_res 结构：文章、收藏、搜索表）生成文章对象
     */
    public static CommonNews getSingleNews(Cursor cursor) {
        CommonNews news = new CommonNews();
        // getColumnIndex returns -1 for a missing column, and reading that index fails, so every
        // cursor passed in needs all eleven of these columns.
        news.setArtID(cursor.getInt(cursor.getColumnIndex("resId")));
        news.setArtName(cursor.getString(cursor.getColumnIndex("resName")));
        news.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        news.setContents(cursor.getString(cursor.getColumnIndex("contents")));
        news.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
        news.setPublishDate(cursor.getString(cursor.getColumnIndex("publishDate")));
        news.setSource(cursor.getString(cursor.getColumnIndex("Source")));
        news.setKeys(cursor.getString(cursor.getColumnIndex("keys")));
        news.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        news.setImgUrl(cursor.getString(cursor.getColumnIndex("imgUrl")));
        news.setRemoteID(cursor.getString(cursor.getColumnIndex("remoteid")));
        return news;
    }
}
