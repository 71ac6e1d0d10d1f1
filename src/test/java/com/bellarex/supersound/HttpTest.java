/*
 * Tests the request path from Requester to ApiServer, each test starting from AppTest's fresh
 * server and empty session. Reply records every callback in the order it arrives, so each
 * assertion fixes both which callbacks fired and their sequence, ending with complete. The error
 * test tells an HTTP error reply apart from a failed connection by stopping the server in between.
 * The paging test hands SuperRefreshLoad an adapter whose load-more handler works out the page
 * from the rows it already holds.
 */
package com.bellarex.supersound;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellarex.supersound.bean.ArticleBean;
import com.bellarex.supersound.bean.ArticleListBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.bean.UserBean;
import com.pellalio.baselib.bean.UserInfoBean;
import com.pellalio.baselib.common.UserConfig;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;
import com.pellalio.baselib.view.refreshview.headfoot.LoadMoreView;
import com.pellalio.baselib.view.refreshview.headfoot.RefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

/** Requester → HttpHelper → the server, the stored session, and paging. */
public class HttpTest extends AppTest {

    @Test
    public void loginSucceedsWithToken() {
        Reply<UserInfoBean> reply = new Reply<>();
        Requester.login("13800000001", "123456", 1, null, reply);
        await("login", reply::done);
        // Exactly one success callback, then complete(true), and no error callback.
        assertEquals(asList("succeed", "complete true"), reply.events);
        assertFalse(reply.bean.getToken().isEmpty());
        assertEquals("100002", reply.bean.getUser().getId());
    }

    @Test
    public void serverAndNetworkErrors() {
        Reply<UserInfoBean> wrong = new Reply<>();
        Requester.login("13800000001", "bad", 1, null, wrong);
        await("wrong password", wrong::done);
        // A rejected password comes back as onServerError with HTTP code 400 and the server's
        // message, then complete(false); onSucceed is not called.
        assertEquals(asList("server 400 账号或密码错误", "complete false"), wrong.events);

        // With the server stopped the connection itself fails, which is reported as onNetError
        // rather than as a server error; AppTest's stopServer still calls stop again afterwards.
        ApiServer.stop();
        Reply<UserInfoBean> down = new Reply<>();
        Requester.login("13800000001", "123456", 1, null, down);
        await("server down", down::done);
        assertEquals(asList("net", "complete false"), down.events);
    }

    /** The stored login is read back from storage, and its token is what the server knows. */
    @Test
    public void storedLoginSurvivesNewRead() throws Exception {
        storeLogin("13800000001", "123456");
        Field cache = UserConfig.class.getDeclaredField("userInfo");
        cache.setAccessible(true);
        // Nulling the private static cache makes the next UserConfig reads go back to storage,
        // which is the point of this test.
        cache.set(null, null);

        assertTrue(UserConfig.isLogined());
        assertEquals("100002", UserConfig.getUserInfo().getUser().getId());
        Reply<UserBean> me = new Reply<>();
        // The request carries the stored token, so a nickname in the reply shows that the server
        // accepted the token read back from storage.
        Requester.getUserInfo(me);
        await("user info", me::done);
        assertEquals("张医生", me.bean.getNickname());
    }

    /** Pages of 2 of the 3 news articles: the empty list loads page 0, then page 1, then no more (4). */
    @Test
    public void superRefreshLoadPagesToTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The view is attached to a set-up activity so that an empty list can trigger load-more on
        // its own.
        SuperRefreshLoad load = new SuperRefreshLoad(activity);
        activity.setContentView(load);
        List<Integer> pages = new ArrayList<>();
        List<ArticleBean> rows = new ArrayList<>();
        load.setAdapter(new SuperRefreshLoad.LoadRefreshAdapter<RecyclerView.ViewHolder>() {
            @Override
            public void onRefresh(SuperRefreshLoad l, RefreshView refreshView) {
            }

            @Override
            public void onLoadMore(SuperRefreshLoad l, LoadMoreView footer) {
                // Page number is rows held divided by the page size of 2: 0 rows give page 0, and
                // 2 rows give page 1. It is recorded before the request is sent, so pages lists
                // every load that was asked for.
                pages.add(rows.size() / 2);
                Requester.getArticles(0, null, "", rows.size() / 2, 2, new HttpCallBack<ArticleListBean>() {
                    @Override
                    public void onSucceed(ArticleListBean bean) {
                        rows.addAll(bean.getData());
                        notifyDataSetChanged();
                        // A short page ends paging: page 1 holds the last of the 3 articles, 1
                        // row, so the footer gets state 4; the full page 0 sets 0, which lets the
                        // next load run.
                        footer.setState(bean.getData().size() < 2 ? 4 : 0);
                    }
                });
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(rows.get(position).getTitle());
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        });
        // Nothing here calls onLoadMore directly: the empty list starts the first load, and each
        // full page starts the next one.
        await("no more", () -> load.getLoadMoreView().getState() == 4);
        // Exactly two pages were loaded; a third load would mean the footer left state 4 after the
        // short page.
        assertEquals(asList(0, 1), pages);
        assertEquals(3, rows.size());
    }
}
