package com.bellarex.supersound.bean;

import com.pellalio.baselib.base.BaseBean;

/**
 * No fields are read yet.
 */
public class HomeBean extends BaseBean {
}
