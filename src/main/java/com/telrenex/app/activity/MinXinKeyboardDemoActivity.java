/*
 * Demo screen that attaches MinXinKeyboard to three text fields, one for each keyboard type:
 * letters, numbers and symbols.
 */
package com.telrenex.app.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.telrenex.R;
import com.telrenex.app.view.MinXinKeyboard;

public class MinXinKeyboardDemoActivity extends AppCompatActivity {
	private EditText alphaInput,numInput,symbolInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_keyword);
		alphaInput = (EditText) findViewById(R.id.et_show_keyboard);
		numInput = (EditText) findViewById(R.id.et_show_keyboard2);
		symbolInput = (EditText) findViewById(R.id.et_show_keyboard3);

		// The chained calls bind each of the three fields to its own TYPE on a single keyboard
		// instance.
		new MinXinKeyboard(this).bindEditText(alphaInput, MinXinKeyboard.TYPE.ALPHA).
				bindEditText(numInput, MinXinKeyboard.TYPE.NUM).
				bindEditText(symbolInput, MinXinKeyboard.TYPE.SYMBOL);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
