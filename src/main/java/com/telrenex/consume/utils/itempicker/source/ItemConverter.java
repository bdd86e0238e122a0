/*
 * Turns a source object into the root ItemBean tree that AddressPickerHelper flattens.
 */
package com.telrenex.consume.utils.itempicker.source;

import info.enjoycode.itempicker.ItemBean;

/**
 * 待选择数据源类型转换器
 * @param <Source> 数据源类型
 */
public interface ItemConverter<Source> {
    ItemBean toItemBean(Source source);
}
