/*
 * Base activity with two header helpers shared by its subclasses: showTitle swaps the restaurant
 * logo for a text title, and updateCartBadge counts cart items kept as JSON under KEY_CART in
 * preferences.
 */
package com.obvanor.pizzapienza.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvanor.pizzapienza.R;
import com.obvanor.pizzapienza.databinding.HeaderHomeBinding;
import com.obvanor.pizzapienza.helpers.PrefHelper;
import com.obvanor.pizzapienza.models.CartModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class GlobalActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void showTitle(String title) {
        // Both views must exist in the current layout, or findViewById returns null and the calls
        // below throw.
        TextView txtTitle = findViewById(R.id.txtTitle);
        ImageView logoImg = findViewById(R.id.imgRestLogo);

        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(title);
        logoImg.setVisibility(View.GONE);
    }

    public void updateCartBadge(HeaderHomeBinding headerHomeBinding) {
        List<CartModel> arrayCart;
        // The badge container is always shown; the count shows only for a non-empty parsed cart.
        // Example: a stored array of three items shows "3", while "" or "[]" hides the count with
        // INVISIBLE, keeping its space.
        headerHomeBinding.layBadge.setVisibility(View.VISIBLE);
        if (!PrefHelper.getInstance()
                .getString(PrefHelper.KEY_CART, "")
                .isEmpty()) {
            arrayCart = new Gson()
                    .fromJson(PrefHelper.getInstance()
                                    .getString(PrefHelper.KEY_CART, ""),
                            new TypeToken<ArrayList<CartModel>>() {
                            }.getType());
            if (arrayCart != null && !arrayCart.isEmpty()) {
                headerHomeBinding.layAutoBadge.setVisibility(View.VISIBLE);
                headerHomeBinding.txtBadge
                        .setText(String.valueOf(arrayCart.size()));
            } else {
                headerHomeBinding.layAutoBadge.setVisibility(View.INVISIBLE);
            }
        } else {
            headerHomeBinding.layAutoBadge.setVisibility(View.INVISIBLE);
        }
    }
}
