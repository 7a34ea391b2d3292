/*
 * Holds one comment row as six string fields and maps it onto a SQLite table. toTableString builds
 * the CREATE TABLE statement and toContentValues builds the values for an insert or update, and
 * both are keyed by the same static column-name strings. The caller supplies the table name, so
 * the same layout can be created under several names.
 */
package com.dormevio.zhiyue.android.sqlite.model;

import android.content.ContentValues;

public class DBCommentContent {

	/**
	 * Column names shared by the table definition and toContentValues. Changing one renames the
	 * column in both places, but a table that already exists keeps its old column, because the
	 * statement uses IF NOT EXISTS.
	 */
	public static String _userId = "userId";
	public static String _type = "type";
	public static String _articleId = "articleId";
	public static String _commentId = "commentId";
	public static String _commentText = "commentText";
	public static String _timeStamp = "timeStamp";

	public String userId = "";
	public String type = "";
	public String articleId = "";
	public String commentId = "";
	public String commentText = "";
	public String timeStamp = "";

	public DBCommentContent() {
	}

	public DBCommentContent(String userId, String type, String articleId, String commentId, String commentText, String timeStamp) {
		this.userId = userId;
		this.type = type;
		this.articleId = articleId;
		this.commentId = commentId;
		this.timeStamp = timeStamp;
		this.commentText = commentText;

	}

	/**
	 * Leaves out _id, which SQLite fills in itself from the AUTOINCREMENT primary key.
	 */
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(_userId, userId);
		values.put(_type, type);
		values.put(_articleId, articleId);
		values.put(_commentId, commentId);
		values.put(_commentText, commentText);
		values.put(_timeStamp, timeStamp);
		return values;
	}

	public static String toTableString(final String table) {
		return "CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + _userId
				+ " VARCHAR," + _type + " VARCHAR," + _articleId + " VARCHAR," + _commentId + " VARCHAR," + _commentText + " VARCHAR,"
				+ _timeStamp + " VARCHAR)";
	}

	public String getUserId() {
		return userId;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public String getCommentId() {
		return commentId;
	}

	public String getCommentText() {
		return commentText;
	}

}
