/*
 * Inflates a title and an edit text into this vertical layout, reads the title, hint, input type
 * and maximum length from its XML attributes, and starts in the default state.
 * ValidationController drives the states. setErrorStatus recolours the title and the field
 * background, and setDefaultStatus restores them and also puts back the default title. Text set
 * through setTitleText therefore lasts only until the next default state.
 */
package com.jaltato.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltato.pr.R;

/**
 * A titled text field with a default and an error state. The title, hint, input type and maximum
 * length come from the layout.
 */
public class CustomEditText extends LinearLayout {

    private TextView title;
    private EditText editText;
    private String defaultTitleText;
    private String emptyValidationErrorText;
    private boolean errorStatus;

    public CustomEditText(Context context) {
        // With no attributes, every value read below falls back to the default given there, so no
        // length filter is set.
        this(context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_custom_edit_text, this);
        title = (TextView) findViewById(R.id.customEditTextTitle);
        editText = (EditText) findViewById(R.id.customEditTextField);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomEditText);
        defaultTitleText = a.getString(R.styleable.CustomEditText_title);
        editText.setHint(a.getString(R.styleable.CustomEditText_android_hint));
        // Without android:inputType, the field takes plain text.
        editText.setInputType(a.getInt(R.styleable.CustomEditText_android_inputType, InputType.TYPE_CLASS_TEXT));
        int maxLength = a.getInt(R.styleable.CustomEditText_android_maxLength, 0);
        // Values are read before recycle, because the TypedArray must not be used afterwards.
        a.recycle();
        // A missing android:maxLength reads as 0, and 0 or less leaves the field unlimited.
        if (maxLength > 0) {
            setMaxLength(maxLength);
        }
        title.setText(defaultTitleText);
        setDefaultStatus();
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setHintText(String hint) {
        editText.setHint(hint);
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    /** The title shown again in the default state. */
    public void setDefaultTitleText(int resId) {
        // Only stored: the shown title changes at the next setDefaultStatus.
        defaultTitleText = getContext().getString(resId);
    }

    public void setMaxLength(int maxLength) {
        // Replaces every input filter on the field with this single length filter.
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
    }

    public String getEmptyValidationErrorText() {
        return emptyValidationErrorText;
    }

    public void setEmptyValidationErrorText(String text) {
        // ValidationController shows this text when the field is empty; null lets it use the
        // field's validator error instead.
        emptyValidationErrorText = text;
    }

    public boolean isErrorStatus() {
        return errorStatus;
    }

    public void setDefaultStatus() {
        errorStatus = false;
        title.setText(defaultTitleText);
        title.setTextColor(getResources().getColor(R.color.field_title_default));
        editText.setBackgroundResource(R.drawable.edit_text_default);
    }

    public void setErrorStatus() {
        errorStatus = true;
        // The title text is kept; only its colour and the field background change.
        title.setTextColor(getResources().getColor(R.color.field_error));
        editText.setBackgroundResource(R.drawable.edit_text_error);
    }
}
