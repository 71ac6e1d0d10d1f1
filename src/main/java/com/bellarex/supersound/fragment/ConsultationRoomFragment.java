/*
 * Lists consultation rooms in a white refreshable list built in code and, on a tap, puts the user
 * into the room's IM group and opens its group chat. Users whose role is 6 are stopped with a
 * toast before any network call. Otherwise the Tencent IM SDK first quits the group and then
 * applies to join it again. ChatActivity opens only after the join succeeds.
 */
package com.bellarex.supersound.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellarex.supersound.activity.ChatActivity;
import com.bellarex.supersound.adapter.ConsultationRoomAdapter;
import com.bellarex.supersound.bean.RoomBean;
import com.pellalio.baselib.base.BaseFragment;
import com.pellalio.baselib.common.UserConfig;
import com.pellalio.baselib.util.ToastUtil;
import com.pellalio.baselib.view.refreshview.SuperRefreshLoad;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupManager;

public class ConsultationRoomFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SuperRefreshLoad superRefreshLoad = new SuperRefreshLoad(getContext());
        superRefreshLoad.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        superRefreshLoad.setBackgroundColor(Color.WHITE);
        ConsultationRoomAdapter consultationRoomAdapter = new ConsultationRoomAdapter(getContext(), 0);
        superRefreshLoad.setAdapter(consultationRoomAdapter);
        consultationRoomAdapter.setOnItemClickListener(new ConsultationRoomAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final RoomBean roomBean) {
                 // Reads the role through UserConfig on each tap. Role 6 gets a toast, and no
                 // loading indicator is shown.
                 if (UserConfig.getUserInfo().getUser().getRole() == 6) {
                    ToastUtil.getInstance().showShortToast("提示：暂无权限需认证医生信息");
                    return;
                }

                // The loading indicator stays up across both IM calls and is dismissed only in the
                // join callbacks.
                showLoading();
                // The join runs in both the quit's onError and onSuccess, so a failed quit does
                // not block entry to the room.
                TIMGroupManager.getInstance().quitGroup(roomBean.getIm_group(), new TIMCallBack() {
                    @Override
                    public void onError(int code, String msg) {
                        //申请入群
                        TIMGroupManager.getInstance().applyJoinGroup(roomBean.getIm_group(), "", new TIMCallBack() {
                            @Override
                            public void onError(int code, String msg) {
                                dismissLoading();
                                ToastUtil.getInstance().showWarmToast(msg);
                            }

                            @Override
                            public void onSuccess() {
                                dismissLoading();
                                // Opens the group conversation keyed by the IM group id, with the
                                // room name as its title.
                                ChatActivity.navToChat(getContext(),roomBean.getIm_group(), TIMConversationType.Group,roomBean.getName());
                            }
                        });
                    }

                    @Override
                    public void onSuccess() {
                        // Same join and navigation as the quit-error branch above.
                        TIMGroupManager.getInstance().applyJoinGroup(roomBean.getIm_group(), "", new TIMCallBack() {
                            @Override
                            public void onError(int code, String msg) {
                                dismissLoading();
                                ToastUtil.getInstance().showWarmToast(msg);
                            }

                            @Override
                            public void onSuccess() {
                                dismissLoading();
                                ChatActivity.navToChat(getContext(),roomBean.getIm_group(), TIMConversationType.Group,roomBean.getName());
                            }
                        });
                    }
                });
            }
        });
        return superRefreshLoad;
    }
}
