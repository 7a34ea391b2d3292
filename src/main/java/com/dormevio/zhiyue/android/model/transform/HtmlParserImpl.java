/*
 * An empty class; ZhiyueModel keeps one instance and returns it from getHtmlParserImpl.
 */
package com.dormevio.zhiyue.android.model.transform;

public class HtmlParserImpl {
}
