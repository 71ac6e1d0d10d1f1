/*
 * Shows a menu of five tiles plus a back button and opens a different tool screen for each tile.
 * onCreate inflates the layout, binds the annotated views through loadView and registers the
 * activity itself as the click listener for all six views. onClick then dispatches on the clicked
 * view's id.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.pellalio.baselib.base.BaseActivity;

public class MedicalToolActivity extends BaseActivity {
    @id(R.id.back)
    private ImageView back;
    @id(R.id.title)
    private TextView title;
    @id(R.id.jiepou_fl)
    private FrameLayout jiepouFl;
    @id(R.id.yiqi_fl)
    private FrameLayout yiqiFl;
    @id(R.id.yingji_fl)
    private FrameLayout yingjiFl;
    @id(R.id.moban_fl)
    private FrameLayout mobanFl;
    @id(R.id.peiyao_fl)
    private FrameLayout peiyaoFl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_tool);
        loadView();
        // Passing this works because the base activity serves as the View.OnClickListener; a new
        // tile needs both a listener here and a case in onClick.
        back.setOnClickListener(this);
        jiepouFl.setOnClickListener(this);
        yiqiFl.setOnClickListener(this);
        yingjiFl.setOnClickListener(this);
        mobanFl.setOnClickListener(this);
        peiyaoFl.setOnClickListener(this);
        title.setText("医用工具");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.jiepou_fl:
                startActivity(new Intent(this, ToolAnatomyActivity.class));
                break;
            case R.id.yiqi_fl:
                // These three tiles open the same article screen and differ only by the int extra
                // named flag: 1, 2 or 3. The key and values must match what ToolArticleActivity
                // expects.
                startActivity(new Intent(this, ToolArticleActivity.class).putExtra("flag", 1));
                break;
            case R.id.yingji_fl:
                startActivity(new Intent(this, ToolArticleActivity.class).putExtra("flag", 2));
                break;
            case R.id.moban_fl:
                startActivity(new Intent(this, ToolArticleActivity.class).putExtra("flag", 3));
                break;
            case R.id.peiyao_fl:
                startActivity(new Intent(this, ToolDispensingActivity.class));
                break;
            // Clicks from any view not listed above are ignored.
            default:
                break;
        }
    }
}
