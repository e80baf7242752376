package com.altabex.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 限制输入的字数，超出maxLen的部分删掉，并在countView里显示"已输入字数/maxLen"
 */
public class MaxLengthWatcher implements TextWatcher {
	private int maxLen;
	private TextView countView;

	public MaxLengthWatcher(int maxLen, EditText editText, TextView countView) {
		this.maxLen = maxLen;
		this.countView = countView;
		countView.setText(editText.length() + "/" + maxLen);
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		if (s.length() > maxLen) {
			s.delete(maxLen, s.length());
		}
		countView.setText(s.length() + "/" + maxLen);
	}
}
