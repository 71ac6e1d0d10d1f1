/*
 * Builds Dialog objects from layout resources and wires their buttons to the callback interfaces
 * declared at the end of the class. Callers then show and manage the returned dialogs. The loading
 * and upload builders are static; the rest need an instance. downloadDialog leaves its progress
 * bar in a public field for the caller to update. The share dialog animates its child views in
 * when shown and out when tapped, using KickBackAnimator. The gift and download dialogs are pinned
 * to the screen bottom by setBottomLayout.
 */
package com.pellalio.baselib.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellalio.baselib.R;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.bean.GiftBean;
import com.pellalio.baselib.view.AVLoadingIndicatorView;
import com.pellalio.baselib.view.GiftGridViewGallery;
import com.pellalio.baselib.view.numberprogressbar.NumberProgressBar;

import java.util.List;

public class DialogUtil {


    public DialogUtil() {
    }

    /**
     * Set by downloadDialog and overwritten on each call. It stays null until that method has run
     * on this instance.
     */
    public NumberProgressBar numberProgressBar;

    /**
     * 加载中dialog
     */
    public static Dialog loadingDialog(Context context) {

        Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_loading);

        final TextView tv_dialog = (TextView) dialog.getWindow().findViewById(R.id.dialog_loading_text);
        return dialog;
    }

    /**
     * 上传中dialog
     */
    public static Dialog uploadDialog(Context context) {

        // Not cancelable, so only code can dismiss it. The indicator animates in when the dialog
        // shows and out when it is dismissed.
        Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_uploading);
        final AVLoadingIndicatorView avLoadingIndicatorView = (AVLoadingIndicatorView) dialog.findViewById(R.id.av_loading);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                avLoadingIndicatorView.smoothToShow();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                avLoadingIndicatorView.smoothToHide();
            }
        });
        return dialog;
    }

    /**
     * 提示对话框
     *
     * @param context  上下文
     * @param title    标题
     * @param msg      提示语
     * @param callback 确定回调
     */
    public Dialog getConfirmDialog(Context context, String title, String msg, final CallBack callback) {
        // Confirm runs the callback and then dismisses; cancel only dismisses. The callback is
        // invoked without a null check, so it must be non-null.
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_confirm);
        dialog.getWindow().findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.onCallBack();
                dialog.dismiss();
            }
        });
        dialog.getWindow().findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView titleTv = (TextView) dialog.getWindow().findViewById(R.id.tv_title);
        titleTv.setText(title);
        TextView msgTv = (TextView) dialog.getWindow().findViewById(R.id.tv_msg);
        msgTv.setText(msg);
        return dialog;
    }

    /**
     * 提示对话框
     *
     * @param context  上下文
     * @param title    标题
     * @param msg      提示语
     * @param callback 确定/取消回调
     */
    public Dialog getConfirmDialog(Context context, String title, String msg, final LinkCallBack callback) {
        // Each button reports its choice before dismissing. Because the dialog is cancelable,
        // closing it with back or an outside tap calls neither onAccept nor onReject.
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_confirm);
        dialog.getWindow().findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.onAccept();
                dialog.dismiss();
            }
        });
        dialog.getWindow().findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.onReject();
                dialog.dismiss();
            }
        });
        TextView titleTv = (TextView) dialog.getWindow().findViewById(R.id.tv_title);
        titleTv.setText(title);
        TextView msgTv = (TextView) dialog.getWindow().findViewById(R.id.tv_msg);
        msgTv.setText(msg);
        return dialog;
    }

    /**
     * 提示对话框
     *
     * @param context     上下文
     * @param title       标题
     * @param msg         提示语
     * @param confirmText 确定按钮文本
     * @param isCopy      点击提示语时是否复制网址
     * @param callback    确定回调
     */
    public Dialog getDialog(Context context, String title, String msg, String confirmText, boolean isCopy, final CallBack callback) {
        // Not cancelable, so it closes only through one of its two buttons. The confirm button
        // takes the caller's label.
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_confirm);
        dialog.getWindow().findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button button = (Button) dialog.getWindow().findViewById(R.id.bt_confirm);
        button.setText(confirmText);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.onCallBack();
                dialog.dismiss();
            }
        });
        TextView titleTv = (TextView) dialog.getWindow().findViewById(R.id.tv_title);
        titleTv.setText(title);
        TextView msgTv = (TextView) dialog.getWindow().findViewById(R.id.tv_msg);
        msgTv.setText(msg);
        msgTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCopy) {
                    ((BaseActivity) context).copyUrl("www.site.example");
                    ToastUtil.getInstance().showSuccessToast("网址已复制到剪切板");
                }

            }
        });
        return dialog;
    }


    /**
     * 提示对话框
     *
     * @param context  上下文
     * @param title    标题
     * @param msg      提示语
     * @param callBack 确定回调
     */
    public Dialog getSureDialog(Context context, String title, String msg, final CallBack callBack) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        // Single-button dialog that cannot be cancelled. Unlike the confirm dialogs, a null
        // callBack is allowed and simply skipped.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_sure_confirm);
        Button button = (Button) dialog.getWindow().findViewById(R.id.bt_confirm);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callBack != null)
                    callBack.onCallBack();
                dialog.dismiss();
            }
        });
        TextView titleTv = (TextView) dialog.getWindow().findViewById(R.id.tv_title);
        titleTv.setText(title);
        TextView msgTv = (TextView) dialog.getWindow().findViewById(R.id.tv_msg);
        msgTv.setText(msg);
        return dialog;
    }

    public Dialog liveShareDialog(Context context, View.OnClickListener clickListener) {
        final Dialog dialog = new Dialog(context, R.style.ShareDialog);
        dialog.setCancelable(true);
        // Inflated with no parent before being set as the content view.
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        dialog.setContentView(relativeLayout);
        final RelativeLayout share_relative = (RelativeLayout) relativeLayout.findViewById(R.id.share_relative);

        // Tapping the container slides every child down by the container's height, last child
        // first. With four children, child 3 starts at 400 ms and child 0 at 550 ms.
        share_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < share_relative.getChildCount(); i++) {
                    final View v = share_relative.getChildAt(i);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            v.setVisibility(View.VISIBLE);
                            ValueAnimator objectAnimator = ObjectAnimator.ofFloat(v, "translationY", 0, share_relative.getHeight());
                            objectAnimator.setDuration(400);
                            KickBackAnimator kickBackAnimator = new KickBackAnimator();
                            kickBackAnimator.setDuration(400);
                            objectAnimator.setEvaluator(kickBackAnimator);
                            objectAnimator.start();
                            // Added after start, but before the animation can end, so each child
                            // goes invisible once its slide-out finishes.
                            objectAnimator.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    v.setVisibility(View.INVISIBLE);
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            });
                        }
                    }, (share_relative.getChildCount() - i - 1) * 50 + 400);

                    // The dialog closes only if a view with the share_wechat id is a direct child
                    // of the container. The timer is tied to that child's index: with four
                    // children and share_wechat at index 1, dismissal comes at 650 ms, after the
                    // slide-out started at 500 ms has run its 400 ms.
                    if (v.getId() == R.id.share_wechat)
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                dialog.dismiss();
                            }
                        }, (share_relative.getChildCount() - i) * 50 + 500);

                }
            }
        });
        // On each show, every child is hidden first and then slides up from the container's height
        // back to 0, first child first. For example, child 2 starts at 500 ms.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                for (int i = 0; i < share_relative.getChildCount(); i++) {
                    final View v = share_relative.getChildAt(i);
                    v.setVisibility(View.INVISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            v.setVisibility(View.VISIBLE);
                            // The height is read when the delayed task runs, after the dialog has
                            // been laid out.
                            ValueAnimator objectAnimator = ObjectAnimator.ofFloat(v, "translationY", share_relative.getHeight(), 0);
                            objectAnimator.setDuration(400);
                            KickBackAnimator kickBackAnimator = new KickBackAnimator();
                            kickBackAnimator.setDuration(400);
                            objectAnimator.setEvaluator(kickBackAnimator);
                            objectAnimator.start();
                        }
                    }, i * 50 + 400);
                }
            }
        });

        // Both share buttons get the caller's listener, which decides what happens next. Tapping
        // them does not dismiss the dialog here.
        dialog.getWindow().findViewById(R.id.share_wechat).setOnClickListener(clickListener);
        dialog.getWindow().findViewById(R.id.share_weixin_friends).setOnClickListener(clickListener);
        return dialog;
    }

    public Dialog downloadDialog(Context context, GenderCallBack genderCallBack) {

        // Not cancelable and anchored to the bottom. It stays up until the caller dismisses it,
        // typically after driving numberProgressBar.
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.view_update_progress);
        setBottomLayout(dialog.getWindow());
        numberProgressBar = (NumberProgressBar) dialog.getWindow().findViewById(R.id.numberbar7);
        return dialog;
    }

    /**
     * Type evaluator for a back-ease-out curve: the value passes the end value and then settles
     * onto it. At fraction 0 it returns the start and at fraction 1 the end. At fraction 0.5,
     * t/d−1 is −0.5, giving 0.25 × 0.35079 + 1 ≈ 1.0877 of the change, an overshoot of about 8.8%.
     */
    private class KickBackAnimator implements TypeEvaluator<Float> {
        float mDuration = 0;

        /**
         * Larger values push the overshoot further past the end value.
         */
        private final float overshoot = 1.70158f;

        void setDuration(float duration) {
            mDuration = duration;
        }

        @Override
        public Float evaluate(float fraction, Float startValue, Float endValue) {

            // t is always fraction × mDuration, so mDuration cancels out in calculate. Any nonzero
            // value gives the same curve, but it must be set before use, since the default 0 makes
            // t/d a division of zero by zero.
            float t = mDuration * fraction;
            float b = startValue;
            float c = endValue - startValue;
            float d = mDuration;
            return calculate(t, b, c, d);
        }


        Float calculate(float t, float b, float c, float d) {

            // t is reassigned inside the expression to t/d − 1, which runs from −1 to 0. The
            // polynomial therefore goes from 0 to 1, and scaling by c and shifting by b maps it
            // onto the start and end values.
            return c * ((t = t / d - 1) * t * ((overshoot + 1) * t + overshoot) + 1) + b;
        }
    }

    public Dialog giftDialog(Context context, final List<GiftBean> giftBeanList, GenderCallBack genderCallBack) {
        // Pop-style dialog pinned to the bottom, holding a gallery built from the same list that
        // the send button later scans.
        final Dialog dialog = new Dialog(context, R.style.PopDialog);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_gift);
        setBottomLayout(dialog.getWindow());
        LinearLayout linearLayout = (LinearLayout) dialog.getWindow().findViewById(R.id.gift_ll);
        GiftGridViewGallery giftGridViewGallery = new GiftGridViewGallery(context, giftBeanList);
        linearLayout.addView(giftGridViewGallery);
        dialog.getWindow().findViewById(R.id.dialog_gift_send).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The first selected gift wins. If none is selected, index stays −1, so a toast is
                // shown and the dialog stays open. Otherwise the index goes out as a decimal
                // string, for example "2" for the third gift, before dismissing.
                int index = -1;
                for (int i = 0; i < giftBeanList.size(); i++) {
                    if (giftBeanList.get(i).isSelected()) {
                        index = i;
                        break;
                    }
                }
                if (index == -1) {
                    ToastUtil.getInstance().showShortToast("请选择一个礼物");
                    return;
                } else {
                    genderCallBack.onCallBack("" + index);
                }
                dialog.dismiss();
            }
        });
        // Tapping the blank area closes the dialog without any callback.
        dialog.getWindow().findViewById(R.id.gift_blank_view).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * 设置底部显示
     */
    protected void setBottomLayout(final Window window) {
        // A null window is ignored. Clearing the decor padding lets the MATCH_PARENT width reach
        // both screen edges, and the gravity places the content at the bottom.
        if (null != window) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
        }

    }


    public interface CourseCallBack {
        void onCallBack(String[] data);
    }

    /**
     * Used by giftDialog to pass the chosen gift's index as a string.
     */
    public interface GenderCallBack {
        void onCallBack(String gender);
    }

    public interface CallBack {
        void onCallBack();
    }

    public interface LinkCallBack {
        void onAccept();

        void onReject();
    }

    public interface CommentCallBack {
        void onCallBack(EditText et_sendmessage,  //输入框
                        TextView tv_sendmessage_send,   //发送的按钮
                        Dialog commentDialog);          //dialog
    }
}
