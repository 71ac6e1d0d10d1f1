/*
 * Collects a registration form covering personal, hospital, device and workplace details and
 * submits it through Requester.apply. onCreate binds the views, makes the activity the click
 * handler and loads the device and manufacturer choices from Requester.dropList. Picking a
 * hospital in HospitalSearchActivity comes back through onActivityResult, which clears the
 * department and reloads its choices for that hospital. The location dialog and the gender popup
 * write provinceId, cityId, regionId and sex, which the submit call reads later. A successful
 * submit swaps the form for a success panel and keeps the screen open.
 */
package com.bellarex.supersound.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.bean.DepartmentBean;
import com.bellarex.supersound.bean.DropListBean;
import com.bellarex.supersound.bean.HospitalBean;
import com.bellarex.supersound.bean.RegionBean;
import com.bellarex.supersound.util.DialogUtils;
import com.bellarex.supersound.util.Requester;
import com.pellalio.baselib.base.BaseActivity;
import com.pellalio.baselib.bean.DefaultBooleanBean;
import com.pellalio.baselib.util.HttpCallBack;
import com.pellalio.baselib.util.MobileUtil;
import com.pellalio.baselib.view.ClearEditText;
import com.reginald.editspinner.EditSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * 厂商等信息
 *
 */

public class RegisterInfoActivity extends BaseActivity {

    @id(R.id.register_scrollview)
    private ScrollView scrollView;

    @id(R.id.success_ll)
    private LinearLayout successLl;

    @id(R.id.back)
    private ImageView back;

    @id(R.id.name_et)
    private ClearEditText nameEt;

    @id(R.id.hospital_et)
    private EditText hospitalEt;

    @id(R.id.hospital_iv)
    private ImageView hospitalIv;

    @id(R.id.department_et)
    private EditSpinner departmentEt;

    @id(R.id.set_et)
    private EditSpinner setEt;

    @id(R.id.business_et)
    private EditSpinner businessEt;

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

    @id(R.id.edt_card)
    private EditText edt_card;


    @id(R.id.register_complete_btn)
    private Button registerCompleteBtn;

    @id(R.id.edt_job)
    private EditText edt_job;


    private List<HospitalBean> hospitalBeanList = new ArrayList<>();

    private List<String> hospitalList = new ArrayList<>();

    /**
     * Province id from the location dialog. It and the next two ids stay empty strings until the
     * dialog callback runs, and Requester.apply receives them as they are.
     */
    private String provinceId = "";

    private String cityId = "";

    private String regionId = "";


    /**
     * Gender index sent with the form. It becomes the tapped popup row, so 0 for the first entry
     * and 1 for the second, and it starts at 1, matching the second entry, before any choice is
     * made.
     */
    private int sex =1;
    @id(R.id.tv_sex)
    private TextView tv_sex;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_info);
        // Runs after setContentView, because the @id fields refer to views in that layout. Every
        // listener below is attached only after this call.
        loadView();

        back.setOnClickListener(this);
        registerCompleteBtn.setOnClickListener(this);
        locationEt.setOnClickListener(this);
        hospitalIv.setOnClickListener(this);

        // Paired with dismissLoading in onComplete, so the indicator covers the whole drop-list
        // request.
        showLoading();
        Requester.dropList(new HttpCallBack<DropListBean>() {
            @Override
            public void onSucceed(DropListBean dropListBean) {
                hospitalBeanList = dropListBean.getHospital();

                for (int i = 0; i < hospitalBeanList.size(); i++) {
                    hospitalList.add(hospitalBeanList.get(i).getName());
                }

                // Device models and manufacturers become the choices of setEt and businessEt. On
                // submit only their text is checked for emptiness, not whether it matches a listed
                // item.
                setEt.setAdapter(new ArrayAdapter<>(RegisterInfoActivity.this,
                        android.R.layout.simple_spinner_dropdown_item, dropListBean.getDevice()));
                businessEt.setAdapter(new ArrayAdapter<>(RegisterInfoActivity.this,
                        android.R.layout.simple_spinner_dropdown_item, dropListBean.getManufacturer()));
            }

            @Override
            protected void onComplete(boolean isSuccess) {
                dismissLoading();
            }
        });

        departmentEt.setOnShowListener(new EditSpinner.OnShowListener() {
            @Override
            public void onShow() {
                // Closes the soft keyboard whenever the department list opens. The same is done
                // for the device and manufacturer lists below.
                hideInputKeyboard();
            }
        });

        departmentEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the department list cannot open while no
                // hospital is set. Returning false lets the EditSpinner handle the touch normally.
                if (hospitalEt.getText().toString().isEmpty()) {
                    showWarmToast("请先选择医院");
                    return true;
                }

                return false;
            }
        });

        setEt.setOnShowListener(new EditSpinner.OnShowListener() {
            @Override
            public void onShow() {
                hideInputKeyboard();
            }
        });

        businessEt.setOnShowListener(new EditSpinner.OnShowListener() {
            @Override
            public void onShow() {
                hideInputKeyboard();
            }
        });
        // The gender bar is dispatched through onClick like the other clickable views.
        findViewById(R.id.bar_sex).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // When the caller passed isBind = 1, RESULT_OK is reported before closing. Otherwise the
        // activity finishes with the default result. The back button in onClick repeats this.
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

        // Only OK results are handled, so a cancelled hospital search leaves the hospital and
        // department unchanged. Request code 0 is the one used when the hospital icon is tapped.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    hospitalEt.setText(data.getStringExtra("name"));
                    // The department is cleared because the previous choice belonged to the old
                    // hospital. The department list is then fetched again by the new hospital's
                    // name.
                    departmentEt.setText("");
                    showLoading();
                    Requester.getDepartment(data.getStringExtra("name"), new HttpCallBack<DepartmentBean>() {
                        @Override
                        public void onSucceed(DepartmentBean departmentBean) {
                            // Replaces the department adapter on each successful fetch. A failed
                            // fetch keeps the previous hospital's choices, but the text has
                            // already been cleared.
                            departmentEt.setAdapter(new ArrayAdapter<>(RegisterInfoActivity.this,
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
    /**
     * Gender popup. It is built on the first tap and reused afterwards.
     */
    private ListPopupWindow onGenderView;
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
                // Request code 0 routes the picked hospital to the case 0 branch of
                // onActivityResult.
                startActivityForResult(new Intent(this, HospitalSearchActivity.class), 0);
                break;

            case R.id.location_et:
                DialogUtils.getInstance().editLocationDialog(this, new DialogUtils.LocationCallBack() {
                    @Override
                    public void onCallBack(RegionBean province, RegionBean city, RegionBean region) {
                        // The location text joins the three region names with no separator, and
                        // the matching ids are stored for the submit call.
                        locationEt.setText(province.getRegion_name() + city.getRegion_name() + region.getRegion_name());
                        provinceId = province.getId();
                        cityId = city.getId();
                        regionId = region.getId();
                    }
                }).show();
                break;

            case R.id.bar_sex:
                // Width and anchor are taken from the bar at the first tap only. Later taps reuse
                // the same popup.
                if (onGenderView == null) {
                    onGenderView = new ListPopupWindow(this);
                    onGenderView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                            new String[]{"女", "男"}));
                    onGenderView.setWidth(v.getWidth());
                    onGenderView.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    onGenderView.setAnchorView(v);
                    onGenderView.setModal(true);
                    onGenderView.setOnItemClickListener((parent, view, position, id) -> {
                        // For example, tapping row 0 shows the first label and sets sex to 0,
                        // while row 1 shows the second label and sets sex to 1.
                        tv_sex.setText(position == 0 ? "女" : "男");
                        sex = position;
                        onGenderView.dismiss();
                    });
                }
                onGenderView.show();
                break;


            case R.id.register_complete_btn:
                // The keyboard is closed first so the warning toast is not hidden behind it.
                hideInputKeyboard();

                // Checks run in order and only the first failure is shown. Emptiness of each
                // required field comes first, then the phone length, then the email format.
                if (nameEt.getText().toString().isEmpty()) {
                    showWarmToast("请输入真实姓名");
                } else if (hospitalEt.getText().toString().isEmpty()) {
                    showWarmToast("请输入所在医院");
                } else if (departmentEt.getText().toString().isEmpty()) {
                    showWarmToast("请输入科室");
                } else if (setEt.getText().toString().isEmpty()) {
                    showWarmToast("请输入设备型号");
                } else if (businessEt.getText().toString().isEmpty()) {
                    showWarmToast("请输入制造商");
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
                    // edt_card and edt_job are sent without validation and may be empty strings.
                    Requester.apply(nameEt.getText().toString(), hospitalEt.getText().toString(),
                            departmentEt.getText().toString(), setEt.getText().toString(), businessEt.getText().toString(),
                            emailEt.getText().toString(), professionalPostEt.getText().toString(), mobileEt.getText().toString(),
                            provinceId, cityId, regionId, addressEt.getText().toString(),sex,edt_card.getText().toString(),edt_job.getText().toString(), new HttpCallBack<DefaultBooleanBean>() {
                                @Override
                                public void onSucceed(DefaultBooleanBean defaultBooleanBean) {
                                    // On success the form is hidden and the success panel shown.
                                    // The activity neither finishes nor sets a result.
                                    scrollView.setVisibility(View.GONE);
                                    successLl.setVisibility(View.VISIBLE);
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
