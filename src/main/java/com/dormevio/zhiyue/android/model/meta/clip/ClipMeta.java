/*
 * An immutable pair of a column's display name and its type.
 */
package com.dormevio.zhiyue.android.model.meta.clip;

public class ClipMeta {

	public enum ColumnType {
		news, feed
	}

	private final String name;
	private final ColumnType columnType;

	public ClipMeta(String name, ColumnType columnType) {
		this.name = name;
		this.columnType = columnType;
	}

	public String getName() {
		return name;
	}

	public ColumnType getColumnType() {
		return columnType;
	}
}
