/*
 * Shows the text content of the LiteratureBean passed in as the "literatureBean" extra, under the
 * fixed title "文献需求". The back button closes the screen.
 */
package com.bellarex.supersound.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.bean.LiteratureBean;
import com.pellalio.baselib.base.BaseActivity;

public class LiteratureDetailsActivity extends BaseActivity {

    @id(R.id.title_tv)
    private TextView titleTv;
    @id(R.id.back_iv)
    private ImageView back;
    @id(R.id.literature_tv)
    private TextView literatureTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_literature_details);
        loadView();
        back.setOnClickListener(this);
        titleTv.setText("文献需求");
        LiteratureBean literatureBean=(LiteratureBean)getIntent().getSerializableExtra("literatureBean");
        // Without the extra the screen cannot show anything, so it shows a toast and closes. The
        // return skips the setText that would dereference null.
        if(literatureBean==null){
            showWarmToast("缺少参数");
            finish();
            return;
        }
        literatureTv.setText(literatureBean.getContent());
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.back_iv){
            finish();
        }
    }
}
