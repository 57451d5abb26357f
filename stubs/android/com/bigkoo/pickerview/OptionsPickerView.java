// Stand-in for com.bigkoo:pickerview's OptionsPickerView, which no registry serves. The code only
// declares a field of this type and never builds one, so the type is all it needs.
package com.bigkoo.pickerview;

public class OptionsPickerView {
}
