// Stand-in for me.leefeng:citypicker's CityPickerListener, which no registry serves: gets the chosen
// region as text ("省 市", e.g. "广东省 深圳市").
package me.leefeng.citypicker;

public interface CityPickerListener {
    void getCity(String name);
}
