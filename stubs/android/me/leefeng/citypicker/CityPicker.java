// Stand-in for me.leefeng:citypicker's CityPicker, which no registry serves: a bottom dialog over the
// activity with a province list (left) and that province's cities (right), from the small table below.
// Tapping a city reports "省 市" to the listener and closes.
package me.leefeng.citypicker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

public class CityPicker {

    /**
     * The library's picker lists every province, while this table has only these twelve, each with
     * a few cities.
     */
    private static final String[][] REGIONS = {
            {"北京市", "东城区", "西城区", "朝阳区", "海淀区"},
            {"上海市", "黄浦区", "徐汇区", "浦东新区"},
            {"天津市", "和平区", "南开区"},
            {"重庆市", "渝中区", "江北区"},
            {"广东省", "广州市", "深圳市", "珠海市", "东莞市"},
            {"浙江省", "杭州市", "宁波市", "温州市"},
            {"江苏省", "南京市", "苏州市", "无锡市"},
            {"山东省", "济南市", "青岛市"},
            {"四川省", "成都市", "绵阳市"},
            {"湖北省", "武汉市", "宜昌市"},
            {"福建省", "福州市", "厦门市"},
            {"陕西省", "西安市"},
    };

    private final Dialog dialog;
    private final ArrayAdapter<String> cities;
    private int province;

    public CityPicker(Activity activity, final CityPickerListener listener) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setBackgroundColor(Color.WHITE);
        int height = (int) (300 * activity.getResources().getDisplayMetrics().density);
        ListView provinceList = new ListView(activity);
        ListView cityList = new ListView(activity);
        root.addView(provinceList, new LinearLayout.LayoutParams(0, height, 1));
        root.addView(cityList, new LinearLayout.LayoutParams(0, height, 1));

        ArrayAdapter<String> provinces = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_activated_1);
        for (String[] region : REGIONS) provinces.add(region[0]);
        provinceList.setAdapter(provinces);
        provinceList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        provinceList.setItemChecked(0, true);
        cities = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        cityList.setAdapter(cities);
        showCities(0);
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showCities(position);
            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.getCity(REGIONS[province][0] + " " + cities.getItem(position));
                dialog.dismiss();
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void showCities(int position) {
        province = position;
        cities.clear();
        for (int i = 1; i < REGIONS[position].length; i++) cities.add(REGIONS[position][i]);
    }

    public void show() {
        dialog.show();
    }

    public boolean isShow() {
        return dialog.isShowing();
    }

    public void close() {
        dialog.dismiss();
    }
}
