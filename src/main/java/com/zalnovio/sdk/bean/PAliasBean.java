/*
 * Holds one payment option for display: server text fields for icon, country, alias and pay type,
 * loaded Drawables for the icon and discount badge, and int discount, channel and selection
 * values.
 */
package com.zalnovio.sdk.bean;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class PAliasBean implements Serializable {

    public String icon;
    public String country;
    public String alias;
    public String country_desc;
    public String pay_type;
    public Drawable drawable;//图标
    public Drawable discountDrawable;//折扣图标
    public int discount;//折扣
    public int channel;//渠道
    public int isSelect;//是否选中

}
