/*
 * Lets the signed-in user apply to the registration centre passed in as the "registration" extra,
 * using a form prefilled from the user stored in UserConfig. onCreate closes the screen early when
 * that extra is missing, so the submit handler can read registrationBean. Choosing a hospital
 * through HospitalSearchActivity clears and reloads the department choices, and the location
 * dialog fills the province, city and region ids. The submit button validates the form and then
 * calls Requester.allRegistrationApply with the centre's sign_center_id. On success the activity
 * reports RESULT_OK to its caller and closes.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.bean.DepartmentBean;
import com.bellarex.supersound.bean.DropListBean;
import com.bellarex.supersound.bean.HospitalBean;
import com.bellarex.supersound.bean.RegionBean;
import com.bellarex.supersound.bean.RegistrationBean;
import com.bellarex.supersound.util.DialogUtils;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.bean.DefaultBooleanBean;
import com.pellalio.baselib.common.UserConfig;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.util.MobileUtil;
import com.pellalio.baselib.view.ClearEditText;
import com.reginald.editspinner.EditSpinner;

import java.util.ArrayList;
import java.util.List;

public class RegistrationApplyActivity extends BaseActivity {

    @id(R.id.register_scrollview)
    private ScrollView scrollView;

    @id(R.id.success_ll)
    private LinearLayout successLl;

    @id(R.id.back)
    private ImageView back;

    @id(R.id.title)
    private TextView titelTv;

    @id(R.id.name_et)
    private ClearEditText nameEt;

    @id(R.id.hospital_et)
    private EditText hospitalEt;

    @id(R.id.hospital_iv)
    private ImageView hospitalIv;

    @id(R.id.department_et)
    private EditSpinner departmentEt;

    @id(R.id.email_et)
    private ClearEditText emailEt;

    @id(R.id.professional_post_et)
    private ClearEditText professionalPostEt;

    @id(R.id.mobile_et)
    private ClearEditText mobileEt;

    @id(R.id.location_et)
    private ClearEditText locationEt;

    @id(R.id.address_et)
    private ClearEditText addressEt;

    @id(R.id.register_complete_btn)
    private Button registerCompleteBtn;

    /**
     * Centre being applied to, read from the "registration" extra. Its sign_center_id is the first
     * argument of the submit request.
     */
    private RegistrationBean registrationBean;

    private List<HospitalBean> hospitalBeanList = new ArrayList<>();

    private List<String> hospitalList = new ArrayList<>();

    /**
     * Province id from the location dialog. It and the next two ids stay empty strings until the
     * dialog callback runs, because they are not prefilled from the stored user.
     */
    private String provinceId = "";

    private String cityId = "";

    private String regionId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_apply);
        loadView();

        back.setOnClickListener(this);
        // The shared layout's title is set in code.
        titelTv.setText("填写信息");
        registerCompleteBtn.setOnClickListener(this);
        locationEt.setOnClickListener(this);
        hospitalIv.setOnClickListener(this);

        // Must be read before the prefill and network calls below, because the screen closes
        // without them when it is absent.
        registrationBean = (RegistrationBean) getIntent().getSerializableExtra("registration");

        if (registrationBean == null) {
            showWarmToast("参数错误");
            finish();
            // Returning here skips the prefill, the drop-list request and the department listeners
            // once finish has been requested.
            return;
        }

        // Prefills six fields from the stored user. Location and address are not prefilled, so the
        // user must fill them before the submit checks pass.
        nameEt.setText(UserConfig.getUserInfo().getUser().getName());
        hospitalEt.setText(UserConfig.getUserInfo().getUser().getHospital());
        departmentEt.setText(UserConfig.getUserInfo().getUser().getDepartment());
        emailEt.setText(UserConfig.getUserInfo().getUser().getEmail());
        professionalPostEt.setText(UserConfig.getUserInfo().getUser().getThe_title());
        mobileEt.setText(UserConfig.getUserInfo().getUser().getMobile());

        // Paired with dismissLoading in onComplete, which ignores the success flag and dismisses
        // whatever the outcome.
        showLoading();
        Requester.dropList(new HttpCallBack<DropListBean>() {
            @Override
            public void onSucceed(DropListBean dropListBean) {
                hospitalBeanList = dropListBean.getHospital();

                for (int i = 0; i < hospitalBeanList.size(); i++) {
                    hospitalList.add(hospitalBeanList.get(i).getName());
                }
            }

            @Override
            protected void onComplete(boolean isSuccess) {
                dismissLoading();
            }
        });

        departmentEt.setOnShowListener(new EditSpinner.OnShowListener() {
            @Override
            public void onShow() {
                // Closes the soft keyboard whenever the department list opens.
                hideInputKeyboard();
            }
        });

        departmentEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes the touch so the department list cannot open while the hospital field
                // is empty. The prefilled hospital usually satisfies this from the start.
                if (hospitalEt.getText().toString().isEmpty()) {
                    showWarmToast("请先选择医院");
                    return true;
                }

                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When the caller passed isBind = 1, RESULT_OK is reported before closing. Otherwise the
        // activity finishes with the default result, the same as the back button in onClick.
        if (getIntent().getIntExtra("isBind", 0) == 1) {
            setResult(RESULT_OK);
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 matches the hospital search started from the hospital icon. Results other
        // than OK leave the fields unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    hospitalEt.setText(data.getStringExtra("name"));
                    // The prefilled or earlier department is cleared because it may not belong to
                    // the newly chosen hospital.
                    departmentEt.setText("");
                    showLoading();
                    Requester.getDepartment(data.getStringExtra("name"), new HttpCallBack<DepartmentBean>() {
                        @Override
                        public void onSucceed(DepartmentBean departmentBean) {
                            // Department choices exist only after a hospital has been picked here.
                            // Until then the list has no adapter set in this class.
                            departmentEt.setAdapter(new ArrayAdapter<>(RegistrationApplyActivity.this,
                                    android.R.layout.simple_spinner_dropdown_item, departmentBean.getData()));
                        }

                        @Override
                        protected void onComplete(boolean isSuccess) {
                            dismissLoading();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                if (getIntent().getIntExtra("isBind", 0) == 1) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    finish();
                }
                break;

            case R.id.hospital_iv:
                startActivityForResult(new Intent(this, HospitalSearchActivity.class), 0);
                break;

            case R.id.location_et:
                DialogUtils.getInstance().editLocationDialog(this, new DialogUtils.LocationCallBack() {
                    @Override
                    public void onCallBack(RegionBean province, RegionBean city, RegionBean region) {
                        // The three region names are joined with no separator, and the matching
                        // ids are kept for the submit request.
                        locationEt.setText(province.getRegion_name() + city.getRegion_name() + region.getRegion_name());
                        provinceId = province.getId();
                        cityId = city.getId();
                        regionId = region.getId();
                    }
                }).show();
                break;

            case R.id.register_complete_btn:
                // The keyboard is closed first so the warning toast stays visible.
                hideInputKeyboard();

                // Checks run in order and only the first failure is shown. Empty required fields
                // come first, then the 11-character phone length, then the email format. For
                // example, a valid phone with an empty address stops at the address message.
                if (nameEt.getText().toString().isEmpty()) {
                    showWarmToast("请输入真实姓名");
                } else if (hospitalEt.getText().toString().isEmpty()) {
                    showWarmToast("请输入所在医院");
                } else if (departmentEt.getText().toString().isEmpty()) {
                    showWarmToast("请输入科室");
                } else if (emailEt.getText().toString().isEmpty()) {
                    showWarmToast("请输入邮箱");
                } else if (professionalPostEt.getText().toString().isEmpty()) {
                    showWarmToast("请输入职称");
                } else if (mobileEt.getText().toString().isEmpty()) {
                    showWarmToast("请输入手机号码");
                } else if (locationEt.getText().toString().isEmpty()) {
                    showWarmToast("请选择单位所在省市区");
                } else if (addressEt.getText().toString().isEmpty()) {
                    showWarmToast("请输入单位详细地址");
                } else if (mobileEt.getText().toString().length() != 11) {
                    showWarmToast("请输入正确手机号码");
                } else if (!MobileUtil.getInstance().isEmail(emailEt.getText().toString())) {
                    showWarmToast("请输入正确邮箱地址");
                } else {
                    showLoading();
                    // The centre id comes from the intent extra, and the remaining arguments are
                    // the form fields plus the ids stored by the location dialog.
                    Requester.allRegistrationApply(registrationBean.getSign_center_id(), nameEt.getText().toString(),
                            hospitalEt.getText().toString(), departmentEt.getText().toString(), emailEt.getText().toString(),
                            professionalPostEt.getText().toString(), mobileEt.getText().toString(),
                            provinceId, cityId, regionId, addressEt.getText().toString(), new HttpCallBack<DefaultBooleanBean>() {
                                @Override
                                public void onSucceed(DefaultBooleanBean defaultBooleanBean) {
                                    showSuccessToast("报名成功");
                                    // Reporting RESULT_OK lets the caller know the application
                                    // succeeded before this screen closes.
                                    setResult(RESULT_OK);
                                    finish();
                                }

                                @Override
                                protected void onComplete(boolean isSuccess) {
                                    dismissLoading();
                                }
                            });
                }
                break;

            default:
                break;
        }
    }
}
