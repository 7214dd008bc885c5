package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youyi.yyviewsdklibrary.R;

/**
 * Stand-in for the maker's view library: a label (yy_name) and a text field (id bt_yy_edit, hint
 * yy_hint) in one row.
 */
public class MyEditView extends LinearLayout {
    private final EditText mEdit;

    public MyEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MyEditView);
        TextView name = new TextView(context);
        name.setText(array.getString(R.styleable.MyEditView_yy_name));
        addView(name);
        mEdit = new EditText(context);
        mEdit.setId(R.id.bt_yy_edit);
        mEdit.setHint(array.getString(R.styleable.MyEditView_yy_hint));
        addView(mEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        array.recycle();
    }

    public String getText() {
        return mEdit.getText().toString();
    }

    public void setText(String text) {
        mEdit.setText(text);
    }
}
