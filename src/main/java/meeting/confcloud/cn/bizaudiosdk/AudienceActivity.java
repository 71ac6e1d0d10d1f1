/*
 * Lists the audience of a webinar, fetched from a web API page by page, with pull-to-refresh to
 * reload and scroll-to-bottom to load more. initData and loadMoreData both call
 * getVisitorsFormAPI, which signs the request with an MD5 digest, runs it on an IO thread and
 * handles the reply on the main thread. pageNo is the shared cursor: refresh resets it to 1, a
 * page-1 reply replaces mList, later pages append, and each completed request advances it. The
 * meeting number arrives as the "MeetingNo" intent extra and the API base URL comes from
 * config.properties.
 */
package meeting.confcloud.cn.bizaudiosdk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import meeting.confcloud.cn.bizaudiosdk.bean.BeanAudience;
import meeting.confcloud.cn.bizaudiosdk.view.SwipeRefreshView;
import meeting.confcloud.cn.bizaudiosdk.webServiceAPI.HttpAPIWebinarApi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AudienceActivity extends AppCompatActivity {

    ListView mListView;
    SwipeRefreshView mSwipeRefreshView;
    /**
     * Rows shown by the list; the same instance is handed to the adapter, so filling it and then
     * calling notifyDataSetChanged is how new data reaches the screen.
     */
    private List<BeanAudience.DataBean> mList;
    private AudienceAdapter mAdapter;
    /**
     * Page to request next: 1 on start and after refresh, then 2, 3, … as each request completes.
     */
    private int pageNo = 1;
    private final String TAG = "AudienceActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audience);
        ButterKnife.bind(this);

        mList = new ArrayList<>();

        mSwipeRefreshView = findViewById(R.id.srl);
        mSwipeRefreshView.setItemCount(20);
        mSwipeRefreshView.measure(0, 0);
        // The spinner stays on through the first load and is switched off in updateListView once
        // the request ends.
        mSwipeRefreshView.setRefreshing(true);

        mSwipeRefreshView.setColorSchemeResources(R.color.zm_notification_background_green, android.R.color.holo_blue_bright,
                R.color.zm_text_blue, android.R.color.holo_orange_dark,
                android.R.color.holo_red_dark, android.R.color.holo_purple);

        mAdapter = new AudienceAdapter(mList);
        mListView = findViewById(R.id.listView);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(findViewById(R.id.layout_empty));//空布局OR 缺省页显示

        initEvent();
        initData();

    }

    private void initEvent() {
        // Pull-to-refresh goes through initData, so it always restarts from page 1 and replaces
        // the list.
        mSwipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        // Load-more reuses the current pageNo, which onComplete has already moved past the last
        // page received.
        mSwipeRefreshView.setOnLoadMoreListener(new SwipeRefreshView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });


    }

    private String getWebnarMeetingNo() {
        Intent intent = getIntent();
        // Null when the starting intent carries no "MeetingNo" extra.
        return intent.getStringExtra("MeetingNo");
    }

    private void loadMoreData() {
        getVisitorsFormAPI(getBaseUrl(), getWebnarMeetingNo());
    }

    private void initData() {
        pageNo = 1;
        getVisitorsFormAPI(getBaseUrl(), getWebnarMeetingNo());

    }

    /**
     * Returns null if the properties file cannot be read or the key is missing, since the
     * exception is only printed.
     */
    private String getBaseUrl() {
        String baseUrl = null;

        try {
            PropertiesTools.getPropertiesIns(this, "config.properties");
            baseUrl = PropertiesTools.getStringValue("video_api");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return baseUrl;
    }

    /**
     * retrofit + rxjava
     */
    public void getVisitorsFormAPI(String baseUrl, String meetingId) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        HttpAPIWebinarApi requestApi = retrofit.create(HttpAPIWebinarApi.class);

        // Epoch milliseconds; the same value goes into the signature and the request, so the two
        // must not be read separately.
        long laspTime = new Date().getTime();
        String appcode = "YOUR_APP_CODE";
        // Signed text is app code, timestamp and meeting id joined by "|", e.g.
        // "<code>|1700000000000|123", then MD5-hashed into sign.
        String key = appcode + "|" + laspTime + "|" + meetingId;
        String sign = MD5Tool.getMD5Digest(key);

        // Asks for page pageNo with a page size of "100"; the network call runs on an IO thread
        // and every callback below runs on the main thread, so mList and the views are touched
        // only there.
        requestApi.visitors(meetingId, laspTime + "", sign, pageNo + "", "100")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BeanAudience>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BeanAudience beanAudience) {
                        Log.d(TAG, "onNext()" + "mPageNo=" + pageNo);
                        // Page 1 means a refresh, so old rows are dropped before the new ones are
                        // added.
                        if (pageNo == 1) {
                            mList.clear();
                        }

                        List<BeanAudience.DataBean> visitors = beanAudience.getData();
                        // An empty or null page only shows the no-more toast; onComplete still
                        // runs and still advances pageNo.
                        if (visitors != null && visitors.size() > 0)
                            mList.addAll(beanAudience.getData());
                        else
                            Toast.makeText(AudienceActivity.this, R.string.no_more, Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure pageNo is left unchanged, so the next load-more asks for the
                        // same page again.
                        Log.e(TAG, "onError()" + e.toString());
                        updateListView();
                        Toast.makeText(AudienceActivity.this, R.string.no_more, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        updateListView();

                        // Advanced only after a successful reply, e.g. page 1 done → next
                        // load-more requests page 2.
                        pageNo++;

                    }
                });
    }

    /**
     * Redraws the list and clears both the refresh spinner and the load-more state, whichever one
     * started the request.
     */
    private void updateListView() {
        mAdapter.notifyDataSetChanged();
        if (mSwipeRefreshView.isRefreshing()) {
            mSwipeRefreshView.setRefreshing(false);
        }
        mSwipeRefreshView.setLoading(false);
    }


    class AudienceAdapter extends ArrayAdapter {

        public AudienceAdapter(List objects) {
            super(AudienceActivity.this, R.layout.layout_item_audience, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = AudienceActivity.this.getLayoutInflater();

                // A recycled row is reused as is; only a missing one is inflated, here without a
                // parent.
                convertView = inflater.inflate(R.layout.layout_item_audience, null);
            }


            // Reads the activity's list directly; this is the same list the ArrayAdapter counts,
            // so positions line up.
            BeanAudience.DataBean audience = mList.get(position);

            TextView textViewNickName = ((TextView) convertView.findViewById(R.id.textView2));
            TextView textViewLoginTime = convertView.findViewById(R.id.textView3);

            textViewNickName.setText(audience.getName());
            textViewLoginTime.setText(audience.getFirst_login_time().toString());

            return convertView;
        }
    }
}
