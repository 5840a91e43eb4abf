/*
 * Binds products to list rows, showing each name, a price (the coin price for members) and the
 * saved amount. The list acts as a single choice keyed by PaymentManager's selected product id.
 * Checking a row stores that row's id and calls notifyDataSetChanged, so every row is bound again.
 * Only the row matching the stored id stays checked, unclickable and highlighted orange. Rows are
 * recycled through a ViewHolder kept in each view's tag.
 */
package com.obmebex.lib.payment.view.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmebex.gdx.plugin.payment.ProductInfo;
import com.obmebex.lib.payment.AndroidResource;
import com.obmebex.lib.payment.PaymentManager;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 商品列表适配器
 */
public class PaymentPayListAdapter extends BaseAdapter {

    static final String TAG = "PaymentPayListViewAdapter";

    protected Activity activity;
    protected List<ProductInfo.V1_1> products;
    protected LayoutInflater inflater;

    public PaymentPayListAdapter(Activity activity, List<ProductInfo.V1_1> products) {
        this.activity = activity;
        // The list is kept by reference; getCount and getView read whatever it holds at the time.
        this.products = products;
        this.inflater = activity.getLayoutInflater();
    }

    public void setProducts(List<ProductInfo.V1_1> products) {
        // Replaces the list without calling notifyDataSetChanged.
        this.products = products;
    }

    @Override
    public int getCount() {
        // products must not be null, or this throws.
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end returns null instead of throwing.
        if (position < products.size()) {
            return products.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position, so ids are not stable if the list changes.
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View view, ViewGroup parent) {

        // 局部变量
        final ProductInfo info = products.get(position);
        final ViewHolder holder;

        // A recycled row already carries its holder in the tag, so the child views are not
        // searched again.
        if (view != null) {
            // 拿取被缓存的元素
            holder = (ViewHolder) view.getTag();
        } else {
            // 生成元素
            view = inflater.inflate(AndroidResource.layout.component_payment_pay_list_item, null);

            // 获取元素
            holder = new ViewHolder();
            holder.rootLayout = (LinearLayout) view.findViewById(AndroidResource.id.root);
            holder.nameView = (TextView) view.findViewById(AndroidResource.id.name);
            holder.priceView = (TextView) view.findViewById(AndroidResource.id.price);
            holder.discountView = (TextView) view.findViewById(AndroidResource.id.discount);
            holder.checkBox = (CheckBox) view.findViewById(AndroidResource.id.check_box);

            // 缓存元素
            view.setTag(holder);
        }

        // 获取产品价格
        String productPrice;
        // Members see getLocalPriceUsingCoin; this string is both displayed and used in the saving
        // calculation.
        if (PaymentManager.getInstance().isMember()) {
            productPrice = info.getLocalPriceUsingCoin();
        } else {
            productPrice = info.getLocalPrice();
        }

        // 名字
        holder.nameView.setVisibility(View.VISIBLE);
        holder.nameView.setText(info.getName());

        // 价格
        holder.priceView.setText(productPrice + "元");
        // Reset to clickable here; the selection block below sets the final state.
        holder.checkBox.setClickable(true);

        // 节省金额
        double discount = Double.parseDouble(info.getLocalOriginalPrice()) - Double.parseDouble(productPrice);
        // Saving is original minus shown price, both parsed as doubles. Example: original "30",
        // price "25.5" gives 4.5, shown as 已节省4.50元. Only an exact zero hides the line, so a
        // negative difference is shown too, and a non-numeric price throws NumberFormatException.
        if (discount != 0) {
            holder.discountView.setVisibility(View.VISIBLE);
            // At least one integer digit and exactly two decimals, so 0.5 becomes 0.50.
            DecimalFormat decimalFormat = new DecimalFormat("######0.00");
            holder.discountView.setText("已节省" + decimalFormat.format(discount) + "元");
        } else {
            holder.discountView.setVisibility(View.GONE);
        }

        // 整行点击
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only on an unchecked row; performClick checks the box and fires the
                // listener below, while tapping the selected row does nothing.
                if (!holder.checkBox.isChecked()) {
                    // 如果没点击的话，就模拟点击事件
                    holder.checkBox.performClick();
                }
            }
        });

        // checkbox
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Installed on every bind, replacing a recycled row's old listener, so it always
            // stores this row's product id. It is set before the selection block below, so
            // setChecked(true) there on a box that changes state also runs it: the same id is
            // stored again and one more refresh is requested.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Only a check event stores the id; unchecking, which happens during rebinds,
                    // leaves the selection alone.
                    PaymentManager.getInstance().setSelectedProductId(info.getProductId()); // 发生click的sku
                    // 其他项动态checkbox恢复（恢复checkable属性）
                    holder.checkBox.setClickable(false);
                    // Rebinding every row is what unchecks the previously selected row.
                    notifyDataSetChanged();
                }
            }
        });

        // 默认设置
        if (!PaymentManager.getInstance().getSelectedProductId().equals(info.getProductId())) {
            // getSelectedProductId must not be null here. Rows other than the selection are
            // unchecked, clickable and white.
            holder.checkBox.setChecked(false);
            holder.checkBox.setClickable(true);
            holder.rootLayout.setBackgroundResource(AndroidResource.color.white);
        } else {
            holder.checkBox.setChecked(true);
            // Making the selected box unclickable stops the user from unchecking it and leaving
            // nothing selected.
            holder.checkBox.setClickable(false);
            holder.rootLayout.setBackgroundResource(AndroidResource.color.payment_light_orange);
        }

        return view;
    }

    /**
     * 列表元素
     */
    public class ViewHolder {

        /**
         * Filled once when a row is inflated and reused for every later bind of that view.
         */
        LinearLayout rootLayout;
        TextView nameView;
        TextView priceView;
        TextView discountView;
        CheckBox checkBox;

    }

}
