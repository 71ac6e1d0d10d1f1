/*
 * Acts as the entry point for opened share links. It reads the intent's data URI, takes its type
 * and id query parameters, and starts the screen for that content. A missing URI just closes the
 * activity, and when there is no logged-in user with an id it warns and opens LoginActivity
 * instead. Some types start their screen at once, while others first load the item through a
 * Requester call and finish only in onComplete, so this activity stays alive until the response
 * arrives. openProject is the fallback when the URI gives no usable type.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.WindowManager;

import com.bellarex.supersound.bean.ArticleBean;
import com.bellarex.supersound.bean.CaseBean;
import com.bellarex.supersound.bean.CourseBean;
import com.bellarex.supersound.bean.ToolBean;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.common.Constants;
import com.pellalio.baselib.common.UserConfig;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.util.ToastUtil;

/**
 * 接受分享数据分发
 */
public class ReceiveShareActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flag is added before super.onCreate. No content view is ever set, so this
        // activity only routes to other screens.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);

        Uri uri = getIntent().getData();

        if(uri != null) {
            Log.d(getClass().getSimpleName(), "\n uri is " + uri.toString());
        }else{
            finish();
            return;
        }

        // The chained checks stop before a null user or id is dereferenced. If any of them fails,
        // the visitor is sent to LoginActivity.
        if (UserConfig.isLogined() && UserConfig.getUserInfo().getUser() != null && UserConfig.getUserInfo().getUser().getId() != null) {
            String type, id;
            // getQueryParameter throws UnsupportedOperationException on an opaque URI, one without
            // a hierarchical part such as "mailto:x". That case and a NullPointerException both
            // fall back to openProject.
            try {
                type = uri.getQueryParameter("type");
                id = uri.getQueryParameter("id");

            } catch (UnsupportedOperationException | NullPointerException e) {
                openProject();
                return;
            }

            if (type != null) {
                switch (type) {
                    /**
                     * type
                     *      1 文章
                     *      2 会议
                     *      3 网课
                     *      4 视频课程
                     *      5 临床案例
                     *      6 工具
                     *      0 文章
                     */
                    case "0":
                        // Type 0 passes the id straight to WebArticleActivity with no lookup and
                        // closes at once.
                        startActivity(new Intent(ReceiveShareActivity.this, WebArticleActivity.class).putExtra("id", id));
                        finish();

                        break;
                    case "1":

                        // Type 1 fetches the article first. The PDF address is
                        // Constants.IMAGE_HOST followed by the returned file path, and finish runs
                        // in onComplete whether or not the lookup succeeded.
                        Requester.articleDetails(id, new HttpCallBack<ArticleBean>() {
                            @Override
                            public void onSucceed(ArticleBean data) {
                                super.onSucceed(data);
                                if (data != null) {
                                    startActivity(new Intent(ReceiveShareActivity.this, PDFWebActivity.class).putExtra("file", Constants.IMAGE_HOST + data.getFile()).putExtra("title", data.getTitle()).putExtra("cover", data.getCover()).putExtra("id", data.getId()));
                                }
                            }

                            @Override
                            protected void onComplete(boolean success) {
                                super.onComplete(success);
                                finish();
                            }
                        });

                        break;
                    case "2":
                        // Meeting shares hand the raw id over as meeting_id, with no lookup here.
                        startActivity(new Intent(ReceiveShareActivity.this, MeetingDetailsActivity.class).putExtra("meeting_id", id));
                        break;
                    case "3":
                        // Types 3 and 4 run the same course lookup and differ only in the target:
                        // WebActivity here and PlayActivity for type 4. Both receive the whole
                        // CourseBean.
                        Requester.showClassInfo(id, new HttpCallBack<CourseBean>() {
                            @Override
                            public void onSucceed(CourseBean data) {
                                super.onSucceed(data);
                                if (data != null) {
                                    startActivity(new Intent(ReceiveShareActivity.this, WebActivity.class).putExtra("courseBean", data));
                                }
                            }

                            @Override
                            protected void onComplete(boolean success) {
                                super.onComplete(success);
                                finish();
                            }
                        });
                        break;
                    case "4":
                        Requester.showClassInfo(id, new HttpCallBack<CourseBean>() {
                            @Override
                            public void onSucceed(CourseBean data) {
                                super.onSucceed(data);
                                if (data != null) {
                                    startActivity(new Intent(ReceiveShareActivity.this, PlayActivity.class).putExtra("courseBean", data));
                                }
                            }

                            @Override
                            protected void onComplete(boolean success) {
                                super.onComplete(success);
                                finish();
                            }
                        });
                        break;
                    case "5":

                        Requester.showClassicalCaseInfo(id, new HttpCallBack<CaseBean>() {
                            @Override
                            public void onSucceed(CaseBean data) {
                                super.onSucceed(data);
                                if (data != null) {
                                    startActivity(new Intent(ReceiveShareActivity.this, CaseActivity.class).putExtra("caseBean", data));
                                }
                            }

                            @Override
                            protected void onComplete(boolean success) {
                                super.onComplete(success);
                                finish();
                            }
                        });

                        break;
                    case "6":
                        Requester.showToolInfo(id, new HttpCallBack<ToolBean>() {
                            @Override
                            public void onSucceed(ToolBean data) {
                                super.onSucceed(data);

                                if (data != null) {

                                    // Tool types 1 and 2 both open the PDF viewer with isTool set
                                    // and the src path prefixed by IMAGE_HOST. Type 4 passes src
                                    // to VideoActivity without the prefix, along with the last
                                    // play time. An unlisted type opens nothing, but onComplete
                                    // still closes this activity.
                                    switch (data.getType()) {
                                        case 0: //耳耳解剖
                                            startActivity(new Intent(ReceiveShareActivity.this, AnatomyActivity.class).putExtra("toolBean", data));
                                            break;
                                        case 1:
                                        case 2: //居家佩戴
                                            startActivity(new Intent(ReceiveShareActivity.this, PDFWebActivity.class).putExtra("isTool", true).putExtra("file", Constants.IMAGE_HOST + data.getSrc()).putExtra("title", data.getTitle()).putExtra("cover", data.getCover()).putExtra("id", data.getId()));
                                            break;
                                        case 3: //文章
                                            // Type 3 passes only flag 3; none of the fetched tool
                                            // data is forwarded.
                                            startActivity(new Intent(ReceiveShareActivity.this, ToolArticleActivity.class).putExtra("flag", 3));
                                            break;

                                        case 4: //视频
                                            startActivity(new Intent(ReceiveShareActivity.this, VideoActivity.class).putExtra("play_url", data.getSrc()).putExtra("play_desc", data.getTitle()).putExtra("last_play_time", data.getLast_play_time()).putExtra("toolBeanId", data.getId()).putExtra("cover", data.getCover()));
                                            break;

                                    }
                                }
                            }

                            @Override
                            protected void onComplete(boolean success) {
                                super.onComplete(success);
                                finish();
                            }
                        });

                        break;
                    case "7":
                        // Types 7 and 8 both open PDFWebActivity with the id as key and differ
                        // only in flag, 0 or 1.
                        startActivity(new Intent(ReceiveShareActivity.this, PDFWebActivity.class).putExtra("flag", 0).putExtra("key", id));

                        break;
                    case "8":
                        startActivity(new Intent(ReceiveShareActivity.this, PDFWebActivity.class).putExtra("flag", 1).putExtra("key", id));

                        break;

                    case "9": //外部链接
                        // For type 9 the id parameter carries the link itself, which is used as
                        // the file address with an empty title.
                        startActivity(new Intent(ReceiveShareActivity.this, PDFWebActivity.class).putExtra("file", id)
                        .putExtra("title",""));
                        break;


                    // An unknown type starts nothing.
                    default:
                        break;
                }
            } else {
                // A URI with no type parameter falls back to openProject.
                openProject();
            }

        } else {
            ToastUtil.getInstance().showWarmToast("请重新登录");
            startActivity(new Intent(ReceiveShareActivity.this, LoginActivity.class));
            finish();
        }

    }

    /**
     * Starts StartActivity only when MainActivity.getInstance() returns null, then finishes in
     * every case. A share with unusable parameters therefore either leaves the existing screens in
     * place or goes through StartActivity.
     */
    private void openProject() {
        if (MainActivity.getInstance() == null) {
            startActivity(new Intent(this, StartActivity.class));
        }
        finish();
    }
}
