/*
 * Shows a back button, a title and a list of four tutorial rows, each holding a title, an image
 * and an expanded flag that starts false. Tapping a row flips that item's flag, shows or hides the
 * row's content and turns its arrow. TutorialAdapter reads the same flag when a row is bound, so a
 * recycled row shows its item's state and not the last item's.
 */
package com.mivivel.voice.business.tutorial;

import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.mivivel.voice.R;
import com.mivivel.voice.base.BaseActivity;

public class TutorialActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView tutorialList;
    private TutorialAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        setLeftButton(R.drawable.nav_back);
        setTopTitle(R.string.mine_tutorial);
        // Each item starts collapsed, so the list first shows only titles and arrows.
        adapter = new TutorialAdapter(R.layout.item_tutorial);
        adapter.add(new TutorialItem(R.string.mine_tutorial_float_permission, R.drawable.mine_tutorial_float_permission, false));
        adapter.add(new TutorialItem(R.string.mine_tutorial_recode, R.drawable.mine_tutorial_recode, false));
        adapter.add(new TutorialItem(R.string.mine_tutorial_float_recode, R.drawable.mine_tutorial_float_recode, false));
        adapter.add(new TutorialItem(R.string.mine_tutorial_recode_send, R.drawable.mine_tutorila_recode_send, false));
        tutorialList = findViewById(R.id.lv_tutorial_list);
        // A height of zero drops the gaps between rows.
        tutorialList.setDividerHeight(0);
        tutorialList.setAdapter(adapter);
        tutorialList.setOnItemClickListener(this);
    }

    @Override
    protected void onLeftClick(View v) {
        super.onLeftClick(v);
        // The back button closes this screen after the base class handles the click.
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The flag lives on the item, not the view, because rows are recycled while scrolling.
        TutorialItem item = adapter.getItem(position);
        float rotateAngle = 0;
        if(item.isContentShow()){
            item.setContentShow(false);
            view.findViewById(R.id.ll_item_tutorial_content).setVisibility(View.GONE);
        }else{
            item.setContentShow(true);
            view.findViewById(R.id.ll_item_tutorial_content).setVisibility(View.VISIBLE);
            rotateAngle = 180;
        }

        // A fresh matrix each time makes the angle absolute: a second tap returns the arrow to 0
        // instead of adding another 180.
        Matrix matrix = new Matrix();
        ImageView imageView = view.findViewById(R.id.ib_item_tutorial_open);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        // Rotating about the view's own pivot turns the arrow in place.
        matrix.postRotate(rotateAngle, imageView.getPivotX(), imageView.getPivotY());
        imageView.setImageMatrix(matrix);
    }
}
