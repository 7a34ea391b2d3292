/*
 * Holds the display styles that AppParams reads for feeds and cards.
 */
package com.dormevio.zhiyue.android.model.meta.card;

public class CardLink {

	public enum ShowType {
		text, image
	}
}
