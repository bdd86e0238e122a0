/*
 * Exposes a fixed array as a ListSource. Each label is the element's toString, the size is the
 * array length, and the type code is whatever index was passed at construction.
 */
package com.telrenex.app.adapter;

public class ArrayWheelAdapter<T> implements ListSource {

    // 项
    private T[] items;

    private int currentIndex;
    // 构造方法
    public ArrayWheelAdapter(T[] items, int currentIndex) {
        this.items = items;
        this.currentIndex = currentIndex;
    }

    // 构造方法
    public ArrayWheelAdapter(T[] items) {
        // Without an explicit index, typeCode reports -1.
        this(items, -1);
    }

    @Override
    public String labelAt(int index) {
        if (index >= 0 && index < items.length) {
            return items[index].toString();
        } else {
            return null;
        }
    }

    @Override
    public int size() {
        return items.length;
    }

    @Override
    public int typeCode() {
        return currentIndex;
    }
}
