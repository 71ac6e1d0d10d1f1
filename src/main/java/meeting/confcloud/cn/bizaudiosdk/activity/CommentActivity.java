/*
 * Loads the comments of a webinar from the web service, whose base URL comes from SDKTools, and
 * shows each comment's name and content in a pull-to-refresh list that reuses the audience
 * layouts. onCreate wires up the list and the refresh listener, then loads once. Every refresh
 * calls loadComments again, which replaces the whole list when the request succeeds.
 */
package meeting.confcloud.cn.bizaudiosdk.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import meeting.confcloud.cn.bizaudiosdk.MD5Tool;
import meeting.confcloud.cn.bizaudiosdk.R;
import meeting.confcloud.cn.bizaudiosdk.tools.SDKTools;
import meeting.confcloud.cn.bizaudiosdk.view.SwipeRefreshView;
import meeting.confcloud.cn.bizaudiosdk.webServiceAPI.HttpAPIWebinarApi;
import meeting.confcloud.cn.bizaudiosdk.webservice.bean.CommentEntity;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lists the comments of the webinar given as extra "MeetingNo" (the latest 100). Pull-to-refresh
 * reloads them. The sibling of AudienceActivity and its layouts.
 */
public class CommentActivity extends AppCompatActivity {

    /**
     * Backs the adapter directly, so it is changed only in the main-thread callback and followed
     * by notifyDataSetChanged.
     */
    private final List<CommentEntity.Comment> mList = new ArrayList<>();
    private ArrayAdapter<CommentEntity.Comment> mAdapter;
    private SwipeRefreshView mSwipeRefreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audience);

        mSwipeRefreshView = findViewById(R.id.srl);
        // Pulling down calls loadComments, which turns the spinner off on both success and error.
        mSwipeRefreshView.setOnRefreshListener(this::loadComments);

        mAdapter = new ArrayAdapter<CommentEntity.Comment>(this, R.layout.layout_item_audience, mList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row and inflates only when none is given.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.layout_item_audience, parent, false);
                }
                CommentEntity.Comment comment = mList.get(position);
                ((TextView) convertView.findViewById(R.id.textView2)).setText(comment.getName());
                ((TextView) convertView.findViewById(R.id.textView3)).setText(comment.getContent());
                return convertView;
            }
        };
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(mAdapter);
        // Shown while mList is empty, for example when the reply had null data.
        listView.setEmptyView(findViewById(R.id.layout_empty));

        // The first load is not started by a pull, so the spinner is turned on here.
        mSwipeRefreshView.setRefreshing(true);
        loadComments();
    }

    private void loadComments() {
        String meetingNo = getIntent().getStringExtra("MeetingNo");
        // A new Retrofit client is built on every load.
        HttpAPIWebinarApi requestApi = new Retrofit.Builder()
                .baseUrl(SDKTools.INSTANCE.getBaseUrl(this))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(HttpAPIWebinarApi.class);

        // The same millisecond time is sent as a string and hashed into the sign, so both come
        // from this one value.
        long time = System.currentTimeMillis();
        // Signed as AudienceActivity signs its visitor requests.
        String sign = MD5Tool.getMD5Digest("YOUR_APP_CODE" + "|" + time + "|" + meetingNo);
        // The sign is the hex MD5 of the app code, the time and the meeting number joined by "|".
        // The network call runs on the io scheduler and the result is handled on the main thread.
        requestApi.comments(meetingNo, time + "", sign, "1", "100")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commentEntity -> {
                    // Clearing first makes a refresh replace the old comments instead of adding to
                    // them.
                    mList.clear();
                    if (commentEntity.getData() != null) {
                        mList.addAll(commentEntity.getData());
                    }
                    mAdapter.notifyDataSetChanged();
                    mSwipeRefreshView.setRefreshing(false);
                }, e -> {
                    // On error the old list stays; only the spinner stops and the no_more text is
                    // shown.
                    mSwipeRefreshView.setRefreshing(false);
                    Toast.makeText(this, R.string.no_more, Toast.LENGTH_SHORT).show();
                });
    }
}
