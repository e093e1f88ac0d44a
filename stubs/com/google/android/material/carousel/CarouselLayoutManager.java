// Stand-in for Material's com.google.android.material.carousel.CarouselLayoutManager: m0 lays its list out again.
package com.google.android.material.carousel;

import android.view.View;

public class CarouselLayoutManager {
    public final View list;

    public CarouselLayoutManager(View list) {
        this.list = list;
    }

    public void m0() {
        list.requestLayout();
    }
}
