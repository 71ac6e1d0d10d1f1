/*
 * Wraps an IM message whose first element is a custom element with a JSON description carrying a
 * numeric type, and turns it into a chat bubble. showMessage parses the description into a
 * CustomMsgBean, builds a horizontal row of text plus a small icon, fills them per type, picks the
 * bubble background by sender and type, and attaches a click handler that opens a PDF, a video, a
 * transferred chat, an image tool, a Word or Excel download, or consultation details. getSummary
 * maps the same type code to a label for lists. A second constructor builds an outgoing
 * typing-status message.
 */
package com.bellarex.supersound.im.model;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.activity.AnatomyActivity;
import com.bellarex.supersound.activity.ChatActivity;
import com.bellarex.supersound.activity.ConsultationInfoDetailsActivity;
import com.bellarex.supersound.activity.PDFWebActivity;
import com.bellarex.supersound.adapter.AreaMsgAdapter;
import com.bellarex.supersound.bean.CustomMsgBean;
import com.bellarex.supersound.bean.ToolBean;
import com.bellarex.supersound.im.adapter.ChatAdapter;
import com.bellarex.supersound.activity.VideoActivity;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.base.BaseApp;
import com.pellalio.baselib.common.Constants;
import com.pellalio.baselib.util.DisplayUtil;
import com.pellalio.baselib.util.GlideUtil;
import com.pellalio.baselib.util.OpenFileUtil;
import com.pellalio.baselib.util.ToastUtil;
import com.pellalio.baselib.view.numberprogressbar.NumberProgressBar;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

public class CustomMessage extends Message {

    /**
     * One instance is reused for every click on a type 5 bubble; title and src are overwritten
     * just before each launch.
     */
    private ToolBean toolBean = new ToolBean();

    private String TAG = this.getClass().getSimpleName();

    private LinearLayout linearLayout;//一层布
    private TextView tv;//描述
    private ImageView imageIcon;//图标

    /**
     * Set by the constructor so getSummary works before rendering, and set again in showMessage;
     * it drives the summary, the row contents and the click action.
     */
    private int itemType;//类型所代号
    private String itemName;//类型所代号（字符串）
    /**
     * Read only for type 8: 0 selects an audio icon, any other value a video icon.
     */
    private int itemLinkType;//转接语音还是视频
    /**
     * Inflated only for type 11, where it replaces the text and icon.
     */
    private View view;//会诊消息的布局

    /**
     * Written as userAction in the typing-status message built below.
     */
    private final int TYPE_TYPING = 14;


    /**
     * Only TYPING has a case in the building constructor; any other value leaves the payload
     * empty.
     */
    public enum Type {
        TYPING,
        INVALID
    }

    public CustomMessage(TIMMessage message) {
        this.message = message;
        // The cast sits inside the try, so a first element that is not a custom element, a null
        // description or bad JSON all end up as type 3.
        try {
            itemType = com.alibaba.fastjson.JSONObject.parseObject(((TIMCustomElem) message.getElement(0)).getDesc(), CustomMsgBean.class).getType();
        } catch (Exception e) {
            // Type 3 has no case in getSummary or in the rendering switch, so such a message gets
            // an empty summary and an empty bubble row.
            itemType = 3;
        }
    }

    public CustomMessage(Type type) {
        // Builds a fresh outgoing message; for TYPING the payload is
        // {"userAction":14,"actionParam":"EIMAMSG_InputStatus_Ing"}.
        message = new TIMMessage();

        String desc = "";
        JSONObject jsonObj = new JSONObject();
        try {
            switch (type){
                case TYPING:
                    jsonObj.put("userAction", TYPE_TYPING);  //消息的类型【14】
                    jsonObj.put("actionParam", "EIMAMSG_InputStatus_Ing");
                    desc = jsonObj.toString();
                    break;

            }

        } catch (JSONException e) {
            // put runs before toString, so on failure desc keeps its initial value and the element
            // is still added.
            Log.e(TAG, "generate json error");
        }
        TIMCustomElem elem = new TIMCustomElem();
        // The JSON goes into the element's data bytes using the platform default charset; this
        // constructor sets no description.
        elem.setData(desc.getBytes());


        message.addElement(elem);
    }

    /**
     * itemType is read from the payload when the message is wrapped, and again in showMessage.
     * Codes without a case here, including 3, give an empty summary.
     */
    @Override
    public String getSummary() {
        String str = "";
        switch (itemType){
            case 0:
                str = "[PDF消息]";
                break;
            case 1:
                str = "[视频消息]";
                break;
            case 2:
                str = "[转接消息]";
                break;
            // Codes 4 and 5 share the same image label.
            case 4:
            case 5:
                str = "[图片消息]";
                break;
            case 6:
                str = "[WORD消息]";
                break;
            case 7:
                str = "[EXCEL消息]";
                break;
            case 8:
                str = "[视频通话消息]";
                break;
            case 9:
                str = "[拒接通话消息]";
                break;
            case 10:
                str = "[占线消息]";
                break;
            case 11:
                str = "[会诊消息]";
                break;
        }
        return str;
    }

    /**
     * Neither constructor assigns type, so this stays null until setType is called.
     */
    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }


    @Override
    public void save() {

    }

    private Type type;
    /**
     * customMsgBean and itemUrl are filled in showMessage and read later by the click handler.
     */
    CustomMsgBean customMsgBean;
    String itemUrl;

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        // Clears the recycled holder first; if checkRevoke reports true, the method returns before
        // any bubble content is built.
        clearView(viewHolder);

        if (checkRevoke(viewHolder)) return;

        TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
        try {
            // Re-parsed on every show; for type 11 name and url are not read, because that type
            // uses the bean's answers and user_case_id instead.
            customMsgBean = com.alibaba.fastjson.JSONObject.parseObject(elem.getDesc(), CustomMsgBean.class);
            itemType = customMsgBean.getType();
            if (itemType != 11){
                itemName = customMsgBean.getMessage();
                itemUrl = customMsgBean.getUrl();
                if (itemType == 8){
                    //视频通话，判断类型
                    itemLinkType = customMsgBean.getLink_type();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            itemType = 3;
        }

            // Fresh views are created on every call with the application context, while colours
            // and images use the context passed in.
            linearLayout = new LinearLayout(BaseApp.getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);

            tv = new TextView(BaseApp.getContext());

            // White text on own messages and black on others, to match the blue and gray bubbles
            // chosen below.
            if (message.isSelf()) {
                tv.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                tv.setTextColor(context.getResources().getColor(R.color.black));
            }
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(DisplayUtil.getInstance().sp2px(5f), DisplayUtil.getInstance().sp2px(5f), DisplayUtil.getInstance().sp2px(5f), DisplayUtil.getInstance().sp2px(5f));

            tv.setLayoutParams(params);
            // Long descriptions are cut to two lines with a trailing ellipsis.
            tv.setMaxLines(2);
            tv.setEllipsize(TextUtils.TruncateAt.END);

            linearLayout.addView(tv);


            imageIcon = new ImageView(BaseApp.getContext());

            // The icon is square, each side sp2px(30f), with 5-unit top and bottom margins.
            int y30dp = DisplayUtil.getInstance().sp2px(30f);

            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(y30dp, y30dp);
            params2.setMargins(0, DisplayUtil.getInstance().sp2px(5f), 0, DisplayUtil.getInstance().sp2px(5f));
            imageIcon.setLayoutParams(params2);

            linearLayout.addView(imageIcon);

            // Types 3 and 4 have no case, so the text stays empty and the icon stays blank but
            // visible.
            switch (itemType){
                case 0:
                    tv.setText(itemName);
                    imageIcon.setImageResource(R.drawable.icon_pdf_one);
                    break;
                case 1:
                    tv.setText(itemName);
                    imageIcon.setImageResource(R.drawable.icon_video_one);
                    break;
                case 2:
                    // The transfer text embeds itemName; a click later opens a one-to-one chat
                    // with itemUrl as the peer.
                    tv.setText("您的聊天已被转接到" + itemName + "专家,请点击跳转");
                    imageIcon.setImageResource(R.drawable.icon_share_one);
                    break;
                case 5:
                    tv.setText(itemName);
                    // For type 5 the icon slot shows the image itself, loaded from itemUrl.
                    GlideUtil.showImage(context, itemUrl, imageIcon);
                    break;
                case 6:
                    tv.setText(itemName);
                    imageIcon.setImageResource(R.drawable.icon_word_one);
                    break;
                case 7:
                    tv.setText(itemName);
                    imageIcon.setImageResource(R.drawable.icon_excel_one);
                    break;
                case 8:
                    tv.setText(itemName);
                    // Own messages get the white icon variants because they sit on the blue
                    // bubble.
                    if (itemLinkType == 0){
                        if (message.isSelf()){
                            imageIcon.setImageResource(R.drawable.icon_link_audio_white);
                        } else {
                            imageIcon.setImageResource(R.drawable.icon_link_audio);
                        }
                    } else {
                        if (message.isSelf()){
                            imageIcon.setImageResource(R.drawable.icon_link_video_white);
                        } else {
                            imageIcon.setImageResource(R.drawable.icon_link_video);
                        }
                    }
                    break;
                case 9:
                    // Types 9 and 10 hide the icon; own messages show a fixed refusal text, others
                    // show the sender's message text.
                    imageIcon.setVisibility(View.GONE);
                        if (message.isSelf()){
                            tv.setText("已拒绝本次通话");
                        } else {
                            tv.setText(itemName);
                        }
                    break;
                case 10:
                    imageIcon.setVisibility(View.GONE);
                     if (message.isSelf()){
                         tv.setText("占线中，已拒绝本次通话");
                     } else {
                         tv.setText(itemName);
                     }
                    break;
                case 11:
                    // Type 11 removes the text and icon and puts the inflated answers list in the
                    // row instead.
                    view = LayoutInflater.from(context).inflate(R.layout.layout_message_area, null);
                    RecyclerView areaInfoRv = view.findViewById(R.id.areaInfoRv);
                    AreaMsgAdapter areaMsgAdapter = new AreaMsgAdapter(customMsgBean.getAnswers(), false);
                    areaInfoRv.setAdapter(areaMsgAdapter);
                    // Vertical scrolling is turned off, so the list does not scroll inside the
                    // bubble.
                    areaInfoRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false){
                        @Override
                        public boolean canScrollVertically() {
                            //禁止列表自身竖直滚动
                            return false;
                        }
                    });
                    areaInfoRv.setFocusable(false);
                    linearLayout.setFocusable(false);
                    linearLayout.removeAllViews();
                    linearLayout.addView(view);
                    break;

            }
            // Type 11 uses the trans bubble variants; otherwise own messages are blue and others
            // gray.
            RelativeLayout content = getBubbleView(viewHolder);
            if (message.isSelf()) {

                if (itemType == 11){
                    content.setBackgroundResource(R.drawable.trans_bubble_blue);
                }else {
                    content.setBackgroundResource(R.drawable.bubble_blue);
                }

            } else {
                if (itemType == 11){
                    content.setBackgroundResource(R.drawable.trans_bubble_gray);
                }else {
                    content.setBackgroundResource(R.drawable.bubble_gray);
                }

            }
            content.addView(linearLayout);
            // The handler reads this message's fields when the click happens, so it sees the
            // values set by the latest showMessage.
            content.setOnClickListener(v -> {
                switch (itemType){
                    case 0:
                        // PDF and video urls are relative. The PDF one is prefixed with IMAGE_HOST
                        // here; VideoActivity prefixes its play_url itself.
                        context.startActivity(new Intent(context, PDFWebActivity.class).putExtra("file", Constants.IMAGE_HOST + itemUrl).putExtra("title", itemName));
                        break;
                    case 1:
                        // itemUrl is passed unchanged here, unlike the PDF case.
                        context.startActivity(new Intent(context, VideoActivity.class).putExtra("play_url", itemUrl));
                        break;
                    case 2:
                        // itemUrl is the peer identity and itemName the title of the new chat; the
                        // next line casts context, so context must be a BaseActivity, which is
                        // then finished.
                        ChatActivity.navToChat(context, itemUrl, TIMConversationType.C2C, itemName);
                        ((BaseActivity) context).finish();
                        break;
                    case 5:
                        toolBean.setTitle(itemName);
                        toolBean.setSrc(itemUrl);
                        // toolBean is passed as an Intent extra, so ToolBean must be a type
                        // Intent.putExtra accepts.
                        context.startActivity(new Intent(context, AnatomyActivity.class).putExtra("toolBean", toolBean));
                        break;
                    case 6:
                        // Guards that save path plus itemUrl resolves strictly inside the Word
                        // folder; otherwise a toast is shown and no download starts.
                        if (!isInFolder(Constants.SAVE_WORD_PATH, itemUrl)) {
                            ToastUtil.getInstance().showWarmToast("出错啦");
                            break;
                        }
                        // Downloads from IMAGE_HOST plus itemUrl to the Word folder plus itemUrl,
                        // so the url's relative path is mirrored on disk.
                        FileDownloader.getImpl().create(Constants.IMAGE_HOST + itemUrl)
                                .setPath(Constants.SAVE_WORD_PATH + itemUrl)
                                .setListener(new FileDownloadListener() {
                                    @Override
                                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                    }

                                    @Override
                                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                                        // The progress dialog appears only once the connection is
                                        // made, so a download that fails earlier shows no dialog.
                                        showDownloadDialog(context);

                                    }

                                    @Override
                                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                        // Float division keeps the fraction: 512 of 2048 bytes
                                        // gives 0.25 times 100, so 25; integer division would give
                                        // 0 until the end.
                                        numberProgressBar.setProgress((int) ((float) soFarBytes / totalBytes * 100));


                                    }

                                    @Override
                                    protected void blockComplete(BaseDownloadTask task) {

                                    }

                                    @Override
                                    protected void completed(BaseDownloadTask task) {
                                        // Opens the saved file with the Word intent, then closes
                                        // the progress dialog.
                                        context.startActivity(OpenFileUtil.getInstance().getWordFileIntent(Constants.SAVE_WORD_PATH + itemUrl));
                                        dismissDialog(downloadDialog);
                                    }

                                    @Override
                                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                    }

                                    @Override
                                    protected void error(BaseDownloadTask task, Throwable e) {
                                        ToastUtil.getInstance().showWarmToast("出错啦" + e);
                                        dismissDialog(downloadDialog);
                                    }

                                    @Override
                                    protected void warn(BaseDownloadTask task) {
                                        // Handled the same way as an error: toast and close the
                                        // dialog.
                                        ToastUtil.getInstance().showWarmToast("出错啦");
                                        dismissDialog(downloadDialog);
                                    }

                                    @Override
                                    protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {

                                    }



                                }).start();
                        break;
                    case 7:
                        // The Excel flow mirrors the Word flow, using the Excel folder and the
                        // Excel intent.
                        if (!isInFolder(Constants.SAVE_EXCEL_PATH, itemUrl)) {
                            ToastUtil.getInstance().showWarmToast("出错啦");
                            break;
                        }
                        FileDownloader.getImpl().create(Constants.IMAGE_HOST + itemUrl)
                                .setPath(Constants.SAVE_EXCEL_PATH + itemUrl)
                                .setListener(new FileDownloadListener() {
                                    @Override
                                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                    }

                                    @Override
                                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                                        showDownloadDialog(context);

                                    }

                                    @Override
                                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                        numberProgressBar.setProgress((int) ((float) soFarBytes / totalBytes * 100));


                                    }

                                    @Override
                                    protected void blockComplete(BaseDownloadTask task) {

                                    }

                                    @Override
                                    protected void completed(BaseDownloadTask task) {
                                        context.startActivity(OpenFileUtil.getInstance().getExcelFileIntent(Constants.SAVE_EXCEL_PATH + itemUrl));
                                        dismissDialog(downloadDialog);
                                    }

                                    @Override
                                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                    }

                                    @Override
                                    protected void error(BaseDownloadTask task, Throwable e) {
                                        ToastUtil.getInstance().showWarmToast("出错啦" + e);
                                        dismissDialog(downloadDialog);
                                    }

                                    @Override
                                    protected void warn(BaseDownloadTask task) {
                                        ToastUtil.getInstance().showWarmToast("出错啦");
                                        dismissDialog(downloadDialog);
                                    }

                                    @Override
                                    protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {

                                    }


                                }).start();
                        break;
                    case 11:
                        // Own consultation messages add self=true; both branches pass the bean's
                        // user_case_id.
                        if (isSelf()) {
                            context.startActivity(new Intent(context, ConsultationInfoDetailsActivity.class).putExtra("self", true).putExtra("user_case_id", customMsgBean.getUser_case_id()));
                        } else {
                            context.startActivity(new Intent(context, ConsultationInfoDetailsActivity.class).putExtra("user_case_id", customMsgBean.getUser_case_id()));
                        }
                        break;
                }

            });


        // Runs after the bubble content is attached, including for every type without a case
        // above.
        showStatus(viewHolder);
    }

    /**
     * Compares canonical paths so segments such as ".." are resolved before the check; any
     * IOException counts as outside.
     */
    private static boolean isInFolder(String base, String name) {
        try {
            // An empty base means the current directory and is treated as a folder, so a separator
            // is appended to its root.
            boolean dirBase = base.isEmpty() || base.endsWith("/") || base.endsWith(File.separator);
            String root = new File(base.isEmpty() ? "." : base).getCanonicalPath();
            // The trailing separator stops "/x/word" from matching "/x/wordy/a"; with base
            // "/x/word/", "a.doc" passes and "../b.doc" resolves to "/x/b.doc" and fails.
            if (dirBase && !root.endsWith(File.separator)) {
                root += File.separator;
            }
            // base and name are joined as plain text, so a base without a trailing separator such
            // as "/x/doc" with "a" gives "/x/doca", which still starts with root.
            String target = new File(base + name).getCanonicalPath();
            // The strict length check rejects a name that resolves to the root itself.
            return target.startsWith(root) && target.length() > root.length();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Null or hidden dialogs are ignored, so the error callbacks can call this even when no dialog
     * was ever shown.
     */
    public void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Shared by both download listeners and replaced on each showDownloadDialog call, so only the
     * latest dialog and bar are updated and dismissed.
     */
    AlertDialog downloadDialog;
    NumberProgressBar numberProgressBar;
    /**
     * The dialog cannot be dismissed by back or an outside tap; only Cancel closes it.
     */
    final void showDownloadDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("正在加载");
        View v = LayoutInflater.from(context).inflate(R.layout.view_update_progress, null);
        numberProgressBar = v.findViewById(R.id.numberbar7);
        builder.setView(v);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel pauses every FileDownloader task, not only the one that opened this
                // dialog.
                FileDownloader.getImpl().pauseAll();
                dialog.dismiss();
            }
        });
        downloadDialog = builder.create();
        downloadDialog.setCancelable(false);
        downloadDialog.show();
    }

}
