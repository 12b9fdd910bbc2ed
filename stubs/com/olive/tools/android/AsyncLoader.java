// Stand-in for the maker's com.olive.tools.android library (not served by any registry): loader callback.
package com.olive.tools.android;

public class AsyncLoader {

	public interface LoadDataCallback<T> {
		void dataLoaded(String key, T data);
	}
}
