package com.obvanor.pizzapienza.databinding;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.obvanor.pizzapienza.R;

/**
 * Written by hand as the data binding compiler would make it (it does not run in this build):
 * the layout's views with an id, found once.
 */
public class ActivityNavigationBinding extends LayoutBinding {

    public final HeaderHomeBinding header;
    public final GridView gridNavigationMenus;

    public ActivityNavigationBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root);
        this.header = new HeaderHomeBinding(component, root.findViewById(R.id.header));
        this.gridNavigationMenus = root.findViewById(R.id.gridNavigationMenus);
        setRootTag(root);
    }
}
