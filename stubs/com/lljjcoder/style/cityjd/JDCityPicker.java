/*
 * The picker is a plain Dialog of text tabs over a ListView, filled from CityData; the library
 * draws its own styled picker instead.
 */
package com.lljjcoder.style.cityjd;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import java.util.List;

/**
 * Stand-in for the JDCityPicker library: a bottom dialog listing provinces, then the picked
 * province's cities, then (for PRO_CITY_DIS) the city's districts. The row above the list shows
 * the levels picked so far; tapping one goes back to that level. The last pick reports the
 * choice to the listener and closes; closing before that reports onCancel.
 */
public class JDCityPicker {

    private Context context;
    private JDCityConfig config = new JDCityConfig.Builder().build();
    private OnCityItemClickListener listener;

    private Dialog dialog;
    private ListView listView;
    private final TextView[] levelTabs = new TextView[3];
    private ProvinceBean province;
    private CityBean city;
    private boolean picked;

    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(JDCityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        if (dialog == null) buildDialog();
        picked = false;
        showProvinces();
        dialog.show();
    }

    private void buildDialog() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout tabs = new LinearLayout(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < levelTabs.length; i++) {
            final int level = i;
            TextView tab = new TextView(context);
            tab.setPadding(padding, padding, padding, padding);
            tab.setTextColor(Color.parseColor("#333333"));
            tab.setOnClickListener(v -> {
                if (level == 0) showProvinces();
                else if (level == 1 && province != null) showCities();
            });
            levelTabs[i] = tab;
            tabs.addView(tab);
        }
        root.addView(tabs);
        listView = new ListView(context);
        int height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.5f);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        dialog.setContentView(root);
        dialog.setOnDismissListener(d -> {
            if (!picked && listener != null) listener.onCancel();
        });
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void showProvinces() {
        province = null;
        city = null;
        updateTabs("请选择", "", "");
        final List<ProvinceBean> provinces = CityData.provinces();
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, provinces));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            province = provinces.get(position);
            showCities();
        });
    }

    private void showCities() {
        city = null;
        updateTabs(province.getName(), "请选择", "");
        final List<CityBean> cities = province.getCityList();
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, cities));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            city = cities.get(position);
            if (config.getShowType() == JDCityConfig.ShowType.PRO_CITY) {
                finish(null);
            } else {
                showDistricts();
            }
        });
    }

    private void showDistricts() {
        updateTabs(province.getName(), city.getName(), "请选择");
        final List<DistrictBean> districts = city.getDistrictList();
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, districts));
        listView.setOnItemClickListener((parent, view, position, id) -> finish(districts.get(position)));
    }

    private void finish(DistrictBean district) {
        picked = true;
        dialog.dismiss();
        if (listener != null) listener.onSelected(province, city, district);
    }

    private void updateTabs(String... texts) {
        for (int i = 0; i < levelTabs.length; i++) {
            levelTabs[i].setText(texts[i]);
            levelTabs[i].setTextColor(Color.parseColor("请选择".equals(texts[i]) ? "#EE2A38" : "#333333"));
        }
    }
}
