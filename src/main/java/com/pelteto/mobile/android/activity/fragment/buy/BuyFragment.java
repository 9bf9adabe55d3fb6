/*
 * Inflates the coupon order layout and, once the view exists, sets up the GoodsNumCountView inside
 * it with fixed starting values. The ARG_ constants are public Bundle keys meant for code that
 * builds this fragment's arguments; nothing in this class reads them.
 */
package com.pelteto.mobile.android.activity.fragment.buy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelteto.mobile.android.WebView.R;

public class BuyFragment extends Fragment {
    public static final String ARG_DEAL_ID = "dealId";
    public static final String ARG_DEAL_SLUG = "dealSlug";
    public static final String ARG_DEAL= "deal";
    public static final String ARG_FROM = "from";
    public static final String ARG_HOTEL_SKU = "hotelSKU";
    public static final String ARG_HAS_DEPOSIT = "hasDeposit";
    public static final String ARG_IS_HOTEL = "isHotel";
    public static final String ARG_WHOLE_PRICE = "whoelPrice";
    public static final String ARG_DEAL_THIRD = "dealIsThird";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater
                .inflate(R.layout.fragment_buy_order_coupon, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The lookup waits for onViewCreated because the layout only exists after onCreateView
        // returns; the cast fails if goods_num_count in the layout is another view type.
        GoodsNumCountView goodsNumCountView = (GoodsNumCountView) view.findViewById(R.id.goods_num_count);
        // Every argument except initial is passed as -1; what -1 means is decided inside
        // GoodsNumCountView.init.
        int lower = -1;
        int upper = -1;
        int delta = -1;
        int step = -1;
        int now = -1;
        int initial = 1;
        goodsNumCountView.init(lower, upper, delta, step, now, initial);
    }

    private void login() {

    }

    public void createOrder() {

    }

    public void submitOrder() {

    }
}
