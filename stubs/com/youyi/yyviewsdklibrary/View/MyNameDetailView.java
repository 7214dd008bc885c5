package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youyi.yyviewsdklibrary.R;

/**
 * Stand-in for the maker's view library: a settings row with a name on the left and a detail on
 * the right, from the yy_name and yy_detail attributes.
 */
public class MyNameDetailView extends LinearLayout {
    private final TextView mDetail;

    public interface onItemClickListener {
        void onItemClick(View view);

        void onChecked(boolean isChecked);
    }

    public MyNameDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPadding(30, 30, 30, 30);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MyNameDetailView);
        TextView name = new TextView(context);
        name.setText(array.getString(R.styleable.MyNameDetailView_yy_name));
        addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mDetail = new TextView(context);
        mDetail.setText(array.getString(R.styleable.MyNameDetailView_yy_detail));
        addView(mDetail);
        array.recycle();
    }

    public void setDetail(String detail) {
        mDetail.setText(detail);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        setOnClickListener(listener::onItemClick);
    }
}
