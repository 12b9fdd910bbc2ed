/*
 * Subclass of DZContentProvider that adds no members of its own.
 */
package com.calvivio.dangzheng.fjjiaocheng.dao;

import com.calvivio.dangzheng.dao.DZContentProvider;

public class BAContentProvider extends DZContentProvider {

}
