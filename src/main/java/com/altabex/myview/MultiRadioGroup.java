/*
 * Keeps exactly one RadioButton checked, even when the buttons sit in nested layouts below this
 * group. After inflation it walks the whole child tree once, gives generated ids to buttons that
 * have none, and attaches a listener to each button. Checking a button stores its id in checkedId
 * and unchecks the previously stored button, which is looked up by id. Buttons added after
 * inflation are not bound.
 */
package com.altabex.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选按钮组：RadioButton可以放在里面的各层布局中，同一时间只有一个被选中
 */
public class MultiRadioGroup extends LinearLayout {
	public interface OnCheckedChangeListener {
		void onCheckedChanged(MultiRadioGroup group, int checkedId);
	}

	private int checkedId = View.NO_ID;
	private OnCheckedChangeListener listener;

	public MultiRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bind(this);
	}

	// 找出各层的RadioButton，记下布局里选中的那个，并监听选中
	private void bind(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof RadioButton) {
				RadioButton button = (RadioButton) child;
				// check and the listener both work by id, so every button needs one.
				if (button.getId() == View.NO_ID) {
					button.setId(View.generateViewId());
				}
				if (button.isChecked()) {
					// When the XML checks several buttons, each later one unchecks the one before
					// it, so the last checked button in tree order wins.
					check(button.getId());
				}
				button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Ignores unchecking, which check() itself causes, and repeats of the
						// current id. The listener therefore fires only on a real change, and
						// unchecking doesn't recurse.
						if (isChecked && buttonView.getId() != checkedId) {
							check(buttonView.getId());
							if (listener != null) {
								listener.onCheckedChanged(MultiRadioGroup.this, checkedId);
							}
						}
					}
				});
			} else if (child instanceof ViewGroup) {
				bind((ViewGroup) child);
			}
		}
	}

	// 取消之前选中的按钮
	private void check(int id) {
		int old = checkedId;
		checkedId = id;
		if (old != View.NO_ID && old != id) {
			// findViewById searches the whole subtree, so nested buttons are found.
			RadioButton button = (RadioButton) findViewById(old);
			if (button != null) {
				button.setChecked(false);
			}
		}
	}

	public int getCheckedRadioButtonId() {
		return checkedId;
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}
}
