/*
 * Builds a six-box code entry. initViews stacks a row of TextView boxes and, on top of it, a
 * full-size EditText with transparent text and background, so typing goes to the EditText while
 * only the boxes show. Every text change runs onCodeChanged, which redraws the boxes through
 * showCode and then tells the listener whether the code is complete. setText writes into the same
 * EditText, so text set from code reaches the boxes and the listener the same way as typed text.
 */
package com.zalnovio.sdk.ui.view.verifycode;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnovio.sdk.receiver.AWTextWatcher;

/**
 * Six-digit code input: a row of digit boxes under a transparent EditText that takes the typing.
 * The box for the next digit is drawn selected.
 */
public class PhoneCode extends FrameLayout implements IPhoneCode {

    private static final int CODE_LENGTH = 6;

    public EditText editText;
    private final TextView[] boxes = new TextView[CODE_LENGTH];
    private OnVCodeInputListener onVCodeInputListener;

    public PhoneCode(Context context) {
        this(context, null);
    }

    public PhoneCode(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneCode(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.setTextColor(Color.parseColor("#212121"));
            box.setBackground(boxBackground());
            // Width 0 with weight 1 lets the six boxes split the row width evenly.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dp(44), 1f);
            lp.setMargins(dp(3), 0, dp(3), 0);
            row.addView(box, lp);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter caps the text at CODE_LENGTH, so onCodeChanged never sees more than
        // six characters and complete means exactly six.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setPadding(0, 0, 0, 0);
        editText.addTextChangedListener(new AWTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                onCodeChanged(s.toString());
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The first draw, with no code, marks box 0 as selected.
        showCode("");
    }

    private void onCodeChanged(String code) {
        showCode(code);
        if (onVCodeInputListener == null) {
            return;
        }
        if (code.length() == CODE_LENGTH) {
            onVCodeInputListener.vCodeComplete(code);
        } else {
            onVCodeInputListener.vCodeIncomplete(code);
        }
    }

    private void showCode(String code) {
        for (int i = 0; i < CODE_LENGTH; i++) {
            boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
            // Only the box at index code.length() is selected. For "123", boxes 0 to 2 show 1, 2
            // and 3 and box 3 is selected; with six digits the index is 6, so no box is selected.
            boxes[i].setSelected(i == code.length());
        }
    }

    /**
     * White rounded box, grey outline; blue outline while selected.
     */
    private StateListDrawable boxBackground() {
        StateListDrawable states = new StateListDrawable();
        // The selected state must be added before the catch-all empty state, since
        // StateListDrawable uses the first entry that matches.
        states.addState(new int[]{android.R.attr.state_selected}, box(Color.parseColor("#1E88E5")));
        states.addState(new int[]{}, box(Color.parseColor("#BDBDBD")));
        return states;
    }

    private GradientDrawable box(int strokeColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.WHITE);
        shape.setCornerRadius(dp(4));
        shape.setStroke(dp(1), strokeColor);
        return shape;
    }

    private int dp(int value) {
        // Rounds dp to pixels by screen density, so 44 dp at density 2.75 gives 121 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setText(String text) {
        editText.setText(text);
    }

    @Override
    public void setOnVCodeCompleteListener(OnVCodeInputListener listener) {
        this.onVCodeInputListener = listener;
    }
}
