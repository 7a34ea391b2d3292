/*
 * Interface holding an enum of reloadable data kinds, with a single value.
 */
package com.dormevio.zhiyue.android.view.activity.main;

public interface IReLoadableMainActivity {

	enum DataType {
		USER_FEED
	}
}
