package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.dormevio.zhiyue.android.R;

/**
 * 选中时在底部画一条色条的单选按钮
 */
public class StripRadioButton extends RadioButton {

	private final Paint paint = new Paint();

	public StripRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(context.getResources().getColor(R.color.iOS7_f));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isChecked()) {
			float strip = 3 * getResources().getDisplayMetrics().density;
			canvas.drawRect(0, getHeight() - strip, getWidth(), getHeight(), paint);
		}
	}
}
