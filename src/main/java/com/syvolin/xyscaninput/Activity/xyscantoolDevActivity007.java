/*
 * Shows a scrolling list of fixed drawable images, each row labelled with its one-based position,
 * and closes the screen when the back image is tapped. onCreate inflates the layout and binds the
 * views through initView. Each onResume rebuilds the image list and attaches a new adapter. The
 * inner adapter has no data of its own: it reads the activity's mImgList for both its row count
 * and each row's image, so that list must be filled before the adapter is set.
 */
package com.syvolin.xyscaninput.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvolin.xyscaninput.R;

import java.util.ArrayList;
import java.util.List;

public class xyscantoolDevActivity007 extends BaseActivity implements View.OnClickListener {

    private ImageView mBackImageView;
    private LinearLayout mTopBar;
    private ListView mListView;
    /**
     * Drawable resource IDs in display order, replaced with a new list on every resume; the
     * adapter reads this field directly each time it asks for a count or a row.
     */
    private List<Integer> mImgList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xyscantool_dev_007);
        // Must run before showListView, because mListView is only assigned here; Android always
        // calls onCreate before onResume, which keeps that order.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the list and the adapter are rebuilt from
        // scratch each time rather than reused.
        showListView();
    }

    private void showListView() {
        // 创建一个集合，保存要展示的图片资源

        mImgList = new ArrayList<>();
        // The order of these calls is the display order, and the row label is index plus one.
        // xyscantool201 sits at index 0 and is labelled 第1个. xyscantool217 comes right after
        // 201–207, so it sits at index 7 and is labelled 第8个. The list holds 84 entries in all:
        // 201–207, 217–232 and 240–300.
        mImgList.add(R.drawable.xyscantool201);
        mImgList.add(R.drawable.xyscantool202);
        mImgList.add(R.drawable.xyscantool203);
        mImgList.add(R.drawable.xyscantool204);
        mImgList.add(R.drawable.xyscantool205);
        mImgList.add(R.drawable.xyscantool206);
        mImgList.add(R.drawable.xyscantool207);
        mImgList.add(R.drawable.xyscantool217);
        mImgList.add(R.drawable.xyscantool218);
        mImgList.add(R.drawable.xyscantool219);
        mImgList.add(R.drawable.xyscantool220);
        mImgList.add(R.drawable.xyscantool221);
        mImgList.add(R.drawable.xyscantool222);
        mImgList.add(R.drawable.xyscantool223);
        mImgList.add(R.drawable.xyscantool224);
        mImgList.add(R.drawable.xyscantool225);
        mImgList.add(R.drawable.xyscantool226);
        mImgList.add(R.drawable.xyscantool227);
        mImgList.add(R.drawable.xyscantool228);
        mImgList.add(R.drawable.xyscantool229);
        mImgList.add(R.drawable.xyscantool230);
        mImgList.add(R.drawable.xyscantool231);
        mImgList.add(R.drawable.xyscantool232);
        mImgList.add(R.drawable.xyscantool240);
        mImgList.add(R.drawable.xyscantool241);
        mImgList.add(R.drawable.xyscantool242);
        mImgList.add(R.drawable.xyscantool243);
        mImgList.add(R.drawable.xyscantool244);
        mImgList.add(R.drawable.xyscantool245);
        mImgList.add(R.drawable.xyscantool246);
        mImgList.add(R.drawable.xyscantool247);
        mImgList.add(R.drawable.xyscantool248);
        mImgList.add(R.drawable.xyscantool249);
        mImgList.add(R.drawable.xyscantool250);
        mImgList.add(R.drawable.xyscantool251);
        mImgList.add(R.drawable.xyscantool252);
        mImgList.add(R.drawable.xyscantool253);
        mImgList.add(R.drawable.xyscantool254);
        mImgList.add(R.drawable.xyscantool255);
        mImgList.add(R.drawable.xyscantool256);
        mImgList.add(R.drawable.xyscantool257);
        mImgList.add(R.drawable.xyscantool258);
        mImgList.add(R.drawable.xyscantool259);
        mImgList.add(R.drawable.xyscantool260);
        mImgList.add(R.drawable.xyscantool261);
        mImgList.add(R.drawable.xyscantool262);
        mImgList.add(R.drawable.xyscantool263);
        mImgList.add(R.drawable.xyscantool264);
        mImgList.add(R.drawable.xyscantool265);
        mImgList.add(R.drawable.xyscantool266);
        mImgList.add(R.drawable.xyscantool267);
        mImgList.add(R.drawable.xyscantool268);
        mImgList.add(R.drawable.xyscantool269);
        mImgList.add(R.drawable.xyscantool270);
        mImgList.add(R.drawable.xyscantool271);
        mImgList.add(R.drawable.xyscantool272);
        mImgList.add(R.drawable.xyscantool273);
        mImgList.add(R.drawable.xyscantool274);
        mImgList.add(R.drawable.xyscantool275);
        mImgList.add(R.drawable.xyscantool276);
        mImgList.add(R.drawable.xyscantool277);
        mImgList.add(R.drawable.xyscantool278);
        mImgList.add(R.drawable.xyscantool279);
        mImgList.add(R.drawable.xyscantool280);
        mImgList.add(R.drawable.xyscantool281);
        mImgList.add(R.drawable.xyscantool282);
        mImgList.add(R.drawable.xyscantool283);
        mImgList.add(R.drawable.xyscantool284);
        mImgList.add(R.drawable.xyscantool285);
        mImgList.add(R.drawable.xyscantool286);
        mImgList.add(R.drawable.xyscantool287);
        mImgList.add(R.drawable.xyscantool288);
        mImgList.add(R.drawable.xyscantool289);
        mImgList.add(R.drawable.xyscantool290);
        mImgList.add(R.drawable.xyscantool291);
        mImgList.add(R.drawable.xyscantool292);
        mImgList.add(R.drawable.xyscantool293);
        mImgList.add(R.drawable.xyscantool294);
        mImgList.add(R.drawable.xyscantool295);
        mImgList.add(R.drawable.xyscantool296);
        mImgList.add(R.drawable.xyscantool297);
        mImgList.add(R.drawable.xyscantool298);
        mImgList.add(R.drawable.xyscantool299);
        mImgList.add(R.drawable.xyscantool300);
        // Attached only after the list is complete, since getCount and getView read mImgList live
        // and would see a partial list otherwise.
        mListView.setAdapter(new MyAdapter());
    }

    // 创建一个适配器， 目的是让listview展示view
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Gives the row count, so getView is asked for positions 0 to size minus one, which is
            // 0–83 for the list built above.
            return mImgList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every call inflates a new row from item_xyscantool007 with no parent, then fills
            // that row's name and image views.
            View view = View.inflate(xyscantoolDevActivity007.this, R.layout.item_xyscantool007, null);
            TextView name = view.findViewById(R.id.id_name);
            ImageView img = view.findViewById(R.id.id_img);

            // The position indexes straight into mImgList, so it relies on getCount having given
            // the same list size.
            img.setImageResource(mImgList.get(position));
            // Builds the one-based label; for example, position 0 gives 第1个 and position 83 gives
            // 第84个.
            name.setText("第" + (position + 1) + "个");
            return view;
        }
    }


    /**
     * Looks up the views from the layout set in onCreate; only the back image gets a click
     * listener, so it is the only view that reaches onClick.
     */
    private void initView() {
        mBackImageView = findViewById(R.id.back_image_view);
        mTopBar = findViewById(R.id.top_bar);
        mListView = findViewById(R.id.list_view);
        mBackImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id: the back image finishes the activity, and any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.back_image_view:
                finish();
                break;

            default:
                break;
        }
    }
}
