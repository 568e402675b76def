/*
 * Turns a list of NavigationModel items into grid cells built from R.layout.item_navigation. The
 * cart size is read from the JSON stored under PrefHelper's KEY_CART, once in the constructor and
 * again on each refreshBadge call. getView draws from that cached count, so the badge changes only
 * after refreshBadge.
 */
package com.obvanor.pizzapienza.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvanor.pizzapienza.R;
import com.obvanor.pizzapienza.helpers.PrefHelper;
import com.obvanor.pizzapienza.models.CartModel;
import com.obvanor.pizzapienza.models.NavigationModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The navigation grid. Each item's root (R.id.layNavItem) is tagged with its menu number and
 * names onClickEvent in its layout, so NavigationActivity gets the tap. The order item carries the
 * cart's count as a badge.
 */
public class AdpNavigation extends BaseAdapter {

    /**
     * Menu id of the order item, the only cell that can show the cart badge.
     */
    private static final int MENU_ORDER = 4;
    private final Context context;
    private final ArrayList<NavigationModel> arrayNavigation;
    private int cartCount;

    public AdpNavigation(Context context, ArrayList<NavigationModel> arrayNavigation) {
        this.context = context;
        this.arrayNavigation = arrayNavigation;
        cartCount = readCartCount();
    }

    @Override
    public int getCount() {
        return arrayNavigation.size();
    }

    @Override
    public NavigationModel getItem(int position) {
        return arrayNavigation.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The menu id, not the position, is used as the item id.
        return getItem(position).getMenuId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is, so every view below must be set again for each
        // position.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_navigation, parent, false);
        NavigationModel item = getItem(position);
        // The tag is the boxed menu id, which the click handler reads to tell the cells apart.
        view.setTag(item.getMenuId());
        ((TextView) view.findViewById(R.id.txtNavTitle)).setText(item.getTitle());
        TextView txtBadge = view.findViewById(R.id.txtNavBadge);
        // Example: a stored cart of three entries gives "3" on the cell with menu id 4 and no
        // badge on any other cell. The GONE branch matters because a recycled cell may still show
        // an earlier order badge.
        if (item.getMenuId() == MENU_ORDER && cartCount > 0) {
            txtBadge.setText(String.valueOf(cartCount));
            txtBadge.setVisibility(View.VISIBLE);
        } else {
            txtBadge.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Reads the stored cart again and redraws the items' badge.
     */
    public void refreshBadge() {
        cartCount = readCartCount();
        notifyDataSetChanged();
    }

    private int readCartCount() {
        String cart = PrefHelper.getInstance().getString(PrefHelper.KEY_CART, "");
        // An empty or missing entry counts as zero without parsing, and a stored JSON null also
        // gives zero below.
        if (cart.isEmpty()) {
            return 0;
        }
        ArrayList<CartModel> arrayCart = new Gson().fromJson(cart, new TypeToken<ArrayList<CartModel>>() {
        }.getType());
        return arrayCart == null ? 0 : arrayCart.size();
    }
}
