package com.obvanor.pizzapienza.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.obvanor.pizzapienza.R;

/**
 * Written by hand as the data binding compiler would make it (it does not run in this build):
 * the layout's views with an id, found once.
 */
public class ActivityMainBinding extends LayoutBinding {

    public final TextView txtVersion;
    public final LinearLayout layUnderContruction;
    public final TextView txtUnderMaintenance;

    public ActivityMainBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root);
        this.txtVersion = root.findViewById(R.id.txtVersion);
        this.layUnderContruction = root.findViewById(R.id.layUnderContruction);
        this.txtUnderMaintenance = root.findViewById(R.id.txtUnderMaintenance);
        setRootTag(root);
    }
}
