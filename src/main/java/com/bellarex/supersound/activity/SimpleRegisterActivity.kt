/*
 * Runs a sign-up screen where the user enters an ID, a phone number, a verification code and a
 * password, accepts a protocol, and registers. One shared TextWatcher and the protocol toggle keep
 * the login button enabled only while all four fields are non-empty and the protocol bar is
 * selected. Asking for a code starts a one-second Handler countdown whose state lives in time and
 * onCountTasked, and that state also blocks repeat requests. Registering calls
 * Requester.onGuestRegister, logs into IM with the returned signature, saves the session in
 * UserConfig and opens MainActivity on a fresh task.
 */
package com.bellarex.supersound.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bellarex.supersound.R
import com.bellarex.supersound.util.Requester
import com.pellalio.baselib.base.BaseActivity
import com.pellalio.baselib.bean.DefaultStringBean
import com.pellalio.baselib.bean.UserInfoBean
import com.pellalio.baselib.common.UserConfig
import com.pellalio.baselib.util.HttpCallBack
import com.pellalio.baselib.util.ToastUtil
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMOfflinePushSettings
import com.tencent.qcloud.presentation.business.LoginBusiness

/**
 * Message code for each countdown tick; only handleMessage acts on it, and onDestroy removes any
 * pending ones.
 */
const val onNextDown = 0x5c0a

/**
 * Countdown length, counted in ticks posted one second apart.
 */
const val onCountDownSize = 60

class SimpleRegisterActivity : BaseActivity(), Handler.Callback {

    /**
     * Created lazily on the first accepted code request, with this activity as its callback. It is
     * set back to null in onDestroy, so a late network callback posts nothing.
     */
    private var mHandlerTask: Handler? = null
    /**
     * True from a code request until the countdown ends or the request fails. While it is true,
     * btn_auth clicks are ignored and the watcher leaves btn_auth alone.
     */
    private var onCountTasked = false
    /**
     * Ticks elapsed since the code was sent; reset to 0 before each request.
     */
    private var time = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_register)
        initView()
        initListener()
    }

    /**
     * Both buttons start disabled and the protocol starts unselected. The watcher and the protocol
     * click enable them later.
     */
    private fun initView() {
        // The light status bar flag needs API 23, so it is applied only from that level.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            decorView.systemUiVisibility = option
        }
        (findViewById<TextView>(R.id.btn_auth)).isEnabled = false
        (findViewById<View>(R.id.bar_protocol) as LinearLayout).isSelected = false
        (findViewById<View>(R.id.btn_login) as Button).isEnabled = false
    }

    private fun initListener() {
        // A single watcher is attached to all four fields, so any edit recomputes both buttons.
        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // btn_auth follows only whether the phone field is non-empty, and only outside a
                // countdown, so typing cannot re-enable it mid-countdown. The phone format is
                // checked later, on click.
                if (!onCountTasked) (findViewById<TextView>(R.id.btn_auth)).isEnabled = !(findViewById<EditText>(R.id.edt_phone)).text.isNullOrEmpty()
                (findViewById<View>(R.id.btn_login) as Button).isEnabled = !(findViewById<EditText>(R.id.edt_id)).text.isNullOrEmpty() &&
                        !(findViewById<EditText>(R.id.edt_phone)).text.isNullOrEmpty() &&
                        !(findViewById<EditText>(R.id.edt_auth)).text.isNullOrEmpty() &&
                        !(findViewById<EditText>(R.id.edt_password)).text.isNullOrEmpty() &&
                        (findViewById<View>(R.id.bar_protocol) as LinearLayout).isSelected
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        }
        (findViewById<EditText>(R.id.edt_id)).addTextChangedListener(textWatcher)
        (findViewById<EditText>(R.id.edt_phone)).addTextChangedListener(textWatcher)
        (findViewById<EditText>(R.id.edt_auth)).addTextChangedListener(textWatcher)
        (findViewById<EditText>(R.id.edt_password)).addTextChangedListener(textWatcher)
        (findViewById<View>(R.id.iv_back) as ImageView).setOnClickListener(this)
        (findViewById<View>(R.id.bar_protocol) as LinearLayout).setOnClickListener(this)
        (findViewById<View>(R.id.tv_protocol) as TextView).setOnClickListener(this)
        (findViewById<View>(R.id.btn_auth) as TextView).setOnClickListener(this)
        (findViewById<View>(R.id.btn_login) as Button).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.bar_protocol -> {
                // Flips the selection and then recomputes the login button with the new state.
                // This rule matches the watcher's and must stay in step with it.
                view.isSelected = !view.isSelected
                (findViewById<View>(R.id.btn_login) as Button).isEnabled = !(findViewById<EditText>(R.id.edt_id)).text.isNullOrEmpty() &&
                        !(findViewById<EditText>(R.id.edt_phone)).text.isNullOrEmpty() &&
                        !(findViewById<EditText>(R.id.edt_auth)).text.isNullOrEmpty() &&
                        !(findViewById<EditText>(R.id.edt_password)).text.isNullOrEmpty() &&
                        view.isSelected
            }
            R.id.tv_protocol -> {
                startActivity(Intent(this, ProtocolActivity::class.java).putExtra("behavior", 1))
            }
            R.id.btn_auth -> {
                if (onCountTasked) return
                // Only the length is checked here. onAuthNumber also requires a leading '1' and
                // clears onCountTasked if that check fails.
                if ((findViewById<EditText>(R.id.edt_phone)).text.length == 11) {
                    if (mHandlerTask == null) {
                        mHandlerTask = Handler(this)
                    }
                    time = 0
                    // Set before the network call, so further taps while the request is in flight
                    // hit the early return above.
                    onCountTasked = true
                    onAuthNumber()
                } else {
                    ToastUtil.getInstance().showShortToast("请先输入正确的手机号")
                }
            }
            R.id.btn_login -> login()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing pending ticks and dropping the handler stops the countdown from touching views
        // after destroy.
        mHandlerTask?.removeMessages(onNextDown)
        mHandlerTask = null
    }

    override fun handleMessage(msg: Message?): Boolean {
        when (msg?.what) {
            onNextDown -> {
                // Trace: after success the label shows 60 s. Tick 1 makes time 1 and shows 59, and
                // tick 60 shows 0 and posts once more. Tick 61 exceeds 60, so it re-enables the
                // button, restores the label and stops posting.
                time++
                if (time > onCountDownSize) {
                    (findViewById<TextView>(R.id.btn_auth)).isEnabled = true
                    (findViewById<TextView>(R.id.btn_auth)).text = "获取验证码"
                } else {
                    (findViewById<TextView>(R.id.btn_auth)).isEnabled = false
                    (findViewById<TextView>(R.id.btn_auth)).text = String.format("重发 %d s", onCountDownSize - time)
                    mHandlerTask?.sendEmptyMessageDelayed(onNextDown, 1000)
                }
                // The flag is derived from the button state, so it turns false only on the final
                // tick.
                onCountTasked = !(findViewById<TextView>(R.id.btn_auth)).isEnabled
            }
        }
        // Every message is reported as handled, including unknown codes.
        return true
    }

    private fun onAuthNumber() {
        // Requires exactly 11 characters starting with '1'. For example, "1234567890" (10
        // characters) fails and shows a toast.
        if ((findViewById<EditText>(R.id.edt_phone)).text.length == 11 && (findViewById<EditText>(R.id.edt_phone)).text.toString().startsWith('1')) {
            Requester.getCode((findViewById<EditText>(R.id.edt_phone)).text.toString(),
                    4,
                    object : HttpCallBack<DefaultStringBean>() {
                        override fun onComplete(success: Boolean) {
                            super.onComplete(success)
                            // The countdown starts only after the server confirms the request. On
                            // failure the flag is cleared so the user can retry at once; time
                            // stays 0.
                            if (success) {
                                (findViewById<TextView>(R.id.btn_auth)).text = String.format("重发 %d s", onCountDownSize)
                                mHandlerTask?.sendEmptyMessageDelayed(onNextDown, 1000)
                            } else {
                                onCountTasked = false
                            }
                        }
                    })
        } else {
            onCountTasked = false
            ToastUtil.getInstance().showShortToast("请输入正确的手机号")
        }
    }

    private fun login() {
        // Uses the same phone rule as the code request. The other fields are sent as typed,
        // checked only for being non-empty by the button enabling.
        if ((findViewById<EditText>(R.id.edt_phone)).text.length == 11 && (findViewById<EditText>(R.id.edt_phone)).text.toString().startsWith('1')) {
            Requester.onGuestRegister((findViewById<EditText>(R.id.edt_phone)).text.toString(),
                    (findViewById<EditText>(R.id.edt_id)).text.toString(),
                    (findViewById<EditText>(R.id.edt_auth)).text.toString(),
                    (findViewById<EditText>(R.id.edt_password)).text.toString(),
                    object : HttpCallBack<UserInfoBean>() {
                        override fun onSucceed(data: UserInfoBean?) {
                            super.onSucceed(data)
                            // A null body ends the flow without any message.
                            if (data != null) {
                                // The IM login uses the returned user id and imsign. The session
                                // is saved only after the IM login succeeds, so a failure leaves
                                // UserConfig untouched.
                                LoginBusiness.loginIm(data.user.id, data.imsign, object : TIMCallBack {
                                    override fun onSuccess() {
                                        val config = TIMOfflinePushSettings()
                                        config.setEnabled(true)
                                        TIMManager.getInstance().setOfflinePushSettings(config)
                                        dismissLoading()
                                        UserConfig.setRequestToken(data.token)
                                        UserConfig.updateUserInfo(data)
                                        UserConfig.setMobile((findViewById<EditText>(R.id.edt_phone)).text.toString())
                                        UserConfig.setPassword((findViewById<EditText>(R.id.edt_password)).text.toString())
                                        // NEW_TASK combined with CLEAR_TASK removes this screen
                                        // and every earlier one from the back stack.
                                        startActivity(Intent(this@SimpleRegisterActivity, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                                    }

                                    override fun onError(resultCode: Int, resultDesc: String?) {
                                        dismissLoading()
                                        // Only a toast is shown here. The session is not saved and
                                        // the user stays on this screen.
                                        showWarmToast("登录失败，请重新登录")
                                    }

                                })
                            }
                        }
                    })
        } else {
            ToastUtil.getInstance().showShortToast("请输入正确的手机号")
        }
    }
}
