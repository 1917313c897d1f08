package com.pelronia.huihui.wheel.view;

import android.content.Context;
import android.view.View;

import com.pelronia.huihui.wheel.adapter.WheelAdapter;
import com.pelronia.huihui.wheel.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom picker of one to three wheels of options, e.g. province / city / district. With
 * linkage the second wheel shows the list that belongs to the first wheel's item and the third
 * the list that belongs to the first two; without it they show the first of those lists. 确定
 * reports the three indexes (0 for a wheel not in use) to the OnOptionsSelectListener.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final WheelView wheel1;
    private final WheelView wheel2;
    private final WheelView wheel3;
    private ArrayList<T> options1Items;
    private ArrayList<ArrayList<T>> options2Items;
    private ArrayList<ArrayList<ArrayList<T>>> options3Items;
    private boolean linkage;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerView(Context context) {
        super(context);
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel3 = addWheel();
        wheel1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (linkage) {
                    fillSecond(index, 0);
                }
            }
        });
        wheel2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (linkage) {
                    fillThird(wheel1.getCurrentItem(), index, 0);
                }
            }
        });
    }

    /**
     * Text size of the wheels in sp.
     */
    public void setTextSize(int size) {
        wheel1.setTextSize(size);
        wheel2.setTextSize(size);
        wheel3.setTextSize(size);
    }

    /**
     * One wheel of options; the wheel starts at the first item.
     */
    public void setPicker(ArrayList<T> optionsItems) {
        setPicker(optionsItems, null, null, false);
    }

    /**
     * Up to three wheels; a null list leaves its wheel out. All wheels start at their first item.
     */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.linkage = linkage;
        wheel1.setAdapter(new ListWheelAdapter<>(options1Items));
        wheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wheel3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        fillSecond(0, 0);
    }

    public void setCyclic(boolean cyclic) {
        setCyclic(cyclic, cyclic, cyclic);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheel1.setCyclic(cyclic1);
        wheel2.setCyclic(cyclic2);
        wheel3.setCyclic(cyclic3);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    /**
     * Moves the wheels to these items; an index outside its list is clamped.
     */
    public void setSelectOptions(int option1, int option2, int option3) {
        wheel1.setCurrentItem(option1);
        fillSecond(wheel1.getCurrentItem(), option2);
        wheel3.setCurrentItem(option3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.optionsSelectListener = listener;
    }

    @Override
    protected void onSubmit() {
        // With no options there is nothing to choose, so nothing is reported.
        if (optionsSelectListener == null || wheel1.getItemsCount() == 0) {
            return;
        }
        int option2 = wheel2.getVisibility() == View.VISIBLE ? wheel2.getCurrentItem() : 0;
        int option3 = wheel3.getVisibility() == View.VISIBLE ? wheel3.getCurrentItem() : 0;
        optionsSelectListener.onOptionsSelect(wheel1.getCurrentItem(), option2, option3);
    }

    /** Shows the second wheel's list for first-wheel item option1, at item option2. */
    private void fillSecond(int option1, int option2) {
        if (options2Items == null) {
            wheel2.setAdapter(new ListWheelAdapter<T>(null));
            wheel3.setAdapter(new ListWheelAdapter<T>(null));
            return;
        }
        wheel2.setAdapter(new ListWheelAdapter<>(elementAt(options2Items, linkage ? option1 : 0)));
        wheel2.setCurrentItem(option2);
        fillThird(option1, wheel2.getCurrentItem(), 0);
    }

    /** Shows the third wheel's list for the first two wheels' items, at item option3. */
    private void fillThird(int option1, int option2, int option3) {
        if (options3Items == null) {
            wheel3.setAdapter(new ListWheelAdapter<T>(null));
            return;
        }
        ArrayList<ArrayList<T>> lists = elementAt(options3Items, linkage ? option1 : 0);
        wheel3.setAdapter(new ListWheelAdapter<>(elementAt(lists, linkage ? option2 : 0)));
        wheel3.setCurrentItem(option3);
    }

    private static <E> E elementAt(List<E> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    /** A wheel over a list; a null list has no items. Items show their toString(). */
    private static class ListWheelAdapter<E> implements WheelAdapter<E> {
        private final List<E> items;

        ListWheelAdapter(List<E> items) {
            this.items = items;
        }

        @Override
        public E getItem(int index) {
            return items == null || index < 0 || index >= items.size() ? null : items.get(index);
        }

        @Override
        public int getItemsCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public int indexOf(E o) {
            return items == null ? -1 : items.indexOf(o);
        }
    }
}
