// Stand-in for the sephiroth NumberPicker library (not served by any registry): a horizontal
// "- value +" row; the buttons step the value by stepSize within minValue..maxValue, and the value
// can be typed, applied with the keyboard's done action.
package it.sephiroth.android.library.numberpicker;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Keeps an integer progress clamped to minValue..maxValue and shows it in the text field between
 * two buttons that step it by stepSize. A typed in-range number is applied at once, while the done
 * action also clamps out-of-range input, rewrites the text and then reports the manual entry. The
 * showing flag stops the text watcher from reacting while show() writes the value back. The
 * listener hears of progress only when the clamped value actually changes; setters report it with
 * fromUser false.
 */
public class NumberPicker extends LinearLayout {

    public interface OnNumberPickerChangeListener {
        void onProgressChanged(NumberPicker numberPicker, int progress, boolean fromUser);

        void onStartTrackingTouch(NumberPicker numberPicker);

        void onStopTrackingTouch(NumberPicker numberPicker);

        void onAppliedManualProgress(NumberPicker numberPicker);
    }

    private final EditText input;
    private OnNumberPickerChangeListener listener;
    private int minValue = 0;
    private int maxValue = 100;
    private int stepSize = 1;
    private int progress = 0;
    private boolean showing;

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        input = new EditText(context);
        input.setGravity(Gravity.CENTER);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        input.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) {
                // A typed number within range becomes the value at once; the text is left as typed.
                Integer typed = parse(s.toString());
                if (!showing && typed != null && typed >= minValue && typed <= maxValue) change(typed, true, false);
            }
        });
        input.setOnEditorActionListener((v, actionId, event) -> {
            Integer typed = parse(input.getText().toString());
            if (typed != null) change(typed, true, true);
            show();
            if (typed != null && listener != null) listener.onAppliedManualProgress(this);
            return true;
        });
        addView(stepButton("\u2212", -1));
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(stepButton("+", 1));
        show();
    }

    private Button stepButton(String label, int direction) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setOnTouchListener((v, event) -> {
            if (listener != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) listener.onStartTrackingTouch(this);
            if (listener != null && (event.getActionMasked() == MotionEvent.ACTION_UP
                    || event.getActionMasked() == MotionEvent.ACTION_CANCEL)) listener.onStopTrackingTouch(this);
            return false;
        });
        button.setOnClickListener(v -> change(progress + direction * stepSize, true, true));
        return button;
    }

    private static Integer parse(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void change(int value, boolean fromUser, boolean showValue) {
        int clamped = Math.max(minValue, Math.min(maxValue, value));
        boolean changed = clamped != progress;
        progress = clamped;
        if (showValue) show();
        if (changed && listener != null) listener.onProgressChanged(this, progress, fromUser);
    }

    private void show() {
        showing = true;
        input.setText(String.valueOf(progress));
        input.setSelection(input.getText().length());
        showing = false;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        change(progress, false, true);
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        change(progress, false, true);
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        change(progress, false, true);
    }

    public int getStepSize() {
        return stepSize;
    }

    public void setStepSize(int stepSize) {
        this.stepSize = stepSize;
    }

    public void setNumberPickerChangeListener(OnNumberPickerChangeListener listener) {
        this.listener = listener;
    }
}
