// Stand-in for com.bigkoo:pickerview's model.IPickerViewData, which no registry serves. The code only
// uses it as a type argument of an unused list, so it has no members.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
}
