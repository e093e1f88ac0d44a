// Stand-in for Material's com.google.android.material.carousel.CarouselLayoutManager: refreshKeylineState lays its
// list out again.
package com.google.android.material.carousel;

import android.view.View;

public class CarouselLayoutManager {
    public final View list;

    public CarouselLayoutManager(View list) {
        this.list = list;
    }

    public void refreshKeylineState() {
        list.requestLayout();
    }
}
