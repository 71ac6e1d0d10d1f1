/*
 * Lists the current user's team and forwards the user given by the "userId" extra to the team
 * member that is tapped. onCreate loads the team through Requester.team and fills a TeamAdapter.
 * Each row tap calls Requester.forwarding with that member's id and the extra. A successful
 * forward shows a toast and closes the screen.
 */
package com.bellarex.supersound.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.bean.MyTeamBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.bean.DefaultStringBean;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.util.ToastUtil;

public class TeamActivity extends BaseActivity {
    @id(R.id.back_iv)
    private ImageView back;
    @id(R.id.title_tv)
    private TextView title;
    @id(R.id.list)
    private ListView listView;

    private String userId;

    private TeamAdapter teamAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team);
        loadView();

        // May be null if the launching Intent lacks this extra. It is passed through unchanged as
        // the second argument of forwarding.
        userId = getIntent().getStringExtra("userId");

        back.setOnClickListener(this);

        title.setText("转发");

        showLoading();
        Requester.team(new HttpCallBack<MyTeamBean>() {
            @Override
            public void onSucceed(final MyTeamBean data) {
                teamAdapter = new TeamAdapter(TeamActivity.this, data.getData());
                listView.setAdapter(teamAdapter);
                // The click listener is attached only after the team loads, so rows cannot be
                // tapped before data exists. Position i indexes the same data.getData() list the
                // adapter was built from.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        showLoading();
                        // Each tap shows its own loading state, which is dismissed in onComplete.
                        // The screen finishes only on success, so after a failure the user can
                        // pick again.
                        Requester.forwarding(data.getData().get(i).getUser().getId(), userId, new HttpCallBack<DefaultStringBean>() {
                            @Override
                            public void onSucceed(DefaultStringBean data) {
                                ToastUtil.getInstance().showShortToast("转发成功");
                                finish();
                            }

                            @Override
                            protected void onComplete(boolean isSucceed) {
                                dismissLoading();
                            }
                        });
                    }
                });
            }

            @Override
            protected void onComplete(boolean isSucceed) {
                dismissLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;

        }

    }

}
