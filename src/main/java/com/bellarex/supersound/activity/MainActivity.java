package com.bellarex.supersound.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellarex.supersound.MyApp;
import com.bellarex.supersound.R;
import com.bellarex.supersound.audio_video.ui.TRTCMainActivity;
import com.bellarex.supersound.bean.VersionBean;
import com.bellarex.supersound.fragment.ClassFragment;
import com.bellarex.supersound.fragment.HomeFragment;
import com.bellarex.supersound.fragment.MeetingFragment;
import com.bellarex.supersound.fragment.MineFragment;
import com.bellarex.supersound.fragment.ServiceFragment;
import com.bellarex.supersound.im.adapter.ConversationAdapter;
import com.bellarex.supersound.im.model.Conversation;
import com.bellarex.supersound.im.model.CustomMessage;
import com.bellarex.supersound.im.model.MessageFactory;
import com.bellarex.supersound.im.model.NomalConversation;
import com.bellarex.supersound.im.push.OfflinePushManager;
import com.bellarex.supersound.im.utils.PushUtil;
import com.bellarex.supersound.push.MyIntentService;
import com.bellarex.supersound.push.MyPushService;
import com.bellarex.supersound.push.PushMsg;
import com.bellarex.supersound.util.DialogUtils;
import com.bellarex.supersound.util.Requester;
import com.bellarex.supersound.util.StringUtil;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.bean.DefaultBooleanBean;
import com.pellalio.baselib.bean.DefaultStringBean;
import com.pellalio.baselib.bean.UserBean;
import com.pellalio.baselib.common.UserConfig;
import com.pellalio.baselib.event.OfflinePushId;
import com.pellalio.baselib.util.DialogUtil;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.util.ToastUtil;
import com.pellalio.baselib.util.UpdateManager;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.qcloud.presentation.presenter.ConversationPresenter;
import com.tencent.qcloud.presentation.viewfeatures.ConversationView;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements ConversationView {

    @id(R.id.unread_tv)
    private TextView unReadTv;

    @id(R.id.tab_home_ll)
    private LinearLayout homeLl;
    @id(R.id.tab_home_img)
    private ImageView homeImg;
    @id(R.id.tab_home_text)
    private TextView homeText;

    @id(R.id.tab_meeting_ll)
    private LinearLayout meetingLl;
    @id(R.id.tab_meeting_img)
    private ImageView meetingImg;
    @id(R.id.tab_meeting_text)
    private TextView meetingText;

    @id(R.id.tab_service_ll)
    private LinearLayout serviceLl;
    @id(R.id.tab_service_img)
    private ImageView serviceImg;
    @id(R.id.tab_service_text)
    private TextView serviceText;

    @id(R.id.tab_class_ll)
    private LinearLayout classLl;
    @id(R.id.tab_class_img)
    private ImageView classImg;
    @id(R.id.tab_class_text)
    private TextView classText;

    @id(R.id.tab_mine_ll)
    private FrameLayout mineLl;
    @id(R.id.tab_mine_img)
    private ImageView mineImg;
    @id(R.id.tab_mine_text)
    private TextView mineText;

    private HomeFragment homeFragment;
    private MeetingFragment meetingFragment;
    private ServiceFragment serviceFragment;
    private ClassFragment classFragment;
    private MineFragment mineFragment;


    private static MainActivity instance;
    public static MainActivity getInstance() {
        return instance;
    }

    private static class MyReceiver extends BroadcastReceiver {

        final String CHANNEL_ID = "channel_id_1";
        final String CHANNEL_NAME = "channel_name_1";

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("GetuiSdkDemo", "接收到广播");
            if (intent == null) {
                return;
            }
            if (StringUtil.isEmpty(intent.getAction())) {
                return;
            }
            //如果意图等于接收到透传数据
            switch (intent.getAction()) {
                case "PUSH_MESSAGE":
                    createNotification(context, intent);
                    break;
                case "PUSH_MESSAGE_LINK":
                    break;
            }
        }

        /**
         * 创建通知
         * @param context
         * @param intent
         */
        private void createNotification(Context context, Intent intent) {
            //解析Msg
            PushMsg pushMsg = parseMsgFromPush(intent);
            //如果没获取到
            if (pushMsg == null) {
                return;
            }
            //点击后打开
            Intent resultIntent = new Intent();
            if (pushMsg.getType()!=1){
                resultIntent.setClass(context, MainActivity.class);
            }else {
                resultIntent.setClass(context, ArticleActivity.class);
            }
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            Notification notification;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (mNotificationManager != null) {
                    mNotificationManager.createNotificationChannel(mChannel);
                }
                notification = new Notification.Builder(context.getApplicationContext(), CHANNEL_ID)
                        .setContentIntent(pendingIntent)
                        .setContentTitle(pushMsg.getTitle()) //设置通知栏标题
                        .setContentText(pushMsg.getData())
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(true)
                        .build();
            } else {
                notification = new NotificationCompat.Builder(context)
                        .setDefaults(Notification.DEFAULT_ALL) //设置默认的提示音，振动方式，灯光
                        .setPriority(Notification.PRIORITY_MAX)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(pushMsg.getTitle())
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .setContentText(pushMsg.getData())
                        .build();
            }
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.notify(3, notification);
            }
        }

        /**
         * 解析推送来的数据
         * @param intent
         * @return
         */
        private PushMsg parseMsgFromPush(Intent intent) {
            GTTransmitMessage gtTransmitMessage = (GTTransmitMessage) intent.getSerializableExtra("PUSH_MESSAGE");
            String payload = new String(gtTransmitMessage.getPayload(), 0, gtTransmitMessage.getPayload().length, StandardCharsets.UTF_8);
            Log.e("PUSH", "onReceiveClientId -> " + payload);
            return com.alibaba.fastjson.JSONObject.parseObject(payload, PushMsg.class);
        }
    }

    private MyReceiver receiver;

    private int isRead = 0;
    private String protocol = "";

    private ConversationAdapter adapter;//会话列表适配器
    private ConversationPresenter presenter;//会话presenter
    private TIMMessageListener messageListener;//removed again in onDestroy

    private List<Conversation> conversationList = new LinkedList<>();//会话列表

    private String testCountMessage = "{\n" +
            "    \"type\":1,\n" +
            "    \"id\":\"11\",\n" +
            "    \"title\":\"title\",\n" +
            "    \"data\":\"data\"\n" +
            "}";

    int type;
    int roomId;
    int linkType=0;
    String name="";
    String avatar="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loadView();
        initBroadcastReceiver();
        homeLl.setOnClickListener(this);
        meetingLl.setOnClickListener(this);
        serviceLl.setOnClickListener(this);
        classLl.setOnClickListener(this);
        mineLl.setOnClickListener(this);

        if (UserConfig.getUserInfo().getUser().getRole() == 1) {
            serviceText.setText("我的支持");
        } else {
            serviceText.setText("专家支持");
        }

        setSelect(0);

        Requester.getUserInfo(new HttpCallBack<UserBean>() {
            @Override
            public void onSucceed(UserBean userBean) {
                UserConfig.getUserInfo().setUser(userBean);
                UserConfig.updateUserInfo(UserConfig.getUserInfo());
                if (UserConfig.getUserInfo().getUser().getRole() == 1) {
                    serviceText.setText("我的支持");
                } else {
                    serviceText.setText("专家支持");
                }
                if (UserConfig.getUserInfo().getUser().getAgreement_status() == 0) {//用户协议未签约
                    Intent intent = new Intent(MainActivity.this, ProtocolActivity.class);
                    startActivity(intent);
                }
            }
        });

        //检查更新
        Requester.getVersion(new HttpCallBack<VersionBean>() {
            @Override
            public void onSucceed(VersionBean versionBean) {
                new UpdateManager(MainActivity.this).showNoticeDialog(versionBean.getVersion(), versionBean.getContent(), versionBean.getCode(),versionBean.getAndroid_link());
            }
        });

        showLoading();
        //获取专家协议
        Requester.getExpertProtocol(new HttpCallBack<DefaultStringBean>() {
            @Override
            public void onSucceed(DefaultStringBean defaultStringBean) {
                isRead = defaultStringBean.getIs_read();
                protocol = defaultStringBean.getExpert_protocol();
            }

            @Override
            protected void onComplete(boolean success) {
                dismissLoading();
            }
        });

        //检测是否开启推送
        if (!NotificationManagerCompat.from(MyApp.getContext()).areNotificationsEnabled()) {
            DialogUtils.getInstance().getConfirmDialog(this, "温馨提示", "当前没有打开推送通知, 打开后可接收重要通知哦", () -> {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", MyApp.getContext().getPackageName(), null));
                startActivity(intent);
            }).show();
        }

        Log.e("token", "  " + UserConfig.getUserInfo().getUser().getId());

        PushUtil.getInstance().reset();
        adapter = new ConversationAdapter(this, R.layout.item_conversation, conversationList);
        presenter = new ConversationPresenter(this);
        presenter.getConversation();

        //添加消息监听器
        TIMManager.getInstance().addMessageListener(messageListener = timMessages -> {
            for (TIMMessage timMessage : timMessages) {
                if (MessageFactory.getMessage(timMessage) instanceof CustomMessage) {
                    TIMCustomElem elem = (TIMCustomElem) timMessage.getElement(0);
                    if (timMessage.isSelf()) {//自己发出
                        continue;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(elem.getDesc());
                        type = jsonObject.getInt("type");
                        name=jsonObject.getString("name");
                        roomId=jsonObject.getInt("room_id");
                        avatar=jsonObject.getString("avatar");
                        if (type == 8) {//对方邀请连屏
                            if (LinkDialogActivity.flag||TRTCMainActivity.flag){//正在连屏
                                Requester.sendStatus(1,roomId,new HttpCallBack<DefaultBooleanBean>(){

                                    @Override
                                    public void onSucceed(DefaultBooleanBean defaultBooleanBean) {

                                    }
                                });
                                return true;
                            }else {
                                long oldTime=timMessage.timestamp();
                                long newTime=System.currentTimeMillis();
                                Log.e("333333333333",oldTime+"          "+newTime);
                                linkType=jsonObject.getInt("link_type");
                                Intent intent = new Intent(this, LinkDialogActivity.class);
                                intent.putExtra("type", type);
                                intent.putExtra("linkType",linkType);
                                intent.putExtra("name",name);
                                intent.putExtra("room_id",roomId);
                                intent.putExtra("avatar",avatar);
                                startActivity(intent);
                                return true;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return false;
        });

        instance = this;

        if (UserConfig.isLogined() && !UserConfig.getPushOfflineId().isEmpty()) {
            Requester.updateUserCid(UserConfig.getGetuiId(), new HttpCallBack<UserBean>() {
                @Override
                protected void onNetError() {
                    super.onNetError();
                }

                @Override
                protected void onComplete(boolean success) {
                    super.onComplete(success);
                }

                @Override
                public void onSucceed(UserBean userBean) {
                }
            });
        }

        EventBus.getDefault().register(this);
        updateTIM(new OfflinePushId(UserConfig.getPushOfflineId()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
        PushManager.getInstance().initialize(this.getApplicationContext(), MyPushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), MyIntentService.class);
        if (UserConfig.getUserInfo().getUser().getMobile_bind() == 0) {
            DialogUtils.getInstance().getBindDialog(this, "温馨提示", "为了更好的用户体验，需要绑定\n手机号", new DialogUtil.CallBack() {
                @Override
                public void onCallBack() {
                    startActivity(new Intent(MainActivity.this, BindMobileActivity.class));
                }
            }).show();
        }
    }

    /**
     * 恢复按钮状态
     */
    private void resetSelect() {
        homeImg.setSelected(false);
        homeText.setSelected(false);
        meetingImg.setSelected(false);
        meetingText.setSelected(false);
        serviceImg.setSelected(false);
        serviceText.setSelected(false);
        classImg.setSelected(false);
        classText.setSelected(false);
        mineImg.setSelected(false);
        mineText.setSelected(false);
    }

    /**
     * 设置按钮状态，显示对应的碎片
     *
     * @param index 选择的按钮对应的碎片
     */
    private void setSelect(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        hideFragment(transaction);
        resetSelect();

        switch (index) {
            case 0:
                homeImg.setSelected(true);
                homeText.setSelected(true);
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.main_fl, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 1:
                meetingImg.setSelected(true);
                meetingText.setSelected(true);
                if (meetingFragment == null) {
                    meetingFragment = new MeetingFragment();
                    transaction.add(R.id.main_fl, meetingFragment);
                } else {
                    transaction.show(meetingFragment);
                }
                break;
            case 2:
                serviceImg.setSelected(true);
                serviceText.setSelected(true);
                if (serviceFragment == null) {
                    serviceFragment = new ServiceFragment();
                    transaction.add(R.id.main_fl, serviceFragment);
                } else {
                    transaction.show(serviceFragment);
                }
                break;
            case 3:
                classImg.setSelected(true);
                classText.setSelected(true);
                if (classFragment == null) {
                    classFragment = new ClassFragment();
                    transaction.add(R.id.main_fl, classFragment);
                } else {
                    transaction.show(classFragment);
                }
                break;
            case 4:
                mineImg.setSelected(true);
                mineText.setSelected(true);
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    transaction.add(R.id.main_fl, mineFragment);
                } else {
                    transaction.show(mineFragment);
                }
                break;
        }

        transaction.commit();
    }

    /**
     * 隐藏碎片
     *
     * @param transaction
     */
    private void hideFragment(FragmentTransaction transaction) {

        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }

        if (meetingFragment != null) {
            transaction.hide(meetingFragment);
        }

        if (serviceFragment != null) {
            transaction.hide(serviceFragment);
        }

        if (classFragment != null) {
            transaction.hide(classFragment);
        }

        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            isRead = 1;
            setSelect(2);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_home_ll:
                setSelect(0);
                break;
            case R.id.tab_meeting_ll:
                setSelect(1);
                break;
            case R.id.tab_service_ll:
                if (isRead == 1) {
                    setSelect(2);
                } else {
                    Intent intent = new Intent(this, ExpertProtocolActivity.class);
                    intent.putExtra("protocol", protocol);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.tab_class_ll:
                setSelect(3);
                break;
            case R.id.tab_mine_ll:
                setSelect(4);
                break;
            default:
                setSelect(4);
                break;
        }
    }

    private long lastBackPressed;

    @Override
    public void onBackPressed() {
        if ((System.currentTimeMillis() - lastBackPressed) < 2 * 1000) {
            finish();//把当前的一个活动给销毁掉
        } else {
            lastBackPressed = System.currentTimeMillis();
            ToastUtil.getInstance().showShortToast("再次点击退出应用");
        }
    }

    private void initBroadcastReceiver() {
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        // 接收Push消息
        filter.setPriority(1000);
        filter.addAction("PUSH_MESSAGE");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void initView(List<TIMConversation> conversationList) {
        //获取会话列表数据
        for (TIMConversation conversation : conversationList) {
            if ("supersound".equals(conversation.getPeer())) {
                continue;
            }
            switch (conversation.getType()) {
                case C2C:
                    this.conversationList.add(new NomalConversation(conversation,adapter));
                    break;
            }
        }
    }

    @Override
    public void updateMessage(TIMMessage message) {
        if (message == null) {
            return;
        }

        if (message.getConversation().getType() == TIMConversationType.System) {
            return;
        }

        if (message.getConversation().getType() == TIMConversationType.Group) {
            return;
        }
        if (MessageFactory.getMessage(message) instanceof CustomMessage) {
            TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
            try {
                JSONObject jsonObject = new JSONObject(elem.getDesc());
                type = jsonObject.getInt("type");
                name=jsonObject.getString("name");
                roomId=jsonObject.getInt("room_id");
                avatar=jsonObject.getString("avatar");
                if (type==8){
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //找到该会话，并更新
        NomalConversation conversation = new NomalConversation(message.getConversation(),adapter);
        Iterator<Conversation> iterator = conversationList.iterator();
        while (iterator.hasNext()) {
            Conversation c = iterator.next();
            if (conversation.equals(c)) {
                conversation = (NomalConversation) c;
                iterator.remove();
                break;
            }
        }

        conversation.setLastMessage(MessageFactory.getMessage(message));
        conversationList.add(conversation);
        refresh();
    }

    @Override
    public void removeConversation(String identify) {
        Iterator<Conversation> iterator = conversationList.iterator();
        while (iterator.hasNext()) {
            Conversation conversation = iterator.next();
            if (conversation.getIdentify() != null && conversation.getIdentify().equals(identify)) {
                iterator.remove();
                break;
            }
        }
    }

    @Override
    public void updateFriendshipMessage() {
    }

    @Override
    public void refresh() {
        if (mineFragment != null) {
            mineFragment.updateUnRead(getTotalUnreadNum());
        }
        updateUnRead(getTotalUnreadNum());
    }

    public void updateUnRead(long count) {
        if (unReadTv == null) {
            return;
        }
        if (count > 0) {
            unReadTv.setVisibility(View.VISIBLE);
        } else {
            unReadTv.setVisibility(View.GONE);
        }

        String text = count + "";
        if (count < 10) {
            unReadTv.setBackgroundResource(R.drawable.point1);
        } else {
            unReadTv.setBackgroundResource(R.drawable.point2);
            if (count > 99) {
                text = "99+";
            }
        }
        unReadTv.setText(text);

        Intent badgeIntent = new Intent();
        if (count == 0) {
            badgeIntent.setAction("android.intent.action.home_count_clear");
        } else {
            badgeIntent.setAction("android.intent.action.home_count_update");
        }
        badgeIntent.putExtra("count_num", (int) count);
        sendBroadcast(badgeIntent);
    }

    /**
     * 获取会话列表未读数总数
     */
    public long getTotalUnreadNum() {
        long unReadNum = 0;
        for (Conversation conversation : conversationList) {
            unReadNum += conversation.getUnreadNum();
        }
        return unReadNum;
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        // The IM SDK is a singleton, so its listeners would outlive this activity.
        TIMManager.getInstance().removeMessageListener(messageListener);
        TIMManager.getInstance().removeMessageListener(presenter);
        super.onDestroy();
        instance = null;
        EventBus.getDefault().unregister(this);
    }



    @Subscribe
    public void updateTIM(OfflinePushId id) {
        OfflinePushManager.getInstance().applyTokenToIM(id.getPushId());
    }
}
